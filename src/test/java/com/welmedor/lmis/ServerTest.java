package com.welmedor.lmis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import io.realm.Realm;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import pojo.FormField;
import pojo.ImageDocument;
import pojo.MyData;
import stubserver.StubServer;
import util.RetrofitFactory;
import util.RetrofitServices;

/**
 * Starts the web-service stand-in on a free port for each test and points the app's base URL
 * setting at it.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0, Files.createTempDirectory("uploads"));
        System.setProperty("lmis.base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("lmis.base_url");
    }

    /** Runs the main looper's work that is due. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Points the app at a path the stand-in doesn't serve: every call gets 404 and no body. Returns
     * services for a screen that was started before.
     */
    protected RetrofitServices refuseEveryCall() {
        System.setProperty("lmis.base_url", server.baseUrl() + "gone/");
        return RetrofitFactory.getRetrofit().create(RetrofitServices.class);
    }

    /** Waits until the stand-in has answered each path and no call is running, then runs the replies. */
    protected void answered(String... paths) {
        Dispatcher calls = ((OkHttpClient) RetrofitFactory.getRetrofit().callFactory()).dispatcher();
        for (String path : paths) waitFor(() -> server.served(path) > 0);
        waitFor(() -> calls.runningCallsCount() == 0);
        idle();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    /** The text of the activity's snackbar, null when none is shown. */
    protected static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Stores data in the app's Realm and returns it. */
    protected static MyData store(MyData data) {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(data);
        realm.commitTransaction();
        return data;
    }

    /** Stores the record of project 1, as the earlier screens leave it, with the given documents. */
    protected static MyData storeRecord(ImageDocument... docs) {
        MyData data = new MyData();
        data.setPid(1);
        for (ImageDocument d : docs) data.getImageDocuments().add(d);
        return store(data);
    }

    /** The project's rules as the server gives them. */
    protected static ArrayList<FormField> serverRules(String project) throws IOException {
        return RetrofitFactory.getRetrofit().create(RetrofitServices.class).getFormFields(project).execute().body().getResult();
    }

    /** One rule of the given status for each id of the tab. */
    protected static ArrayList<FormField> rules(String tab, String status, String... ids) {
        ArrayList<FormField> list = new ArrayList<>();
        for (String id : ids) {
            FormField f = new FormField();
            f.setTab_id(tab);
            f.setField_id(id);
            f.setStatus(status);
            list.add(f);
        }
        return list;
    }

    /** Starts screen as the previous screen does: the rules under extra, project 1. */
    protected static Intent intent(Class<?> screen, String extra, ArrayList<FormField> rules) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putParcelableArrayListExtra(extra, rules).putExtra("proj_id", "1");
    }

    /** The same with the rules under "form_field". */
    protected static Intent intent(Class<?> screen, ArrayList<FormField> rules) {
        return intent(screen, "form_field", rules);
    }
}
