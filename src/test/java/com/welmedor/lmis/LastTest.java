/*
 * Tests for Last, the training-preferences screen, started through EighthTest.start with the form
 * rules under "field_info" and project "1". Each test stores or leaves out the project-1 record,
 * answers the radio buttons and text fields, and calls EighthTest.next, which presses Next and
 * returns the started intent or null. They check the values written to MyData, the order in which
 * missing answers stop Next, the jump to UploadConfirmation when every field is hidden, and that a
 * record is made when none exists.
 */
package com.welmedor.lmis;

import static com.welmedor.lmis.EighthTest.assertStarted;
import static com.welmedor.lmis.EighthTest.next;
import static com.welmedor.lmis.EighthTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class LastTest extends ServerTest {

    @Test
    public void nextStoresTrainingPreferencesAndOpensUploadConfirmation() throws Exception {
        MyData data = storeRecord();
        // serverRules asks the stub server for project 1's real rules, so the screen shows its
        // fields as that project configures them.
        ActivityController<Last> controller = start(Last.class, "field_info", serverRules("1")).setup();
        Last screen = controller.get();

        assertEquals("Ready to Pay for Training*", ((TextView) screen.findViewById(R.id.pay_tv)).getText().toString());
        screen.payY.setChecked(true);
        screen.relocateN.setChecked(true);
        screen.bondY.setChecked(true);
        screen.typePart.setChecked(true);
        screen.rplN.setChecked(true);
        screen.Training_City.setText("Delhi");
        screen.otherExp.setText("Hostel");
        Intent intent = next(screen);
        // The record is checked only after pause, as the other screen tests do.
        controller.pause();

        assertStarted(UploadConfirmation.class, intent);
        // Radio answers are stored as words: payY gives "Yes", relocateN "No", and typePart
        // "PartTime".
        assertEquals("Yes", data.getPay());
        assertEquals("No", data.getTrainingRelocate());
        assertEquals("Yes", data.getTrainingBond());
        assertEquals("PartTime", data.getTypeTraining());
        assertEquals("No", data.getRpl());
        assertEquals("Delhi", data.getTrainingJob());
        assertEquals("Hostel", data.getTrainingOtherExp());
    }

    @Test
    public void requiredFieldsStopNextUntilFilled() {
        storeRecord();
        // Tab "12" rules marking fields 65 to 72, without 69, as required.
        Last screen = start(Last.class, "field_info",
                rules("12", "required", "65", "66", "67", "68", "70", "71", "72")).setup().get();

        // The text fields are checked first: otherExp, then Training_City, each with an error
        // rather than a toast.
        assertNull(next(screen));
        assertEquals("This field is mandatory!", screen.otherExp.getError().toString());
        screen.otherExp.setText("1");
        assertNull(next(screen));
        assertEquals("This field is mandatory!", screen.Training_City.getError().toString());
        screen.Training_City.setText("1");
        // toasts[i] pairs with answers[i]; each pass presses Next, expects the toast for the first
        // unanswered group in RPL, pay, relocate, bond, type order, then answers that group.
        String[] toasts = {"Please select if RPL Done", "Please select if Ready to Pay",
                "Please select if Ready to relocate", "Please select if Ready to Bond", "Please select Training Type"};
        View[] answers = {screen.rplY, screen.payN, screen.relocateY, screen.bondN, screen.typeFull};
        for (int i = 0; i < toasts.length; i++) {
            assertNull(next(screen));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            answers[i].performClick();
        }
        assertStarted(UploadConfirmation.class, next(screen));
    }

    @Test
    public void hiddenFieldsGoAndNoShownFieldSkipsToUploadConfirmation() {
        storeRecord();
        // create() alone is enough, since the forward to UploadConfirmation already happens during
        // creation when no field is shown.
        Last screen = start(Last.class, "field_info",
                rules("12", "hidden", "65", "66", "67", "68", "70", "71", "72")).create().get();

        for (int id : new int[] {R.id.pay, R.id.training_relocation, R.id.training_bond, R.id.training_type, R.id.rpl_done}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        // For text fields the container two levels up is what gets hidden, so its visibility is
        // checked.
        assertEquals(View.GONE, ((View) screen.otherExp.getParent().getParent()).getVisibility());
        assertEquals(View.GONE, ((View) screen.Training_City.getParent().getParent()).getVisibility());
        assertStarted(UploadConfirmation.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstVisitWithoutARecordStoresOneForTheProject() {
        // No record is stored here, and only field 70, Training_City, is required.
        ActivityController<Last> controller = start(Last.class, "field_info", rules("12", "required", "70")).setup();
        controller.get().Training_City.setText("Delhi");
        assertStarted(UploadConfirmation.class, next(controller.get()));
        controller.pause();
        // FirstActivityTest.record(1) reads project 1's record back after pause.
        assertEquals("Delhi", FirstActivityTest.record(1).getTrainingJob());
    }
}
