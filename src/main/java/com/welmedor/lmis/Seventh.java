/*
 * Shows one editable row per stored work-experience entry of a project, checks the rows and writes
 * them back to the local Realm database before moving to the next form screen. onCreate sorts the
 * tab "9" form fields into lists of required and hidden labels, opens Realm, loads the project's
 * MyData and builds rows through fetchExp and giveMeView. Each row's views carry tags offset from
 * its row index (400 choose button, 500 row layout, 700 file label), and the click handlers and
 * onActivityResult use these tags to find the row again. Edits, Realm deletes and inserts rely on
 * the write transaction that onResume opens and onPause commits.
 */
package com.welmedor.lmis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import droidninja.filepicker.FilePickerBuilder;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pojo.ExperienceData;
import pojo.FormField;
import pojo.MyData;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Seventh extends AppCompatActivity {
    @BindView(R.id.nxtBtn)
    Button nxtbtn;
    @BindView(R.id.back_btn)
    Button back;
    RetrofitServices services;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Filled once in onCreate with the labels "Work duration", "Job role", "organization",
     * "status", "Designation" and "Salary". giveMeView and the next button test membership by
     * these exact strings, so a new label must be spelled the same in each place.
     */
    ArrayList<String> mandatoryFields, hiddenfields;
    Boolean needstatus;
    /**
     * Index 0 is the placeholder. The next button treats spinner position 0 as no selection, so
     * real statuses must stay at position 1 or later.
     */
    String[] EmployerItems = {"--Select Employer Status--", "Government Organization", "Individual", "Other", "Private Limited Company", "Public Limited Company"};
    /**
     * Arrays.asList is backed by EmployerItems, so changing EmployerItems[0] later is also seen
     * through employerList.
     */
    List<String> employerList = Arrays.asList(EmployerItems);
    String projectId,filemname;
    private Realm realm;
    /**
     * A row's choose button sets pickRowTag (300 plus the row) and fileTag (the tag of that row's
     * file label, 700 plus the row) just before the picker opens. onActivityResult reads both, so
     * only the last row whose chooser was tapped gets the result.
     */
    int pickRowTag,fileTag;
    ArrayList<FormField> formList;
    private String selectedDocument;
    MyData data;
    /**
     * Index of the latest row built. It starts at -1 so the first giveMeView call makes row 0, and
     * it only grows, because removed rows are hidden and keep their index.
     */
    private int counter = -1;
    /**
     * Set to 1 when at least one tab-9 field is required or optional. While it stays 0, the screen
     * is skipped.
     */
    int flag=0;

    /**
     * Realm-managed list of the project's stored entries. The first rows built show entry 0, 1 and
     * so on in order.
     */
    RealmList<ExperienceData> experienceList;

    private static final int READ_REQUEST_CODE = 42;

    /**
     * Holds one document path per row index. It is filled from stored entries as rows are built
     * and from the picker, and a slot holds "" or null where no file is chosen.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Scratch list for one picker result, cleared after each use.
     */
    private ArrayList<String> docPaths1 = new ArrayList<>();


    /**
     * In-memory entries built by the next button and matched to rows through ExperienceData's
     * index and equality. It lasts across clicks, so pressing next again updates entries instead
     * of duplicating them.
     */
    List<ExperienceData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seventh);
        ButterKnife.bind(this);
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        // Both extras are passed unchanged to Eighth. projectId must parse as an integer for the
        // Realm query below.
        formList = getIntent().getParcelableArrayListExtra("form_field");
        projectId= getIntent().getStringExtra("proj_id");

        mandatoryFields = new ArrayList<>();
        hiddenfields = new ArrayList<>();

        if (formList != null) {
            for (FormField formField : formList) {

                // Only tab "9" fields concern this screen, and any status other than "required" or
                // "optional" hides the field. For example, field "47" marked "required" adds
                // "Salary" to mandatoryFields and sets flag.
                if (formField.getTab_id().equals("9")) {

                    switch (formField.getField_id()) {

                        case "45":
                            if (formField.getStatus().equals("required"))
                            { mandatoryFields.add("Work duration"); flag=1;}
                            else if (formField.getStatus().equals("optional"))
                            {flag=1;}
                            else
                                hiddenfields.add("Work duration");


                            break;
                        case "49":
                            if (formField.getStatus().equals("required"))
                            {     mandatoryFields.add("Job role");flag=1;          ;}
                             else if (formField.getStatus().equals("optional"))
                              {flag=1;}
                            else
                                hiddenfields.add("Job role");

                            break;
                        case "43":
                            if (formField.getStatus().equals("required"))
                            {mandatoryFields.add("organization");flag=1;}
                            else if (formField.getStatus().equals("optional"))
                            {flag=1;}
                            else
                                hiddenfields.add("organization");

                            break;
                        case "44":
                            if (formField.getStatus().equals("required"))
                            { flag=1;    needstatus=true; mandatoryFields.add("status");;}
                            else if (formField.getStatus().equals("optional"))
                            {     flag=1;            ;}
                            else
                                hiddenfields.add("status");

                            break;
                        case "46":
                            if (formField.getStatus().equals("required"))
                            {     mandatoryFields.add("Designation");flag=1;      ;}
                            else if (formField.getStatus().equals("optional"))
                            { flag=1;      ;}
                            else
                                hiddenfields.add("Designation");

                            break;
                        case "47":
                            if (formField.getStatus().equals("required"))
                            {   flag=1;      mandatoryFields.add("Salary");;}
                            else if (formField.getStatus().equals("optional"))
                            {flag=1;      ;}
                            else
                                hiddenfields.add("Salary");

                            break;


                    }
                }


            }
        }
        // No field on this tab is shown, so the user goes straight to Eighth with the same extras.
        if(flag==0)
        {
            Intent intent = new Intent(Seventh.this, Eighth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            finish();

        }
        // This runs before fetchExp builds any row, so every spinner adapter shows the starred
        // placeholder.
        if(mandatoryFields.contains("status"))
        {
            EmployerItems[0]="--Select Employer Status*--";
        }


        realm = Realm.getDefaultInstance();
        // A MyData with this pid must exist, since the next line reads its experience list.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();


        experienceList = data.getExperienceData();
        list = new ArrayList<>();


        // Builds at least one row, plus one for each further stored entry.
        fetchExp();


        back.setOnClickListener(v -> {
            finish();
        });

        // Checks and saves every visible row, then opens Eighth without finishing this activity,
        // so back returns here.
        nxtbtn.setOnClickListener(v -> {



            // Child i is row i, because each row is inserted at its own index and removed rows are
            // only hidden.
            for (int i = 0; i < rootLayout.getChildCount(); i++) {

                View view = rootLayout.getChildAt(i);

                // rows removed by the user are hidden, skip them
                LinearLayout ll = rootLayout.findViewWithTag(i + 500);
                if (ll != null)
                    if (ll.getVisibility() == View.GONE)
                        continue;


                // Every row keeps all its views even when some are hidden, so these lookups always
                // find them. Hidden fields are still read, with whatever text they hold.
                EditText workDuration = view.findViewById(R.id.work_duration);
                Spinner employerSpinner = view.findViewById(R.id.spinner);
                EditText salary = view.findViewById(R.id.salary);
                EditText designationEt = view.findViewById(R.id.designation);
                EditText jobRole = view.findViewById(R.id.job_role);

                EditText organisation = view.findViewById(R.id.organization_name);
                TextView documentTv = view.findViewById(R.id.file_name_tv);

                String workDurationString = workDuration.getText().toString().trim();
                String salaryString = salary.getText().toString().trim();
                String organisationString = organisation.getText().toString().trim();
                String designationString = designationEt.getText().toString().trim();
                String jobRoleString = jobRole.getText().toString().trim();
                String documentName = documentTv.getText().toString().trim();

                // The first empty mandatory field in any row stops the whole save and shows an
                // error on that field. Nothing reaches Realm, but entries already placed in list
                // for earlier rows stay there.
                if (mandatoryFields.contains("Work duration"))
                {
                    if(workDurationString.length()==0)
                    {
                        workDuration.setError("this field is mandatory");
                        return;
                    }
                }
                if (mandatoryFields.contains("Job role"))
                {
                    if(jobRoleString.length()==0)
                    {
                        jobRole.setError("this field is mandatory");
                        return;
                    }
                }

                if (mandatoryFields.contains("organization"))
                {
                    if(organisationString.length()==0)
                    {
                        organisation.setError("this field is mandatory");
                        return;
                    }
                }
                if (mandatoryFields.contains("Designation"))
                {
                    if(designationString.length()==0)
                    {
                        designationEt.setError("this field is mandatory");
                        return;
                    }
                }
                if (mandatoryFields.contains("Salary"))
                {
                    if(salaryString.length()==0)
                    {
                        salary.setError("this field is mandatory");
                        return;
                    }
                }


                // Position 0 is the placeholder item.
                if (mandatoryFields.contains("status")) {
                    if (employerSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getApplicationContext(), "Please Select Employer Status", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // A row with every text empty and no status chosen is skipped. The document name
                // on its own does not count as content.
                if((designationString!=null && designationString.length()>0)||
                        (workDurationString!=null && workDurationString.length()>0)||
                        (jobRoleString!=null && jobRoleString.length()>0)||
                        (organisationString!=null && organisationString.length()>0)||
                        (salaryString!=null && salaryString.length()>0)||
                        (employerSpinner.getSelectedItemPosition()!=0)
                )
                {


                    // This probe holds only the row index. Whether list already has this row
                    // depends on ExperienceData's equals.
                    ExperienceData experienceData = new ExperienceData();
                    experienceData.setIndex(i);
                    if (list.contains(experienceData)) {
                        experienceData = list.get(list.indexOf(experienceData));
                        experienceData.setDesignation(designationString);
                        experienceData.setSalary(salaryString);
                        experienceData.setJobRole(jobRoleString);
                        experienceData.setWorkDuration(workDurationString);
                        experienceData.setOrganisation(organisationString);
                        experienceData.setDocument(documentName);
                        // A row past the end of docPaths gets a null path.
                        experienceData.setPath(docPaths.size() > i ? docPaths.get(i) : null);
                        experienceData.setEmployer(employerSpinner.getSelectedItem().toString());

                    } else {

                        experienceData.setDesignation(designationString);
                        experienceData.setSalary(salaryString);
                        experienceData.setJobRole(jobRoleString);
                        experienceData.setWorkDuration(workDurationString);
                        experienceData.setOrganisation(organisationString);
                        experienceData.setDocument(documentName);
                        experienceData.setEmployer(employerSpinner.getSelectedItem().toString());

                        if (docPaths != null && docPaths.size() > i)
                            if (docPaths.get(i) != null) {
                                experienceData.setPath(docPaths.get(i));
                            }


                        list.add(experienceData);

                    }
                }

            }
            for (ExperienceData data : list) {
                Log.e("brand1",data.toString());
            }

            // Entries are copied by position, not by row index: the i-th saved entry overwrites
            // stored entry i, and any extra ones are appended. For example, with 2 stored entries
            // and 3 saved rows, the first two are updated in place and the third is added.
            for (int i = 0; i < list.size(); i++) {
                ExperienceData experienceDataN = list.get(i);

                if (experienceList.size() > i) {
                    ExperienceData experienceDataO = experienceList.get(i);
                    // experienceDataO is Realm-managed, so these setters need the open write
                    // transaction.
                    experienceDataO.setEmployer(experienceDataN.getEmployer());
                    experienceDataO.setDesignation(experienceDataN.getDesignation());
                    experienceDataO.setSalary(experienceDataN.getSalary());
                    experienceDataO.setJobRole(experienceDataN.getJobRole());
                    experienceDataO.setPath(experienceDataN.getPath());

                    experienceDataO.setOrganisation(experienceDataN.getOrganisation());
                    experienceDataO.setWorkDuration(experienceDataN.getWorkDuration());
                    experienceDataO.setDocument(experienceDataN.getDocument());


                } else {
                    // Adding to the managed RealmList also stores the new object in Realm.
                    boolean val = data.getExperienceData().add(experienceDataN);
                    Log.e("inserted ", val + "");

                }


            }

            Intent intent = new Intent(Seventh.this, Eighth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
        });


    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // 234 is the file picker's document request code
        if (requestCode == 234 && resultCode == RESULT_OK && data != null) {

            // pickRowTag is 300 plus the index of the row whose chooser was tapped last. For
            // example, 302 gives row 2.
            int i = pickRowTag - 300;
            // Rows before i that have no slot yet get an empty one, so i equal to the size means
            // this row has no slot yet and the picked path is appended. The picker is capped at
            // one file.
            while (docPaths.size() < i) docPaths.add("");
            if (i == docPaths.size())
            {
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
            }
            else
                {       docPaths1.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                // Replace row i's path with the single new pick. For example, the first pick on
                // row 0 finds [""] and replaces the "", and a stored row without a document
                // replaces its null.
                selectedDocument = docPaths1.get(0);
                docPaths.set(i, selectedDocument);
                docPaths1.clear();}
            if (docPaths.size() > 0) {
                selectedDocument = docPaths.get(i);
                // File.getName keeps the last path segment, so "/docs/cv.pdf" shows as "cv.pdf" on
                // the label tagged fileTag.
                File file = new File(docPaths.get(i));
                filemname = file.getName();


                TextView nameTv = rootLayout.findViewWithTag(fileTag);
                nameTv.setText(filemname);
            }
        }
    }

    public void fetchExp() {

        // giveMeView increments counter before addView reads it, so each row is inserted at its
        // own index. The do-while builds row 0 even with no stored entries. With 3 stored entries
        // it builds rows 0, 1 and 2 and stops once counter reaches size - 1. A failure on one row
        // is printed and the loop goes on.
        do {
            try {
                rootLayout.addView(giveMeView(), counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (counter < experienceList.size() - 1);
    }

    /**
     * Inflates row counter, marks required fields, hides hidden ones, fills the row from stored
     * entry counter when one exists, and wires its buttons. The caller adds the row to rootLayout.
     */
    public View giveMeView() {
        counter++;

        View view;
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.experience_layout, null);

        LinearLayout parent = view.findViewById(R.id.dynamic_lyaout);
        // Tag 500 plus the row lets the next button and the minus handler find this row and check
        // whether it was removed.
        parent.setTag(counter + 500);

        LinearLayout red  = view.findViewById(R.id.red);


        EditText workDuration = view.findViewById(R.id.work_duration);
        Spinner employerSpinner = view.findViewById(R.id.spinner);
        EditText salary = view.findViewById(R.id.salary);
        EditText designationEt = view.findViewById(R.id.designation);
        EditText jobRole = view.findViewById(R.id.job_role);
        EditText organisation = view.findViewById(R.id.organization_name);
        TextView fileNameTv = view.findViewById(R.id.file_name_tv);

        // A trailing " *" is added to the hint of each required text field. The status spinner is
        // marked through EmployerItems[0] instead.
        if (mandatoryFields != null && mandatoryFields.size() != 0) {

            if (mandatoryFields.contains("organization")) {
                organisation.setHint(organisation.getHint() + " *");
            }
            if (mandatoryFields.contains("Work duration")) {
                workDuration.setHint(workDuration.getHint() + " *");

            }
            if (mandatoryFields.contains("Designation")) {
                designationEt.setHint(designationEt.getHint() + " *");
            }
            if (mandatoryFields.contains("Salary")) {
                salary.setHint(salary.getHint() + " *");

            }

            if (mandatoryFields.contains("Job role")) {
                jobRole.setHint(jobRole.getHint() + " *");
            }

        }
        if (hiddenfields != null && hiddenfields.size() != 0) {
            if (hiddenfields.contains("organization")) {
                organisation.setVisibility(View.GONE);
            }
            if (hiddenfields.contains("Salary")) {
                salary.setVisibility(View.GONE);
            }
            if (hiddenfields.contains("Designation")) {
                designationEt.setVisibility(View.GONE);
            }
            if (hiddenfields.contains("Work duration")) {
                workDuration.setVisibility(View.GONE);
            }
            if (hiddenfields.contains("Job role")) {
                jobRole.setVisibility(View.GONE);
            }
            if (hiddenfields.contains("status")) {
                red.setVisibility(View.GONE);
            }
        }

        fileNameTv.setTag(counter + 700);


        Button chooseBt = view.findViewById(R.id.chooseBtn);

        chooseBt.setTag(counter + 400);


        // Each row gets its own adapter over the shared EmployerItems array.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, EmployerItems);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the spinners adapter to the previously created one.
        employerSpinner.setAdapter(aa);

        // Seeds docPaths with "" so that slot 0 exists, then reads the row index back from the
        // button's tag. For example, tag 402 gives row 2 and pickRowTag 302.
        chooseBt.setOnClickListener(v -> {
            if (docPaths.size() == 0)
                docPaths.add("");
            String tag = chooseBt.getTag().toString();
            int tagResponse = Integer.valueOf(tag) - 400;
            pickRowTag = 300 + tagResponse;

            fileTag = Integer.valueOf(fileNameTv.getTag().toString());

            // The current paths are passed to the picker as already selected.
            FilePickerBuilder.getInstance().setMaxCount(1)
                    .setSelectedFiles(docPaths)
                    .setActivityTheme(R.style.LibAppTheme)
                    .pickFile(Seventh.this);

        });

        // A row is filled only when stored entry counter exists. Other rows start empty.
        if (experienceList.size() > counter) {
            ExperienceData experienceData1 = experienceList.get(counter);
            Log.e("brand",experienceData1.toString());

            if (experienceData1 != null) {

                // indexOf uses the current EmployerItems, so a stored status not found among them
                // gives -1.
                int val = employerList.indexOf(experienceData1.getEmployer());
                employerSpinner.setSelection(val);

                salary.setText(experienceData1.getSalary());
                designationEt.setText(experienceData1.getDesignation());
                jobRole.setText(experienceData1.getJobRole());
                organisation.setText(experienceData1.getOrganisation());
                workDuration.setText(experienceData1.getWorkDuration());
                fileNameTv.setText(experienceData1.getDocument());
                // Paths are appended in row order, which keeps slot i for row i while rows are
                // built one after another.
                docPaths.add(experienceData1.getPath());

            }
        }



        ImageView imgAdd = view.findViewById(R.id.imageView2);
        imgAdd.setImageResource(R.drawable.plus);
        imgAdd.setOnClickListener(v -> {

            // giveMeView increments counter first, so the new row goes in at its own index, after
            // every existing row.
            rootLayout.addView(giveMeView(), counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        });


        // Row 0 gets no minus icon, so at least one row always stays visible.
        if (counter != 0) {
            ImageView imgMinus = view.findViewById(R.id.imageView3);
            imgMinus.setImageResource(R.drawable.error);

            imgMinus.setTag(counter);
            imgMinus.setOnClickListener(v -> {

                // tagResponse1 is this row's layout tag. tagResponse becomes the position of its
                // entry in experienceList.
                int tagResponse1 = Integer.valueOf(imgMinus.getTag().toString()) + 500;
                int tagResponse = Integer.valueOf(imgMinus.getTag().toString());
                // Each earlier row removed has taken its stored entry out of experienceList, so
                // this row's entry sits one place lower for each of them.
                for (int j = tagResponse - 1; j >= 0; j--)
                    if (rootLayout.findViewWithTag(j + 500).getVisibility() == View.GONE) tagResponse--;


                // Rows past the stored entries have nothing in Realm. deleteFromRealm also drops
                // the entry from experienceList and needs the open transaction.
                if (experienceList.size() > tagResponse) {
                    ExperienceData experienceData1 = experienceList.get(tagResponse);
                    Log.e("delete this", experienceData1.toString());


                    experienceData1.deleteFromRealm();

                    Log.e("size of temp", "" + experienceList.size());
                }
                // The row is hidden rather than removed, so the child indexes and tags of later
                // rows stay valid.
                LinearLayout ll = view.findViewWithTag(tagResponse1);
                ll.setVisibility(View.GONE);
                // The in-memory entry is found by the unshifted row index, the same key the next
                // button uses for list.
                ExperienceData experienceData = new ExperienceData();
                experienceData.setIndex(Integer.valueOf(imgMinus.getTag().toString()));
                boolean val = list.remove(experienceData);
                System.out.println("is deleted " + val);

            });


        }


        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the write transaction that every Realm change on this screen runs in. The check
        // keeps a second transaction from being started.
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Commits every change made since onResume, for example when the next button starts
        // Eighth.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }
}
