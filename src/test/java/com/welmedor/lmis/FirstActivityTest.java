/*
 * Robolectric tests of FirstActivity, the personal-details screen opened with a proj_id extra.
 * launch waits until the form rules have arrived and either the screen has forwarded or the state
 * and city arrays are loaded. The tests fill fields, press nextBtn and check that Second starts
 * with the project id and the same rules. They also check that the MyData record stored in Realm
 * under that pid holds the values. Other tests cover the age derived from the picked birth date,
 * required fields, a project whose tab-one fields are all hidden, answers that arrive while
 * paused, and refused calls.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;

import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pojo.City;
import pojo.MyData;
import pojo.State;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest extends ServerTest {

    /** Runs the main looper 100 ms on, delayed work included. */
    static void idle100ms() {
        // idleFor moves the clock forward, so posts delayed by up to 100 ms run as well; running
        // only the tasks due now would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Launches FirstActivity as Home does and waits for its rules (and, for project 1, states and cities). */
    static ActivityController<FirstActivity> launch(String projId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("proj_id", projId);
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class, intent).setup();
        FirstActivity a = c.get();
        // Project 2 forwards and finishes, so its wait ends at isFinishing; project 1 must also
        // have loaded its states and cities.
        waitFor(() -> a.formList != null && (a.isFinishing() || a.statesArr != null && a.cityArr != null));
        return c;
    }

    /** Picks a date in the latest date picker dialog and presses OK. */
    static void pickDate(int year, int month, int day) {
        // The cast assumes the last click opened a DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle100ms();
    }

    static MyData record(int pid) {
        // Returns null when no record has that pid.
        return Realm.getDefaultInstance().where(MyData.class).equalTo("pid", pid).findFirst();
    }

    @Test
    public void nextStoresRecordUnderProjectIdOpensSecondAndRelaunchRestoresFromRealm() {
        ActivityController<FirstActivity> c = launch("1");
        FirstActivity a = c.get();
        assertEquals("First Name *", a.fnamel.getHint().toString());
        assertEquals("State *", a.stateSP.getHint().toString());
        assertEquals("Father's Name", ((TextInputLayout) a.fatherNmae.getParent().getParent()).getHint().toString());
        assertArrayEquals(new String[]{"Uttar Pradesh", "Maharashtra", "Karnataka", "Goa"}, a.statesArr);

        a.fname.setText("Asha");
        a.lname.setText("Verma");
        a.mob1.setText("9876543210");
        a.maleRB.setChecked(true);
        // Selections are stored as ids: state position 2 is saved as "2" and city position 2 as
        // "22". Selecting the state also loads that state's two cities.
        a.stateSP.setSelection(2);
        idle100ms();
        assertArrayEquals(new String[]{"Mumbai", "Pune"}, a.cityArr);
        a.citySP.setSelection(2);
        idle100ms();
        // A birthday already passed this year (or today, in January).
        Calendar now = Calendar.getInstance();
        // year % 100 gives the two-digit year in the shown date. The month count equals Calendar's
        // zero-based current month, so June gives "30 years, 5 months".
        int year = now.get(Calendar.YEAR) - 30;
        a.dobET.performClick();
        pickDate(year, 0, 1);
        assertEquals(String.format("01/01/%02d", year % 100), a.dobET.getText().toString());
        assertEquals("30 years, " + now.get(Calendar.MONTH) + " months", a.ageEt.getText().toString());

        a.nextBtn.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Second.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertEquals(a.formList, next.getParcelableArrayListExtra("form_field"));
        c.pause().stop().destroy();

        MyData data = record(1);
        assertEquals("Asha", data.getFirst_name());
        assertEquals("Verma", data.getLast_name());
        assertEquals("9876543210", data.getMob1());
        assertEquals("Male", data.getGender());
        assertEquals("2", data.getState());
        assertEquals("22", data.getCity());
        assertEquals(a.dobET.getText().toString(), data.getDob());
        assertEquals(a.ageEt.getText().toString(), data.getAge());

        // Second launch: states and cities from Realm, stored values shown.
        FirstActivity b = launch("1").get();
        idle100ms();
        // Each list was fetched only once across both launches, so the relaunch took its states
        // and cities from Realm.
        assertEquals(1, server.served("/webservices/state_master.php"));
        assertEquals(1, server.served("/webservices/city_master.php"));
        assertEquals("Asha", b.fname.getText().toString());
        assertEquals(data.getDob(), b.dobET.getText().toString());
        assertTrue(b.maleRB.isChecked());
        assertEquals(2, b.stateSP.getSelectedItemPosition());
        assertEquals(2, b.citySP.getSelectedItemPosition());
        assertArrayEquals(new String[]{"Mumbai", "Pune"}, b.cityArr);
    }

    @Test
    public void ageLosesAMonthWhileTodayIsBeforeTheBirthDay() {
        FirstActivity a = launch("1").get();
        // Born 18 years ago tomorrow: one day short of 18 years.
        Calendar dob = Calendar.getInstance();
        // Tomorrow's date eighteen years back leaves the age one day short of 18, which the screen
        // must report as 17 years, 11 months.
        dob.add(Calendar.YEAR, -18);
        dob.add(Calendar.DAY_OF_MONTH, 1);
        a.dobET.performClick();
        pickDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        assertEquals("17 years, 11 months", a.ageEt.getText().toString());
    }

    @Test
    public void requiredFieldEmptyShowsErrorAndStays() {
        FirstActivity a = launch("1").get();
        a.lname.setText("Verma");

        // A last name alone is not enough: the empty required first name gets the error and no
        // screen starts.
        a.nextBtn.performClick();

        assertEquals("This field is mandatory!", a.fname.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void projectWithNoTabOneFieldHidesThemAndForwardsToSecond() {
        ActivityController<FirstActivity> c = launch("2");
        FirstActivity a = c.get();

        // Project 2's rules show no tab-one field, so the views are gone, Second starts at once
        // and the screen finishes.
        assertEquals(View.GONE, a.fnamel.getVisibility());
        assertEquals(View.GONE, a.rootLayout.findViewWithTag("17").getVisibility());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Second.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("proj_id"));
        assertTrue(a.isFinishing());
        c.pause();
        // A record for pid 2 exists after pause even though nothing was entered.
        assertEquals(2, record(2).getPid());
    }

    @Test
    public void answersArrivingWhilePausedAreStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("proj_id", "2");
        // hold delays the server's answers until the screen is paused. The callbacks therefore
        // arrive after pause and must still save the record, 4 states and 6 cities.
        server.hold();
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class, intent).setup().pause().get();
        server.release();
        waitFor(() -> a.isFinishing() && a.statesArr != null && a.cityArr != null);

        assertEquals(2, record(2).getPid());
        assertEquals(4, Realm.getDefaultInstance().where(State.class).findAll().size());
        assertEquals(6, Realm.getDefaultInstance().where(City.class).findAll().size());
    }

    @Test
    public void errorStatusesEndTheProgressAndFillNothing() {
        refuseEveryCall();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("proj_id", "1");
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        // With every answer refused, the progress bar must be hidden and the rules and states must
        // stay null.
        answered("/gone/webservices/form_fields.php", "/gone/webservices/state_master.php", "/gone/webservices/city_master.php");

        assertEquals(View.GONE, a.pbar.getVisibility());
        assertNull(a.formList);
        assertNull(a.statesArr);
    }
}
