/*
 * Robolectric tests of the Eighth loan-details screen. Each test starts Eighth with field rules
 * under the "form_field" extra, fills its views and presses next. A successful next must start
 * Ninth with project id "1" and every rule under "field_info". After pause() the record must hold
 * the entered values. The helpers chain: start builds the controller, next clicks and returns the
 * started intent or null, assertStarted checks that intent and hint reads a field's label.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pojo.FormField;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class EighthTest extends ServerTest {

    /**
     * Only builds the controller, so each caller chooses setup() for the full lifecycle or
     * create() alone, which the hidden-fields test uses.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, String extra, ArrayList<FormField> rules) {
        return Robolectric.buildActivity(screen, intent(screen, extra, rules));
    }

    static Intent next(Activity activity) {
        // Idling after the click lets queued main-thread work finish before the started intent is
        // read; a null result means the screen refused to move on.
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("proj_id"));
    }

    static CharSequence hint(TextView field) {
        // The label sits two levels up, on the TextInputLayout that wraps the field's inner frame.
        return ((TextInputLayout) field.getParent().getParent()).getHint();
    }

    @Test
    public void nextStoresLoanDetailsAndOpensNinth() throws Exception {
        MyData data = storeRecord();
        ArrayList<FormField> rules = serverRules("1");
        ActivityController<Eighth> controller = start(Eighth.class, "form_field", rules).setup();
        Eighth screen = controller.get();
        // The spinner gets its adapter only once the sector list has loaded, so the test waits
        // before selecting a sector.
        waitFor(() -> screen.spinner.getAdapter() != null);

        // A required field's hint gets " *" appended, while an optional one keeps the bare label.
        assertEquals("Loan Amount *", hint(screen.loan_amount).toString());
        assertEquals("Project Experience", hint(screen.project_experience).toString());
        screen.loan_amount.setText("50000");
        screen.spinner.setSelection(3);
        screen.project_experience.setText("2 years");
        screen.smallRB.setChecked(true);
        screen.location.setText("Lucknow");
        screen.serviceRB.setChecked(true);
        screen.project_plan.setText("Tailoring shop");
        idle();
        Intent intent = next(screen);
        controller.pause();

        assertStarted(Ninth.class, intent);
        assertEquals(rules.size(), intent.getParcelableArrayListExtra("field_info").size());
        // These are read only after pause(). Spinner position 3 comes back as sector "3", and the
        // checked radio buttons as the words "Small" and "Service".
        assertEquals("50000", data.getLoanAmount());
        assertEquals("3", data.getSector());
        assertEquals("2 years", data.getProjectExp());
        assertEquals("Small", data.getProject());
        assertEquals("Lucknow", data.getLocation());
        assertEquals("Service", data.getCategory());
        assertEquals("Tailoring shop", data.getProjectPlan());
    }

    @Test
    public void requiredFieldsStopNextUntilFilled() {
        storeRecord();
        Eighth screen = start(Eighth.class, "form_field",
                rules("10", "required", "50", "51", "52", "53", "54", "55", "56")).setup().get();
        waitFor(() -> screen.spinner.getAdapter() != null);

        // The first refused next flags both empty required texts at once. Each later refusal shows
        // one toast, in the order sector, category, project type, and spinner position 0 counts as
        // no sector chosen.
        assertNull(next(screen));
        assertEquals("This field is mandatory!", screen.loan_amount.getError().toString());
        assertEquals("This field is mandatory!", screen.project_plan.getError().toString());
        screen.loan_amount.setText("1");
        screen.project_experience.setText("1");
        screen.location.setText("1");
        screen.project_plan.setText("1");
        assertNull(next(screen));
        assertEquals("Please select Loan Sector", ShadowToast.getTextOfLatestToast());
        screen.spinner.setSelection(1);
        idle();
        assertNull(next(screen));
        assertEquals("Please select a Category", ShadowToast.getTextOfLatestToast());
        screen.retailRB.setChecked(true);
        assertNull(next(screen));
        assertEquals("Please select a Project type", ShadowToast.getTextOfLatestToast());
        screen.microRB.setChecked(true);
        assertStarted(Ninth.class, next(screen));
    }

    @Test
    public void hiddenFieldsGoAndNoShownFieldSkipsToNinth() {
        storeRecord();
        ArrayList<FormField> rules = rules("10", "hidden", "50", "51", "52", "53", "54", "55", "56");
        // create() is enough here, because with every field hidden the screen has already
        // forwarded to Ninth and is finishing by the end of creation.
        Eighth screen = start(Eighth.class, "form_field", rules).create().get();

        for (int id : new int[] {R.id.spinner, R.id.project, R.id.category}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        // Visibility is checked on the wrapping layout, which is the view that gets hidden.
        assertEquals(View.GONE, ((View) screen.loan_amount.getParent().getParent()).getVisibility());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertStarted(Ninth.class, intent);
        assertEquals(rules.size(), intent.getParcelableArrayListExtra("field_info").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstVisitWithoutARecordStoresOneForTheProject() {
        // storeRecord is not called, so the screen must create project 1's record itself;
        // record(1) reads that record from Realm after pause.
        ActivityController<Eighth> controller = start(Eighth.class, "form_field", rules("10", "required", "50")).setup();
        controller.get().loan_amount.setText("50000");
        assertStarted(Ninth.class, next(controller.get()));
        controller.pause();
        assertEquals("50000", FirstActivityTest.record(1).getLoanAmount());
    }

    @Test
    public void sectorErrorStatusLeavesTheSectorsEmpty() {
        storeRecord();
        refuseEveryCall();
        // Calls are refused before the screen starts, and the list is checked only after the
        // sector_master request has been answered.
        Eighth screen = start(Eighth.class, "form_field", rules("10", "required", "51")).setup().get();
        answered("/gone/webservices/sector_master.php");
        assertTrue(screen.sectors.isEmpty());
    }
}
