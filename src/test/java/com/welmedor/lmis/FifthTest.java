/*
 * Robolectric tests of Fifth, which shows one row per sector entry in rootLayout. Each row has
 * sector, skill and experience spinners, two texts, an add icon (imageView2) and a remove icon
 * (imageView3). Tests fill rows along the same selection path a user takes, press nextBtn and,
 * after pause(), compare the record's SectorData list through stored. A row's skill spinner is
 * filled asynchronously for the chosen sector, so the helpers wait on count before choosing a
 * skill. Further tests cover refused calls, required choices, and tab 7 set to optional or hidden.
 */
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
        // Matches on tab id, so every field of that tab, and no other, takes the new status.
        for (FormField f : fields) if (f.getTab_id().equals(tab)) f.setStatus(status);
        return fields;
    }

    /** Selects as a user would: the listener hears it once (plain setSelection also calls it directly here). */
    static void pick(View row, int id, int position) {
        ((Spinner) row.findViewById(id)).setSelection(position, false);
        // Idling runs whatever the selection queued, such as the skill request, before the caller
        // inspects the row.
        idle();
    }

    static EditText et(View row, int id) {
        return row.findViewById(id);
    }

    static int count(View row, int id) {
        Spinner sp = row.findViewById(id);
        // A spinner without an adapter counts as 0 instead of throwing, so waitFor conditions can
        // poll before the skills arrive.
        return sp.getAdapter() == null ? 0 : sp.getAdapter().getCount();
    }

    /** With every field of its tab hidden, the screen starts the next one with the extras and finishes. */
    static void forwards(Class<? extends Activity> screen, String tab, Class<?> following) throws Exception {
        ActivityController<? extends Activity> hidden = Robolectric.buildActivity(screen, intent(screen, serverRulesWith(tab, "hidden"))).setup();
        Intent next = shadowOf(hidden.get()).getNextStartedActivity();
        assertEquals(following.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        // The count is compared with a fresh server list because only statuses were changed, so no
        // rule may be dropped on the way.
        assertEquals(serverRules("1").size(), next.getParcelableArrayListExtra("form_field").size());
        assertTrue(hidden.get().isFinishing());
        hidden.pause();
    }

    /** Fills a sector row as a user would: sector, then (once its skills arrive) skill, Master and texts. */
    static void fill(View row, int sector, int skills, int skill, String years, String desc) {
        pick(row, R.id.sector_sp, sector);
        // Waiting for the exact skill count of the chosen sector keeps the skill pick from landing
        // on an empty or earlier list.
        waitFor(() -> count(row, R.id.skill_sp) == skills);
        pick(row, R.id.skill_sp, skill);
        pick(row, R.id.exp_sp, 1);
        et(row, R.id.desc_et).setText(years);
        et(row, R.id.desc_et2).setText(desc);
    }

    static String stored(MyData data) {
        // Each row becomes sector|skill|expLevel|totalExp|desc plus a space, so sector 2, skill 3,
        // Master, years 4 and Rooftops read "2|3|Master|4|Rooftops ".
        StringBuilder rows = new StringBuilder();
        for (SectorData s : data.getSectorData())
            rows.append(s.getSector() + "|" + s.getSkill() + "|" + s.getExpLevel() + "|" + s.getTotalExp() + "|" + s.getDesc() + " ");
        return rows.toString();
    }

    @Test
    public void sectorRowsAreStoredThenRebuiltEachWithItsOwnSkills() throws Exception {
        MyData data = storeRecord();
        Intent intent = intent(Fifth.class, serverRules("1"));
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        View row = fifth.rootLayout.getChildAt(0);
        // Clicking the add icon on row 0 appends row 1 after it.
        row.findViewById(R.id.imageView2).performClick();
        fill(fifth.rootLayout.getChildAt(1), 3, 3, 2, "6", "Panels"); // row 1 first; Electronics: Solar Panel Installer
        fill(row, 2, 2, 1, "4", "Rooftops");              // Apparel: Sewing Machine Operator
        fifth.nextBtn.performClick();

        Intent next = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Sixth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertEquals(serverRules("1").size(), next.getParcelableArrayListExtra("form_field").size());
        controller.pause();
        // Rows are stored in row order even though row 1 was filled first. Skills are stored as
        // ids, not positions: position 1 of sector 2's list stores "3", position 2 of sector 3's
        // list stores "5", and experience position 1 stores "Master".
        String rows = "2|3|Master|4|Rooftops 3|5|Master|6|Panels ";
        assertEquals(rows, stored(data));

        // Rebuilding from the same record must give each row its own skill list, with 2 and 3
        // entries, and restore positions from the stored ids. The second next must leave the
        // stored rows unchanged, not doubled.
        ActivityController<Fifth> rebuilt = Robolectric.buildActivity(Fifth.class, intent).setup();
        Fifth again = rebuilt.get();
        waitFor(() -> again.rootLayout.getChildCount() == 2 && count(again.rootLayout.getChildAt(0), R.id.skill_sp) == 2
                && count(again.rootLayout.getChildAt(1), R.id.skill_sp) == 3);
        idle();
        View back = again.rootLayout.getChildAt(0);
        assertEquals(2, ((Spinner) back.findViewById(R.id.sector_sp)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) back.findViewById(R.id.skill_sp)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.rootLayout.getChildAt(1).findViewById(R.id.skill_sp)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) back.findViewById(R.id.exp_sp)).getSelectedItemPosition());
        assertEquals("4|Rooftops", et(back, R.id.desc_et).getText() + "|" + et(back, R.id.desc_et2).getText());
        again.nextBtn.performClick();
        rebuilt.pause();
        assertEquals(rows, stored(data));
    }

    @Test
    public void removingRowOneThenRowTwoDeletesBothStoredRows() throws Exception {
        MyData data = new MyData();
        data.setPid(1);
        // Three stored rows with indices 0 to 2 and descriptions Row 0 to Row 2.
        for (int r = 0; r < 3; r++) {
            SectorData s = new SectorData();
            s.setIndex(r);
            s.setSector("2");
            s.setSkill("3");
            s.setExpLevel("Master");
            s.setDesc("Row " + r);
            data.getSectorData().add(s);
        }
        store(data);
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent(Fifth.class, serverRules("1"))).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 3);
        // Rows are addressed by their starting positions 1 and 2. Only Row 0 may survive, so each
        // click must delete its own stored row.
        fifth.rootLayout.getChildAt(1).findViewById(R.id.imageView3).performClick();
        fifth.rootLayout.getChildAt(2).findViewById(R.id.imageView3).performClick();
        controller.pause();
        assertEquals(1, data.getSectorData().size());
        assertEquals("Row 0", data.getSectorData().get(0).getDesc());
    }

    @Test
    public void errorStatusesForSectorsAndSkillsLeaveTheirListsEmpty() throws Exception {
        storeRecord();
        Intent intent = intent(Fifth.class, serverRules("1"));
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        // The services field is swapped only after the sectors loaded, so the row exists while its
        // skill request is refused.
        fifth.services = refuseEveryCall();
        View row = fifth.rootLayout.getChildAt(0);
        pick(row, R.id.sector_sp, 1);
        answered("/gone/webservices/skill_master.php");
        assertEquals(0, count(row, R.id.skill_sp));
        controller.pause();

        // A new screen built while calls are still refused gets no sector list and so creates no
        // row.
        Fifth refused = Robolectric.buildActivity(Fifth.class, intent).setup().get();
        answered("/gone/webservices/sector_master.php");
        assertEquals(0, refused.rootLayout.getChildCount());
    }

    @Test
    public void requiredRowMissingAChoiceIsRefused() throws Exception {
        MyData data = storeRecord();
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent(Fifth.class, serverRules("1"))).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        View row = fifth.rootLayout.getChildAt(0);
        // Each press reports only the first missing choice, in the order sector, skill,
        // experience, then the error on the years text. Nothing starts, and pause stores no row.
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
        // With tab 7 optional, an untouched row passes on to Sixth and stores no SectorData.
        ActivityController<Fifth> controller = Robolectric.buildActivity(Fifth.class, intent(Fifth.class, serverRulesWith("7", "optional"))).setup();
        Fifth fifth = controller.get();
        waitFor(() -> fifth.rootLayout.getChildCount() == 1);
        fifth.nextBtn.performClick();
        assertEquals(Sixth.class.getName(), shadowOf(fifth).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        assertEquals(0, data.getSectorData().size());

        // The same tab, once hidden, forwards straight to Sixth.
        forwards(Fifth.class, "7", Sixth.class);
    }
}
