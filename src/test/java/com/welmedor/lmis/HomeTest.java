/*
 * Robolectric tests for the Home dashboard, run against the stub server that ServerTest starts for
 * each test. openHome stores a logged-in uid, starts Home and waits for three batches to arrive in
 * the RecyclerView adapter. It then lays out the list so those rows exist as child views, which
 * row finds by batch name and tap presses with real touch events. The tests cover row contents,
 * opening an open batch, a completed batch ignoring taps, an error status leaving the list empty,
 * and logout.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    private Home openHome() {
        // commit writes the login synchronously, so it is in place before the activity is built
        // and reads it.
        prefs().edit().putString("uid", "1").putString("uname", "Asha Verma").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The batches come from a network reply, so the main looper is run until the adapter
        // reports three items.
        waitFor(() -> home.rv.getAdapter().getItemCount() == 3);
        // A RecyclerView only attaches rows that fit its height, so a 20000-pixel exact height
        // lets all three rows become children for row() and getChildCount().
        home.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        home.rv.layout(0, 0, 1080, 20000);
        idle();
        return home;
    }

    /**
     * Only attached children are searched, so openHome's layout must have run first; no matching
     * batch name fails the test.
     */
    private static View row(Home home, String batchName) {
        for (int i = 0; i < home.rv.getChildCount(); i++) {
            View row = home.rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.batch_id_tv)).getText().toString().equals(batchName)) return row;
        }
        throw new AssertionError("no row " + batchName);
    }

    /**
     * The down and up events are 50 ms apart at (5,5), so they form a tap rather than a long
     * press; View posts the click on ACTION_UP, and idle runs it.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void listsTheMobilizersBatchesAndOpensAnOpenOne() {
        Home home = openHome();

        assertEquals(3, home.rv.getChildCount());
        View open = row(home, "Retail Sales B");
        assertEquals("Lucknow", ((TextView) open.findViewById(R.id.district_tv)).getText().toString());
        assertEquals("25", ((TextView) open.findViewById(R.id.target_tv)).getText().toString());
        assertEquals("0", ((TextView) open.findViewById(R.id.till_mobilized_tv)).getText().toString());

        tap(open);

        // Tapping an open batch saves its id, "102" for this row, before FirstActivity is started.
        assertEquals("102", prefs().getString("batch_id", null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
    }

    @Test
    public void errorStatusLeavesTheListEmpty() {
        // The error path is set before the screen starts, so its dashboard request goes to a path
        // that answers 404.
        refuseEveryCall();
        prefs().edit().putString("uid", "1").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Waits until the dashboard request was served and finished, then runs its callback before
        // the empty list is checked.
        answered("/gone/webservices/mobilizer_dashboard.php");

        assertEquals(0, home.rv.getAdapter().getItemCount());
    }

    @Test
    public void completedBatchIsRedWithoutButtonAndIgnoresTaps() {
        Home home = openHome();
        View completed = row(home, "Retail Sales A");

        TextView status = completed.findViewById(R.id.batch_status_tv);
        assertEquals(Color.RED, status.getCurrentTextColor());
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(completed.findViewById(R.id.floatingActionButton).isShown());
        assertTrue(row(home, "Retail Sales B").findViewById(R.id.floatingActionButton).isShown());

        tap(completed);

        assertNull(prefs().getString("batch_id", null));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void logoutClearsLoginAndOpensMain() {
        Home home = openHome();

        shadowOf(home).clickMenuItem(R.id.logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The logout menu item only opens a confirmation dialog; the positive button does the
        // logout, and idle runs its posted work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().contains("uid"));
        assertFalse(prefs().contains("uname"));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
