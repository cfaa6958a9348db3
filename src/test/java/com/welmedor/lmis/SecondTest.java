/*
 * Tests for Second, the screen for mobilization date, identity numbers and a list of languages
 * with read, write and speak chips. launchProjectOne stores project 1's record with a first name,
 * starts Second with the server's rules under "form_field", waits for three languages and lays out
 * the list so each row has a view holder. The tests cover the values stored and passed to Third,
 * the toasts that stop Next, that rebinding one holder to another row leaves the earlier row's
 * expertise alone, an error status storing no languages, and project 2 forwarding to Third with
 * the same rules.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.google.android.material.chip.Chip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adapters.LanguageAdapter;

import pojo.FormField;
import pojo.Language;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class SecondTest extends ServerTest {

    /** Stores project 1's record as FirstActivity leaves it and opens Second as FirstActivity does. */
    private static ActivityController<Second> launchProjectOne() throws IOException {
        // Rules are fetched while the server path is still valid.
        ArrayList<FormField> rules = serverRules("1");
        MyData data = new MyData();
        data.setPid(1);
        data.setFirst_name("Asha");
        store(data);
        ActivityController<Second> c = Robolectric.buildActivity(Second.class, intent(Second.class, rules)).setup();
        Second s = c.get();
        waitFor(() -> s.rv.getAdapter().getItemCount() == 3);
        // measure(0, 0) uses an UNSPECIFIED spec; the layout that follows creates the holders that
        // chip() looks up.
        s.rv.measure(0, 0);
        s.rv.layout(0, 0, 1080, 1920);
        return c;
    }

    /**
     * findViewHolderForAdapterPosition is null for a row that is not laid out, so
     * launchProjectOne's layout must come first.
     */
    private static Chip chip(Second s, int row, int id) {
        return s.rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void nextStoresDateIdsAndLanguagesInTheRecordAndOpensThird() throws IOException {
        ActivityController<Second> c = launchProjectOne();
        Second s = c.get();
        chip(s, 0, R.id.readChip).setChecked(true);
        chip(s, 0, R.id.speakChip).setChecked(true);
        chip(s, 1, R.id.writeChip).setChecked(true);
        s.mobDate.performClick();
        // The picker month is zero-based, so 4 is May and the field reads "20/05/19".
        FirstActivityTest.pickDate(2019, 4, 20);
        assertEquals("20/05/19", s.mobDate.getText().toString());
        s.adharET.setText("123412341234");
        s.passportET.setText("K1234567");

        s.nextBtn.performClick();

        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Third.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        // Third receives the same rule list that Second received.
        assertEquals(s.formList, next.getParcelableArrayListExtra("form_field"));
        c.pause();
        MyData data = FirstActivityTest.record(1);
        assertEquals("Asha", data.getFirst_name());
        assertEquals("20/05/19", data.getMobilizationDate());
        assertEquals("123412341234", data.getAdharNumber());
        assertEquals("K1234567", data.getPassportNumber());
        StringBuilder langs = new StringBuilder();
        for (Language l : data.getLanguages()) langs.append(l.getLanguage()).append('=').append(l.getExpertise()).append(';');
        // Expertise is "read,write,speak" as 0 or 1: Hindi had read and speak, English write, and
        // untouched Marathi stays "0,0,0".
        assertEquals("Hindi=1,0,1;English=0,1,0;Marathi=0,0,0;", langs.toString());
    }

    @Test
    public void nextWithoutRequiredDateOrLanguageStays() throws IOException {
        Second s = launchProjectOne().get();
        // With nothing filled, the date is checked before the language section.
        s.nextBtn.performClick();
        assertEquals("choose mobilization date", ShadowToast.getTextOfLatestToast());

        s.mobDate.performClick();
        FirstActivityTest.pickDate(2019, 4, 20);
        s.nextBtn.performClick();
        assertEquals("please complete language section!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void holderBoundToAnotherRowLeavesThePreviousRowsExpertise() {
        // The adapter is built directly so one holder can be bound to two rows in turn.
        Language hindi = new Language(), english = new Language();
        hindi.setExpertise("1,1,1");
        english.setExpertise("0,0,0");
        LanguageAdapter adapter = new LanguageAdapter(Arrays.asList(hindi, english), language -> { });
        LanguageAdapter.LanguageViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0);

        adapter.onBindViewHolder(holder, 0);
        // Rebinding sets the chips to English's "0,0,0", and that change must not be written back
        // into Hindi.
        adapter.onBindViewHolder(holder, 1);

        assertEquals("1,1,1", hindi.getExpertise());
        assertEquals("0,0,0", english.getExpertise());
    }

    @Test
    public void errorStatusForLanguagesStoresNone() throws IOException {
        ArrayList<FormField> rules = serverRules("1");
        storeRecord();
        // Rules and record are prepared first; only the language request then gets 404.
        refuseEveryCall();
        Robolectric.buildActivity(Second.class, intent(Second.class, rules)).setup();
        answered("/gone/webservices/language_master.php");
        assertEquals(0, FirstActivityTest.record(1).getLanguages().size());
    }

    @Test
    public void projectShowingNoFieldOfItsTabsForwardsToThird() {
        // FirstActivity for project 2 builds the intent that Second would receive.
        ActivityController<FirstActivity> first = FirstActivityTest.launch("2");
        Intent intent = shadowOf(first.get()).getNextStartedActivity();
        first.pause();

        Second s = Robolectric.buildActivity(Second.class, intent).setup().get();

        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Third.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("proj_id"));
        // The forwarded rules equal those Second was started with.
        assertEquals(intent.getParcelableArrayListExtra("form_field"), next.getParcelableArrayListExtra("form_field"));
    }
}
