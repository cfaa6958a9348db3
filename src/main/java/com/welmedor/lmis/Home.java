/*
 * Lists the signed-in user's batches fetched from the server and opens FirstActivity for a tapped
 * batch. onCreate builds the Retrofit service, reads the login_info preferences, starts the
 * asynchronous fetch and sets up the list; the result arrives later and is handed to the adapter.
 * A tap saves the batch id in preferences and passes the project id in the intent. The menu offers
 * logout, which clears all stored login data after confirmation.
 */
package com.welmedor.lmis;

import adapters.BatchAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pojo.AllBatches;
import pojo.Batch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Home extends AppCompatActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    RetrofitServices services;
    SharedPreferences sdf;
    BatchAdapter adapter;
    List<Batch> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);
        sdf = getSharedPreferences("login_info", MODE_PRIVATE);
        // The request is only enqueued here; its callback runs after onCreate returns, by which
        // time the adapter below exists.
        fetchBatch();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        // list is still null at this point; the fetched batches reach the adapter through refresh
        // in the callback.
        adapter = new BatchAdapter(list, (projId, batchId) -> {
            // batch_id goes to preferences while proj_id goes in the intent, so later screens read
            // them from different places.
            sdf.edit().putString("batch_id", batchId).apply();
            Intent intent = new Intent(this, FirstActivity.class);
            intent.putExtra("proj_id", projId);
            Log.e("project id", projId);
            startActivity(intent);
        });
        rv.setAdapter(adapter);

    }

    private void fetchBatch() {
        // Without a stored uid the request is sent with "0".
        services.getBatches(sdf.getString("uid", "0"))
                .enqueue(new Callback<AllBatches>() {
                    @Override
                    public void onResponse(Call<AllBatches> call, Response<AllBatches> response) {
                        // A non-success status has no body; like a failure, it keeps the list.
                        if (response.body() == null) return;
                        // Replaces the field with the latest result; a null result list leaves the
                        // adapter as it was.
                        list = response.body().getResult();
                        if (list != null) {
                            for (Batch b : list)
                                Log.e("data", b.toString());
                            adapter.refresh(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<AllBatches> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            new AlertDialog.Builder(this)
                    .setMessage("Do you really want to logout?")
                    .setTitle("Hello "+sdf.getString("uname", "User"))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the cleared uid and batch id are on
                            // disk before MainActivity starts.
                            sdf.edit().clear().commit();
                            Home.this.startActivity(new Intent(Home.this, MainActivity.class));
                            finish();
                        }
                    }).setNegativeButton("No", null)
                    .show();
        }
        // Falls through to the superclass for every item, logout included, and returns its result.
        return super.onOptionsItemSelected(item);
    }
}
