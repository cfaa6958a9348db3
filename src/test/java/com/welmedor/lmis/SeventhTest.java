/*
 * Tests for Seventh, the work-experience screen whose rows in rootLayout each hold organisation,
 * designation, salary and a document picked with a Choose button. resume writes a small file to
 * external storage so the picker has something to list, and pickFirstFile drives the real
 * FilePickerActivity and hands its result back to Seventh. The tests cover a stored row with its
 * document, a pick landing on the row that asked for it, a stored row taking a pick on return, tab
 * 9 rules hiding and requiring fields, and removing two rows deleting both stored entries.
 */
package com.welmedor.lmis;

import static com.welmedor.lmis.FifthTest.et;
import static com.welmedor.lmis.FifthTest.forwards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pojo.ExperienceData;
import pojo.FormField;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class SeventhTest extends ServerTest {

    static File resume() throws Exception {
        // The file holds just the four PDF signature bytes in a cv folder.
        File doc = new File(Environment.getExternalStorageDirectory(), "cv/resume.pdf");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        return doc;
    }

    /** Presses Choose on the row and picks the first file that the picker lists. */
    static void pickFirstFile(Seventh seventh, View row) {
        row.findViewById(R.id.chooseBtn).performClick();
        // Choose starts the picker for a result with request code 234.
        ShadowActivity.IntentForResult forResult = shadowOf(seventh).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(234, forResult.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, forResult.intent).setup().get();
        // The picker's file list is the first child of its content view.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the first listed entry, the file written by resume in these tests.
        files.performItemClick(files.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result to Seventh as if it had returned, keyed by the original
        // request.
        shadowOf(seventh).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void experienceWithPickedDocumentIsStored() throws Exception {
        File doc = resume();
        MyData data = storeRecord();
        ActivityController<Seventh> controller = Robolectric.buildActivity(Seventh.class, intent(Seventh.class, serverRules("1"))).setup();
        Seventh seventh = controller.get();
        // The screen starts with one empty row.
        View row = seventh.rootLayout.getChildAt(0);
        et(row, R.id.organization_name).setText("Acme Traders");
        et(row, R.id.designation).setText("Clerk");
        et(row, R.id.salary).setText("12000");

        pickFirstFile(seventh, row);
        assertEquals("resume.pdf", ((TextView) row.findViewById(R.id.file_name_tv)).getText().toString());

        seventh.nxtbtn.performClick();
        Intent next = shadowOf(seventh).getNextStartedActivity();
        assertEquals(Eighth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        controller.pause();
        assertEquals(1, data.getExperienceData().size());
        ExperienceData e = data.getExperienceData().get(0);
        // The stored entry joins the text fields, the file name and the absolute path.
        assertEquals("Acme Traders|Clerk|12000|resume.pdf|" + doc.getAbsolutePath(),
                e.getOrganisation() + "|" + e.getDesignation() + "|" + e.getSalary() + "|" + e.getDocument() + "|" + e.getPath());
    }

    @Test
    public void pickOnALaterRowBeforeAnEarlierOneLandsOnItsOwnRow() throws Exception {
        File doc = resume();
        MyData data = storeRecord();
        ActivityController<Seventh> controller = Robolectric.buildActivity(Seventh.class, intent(Seventh.class, serverRules("1"))).setup();
        Seventh seventh = controller.get();
        // Each press of imageView2 here adds a row, giving three rows in all.
        seventh.rootLayout.getChildAt(0).findViewById(R.id.imageView2).performClick();
        seventh.rootLayout.getChildAt(1).findViewById(R.id.imageView2).performClick();
        for (int r = 0; r < 3; r++) et(seventh.rootLayout.getChildAt(r), R.id.organization_name).setText("Org " + r);

        // Row 2 picks before row 0, so each result must reach the row whose button started it.
        pickFirstFile(seventh, seventh.rootLayout.getChildAt(2));
        pickFirstFile(seventh, seventh.rootLayout.getChildAt(0));
        seventh.nxtbtn.performClick();
        controller.pause();

        assertEquals(3, data.getExperienceData().size());
        StringBuilder paths = new StringBuilder();
        for (ExperienceData e : data.getExperienceData()) paths.append(e.getOrganisation()).append('=').append(e.getPath()).append(' ');
        String p = doc.getAbsolutePath();
        // Row 1 got no file, while rows 0 and 2 both hold the picked path.
        assertEquals("Org 0=" + p + " Org 1= Org 2=" + p + " ", paths.toString());
    }

    @Test
    public void storedRowWithoutDocumentTakesAPickOnReturn() throws Exception {
        File doc = resume();
        MyData data = storeRecord();
        // The same intent is reused so the second launch reads the same record.
        Intent intent = intent(Seventh.class, serverRules("1"));
        ActivityController<Seventh> first = Robolectric.buildActivity(Seventh.class, intent).setup();
        et(first.get().rootLayout.getChildAt(0), R.id.organization_name).setText("Acme Traders");
        first.get().nxtbtn.performClick();
        first.pause();
        // A row saved without a pick has no path.
        assertNull(data.getExperienceData().get(0).getPath());

        // On return the stored row is shown again as the first row.
        ActivityController<Seventh> again = Robolectric.buildActivity(Seventh.class, intent).setup();
        View row = again.get().rootLayout.getChildAt(0);
        pickFirstFile(again.get(), row);
        assertEquals("resume.pdf", ((TextView) row.findViewById(R.id.file_name_tv)).getText().toString());
        again.get().nxtbtn.performClick();
        again.pause();
        assertEquals(doc.getAbsolutePath(), data.getExperienceData().get(0).getPath());
    }

    @Test
    public void tabNineRulesMarkHideAndRefuse() throws Exception {
        MyData data = storeRecord();
        ArrayList<FormField> rules = serverRules("1");
        for (FormField f : rules) {
            // Field 44 hides the red view, and field 47 makes the salary required.
            if (f.getField_id().equals("44")) f.setStatus("hidden");
            if (f.getField_id().equals("47")) f.setStatus("required");
        }
        ActivityController<Seventh> controller = Robolectric.buildActivity(Seventh.class, intent(Seventh.class, rules)).setup();
        Seventh seventh = controller.get();
        View row = seventh.rootLayout.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.red).getVisibility());
        assertEquals("Salary *", et(row, R.id.salary).getHint().toString());
        seventh.nxtbtn.performClick();
        // The organisation name is checked before the salary.
        assertEquals("this field is mandatory", et(row, R.id.organization_name).getError().toString());
        et(row, R.id.organization_name).setText("Acme Traders");
        seventh.nxtbtn.performClick();
        assertEquals("this field is mandatory", et(row, R.id.salary).getError().toString());
        assertNull(shadowOf(seventh).getNextStartedActivity());
        controller.pause();
        // Nothing is stored while validation stops Next.
        assertEquals(0, data.getExperienceData().size());

        // FifthTest.forwards runs the case where tab 9 shows nothing and Seventh hands over to
        // Eighth.
        forwards(Seventh.class, "9", Eighth.class);
    }

    @Test
    public void removingRowOneThenRowTwoDeletesBothStoredEntries() throws Exception {
        MyData data = new MyData();
        data.setPid(1);
        for (int r = 0; r < 3; r++) {
            ExperienceData e = new ExperienceData();
            e.setOrganisation("Org " + r);
            data.getExperienceData().add(e);
        }
        store(data);
        ActivityController<Seventh> controller = Robolectric.buildActivity(Seventh.class, intent(Seventh.class, serverRules("1"))).setup();
        // Removes row 1 and then row 2; only Org 0 must stay stored, so each removal deletes its
        // own entry even after an earlier one.
        controller.get().rootLayout.getChildAt(1).findViewById(R.id.imageView3).performClick();
        controller.get().rootLayout.getChildAt(2).findViewById(R.id.imageView3).performClick();
        controller.pause();
        assertEquals(1, data.getExperienceData().size());
        assertEquals("Org 0", data.getExperienceData().get(0).getOrganisation());
    }
}
