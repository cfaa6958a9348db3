/*
 * Robolectric tests for the Third screen, where each row pairs a document type spinner with an
 * uploaded image and a description. Types come from the stub server and are cached in Realm. The
 * record's stored ImageDocuments give the starting rows, and Next writes the shown rows back and
 * starts Fourth with the project id. The type spinner of row r is tagged 200 + r, the row's remove
 * control is tagged r, and imageView2 adds a row.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

import pojo.DocumentType;
import pojo.ImageDocument;
import pojo.MyData;

@RunWith(RobolectricTestRunner.class)
public class ThirdTest extends ServerTest {

    /**
     * Builds an unsaved ImageDocument with a type id and a description; a null type leaves that
     * row's type to be chosen on screen.
     */
    static ImageDocument doc(String type, String desc) {
        ImageDocument d = new ImageDocument();
        d.setType(type);
        d.setDesc(desc);
        return d;
    }

    /**
     * Writes a 4 by 4 bitmap as a PNG into the app's files directory, so a stored or picked
     * document has a real file to load; every call overwrites the same doc.png.
     */
    static File png() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Caches the server's document types in Realm, as an earlier visit leaves them. */
    static Realm cacheTypes() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Ids 1 to 3 match spinner positions 1 to 3 in the tests below; for example, position 3
        // restores type "3".
        for (String[] t : new String[][]{{"1", "Aadhaar Card"}, {"2", "Photograph"}, {"3", "Marksheet"}}) {
            DocumentType d = new DocumentType(t[0]);
            d.setType(t[1]);
            realm.insert(d);
        }
        realm.commitTransaction();
        return realm;
    }

    @Test
    public void pickedImageAndTypeAreStoredThenFourthOpens() throws Exception {
        MyData data = storeRecord();
        ActivityController<Third> controller = Robolectric.buildActivity(Third.class, intent(Third.class, serverRules("1"))).setup();
        Third third = controller.get();
        waitFor(() -> third.rootLayout.getChildCount() == 1);
        assertEquals(3, Realm.getDefaultInstance().where(DocumentType.class).findAll().size());
        View row = third.rootLayout.getChildAt(0);

        third.nextBtn.performClick();
        assertEquals("Please select document type", snackbar(third));
        ((Spinner) row.findViewWithTag(200)).setSelection(2);
        // Lets the selection listener run before Next is pressed; position 2 is later stored as
        // type "2".
        idle();
        third.nextBtn.performClick();
        assertEquals("Please upload image", snackbar(third));
        assertNull(shadowOf(third).getNextStartedActivity());

        File png = png();
        // The gallery's own Uri (Robolectric's fake MediaStore refuses a written DATA column).
        Uri uri = Uri.parse("content://gallery/images/7");
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{png.getPath()});
        shadowOf(third.getContentResolver()).setCursor(uri, new BaseCursor() { // setCursor takes a BaseCursor
            @Override public boolean moveToFirst() { return cursor.moveToFirst(); }
            @Override public int getColumnIndex(String c) { return cursor.getColumnIndex(c); }
            @Override public String getString(int i) { return cursor.getString(i); }
            @Override public void close() { cursor.close(); }
        });
        // Upload first asks for storage permission, which shows up as an activity started for
        // result with code 111. The gallery pick starts only after the granted result is passed to
        // onRequestPermissionsResult.
        row.findViewById(R.id.upload_btn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(third).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(111, shadowOf(third).getNextStartedActivityForResult().requestCode); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        third.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Returning the gallery Uri makes the screen resolve it through the shadow cursor to the
        // PNG's path and show the image.
        shadowOf(third).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(((ImageView) row.findViewById(R.id.doc_img)).getDrawable());

        ((EditText) row.findViewById(R.id.desc_et)).setText("my photo");
        third.nextBtn.performClick();
        Intent next = shadowOf(third).getNextStartedActivity();
        assertEquals(Fourth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        controller.pause();
        // After pause, the record holds one document equal to Realm's ImageDocument results, with
        // the chosen type, the path from the cursor and the typed description.
        List<ImageDocument> docs = data.getImageDocuments();
        assertEquals(1, docs.size());
        assertEquals(docs, Realm.getDefaultInstance().where(ImageDocument.class).findAll());
        assertEquals("2", docs.get(0).getType());
        assertEquals(png.getPath(), docs.get(0).getPath());
        assertEquals("my photo", docs.get(0).getDesc());
    }

    @Test
    public void storedDocumentsGiveRowsOnCachedTypesPlusAddsCrossDeletes() throws Exception {
        ImageDocument kept = doc("3", "marks"), dropped = doc("1", "aadhaar");
        kept.setPath(png().getPath());
        dropped.setPath(kept.getPath());
        MyData data = storeRecord(kept, dropped);
        Realm realm = cacheTypes();
        ActivityController<Third> controller = Robolectric.buildActivity(Third.class, intent(Third.class, serverRules("1"))).setup();
        Third third = controller.get();
        idle();

        LinearLayout rows = third.rootLayout;
        assertEquals(2, rows.getChildCount());
        assertEquals(3, ((Spinner) rows.getChildAt(0).findViewWithTag(200)).getSelectedItemPosition());
        assertEquals("marks", ((EditText) rows.getChildAt(0).findViewById(R.id.desc_et)).getText().toString());
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.doc_img)).getDrawable());

        rows.getChildAt(1).findViewById(R.id.imageView2).performClick();
        rows.getChildAt(0).findViewById(R.id.imageView2).performClick();
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(3).findViewWithTag(3).performClick();
        rows.getChildAt(2).findViewWithTag(2).performClick();
        rows.getChildAt(1).findViewWithTag(1).performClick();
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        third.nextBtn.performClick();
        assertEquals(Fourth.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        controller.pause();

        assertEquals(1, data.getImageDocuments().size());
        List<ImageDocument> stored = realm.where(ImageDocument.class).findAll();
        assertEquals(1, stored.size());
        assertEquals("marks", stored.get(0).getDesc());
        assertEquals("3", stored.get(0).getType());
        assertEquals(kept.getPath(), stored.get(0).getPath());
    }

    @Test
    public void editsAndDeletesReachTheirOwnRowsDocuments() {
        MyData data = storeRecord(doc(null, "a"), doc(null, "b"), doc(null, "c"), doc(null, "d"));
        cacheTypes();
        ActivityController<Third> controller = Robolectric.buildActivity(Third.class,
                intent(Third.class, rules("4", "optional", "31", "32", "33"))).setup();
        Third third = controller.get();
        idle();
        LinearLayout rows = third.rootLayout;
        rows.getChildAt(1).findViewWithTag(1).performClick();
        rows.getChildAt(2).findViewWithTag(2).performClick();
        // The last row's type is chosen before the first row's.
        ((Spinner) rows.getChildAt(3).findViewWithTag(203)).setSelection(2);
        idle();
        ((Spinner) rows.getChildAt(0).findViewWithTag(200)).setSelection(1);
        idle();
        third.nextBtn.performClick();
        controller.pause();

        List<ImageDocument> docs = data.getImageDocuments();
        assertEquals(2, docs.size());
        assertEquals("a", docs.get(0).getDesc());
        assertEquals("1", docs.get(0).getType());
        assertEquals("d", docs.get(1).getDesc());
        assertEquals("2", docs.get(1).getType());
    }

    @Test
    public void typesArrivingWhilePausedAreCached() throws Exception {
        storeRecord();
        Intent intent = intent(Third.class, serverRules("1"));
        server.hold();
        Third paused = Robolectric.buildActivity(Third.class, intent).setup().pause().get();
        server.release();
        waitFor(() -> paused.rootLayout.getChildCount() == 1);
        assertEquals(3, Realm.getDefaultInstance().where(DocumentType.class).findAll().size());
    }

    @Test
    public void errorStatusForTypesStillGivesARowThatChecksTheType() {
        storeRecord();
        refuseEveryCall();
        Third third = Robolectric.buildActivity(Third.class, intent(Third.class, rules("4", "required", "31"))).setup().get();
        answered("/gone/webservices/document_type_master.php");
        assertEquals(1, third.rootLayout.getChildCount());
        third.nextBtn.performClick();
        assertEquals("Please select document type", snackbar(third));
    }

    @Test
    public void noDocumentPartShownForwardsToFourth() {
        storeRecord();
        Third skipped = Robolectric.buildActivity(Third.class, intent(Third.class, rules("4", "hidden", "31", "32", "33")))
                .create().get();
        Intent next = shadowOf(skipped).getNextStartedActivity();
        assertEquals(Fourth.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("proj_id"));
        assertEquals(3, next.getParcelableArrayListExtra("form_field").size());
        assertTrue(skipped.isFinishing());
    }
}
