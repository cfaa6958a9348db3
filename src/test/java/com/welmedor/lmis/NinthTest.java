/*
 * Tests for Ninth, the job-preferences screen, started through EighthTest.start with rules under
 * "field_info" and project "1". Its sector spinner is filled from a server reply, so the tests
 * wait for its adapter before selecting or checking a position. ROWS and assertVisibility check
 * the four choice rows and the wrappers of the three text fields together, because rules show or
 * hide them as a group. The tests cover stored answers and the start of Last, the order of
 * validation messages, optional and hidden rules, restoring a stored record, making a record when
 * none exists, and an error status for sectors.
 */
package com.welmedor.lmis;

import static com.welmedor.lmis.EighthTest.assertStarted;
import static com.welmedor.lmis.EighthTest.hint;
import static com.welmedor.lmis.EighthTest.next;
import static com.welmedor.lmis.EighthTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pojo.FormField;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class NinthTest extends ServerTest {

    /**
     * Layout rows for the sector spinner and the job location, relocation and bonding choices.
     */
    private static final int[] ROWS = {R.id.spinner1, R.id.joblocation, R.id.relocation, R.id.bonding};

    /**
     * Text fields are judged by their grandparent, the container that is hidden with them.
     */
    private static void assertVisibility(Ninth screen, int visibility) {
        for (int id : ROWS) {
            assertEquals(visibility, screen.findViewById(id).getVisibility());
        }
        for (View field : new View[] {screen.expSal, screen.other, screen.Job_city}) {
            assertEquals(visibility, ((View) field.getParent().getParent()).getVisibility());
        }
    }

    @Test
    public void nextStoresJobPreferencesAndOpensLast() throws Exception {
        MyData data = storeRecord();
        ArrayList<FormField> rules = serverRules("1");
        ActivityController<Ninth> controller = start(Ninth.class, "field_info", rules).setup();
        Ninth screen = controller.get();
        // Sectors arrive from the server, so the spinner has no items to select until its adapter
        // is set.
        waitFor(() -> screen.spinner1.getAdapter() != null);

        assertVisibility(screen, View.VISIBLE);
        assertEquals("Job Sector *", screen.spinner1.getHint().toString());
        // Position 2 is stored as "2"; the restore test shows a stored "3" coming back as position
        // 3.
        screen.spinner1.setSelection(2);
        screen.expSal.setText("15000");
        screen.other.setText("Night shifts");
        screen.abroad.setChecked(true);
        screen.relocateYes.setChecked(true);
        screen.bondNo.setChecked(true);
        screen.Job_city.setText("Pune");
        // Runs the spinner's selection callback, which is delivered through the main looper.
        idle();
        Intent intent = next(screen);
        controller.pause();

        assertStarted(Last.class, intent);
        // Last receives the same number of rules under "field_info" as this screen got.
        assertEquals(rules.size(), intent.getParcelableArrayListExtra("field_info").size());
        assertEquals("2", data.getJobSector());
        assertEquals("15000", data.getJobExpSalary());
        assertEquals("Night shifts", data.getJobOtherExp());
        assertEquals("Abroad", data.getJobLocation());
        assertEquals("Yes", data.getJobRelocate());
        assertEquals("No", data.getJobBond());
        assertEquals("Pune", data.getJobCities());
    }

    @Test
    public void requiredFieldsStopNextUntilFilled() {
        storeRecord();
        // Tab "11" rules making fields 57 to 64, without 60, required.
        Ninth screen = start(Ninth.class, "field_info",
                rules("11", "required", "57", "58", "59", "61", "62", "63", "64")).setup().get();
        waitFor(() -> screen.spinner1.getAdapter() != null);

        // Text fields are checked before choices, and a required field's hint gains " *".
        assertNull(next(screen));
        assertEquals("This field is mandatory!", screen.expSal.getError().toString());
        assertEquals("Preferred Job City *", hint(screen.Job_city).toString());
        screen.expSal.setText("1");
        // All three text fields are filled, so the following toasts come from the choices in
        // sector, location, relocate, bond order.
        screen.other.setText("1");
        screen.Job_city.setText("1");
        assertNull(next(screen));
        assertEquals("Please select Job Sector", ShadowToast.getTextOfLatestToast());
        // Position 1 passes the sector check.
        screen.spinner1.setSelection(1);
        idle();
        assertNull(next(screen));
        assertEquals("Please select a Location", ShadowToast.getTextOfLatestToast());
        screen.indian.setChecked(true);
        assertNull(next(screen));
        assertEquals("Please select if ready to relocate or not", ShadowToast.getTextOfLatestToast());
        screen.relocateNo.setChecked(true);
        assertNull(next(screen));
        assertEquals("Please select if ready to bond or not", ShadowToast.getTextOfLatestToast());
        screen.bondYes.setChecked(true);
        assertStarted(Last.class, next(screen));
    }

    @Test
    public void optionalFieldsShowAndNoShownFieldSkipsToLast() {
        storeRecord();
        // Without field 64 and with optional status, every field is still shown and nothing is
        // started.
        Ninth shown = start(Ninth.class, "field_info",
                rules("11", "optional", "57", "58", "59", "61", "62", "63")).create().get();
        assertVisibility(shown, View.VISIBLE);
        assertNull(shadowOf(shown).getNextStartedActivity());

        Ninth skipped = start(Ninth.class, "field_info",
                rules("11", "hidden", "57", "58", "59", "61", "62", "63", "64")).create().get();
        assertVisibility(skipped, View.GONE);
        assertStarted(Last.class, shadowOf(skipped).getNextStartedActivity());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void comingBackRestoresJobPreferences() throws Exception {
        MyData data = storeRecord();
        // The screen is expected to show these back: sector "3" as position 3, the salary text,
        // and "India", "No" and "Yes" as the indian, relocateNo and bondYes buttons.
        data.setJobSector("3");
        data.setJobExpSalary("9000");
        data.setJobLocation("India");
        data.setJobRelocate("No");
        data.setJobBond("Yes");
        Ninth screen = start(Ninth.class, "field_info", serverRules("1")).setup().get();
        waitFor(() -> screen.spinner1.getAdapter() != null);
        // Runs the selection restore that follows the sector reply.
        idle();

        assertEquals(3, screen.spinner1.getSelectedItemPosition());
        assertEquals("9000", screen.expSal.getText().toString());
        assertTrue(screen.indian.isChecked() && screen.relocateNo.isChecked() && screen.bondYes.isChecked());
    }

    @Test
    public void firstVisitWithoutARecordStoresOneForTheProject() {
        // No record is stored, and only field 58, the expected salary, is required.
        ActivityController<Ninth> controller = start(Ninth.class, "field_info", rules("11", "required", "58")).setup();
        controller.get().expSal.setText("15000");
        assertStarted(Last.class, next(controller.get()));
        controller.pause();
        // An instance opened and closed now is compared with the one obtained after the screen is
        // destroyed.
        Realm open = Realm.getDefaultInstance();
        open.close();
        controller.stop().destroy();
        // Leaving the screen releases its instance, so the record is read back from the file.
        assertNotSame(open, Realm.getDefaultInstance());
        assertEquals("15000", FirstActivityTest.record(1).getJobExpSalary());
    }

    @Test
    public void sectorErrorStatusLeavesTheSectorsEmpty() {
        storeRecord();
        refuseEveryCall();
        // Field 57 is the sector; the refused sector request must leave the list empty, not fail.
        Ninth screen = start(Ninth.class, "field_info", rules("11", "required", "57")).setup().get();
        answered("/gone/webservices/sector_master.php");
        assertTrue(screen.sectors.isEmpty());
    }
}
