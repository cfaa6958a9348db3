package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void emptyMobileShowsFieldErrorAndSendsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.loginBtn.performClick();

        assertEquals("this field is mandatory!", activity.mobEt.getError().toString());
        assertEquals(true, activity.loginBtn.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
