/*
 * Tests for the login screen MainActivity against the stub server. login starts the activity,
 * types the mobile number and password and presses the login button. Empty fields show field
 * errors and a number failing the screen's pattern shows a snackbar, all without a request. A
 * wrong password or an error status shows a snackbar and stores no uid, right credentials store
 * the login and open Home, and a stored uid skips the form.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /**
     * Returns right after the click; any server reply arrives later, so tests that need it wait
     * afterwards.
     */
    private static MainActivity login(String mobile, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mobEt.setText(mobile);
        activity.pwdEt.setText(password);
        activity.loginBtn.performClick();
        return activity;
    }

    @Test
    public void emptyMobileShowsFieldErrorAndSendsNothing() {
        MainActivity activity = login("", "secret");

        assertEquals("this field is mandatory!", activity.mobEt.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsFieldError() {
        MainActivity activity = login("9876543210", "");

        assertEquals("this field is mandatory!", activity.pwdEt.getError().toString());
    }

    @Test
    public void mobileFailingThePatternShowsSnackbar() {
        // Ten digits starting with 6 are refused by the screen's pattern, while the 9-prefixed
        // number in the other tests passes.
        MainActivity activity = login("6876543210", "secret");

        assertEquals("please enter valid mobile phone!", snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedAndStoresNothing() {
        MainActivity activity = login("9876543210", "wrong");
        // The tests treat the login button being enabled again as the sign that the reply has been
        // handled.
        waitFor(activity.loginBtn::isEnabled);

        assertEquals("Invalid Mobile  or Password!", snackbar(activity));
        assertFalse(prefs().contains("uid"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void errorStatusIsShownAsAFailure() {
        // Every request now gets 404, which the screen reports as a general failure.
        refuseEveryCall();
        MainActivity activity = login("9876543210", "secret");
        waitFor(activity.loginBtn::isEnabled);

        assertEquals("Something went wrong!", snackbar(activity));
        assertFalse(prefs().contains("uid"));
    }

    @Test
    public void rightPasswordStoresLoginAndOpensHome() {
        MainActivity activity = login("9876543210", "secret");
        ShadowActivity shadow = shadowOf(activity);
        // A successful login finishes the activity, so waiting for isFinishing covers the whole
        // reply.
        waitFor(activity::isFinishing);

        assertEquals("1", prefs().getString("uid", null));
        assertEquals("Asha Verma", prefs().getString("uname", null));
        assertEquals(Home.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUidGoesStraightToHome() {
        // With a uid already stored, the forward to Home happens during setup with no request.
        prefs().edit().putString("uid", "1").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
