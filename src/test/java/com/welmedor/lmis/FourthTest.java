/*
 * Robolectric tests of Fourth, the bank-details screen, with six text fields whose layouts carry
 * the rule ids 35 to 40 as tags. Under project 1's rules, next must refuse until the required
 * fields are filled. It then starts Fifth with the project id and rules, and after pause it must
 * have stored all six values. A second test covers hidden fields and the forward that happens when
 * none is shown.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pojo.FormField;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class FourthTest extends ServerTest {

    @Test
    public void requiredBankFieldsThenAllSixStoredAndFifthOpens() throws Exception {
        MyData data = storeRecord();
        ActivityController<Fourth> controller = Robolectric.buildActivity(Fourth.class, intent(Fourth.class, serverRules("1"))).setup();
        Fourth fourth = controller.get();
        // The tag finds the TextInputLayout, and a required field gets " *" on its hint.
        assertEquals("Bank Name *", ((TextInputLayout) fourth.rootLayout.findViewWithTag("35")).getHint().toString());

        // Only bank name and account number are required under these rules. Branch name and
        // account type stay without errors, and nothing starts.
        fourth.nextBtn.performClick();
        assertEquals("This field is mandatory!", fourth.bankNameEt.getError().toString());
        assertEquals("This field is mandatory!", fourth.accNoEt.getError().toString());
        assertNull(fourth.branchNameEt.getError());
        assertNull(fourth.accTypeEt.getError());
        assertNull(shadowOf(fourth).getNextStartedActivity());

        TextInputEditText[] fields = {fourth.bankNameEt, fourth.branchNameEt, fourth.ifscCodeEt,
                fourth.accHNameEt, fourth.accNoEt, fourth.accTypeEt};
        // Each value is padded with spaces, such as " v0 ", and must be stored trimmed as "v0", as
        // the joined check shows.
        for (int k = 0; k < fields.length; k++) fields[k].setText(" v" + k + " ");
        fourth.nextBtn.performClick();
        Intent next = shadowOf(fourth).getNextStartedActivity();
        assertEquals(Fifth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertTrue(next.getParcelableArrayListExtra("form_field").size() > 0);
        controller.pause();
        assertEquals("v0 v1 v2 v3 v4 v5", String.join(" ", data.getBankName(), data.getBranchName(),
                data.getIfscCode(), data.getAcountHName(), data.getAccNumber(), data.getAccType()));
    }

    @Test
    public void hiddenBankFieldsAreGoneAndNoShownFieldForwardsToFifth() {
        storeRecord();
        ArrayList<FormField> some = rules("6", "hidden", "36", "37", "38", "39", "40");
        // Field 35 stays optional, so one field is shown and the screen does not forward.
        some.addAll(rules("6", "optional", "35"));
        ActivityController<Fourth> controller = Robolectric.buildActivity(Fourth.class, intent(Fourth.class, some)).setup();
        Fourth fourth = controller.get();
        assertEquals(View.VISIBLE, fourth.rootLayout.findViewWithTag("35").getVisibility());
        for (String id : new String[]{"36", "37", "38", "39", "40"})
            assertEquals(View.GONE, fourth.rootLayout.findViewWithTag(id).getVisibility());
        assertNull(shadowOf(fourth).getNextStartedActivity());
        controller.pause();

        Fourth skipped = Robolectric.buildActivity(Fourth.class,
                intent(Fourth.class, rules("6", "hidden", "35", "36", "37", "38", "39", "40"))).create().get();
        Intent next = shadowOf(skipped).getNextStartedActivity();
        assertEquals(Fifth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertTrue(skipped.isFinishing());
    }
}
