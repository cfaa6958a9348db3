package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pojo.FormField;
import pojo.MyData;
import pojo.SectorData;

@RunWith(RobolectricTestRunner.class)
public class FifthTest extends ServerTest {

    /** Project 1's rules from the server, with the status of tab's fields replaced. */
    static ArrayList<FormField> serverRulesWith(String tab, String status) throws Exception {
        ArrayList<FormField> fields = serverRules("1");
        for (FormField f : fields) if (f.getTab_id().equals(tab)) f.setStatus(status);
        return fields;
    }

    /** Selects as a user would: the listener hears it once (plain setSelection also calls it directly here). */
    static void pick(View row, int id, int position) {
        ((Spinner) row.findViewById(id)).setSelection(position, false);
        idle();
    }

    static EditText et(View row, int id) {
        return row.findViewById(id);
    }

    static int count(View row, int id) {
        Spinner sp = row.findViewById(id);
        return sp.getAdapter() == null ? 0 : sp.getAdapter().getCount();
    }

    /** With every field of its tab hidden, the screen starts the next one with the extras and finishes. */
    static void forwards(Class<? extends Activity> screen, String tab, Class<?> following) throws Exception {
        ActivityController<? extends Activity> hidden = Robolectric.buildActivity(screen, intent(screen, serverRulesWith(tab, "hidden"))).setup();
        Intent next = shadowOf(hidden.get()).getNextStartedActivity();
        assertEquals(following.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertEquals(serverRules("1").size(), next.getParcelableArrayListExtra("form_field").size());
        assertTrue(hidden.get().isFinishing());
        hidden.pause();
    }

    @Test
    public void sectorRowIsStoredThenRebuilt() throws Exception {
        MyData data = storeRecord();
        Intent intent = intent(Fifth.class, serverRules("1"));
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        View row = fifth.rootLayout.getChildAt(0);
        pick(row, R.id.sector_sp, 3);                      // Electronics: skills 4 and 5
        waitFor(() -> count(row, R.id.skill_sp) == 3);
        pick(row, R.id.skill_sp, 2);                       // Solar Panel Installer
        pick(row, R.id.exp_sp, 1);                         // Master
        et(row, R.id.desc_et).setText("4");
        et(row, R.id.desc_et2).setText("Rooftops");
        fifth.nextBtn.performClick();

        Intent next = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Sixth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertEquals(serverRules("1").size(), next.getParcelableArrayListExtra("form_field").size());
        controller.pause();
        assertEquals(1, data.getSectorData().size());
        SectorData s = data.getSectorData().get(0);
        assertEquals("3|5|Master|4|Rooftops",
                s.getSector() + "|" + s.getSkill() + "|" + s.getExpLevel() + "|" + s.getTotalExp() + "|" + s.getDesc());

        Fifth again = Robolectric.buildActivity(Fifth.class, intent).setup().get();
        waitFor(() -> again.rootLayout.getChildCount() == 1 && count(again.rootLayout.getChildAt(0), R.id.skill_sp) == 3);
        idle();
        View back = again.rootLayout.getChildAt(0);
        assertEquals(3, ((Spinner) back.findViewById(R.id.sector_sp)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) back.findViewById(R.id.skill_sp)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) back.findViewById(R.id.exp_sp)).getSelectedItemPosition());
        assertEquals("4", et(back, R.id.desc_et).getText().toString());
        assertEquals("Rooftops", et(back, R.id.desc_et2).getText().toString());
    }

    @Test
    public void requiredRowMissingAChoiceIsRefused() throws Exception {
        MyData data = storeRecord();
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent(Fifth.class, serverRules("1"))).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        View row = fifth.rootLayout.getChildAt(0);
        fifth.nextBtn.performClick();
        assertEquals("select sector please!", ShadowToast.getTextOfLatestToast());
        pick(row, R.id.sector_sp, 1);
        waitFor(() -> count(row, R.id.skill_sp) == 3);
        fifth.nextBtn.performClick();
        assertEquals("select skill please!", ShadowToast.getTextOfLatestToast());
        pick(row, R.id.skill_sp, 1);
        fifth.nextBtn.performClick();
        assertEquals("select experience please!", ShadowToast.getTextOfLatestToast());
        pick(row, R.id.exp_sp, 1);
        fifth.nextBtn.performClick();
        assertEquals("this filed is mandatory!", et(row, R.id.desc_et).getError().toString());
        assertNull(shadowOf(fifth).getNextStartedActivity());
        controller.pause();
        assertEquals(0, data.getSectorData().size());
    }

    @Test
    public void optionalLetsAnEmptyRowThroughAndHiddenForwards() throws Exception {
        MyData data = storeRecord();
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent(Fifth.class, serverRulesWith("7", "optional"))).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        fifth.nextBtn.performClick();
        assertEquals(Sixth.class.getName(), shadowOf(fifth).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        assertEquals(0, data.getSectorData().size());

        forwards(Fifth.class, "7", Sixth.class);
    }
}
