/*
 * Robolectric tests for the Sixth screen. Each of its rows has chained sector, category and brand
 * spinners filled from the stub server, plus two text fields. Each test stores a record for
 * project 1 and builds the screen from an intent that carries server rules. It then waits for the
 * rows, drives the spinners through FifthTest's pick, count and et helpers, presses Next, and
 * pauses before reading the record's BrandData list. The tests cover per-row lists, row order,
 * refused calls, row removal and the mandatory-field messages.
 */
package com.welmedor.lmis;

import static com.welmedor.lmis.FifthTest.count;
import static com.welmedor.lmis.FifthTest.et;
import static com.welmedor.lmis.FifthTest.forwards;
import static com.welmedor.lmis.FifthTest.pick;
import static com.welmedor.lmis.FifthTest.serverRulesWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pojo.BrandData;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class SixthTest extends ServerTest {

    @Test
    public void brandRowKeepsItsOwnListsAndDeletedRowIsNotStored() throws Exception {
        MyData data = storeRecord();
        Intent intent = intent(Sixth.class, serverRules("1"));
        ActivityController<Sixth> controller = Robolectric.buildActivity(Sixth.class, intent).setup();
        Sixth sixth = controller.get();
        waitFor(() -> sixth.rootLayout.getChildCount() == 1);
        View row = sixth.rootLayout.getChildAt(0);
        pick(row, R.id.sector_sp, 1);                                  // Retail
        // A count of 3 means the two entries named here plus the entry at position 0, which stands
        // for no choice; a count of 2 further down means a single entry.
        waitFor(() -> count(row, R.id.category_sp) == 3);              // Supermarkets, Fashion Stores
        pick(row, R.id.category_sp, 1);                                // Supermarkets
        waitFor(() -> count(row, R.id.brand_sp) == 3);                 // Daily Fresh Mart, Metro Basket
        pick(row, R.id.brand_sp, 1);                                   // Daily Fresh Mart
        et(row, R.id.editText).setText("2");
        et(row, R.id.desc_et).setText("Billing");

        row.findViewById(R.id.imageView2).performClick();
        View extra = sixth.rootLayout.getChildAt(1);
        pick(extra, R.id.sector_sp, 3);                                // Electronics
        waitFor(() -> count(extra, R.id.category_sp) == 2);
        pick(extra, R.id.category_sp, 1);                              // Mobile Phones
        waitFor(() -> count(extra, R.id.brand_sp) == 2);
        pick(extra, R.id.brand_sp, 1);                                 // Dialtone Mobiles
        et(extra, R.id.editText).setText("9");
        // Row 0's brand spinner must still hold the Retail brands after the other row loaded the
        // Electronics ones, so that position 2 here is the one that gets stored and restored.
        pick(row, R.id.brand_sp, 2);                                   // back on row 0: Metro Basket
        extra.findViewById(R.id.imageView3).performClick();
        sixth.nextBtn.performClick();

        Intent next = shadowOf(sixth).getNextStartedActivity();
        assertEquals(Seventh.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        controller.pause();
        // Only one BrandData exists because the removed row is not stored; it holds sector 1,
        // category 1, the values 2 and 2, and the comment.
        assertEquals(1, data.getBrandData().size());
        BrandData b = data.getBrandData().get(0);
        assertEquals("1|1|2|2|Billing",
                b.getSector() + "|" + b.getCategory() + "|" + b.getExpLevel() + "|" + b.getNoOfYear() + "|" + b.getComment());

        // A second screen built from the same intent reads the stored row back: one row, with the
        // Retail brand list loaded, position 2 selected and both text fields refilled.
        Sixth again = Robolectric.buildActivity(Sixth.class, intent).setup().get();
        waitFor(() -> again.rootLayout.getChildCount() == 1 && count(again.rootLayout.getChildAt(0), R.id.brand_sp) == 3);
        View back = again.rootLayout.getChildAt(0);
        waitFor(() -> ((Spinner) back.findViewById(R.id.brand_sp)).getSelectedItemPosition() == 2);
        assertEquals("2|Billing", et(back, R.id.editText).getText() + "|" + et(back, R.id.desc_et).getText());
    }

    @Test
    public void rowsPickedLaterRowFirstAreStoredInRowOrder() throws Exception {
        MyData data = storeRecord();
        ActivityController<Sixth> controller = Robolectric.buildActivity(Sixth.class, intent(Sixth.class, serverRules("1"))).setup();
        Sixth sixth = controller.get();
        waitFor(() -> sixth.rootLayout.getChildCount() == 1);
        sixth.rootLayout.getChildAt(0).findViewById(R.id.imageView2).performClick();
        for (int r = 1; r >= 0; r--) {
            View row = sixth.rootLayout.getChildAt(r);
            pick(row, R.id.sector_sp, r + 1);
            // Waiting for more than one category entry makes sure the sector's list has arrived
            // before the next row is touched.
            waitFor(() -> count(row, R.id.category_sp) > 1);
            et(row, R.id.desc_et).setText("Row " + r);
        }
        sixth.nextBtn.performClick();
        controller.pause();
        StringBuilder rows = new StringBuilder();
        for (BrandData b : data.getBrandData()) rows.append(b.getComment() + "|" + b.getSector() + " ");
        assertEquals("Row 0|1 Row 1|2 ", rows.toString());
    }

    @Test
    public void errorStatusesForSectorsCategoriesAndBrandsLeaveTheirListsEmpty() throws Exception {
        storeRecord();
        Intent intent = intent(Sixth.class, serverRules("1"));
        Sixth sixth = Robolectric.buildActivity(Sixth.class, intent).setup().get();
        waitFor(() -> sixth.rootLayout.getChildCount() == 1);
        View row = sixth.rootLayout.getChildAt(0);
        pick(row, R.id.sector_sp, 1);
        waitFor(() -> count(row, R.id.category_sp) == 3);
        sixth.services = refuseEveryCall();
        pick(row, R.id.category_sp, 1);
        answered("/gone/webservices/brand_master.php");
        assertEquals(0, count(row, R.id.brand_sp));
        pick(row, R.id.sector_sp, 3);
        answered("/gone/webservices/brand_category.php");
        assertEquals(3, count(row, R.id.category_sp));

        Sixth refused = Robolectric.buildActivity(Sixth.class, intent).setup().get();
        answered("/gone/webservices/sector_master.php");
        assertEquals(0, refused.rootLayout.getChildCount());
    }

    @Test
    public void removingRowOneThenRowTwoDeletesBothStoredRows() throws Exception {
        MyData data = new MyData();
        data.setPid(1);
        for (int r = 0; r < 3; r++) {
            BrandData b = new BrandData();
            b.setIndex(r);
            b.setSector("1");
            b.setComment("Row " + r);
            data.getBrandData().add(b);
        }
        store(data);
        ActivityController<Sixth> controller = Robolectric.buildActivity(Sixth.class, intent(Sixth.class, serverRules("1"))).setup();
        Sixth sixth = controller.get();
        waitFor(() -> sixth.rootLayout.getChildCount() == 3);
        // After row 1 is removed the layout still has a child at index 2, so removal does not
        // shift the indexes. Removing rows 1 and 2 must leave only Row 0 in the record.
        sixth.rootLayout.getChildAt(1).findViewById(R.id.imageView3).performClick();
        sixth.rootLayout.getChildAt(2).findViewById(R.id.imageView3).performClick();
        controller.pause();
        assertEquals(1, data.getBrandData().size());
        assertEquals("Row 0", data.getBrandData().get(0).getComment());
    }

    @Test
    public void requiredRowIsRefusedAndHiddenForwards() throws Exception {
        MyData data = storeRecord();
        ActivityController<Sixth> controller = Robolectric.buildActivity(Sixth.class, intent(Sixth.class, serverRulesWith("8", "required"))).setup();
        Sixth sixth = controller.get();
        waitFor(() -> sixth.rootLayout.getChildCount() == 1);
        View row = sixth.rootLayout.getChildAt(0);
        sixth.nextBtn.performClick();
        assertEquals("this field is mandatory", et(row, R.id.editText).getError().toString());
        assertEquals("this field is mandatory", et(row, R.id.desc_et).getError().toString());
        et(row, R.id.editText).setText("1");
        et(row, R.id.desc_et).setText("x");
        sixth.nextBtn.performClick();
        assertEquals("Please Select Sector", ShadowToast.getTextOfLatestToast());
        pick(row, R.id.sector_sp, 1);
        waitFor(() -> count(row, R.id.category_sp) == 3);
        sixth.nextBtn.performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());
        pick(row, R.id.category_sp, 1);
        waitFor(() -> count(row, R.id.brand_sp) == 3);
        sixth.nextBtn.performClick();
        assertEquals("Please Select Brand", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sixth).getNextStartedActivity());
        controller.pause();
        assertEquals(0, data.getBrandData().size());

        // Reuses FifthTest's forwards helper for field 8, with Seventh as the next screen.
        forwards(Sixth.class, "8", Seventh.class);
    }
}
