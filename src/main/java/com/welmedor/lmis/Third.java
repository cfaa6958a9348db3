/*
 * Builds an editable list of document rows for one project and saves them into that project's
 * Realm record. Each row has a type spinner, a gallery image and a description. onCreate loads the
 * project and the cached document types, and reads the form field settings to decide which parts
 * are required, shown or hidden. It then builds one row per saved document, or fetches the types
 * first and builds the rows in the callback. The spinner, the gallery result and the Next button
 * collect edits in a pending list keyed by row index, and Next writes them to Realm inside the
 * transaction that onResume opens and onPause commits.
 */
package com.welmedor.lmis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pojo.DocumentType;
import pojo.DocumentTypeLIst;
import pojo.FormField;
import pojo.ImageDocument;
import pojo.MyData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Third extends Activity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.back_btn) MaterialButton back;
    @BindView(R.id.root_layout) LinearLayout rootLayout;
    @BindView(R.id.nxtBtn) MaterialButton nextBtn;

    /**
     * The same view as rootLayout, set when rows are first built; the add icon inserts later rows
     * into it.
     */
    private ViewGroup insertPoint;

    /**
     * Index of the last row built. It starts at -1 so the first giveMeView call makes row 0, and
     * each new row takes the next index, so deleted rows never free an index.
     */
    private int counter= -1;
    RetrofitServices services;
    private String mCurrentPhotoPath;
    /**
     * Order matters: spinner position p maps to entry p-1 here, because position 0 is the
     * placeholder.
     */
    List<DocumentType> documentTypeList;
    /**
     * The project's live document list, from data.getImageDocuments().
     */
    RealmList<ImageDocument> tempList;
    // The saved document of each row by row index (null for a row without one). Rows are built
    // from tempList, but deleting shifts tempList and appending takes the end, so rows are matched
    // here.
    List<ImageDocument> rowDocs;

    /**
     * Spinner labels: the placeholder at position 0, then the type names in the same order as
     * documentTypeList.
     */
    ArrayList<String> documentTypesStr;
    /**
     * Pending edits, one entry per row index, each holding only the type, path or description set
     * so far. Lookups use a new ImageDocument holding just the index, so they depend on
     * ImageDocument's equality.
     */
    List<ImageDocument> list;
    /**
     * Tag of the image view in the row whose upload button was tapped last; it is kept here
     * because the gallery result arrives later in onActivityResult.
     */
    int imgTag;
    ArrayList <FormField> formList;

    String projectId;
    Realm realm;
    MyData data;

    /**
     * Holds "type", "path" and "description" entries for fields that must be filled, or that are
     * hidden.
     */
    ArrayList<String> mandatoryFields;
    ArrayList<String> hiddenFields;
    /**
     * Becomes 1 when any of the three fields of tab 4 is shown.
     */
    int flag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        ButterKnife.bind(this);

        // Integer.valueOf below needs this to be a numeric string; a missing or non-numeric extra
        // makes it throw.
        projectId = getIntent().getStringExtra("proj_id");
        System.out.println(projectId);
        mandatoryFields = new ArrayList<>();

        realm = Realm.getDefaultInstance();
        // The first MyData with that pid. Later lines dereference it, so the project must exist in
        // Realm.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();



        documentTypeList = realm.where(DocumentType.class).findAll();
        documentTypesStr = new ArrayList<>();
        tempList = data.getImageDocuments();
        rowDocs = new ArrayList<>(tempList);

        list = new ArrayList<>();


        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        // Cached types are used as they are, and the rows are built further down. With no cached
        // types, the rows wait for the network request.
        if(documentTypeList != null && documentTypeList.size()>0){
            documentTypesStr.add("--Select--");
            for (DocumentType d:documentTypeList
                    ) {
                documentTypesStr.add(d.getType());
            }

        }else{
            // The rows are built in the request's callbacks, because the spinners need the fetched
            // type names.
            fetchDocumentTypes();
        }

        hiddenFields = new ArrayList<>();
        formList = getIntent().getParcelableArrayListExtra("form_field");
        if (formList != null) {
            for (FormField f : formList) {
                // Only tab "4" matters. Field 31 is the type, 32 the path and 33 the description.
                // "required" makes a field mandatory and shown, "optional" shows it, and any other
                // status hides it.
                if (f.getTab_id().equals("4")) {
                    switch (f.getField_id()) {
                        case "31": {
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add("type");
                                System.out.println(documentTypesStr);
                                flag = 1;
                            } else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                hiddenFields.add("type");
                            }
                        } break;

                        case "32": {
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add("path");
                                flag = 1;
                            } else if (f.getStatus().equals("optional")) {
                                flag = 1;

                            } else {
                                hiddenFields.add("path");

                            }

                        } break;
                        case "33": {
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add("description");
                                flag = 1;
                            } else if (f.getStatus().equals("optional")) {
                                flag = 1;

                            } else {
                                hiddenFields.add("description");

                            }

                        } break;


                    }
                }

                }
            }
        // With no shown field on this tab the screen is skipped: the form fields and project id go
        // on to Fourth and this activity finishes.
        if(flag==0){
            Intent i = new Intent(Third.this,Fourth.class);
            i.putParcelableArrayListExtra("form_field", formList);
            i.putExtra("proj_id",projectId);
            startActivity(i);
            finish();

        }

        back.setOnClickListener(v-> finish());
        // Rows are built here only when the types were already cached; otherwise the fetch
        // callbacks build them.
        if(documentTypeList != null && documentTypeList.size()>0){
            insertMyView();


        }

        // Next checks every visible row, stopping at the first missing required value. It then
        // records descriptions, writes all pending entries to Realm and opens Fourth.
        nextBtn.setOnClickListener(v-> {
            for(int i =0;i<rootLayout.getChildCount();i++) {
                View dv = rootLayout.getChildAt(i);

                // Child i is row i, because rows are added at index counter in order. Deleted rows
                // stay in the layout but are hidden, so they are skipped by their layout tag
                // i+500.
                LinearLayout innerLayout = rootLayout.findViewWithTag(i+500);
                if(innerLayout!= null && innerLayout.getVisibility() == View.GONE)
                    continue;

                EditText et = dv.findViewById(R.id.desc_et);
                Spinner spinner = dv.findViewWithTag(i + 200);

                ImageView imt = dv.findViewById(R.id.doc_img);
                // Type is checked first, then image, then description. A failure shakes the view,
                // shows a snackbar and returns before anything is saved.
                if(mandatoryFields.contains("type")&& spinner.getSelectedItemPosition() == 0){
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(spinner);
                    Snackbar.make(v,"Please select document type",Snackbar.LENGTH_LONG).show();
                    return;

                }else if(mandatoryFields.contains("path") && imt.getDrawable() == null){
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(dv.findViewById(R.id.upload_btn));
                    Snackbar.make(v,"Please upload image",Snackbar.LENGTH_LONG).show();
                    return;

                }else if(mandatoryFields.contains("description") && et.getText().toString().length() == 0) {
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(et);
                    Snackbar.make(v,"Please enter Document Description",Snackbar.LENGTH_LONG).show();
                    return;

                }



                    // The trimmed description is stored in the row's pending entry. A row with an
                    // empty description is skipped here, but any type or path entry already
                    // pending for it stays in list.
                    String desc = et.getText().toString().trim();
                    if (desc == null || desc.length() <= 0)
                        continue;
                    ImageDocument imgDoc = new ImageDocument();
                    imgDoc.setIndex(i);
                    if (list.contains(imgDoc)) {
                        list.get(list.indexOf(imgDoc)).setDesc(desc);

                    } else {
                        imgDoc.setDesc(desc);
                        list.add(imgDoc);


                    }
                }

                // Pending entries are matched to saved documents by row index. Unmatched ones are
                // appended and become their row's document. These writes rely on the transaction
                // opened in onResume.
                for(int i =0 ;i < list.size() ; i++){
                    ImageDocument imgdoc = list.get(i);
                    Log.e("dom",imgdoc.toString());
                    int row = imgdoc.getIndex();

                    if(rowDocs.size()>row && rowDocs.get(row) != null){
                        ImageDocument imgdoc1 = rowDocs.get(row);
                        Log.e("ufff",imgdoc1.toString());
                        imgdoc1.setDesc(imgdoc.getDesc());
                        // The path is copied only when longer than 10 characters, so an entry
                        // without a new image keeps the saved path. The type is copied whether or
                        // not this entry set one.
                        if(imgdoc.getPath()!= null && imgdoc.getPath().length()>10 )
                            imgdoc1.setPath(imgdoc.getPath());

                            imgdoc1.setType(imgdoc.getType());

                    }else {
                        // An entry for a row with no saved document is appended to the project's
                        // Realm list.
                        boolean yes = data.getImageDocuments().add(imgdoc);
                        Log.e("inserted ",""+yes);
                        while(rowDocs.size()<=row) rowDocs.add(null);
                        rowDocs.set(row, tempList.get(tempList.size()-1));

                    }

                }

                // Fourth starts without this screen finishing, so Back returns here with the rows
                // intact.
                Intent i = new Intent(Third.this,Fourth.class);
                i.putParcelableArrayListExtra("form_field", formList);
                i.putExtra("proj_id",projectId);
                startActivity(i);

        });
    }

    /**
     * Builds one row per saved document, and at least one row when there are none. Each pass has
     * giveMeView raise counter and adds the row at that index. With 3 documents, counter goes 0,
     * 1, 2 and the loop stops because 2 < 2 fails; with none, only row 0 is built. A row that
     * throws is printed and the loop goes on.
     */
    private void insertMyView() {

        insertPoint = (ViewGroup)findViewById(R.id.root_layout);
do{
    try {
        View dynamicChildView = giveMeView();
        insertPoint.addView(dynamicChildView, counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    } catch (Exception ex) {
        ex.printStackTrace();
    }
}while(counter<tempList.size()-1);
    }
    /**
     * Requests the types asynchronously; Retrofit runs these callbacks on the Android main thread,
     * so they may touch views and the activity's Realm.
     */
    private void fetchDocumentTypes() {

        services.fetchDocumentType().enqueue(new Callback<DocumentTypeLIst>() {
            @Override
            public void onResponse(Call<DocumentTypeLIst> call, Response<DocumentTypeLIst> response) {
                // A non-success status has no body and takes the failure path.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // realm.insert writes into the onResume transaction, or into its own when this
                // response arrives while the screen is paused.
                documentTypeList = response.body().getResult();
                documentTypesStr.add("--Select--");
                boolean inTransaction = realm.isInTransaction();
                if (!inTransaction) realm.beginTransaction();
                for (DocumentType d:documentTypeList
                     ) {
                    documentTypesStr.add(d.getType());
                   realm.insert(d);

                }
                if (!inTransaction) realm.commitTransaction();
                insertMyView();


            }

            @Override
            public void onFailure(Call<DocumentTypeLIst> call, Throwable t) {
                t.printStackTrace();
                // The rows are still built, with only the placeholder type, so the screen's
                // checks apply and a later visit fetches the types again.
                documentTypesStr.add("--Select--");
                insertMyView();

            }
        });
    }

    /**
     * Raises counter and inflates the row with that index. When tempList has a saved document at
     * the same index, the row is filled from it. Every view in the row is tagged from counter, so
     * the handlers can find their own row later.
     */
    private View giveMeView() {
        counter++;
        ImageDocument value = null;

        if(tempList.size()> counter)
            value = tempList.get(counter);



        LayoutInflater inflater= (LayoutInflater)this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        final View  dynamicView= inflater.inflate(R.layout.upload_image_layout, null);

        EditText et = dynamicView.findViewById(R.id.desc_et);
        // A required field gets a star in its hint or label, and a hidden field's view is set to
        // GONE.
        if(mandatoryFields.contains("description"))
            et.setHint(et.getHint()+" *");
        if(hiddenFields.contains("description"))
            et.setVisibility(View.GONE);
        LinearLayout ll = dynamicView.findViewById(R.id.spin_layout);
        if(hiddenFields.contains("type"))
            ll.setVisibility(View.GONE);

        // Each row's spinner is made in code and uses the shared label list.
        final Spinner spinner = new Spinner(this);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, documentTypesStr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        ll.addView(spinner);


        // Row views are tagged with the row index plus a per-view offset (200 spinner, 300 image, 400 button, 500 layout, 900 add icon)
        final ImageView iv = dynamicView.findViewById(R.id.doc_img);
        iv.setTag(counter+300);
        Button b = dynamicView.findViewById(R.id.upload_btn);
        if(mandatoryFields.contains("path"))
            b.setText(b.getText()+"*");
            if(hiddenFields.contains("path")) {
                b.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
            }
        if(value!=null){

            et.setText(value.getDesc());
            // The +1 skips the placeholder. A type not found gives indexOf -1, and so position 0,
            // the placeholder.
            spinner.setSelection(documentTypeList.indexOf(new DocumentType(value.getType()))+1);

            String path = value.getPath();
            if(path != null && path.length()>0){
                Log.e("path",path);
                // The saved image is decoded straight from its file path.
                Bitmap bm=BitmapFactory.decodeFile(path,new BitmapFactory.Options());
                iv.setImageBitmap(bm);
            }

        }

        spinner.setTag(counter+200);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and records nothing. Otherwise the type id of
                // documentTypeList.get(position-1) goes into the row's pending entry; for example,
                // position 3 stores entry 2's photo_type_id.
                if(position!=0){
                    // The row index comes back from the tag: 202 - 200 = 2.
                    int index = Integer.valueOf(spinner.getTag().toString())-200;
                    ImageDocument imgDoc  = new ImageDocument();
                    imgDoc.setIndex(index);
                    if (list.contains(imgDoc)) {
                        list.get(list.indexOf(imgDoc)).setType(documentTypeList.get(position-1).getPhoto_type_id());

                    } else {
                        imgDoc.setType(documentTypeList.get(position-1).getPhoto_type_id());
                        list.add(imgDoc);

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        LinearLayout llv = dynamicView.findViewById(R.id.dynamic_lyaout);
        llv.setTag(counter+500);
        final ImageView imgview = (ImageView) dynamicView.findViewById(R.id.imageView2);
        imgview.setImageResource(R.drawable.plus);
        imgview.setTag(counter+900);

        // The add icon checks this row's type, description and image in that order, then appends a
        // new row. giveMeView raises counter first, so with rows 0 to 2 the new row is 3, placed
        // at child index 3.
        imgview.setOnClickListener(v-> {
            int  i = Integer.valueOf(v.getTag().toString());
            EditText spot = dynamicView.findViewById(R.id.desc_et);
            Spinner sp = dynamicView.findViewWithTag(i-900+200);
            if(mandatoryFields.contains("type")&& sp.getSelectedItemPosition() == 0){
                YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(sp);
                Snackbar.make(v,"Please select document type",Snackbar.LENGTH_LONG).show();
                return;

            }else if(mandatoryFields.contains("description") && spot.getText().toString().length() == 0) {
                YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(spot);
                Snackbar.make(v,"Please enter Document Description",Snackbar.LENGTH_LONG).show();
                return;

            }else if(mandatoryFields.contains("path") && iv.getDrawable() == null){
                YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(dynamicView.findViewById(R.id.upload_btn));
                Snackbar.make(v,"Please upload image",Snackbar.LENGTH_LONG).show();
                return;

            }
            View dynamicChildView=giveMeView();
            insertPoint.addView(dynamicChildView,counter,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        });

        // Row 0 gets no delete icon, so the first row can never be hidden. The icon's tag is the
        // row index itself.
        if(counter !=0){
            ImageView imgview2= (ImageView)dynamicView.findViewById(R.id.imageView3);
            imgview2.setImageResource(R.drawable.error);
            imgview2.setTag(counter);

            imgview2.setOnClickListener(v->{
                int  i = Integer.valueOf(v.getTag().toString());

                int layoutTag = i+500;

                    int index =Integer.valueOf(v.getTag().toString());

                // A row with a saved document deletes that document inside the open transaction.
                // The row is hidden rather than removed, so the indexes and tags of later rows
                // stay valid.
                if(rowDocs.size()>index && rowDocs.get(index) != null){
                    ImageDocument imgdoc = rowDocs.get(index);
                    Log.e("delete this",imgdoc.toString());
                    imgdoc.deleteFromRealm();
                    Log.e("size of temp",""+tempList.size());

                }
                LinearLayout llv1 = dynamicView.findViewWithTag(layoutTag);
                llv1.setVisibility(View.GONE);
                ImageDocument imgDoc  = new ImageDocument();
                imgDoc.setIndex(Integer.valueOf(v.getTag().toString()));
                // The row's pending entry is dropped, so Next writes nothing for it.
                boolean was = list.remove(imgDoc);
                System.out.println("is deleted "+was);



            });
        }

        b.setTag(counter+400);
        b.setOnClickListener(v->{
            // Converts the button tag to its row's image tag: 402 - 400 + 300 = 302.
            imgTag = Integer.valueOf(b.getTag().toString());
            imgTag = imgTag-400;
            imgTag = imgTag+300;


            // Without storage permission the gallery waits for the permission result, with request
            // code 111.
            if (ContextCompat.checkSelfPermission(Third.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Third.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            111);

            } else {


                chooseFromGalary();
            }
        });


        return dynamicView;
    }

    private void chooseFromGalary() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, 101);
    }

    /**
     * Opens the gallery when the first result is granted. A cancelled request gives empty arrays
     * and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseFromGalary();

        }

    }



    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int incomingIntentRequest, int fromResultOfIntent,
                                    final Intent backIntent) {
        // Handles only the gallery pick (request 101) when it returns an image.
        if (incomingIntentRequest == 101 && fromResultOfIntent == Activity.RESULT_OK) {
            Uri selectedImage = backIntent.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The file path comes from the MediaStore DATA column of the picked content URI.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mCurrentPhotoPath = cursor.getString(columnIndex);

            cursor.close();

            // The row index comes back from the stored image tag: 302 gives row 2.
            int index =imgTag-300;

            ImageDocument imgDoc  = new ImageDocument();
            imgDoc.setIndex(index);
            if (list.contains(imgDoc)) {
                list.get(list.indexOf(imgDoc)).setPath(mCurrentPhotoPath);

            } else {
                imgDoc.setPath(mCurrentPhotoPath);
                list.add(imgDoc);

            }

            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
            // The image view of that row is found by its tag under rootLayout.
            ImageView iv = rootLayout.findViewWithTag(imgTag);
            iv.setImageBitmap(bitmap);

        }
    }

    /**
     * Each resume opens a transaction that onPause commits. Button, delete and fetch writes happen
     * inside it, and are saved when the screen pauses, for instance when Next opens Fourth.
     */
    @Override
    protected void onResume() {
        super.onResume();
        realm.beginTransaction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

    /**
     * Logs the position and the tag of the selected view.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("selected"+position,"view id"+view.getTag().toString());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
