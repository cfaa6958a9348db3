/*
 * Collects the last step of a project's form (pay, relocation, bond, training type, RPL, city and
 * other experience) and stores it in the local Realm record keyed by the project id. onCreate uses
 * fetchFieldData to learn which fields are shown or required, and jumps ahead to
 * UploadConfirmation when none is shown. It then loads or creates the MyData record and fills the
 * controls through setData before attaching listeners. The radio listeners write choices into data
 * as they change, while next validates the required fields, copies the text fields and inserts the
 * record. Every write relies on the Realm transaction that onResume opens and onPause commits.
 */
package com.welmedor.lmis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import java.util.ArrayList;

import pojo.FormField;
import pojo.Language;
import pojo.MyData;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Last extends AppCompatActivity {


    @BindView(R.id.payN)
    RadioButton payN;
    @BindView(R.id.payY)
    RadioButton payY;
    @BindView(R.id.bondY)
    RadioButton bondY;
    @BindView(R.id.bondN)
    RadioButton bondN;
    @BindView(R.id.relocateY)
    RadioButton relocateY;
    @BindView(R.id.relocateN)
    RadioButton relocateN;
    @BindView(R.id.typePart)
    RadioButton typePart;
    @BindView(R.id.typeFull)
    RadioButton typeFull;
    @BindView(R.id.rplN)
    RadioButton rplN;
    @BindView(R.id.rplY)
    RadioButton rplY;
    @BindView(R.id.otherExp)
    TextInputEditText otherExp;
    @BindView(R.id.Training_city)
    TextInputEditText Training_City;
    @BindView(R.id.pay_rg)
    RadioGroup pay;
    @BindView(R.id.training_bond_rg)
    RadioGroup bond;
    @BindView(R.id.training_relocate_rg)
    RadioGroup relocate;
    @BindView(R.id.rpl_rg)
    RadioGroup rpl;
    @BindView(R.id.training_rg)
    RadioGroup type;
    @BindView(R.id.back_btn)
    MaterialButton back;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.progressBar)
    ProgressBar bar;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private Realm realm;
    RetrofitServices services;
    /**
     * Either the stored Realm object for this project, changed in place inside the open
     * transaction, or a new unmanaged object that only reaches Realm when next inserts it.
     */
    MyData data;
    String mobId, batchId, projectId;
    /**
     * Parallel lists: the same index in languageIdList, readList, writeList and speakList
     * describes one language of the stored record.
     */
    ArrayList<String> languageIdList;
    ArrayList<String> speakList;
    ArrayList<String> writeList;
    ArrayList<String> readList;
    /**
     * Set to 1 by fetchFieldData when at least one field of this tab is required or optional, so 0
     * means nothing on this screen is shown.
     */
    int flag = 0;
    String changed = "";
    /**
     * Each is true only for a field whose status is "required", and next checks only these.
     */
    boolean needtype, needcity, needpay, needrpl, needbond, needrelocation, needother;


    /**
     * Form configuration passed in the intent as "field_info"; fetchFieldData reads only the
     * entries whose tab id is "12".
     */
    ArrayList<FormField> formFieldList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);
        languageIdList = new ArrayList<>();
        speakList = new ArrayList<>();
        writeList = new ArrayList<>();
        readList = new ArrayList<>();

        SharedPreferences sdf = getSharedPreferences("login_info", MODE_PRIVATE);
        batchId = sdf.getString("batch_id", null);
        mobId = sdf.getString("uid", null);

        ButterKnife.bind(this);

        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        formFieldList = getIntent().getParcelableArrayListExtra("field_info");
        // proj_id must be a numeric string, because it is parsed with Integer.valueOf both to look
        // up the record by pid and to create it.
        projectId = getIntent().getStringExtra("proj_id");

        // Must run before the flag check below, because flag only changes inside fetchFieldData.
        fetchFieldData();

        // no field of this tab is shown, skip straight to the confirmation screen
        if(flag == 0){
            Intent intent = new Intent(Last.this, UploadConfirmation.class);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            finish();

        }



        back.setOnClickListener((view -> {
            finish();
        }));

        // Realm.init comes before getDefaultInstance, which needs an initialised Realm.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        // findFirst returns null when no record with this pid exists yet, and that selects the
        // new-record branch below.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();

        if (data != null) {
            for (Language lan : data.getLanguages()) {
                languageIdList.add(lan.getLanguage_id());

                String expertise = lan.getExpertise();
                // The expertise string is split on commas, and its first three parts go to read,
                // write and speak in that order; for "a,b,c" read gets a, write gets b and speak
                // gets c.
                String[] arr = expertise.split(",");

                readList.add(arr[0]);
                writeList.add(arr[1]);
                speakList.add(arr[2]);
            }
        }

        if (data == null) {
            data = new MyData();
            data.setPid(Integer.valueOf(projectId));
        } else {
            // Runs before the listeners are attached, so checking the stored buttons fires none of
            // them and writes nothing into data before onResume opens the transaction.
            setData();
        }

        Training_City.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.length() != 0)
                    changed = s.toString().substring(s.length() - 1);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                System.out.println(changed);

            }

        });

        // Each radio group writes its choice into data at once; any checked id other than the Yes
        // button, including -1 from a cleared group, stores "No", and the same rule holds for the
        // groups below.
        pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.payY) {
                    data.setPay("Yes");
                } else {
                    data.setPay("No");
                }
            }
        });

        relocate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.relocateY) {
                    data.setTrainingRelocate("Yes");
                } else {
                    data.setTrainingRelocate("No");
                }
            }
        });

        bond.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bondY) {
                    data.setTrainingBond("Yes");
                } else {
                    data.setTrainingBond("No");
                }
            }
        });

        rpl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rplY) {
                    data.setRpl("Yes");
                } else {
                    data.setRpl("No");
                }
            }
        });

        // Only typeFull counts as FullTime; any other id, including typePart, stores "PartTime".
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.typeFull) {
                    data.setTypeTraining("FullTime");
                } else {
                    data.setTypeTraining("PartTime");
                }
            }
        });

    }



    /**
     * Maps each tab-12 field id to one section of the layout. Status "required" sets the matching
     * need flag and marks the label or hint with an asterisk, "optional" leaves the section as it
     * is, and any other status hides it; both shown cases set flag to 1. Ids missing from the
     * switch are ignored, and a section with no entry stays visible without setting flag or
     * becoming required. For example, field 65 with status "required" sets needpay and turns the
     * pay label into its old text followed by "*".
     */
    private void fetchFieldData() {

       for(FormField ff: formFieldList){
           if(ff.getTab_id().equals("12")){
               switch (ff.getField_id()){
                   case "65":
                       if(ff.getStatus().equals("required")) {
                            needpay = true;
                            flag =1;
                            TextView tv = findViewById(R.id.pay_tv);
                            tv.setText(tv.getText()+"*");
                       } else if(ff.getStatus().equals("optional")){
                          flag = 1;
                      } else{
                           findViewById(R.id.pay).setVisibility(View.GONE);  // hide linearlayout id="pay"
                      }
                      break;
                   case "66":
                       if(ff.getStatus().equals("required")){
                            needrelocation = true;
                            TextView tv = findViewById(R.id.reloc_tv);
                            tv.setText(tv.getText()+"*");
                            flag =1;
                       } else if(ff.getStatus().equals("optional")){
                           flag = 1;
                       } else{
                           findViewById(R.id.training_relocation).setVisibility(View.GONE);
                       }
                      break;
                   case "67":
                       if(ff.getStatus().equals("required")){
                           needbond = true;
                           flag = 1;
                           TextView tv = findViewById(R.id.bond_tv);
                           tv.setText(tv.getText()+"*");
                       } else if(ff.getStatus().equals("optional")){
                           flag = 1;
                       } else {
                           findViewById(R.id.training_bond).setVisibility(View.GONE);
                       }
                      break;
                   case "68":
                       if(ff.getStatus().equals("required")){
                           needtype = true;
                           flag = 1;
                           TextView tv = findViewById(R.id.train_tv);
                           tv.setText(tv.getText()+"*");
                       } else if(ff.getStatus().equals("optional")){
                          flag = 1;
                       } else {
                           findViewById(R.id.training_type).setVisibility(View.GONE);
                       }
                      break;
                   case "70":
                       if(ff.getStatus().equals("required")){
                           needcity = true;
                           ((TextInputLayout) this.Training_City.getParent().getParent()).setHint(this.Training_City.getHint().toString() + " *");
                           flag = 1;
                       } else if(ff.getStatus().equals("optional")){
                           flag = 1;
                      }  else {
                            // The city and other-experience sections are found under rootLayout by
                            // the view tags "70" and "71" rather than by id.
                            rootLayout.findViewWithTag("70").setVisibility(View.GONE);
                      }
                       break;
                   case "71":
                       if(ff.getStatus().equals("required")){
                           needother = true;
                           ((TextInputLayout) this.otherExp.getParent().getParent()).setHint(this.otherExp.getHint().toString() + " *");
                           flag =1;
                       } else if(ff.getStatus().equals("optional")){
                            flag = 1;
                      } else{
                           rootLayout.findViewWithTag("71").setVisibility(View.GONE);
                      }
                       break;
                   case "72":
                       if(ff.getStatus().equals("required")){
                           needrpl = true;
                           TextView tv = findViewById(R.id.rpl_tv);
                           tv.setText(tv.getText()+"*");
                           flag = 1;
                       } else if(ff.getStatus().equals("optional")){
                            flag = 1;
                      } else {
                           findViewById(R.id.rpl_done).setVisibility(View.GONE);
                      }
                       break;
                   default:
                       break;
               }

           }
       }

    }

    /**
     * Checks a button only when the stored value equals one of the two strings the listeners
     * write, so a null or any other value leaves both buttons of that group unchecked. The text
     * fields take the stored strings directly.
     */
    public void setData() {


        otherExp.setText(data.getTrainingOtherExp());
        Training_City.setText(data.getTrainingJob());

        if ("Yes".equals(data.getRpl()))
            rplY.setChecked(true);
        if ("No".equals(data.getRpl()))
            rplN.setChecked(true);


        if ("Yes".equals(data.getTrainingRelocate()))
            relocateY.setChecked(true);
        if ("No".equals(data.getTrainingRelocate()))
            relocateN.setChecked(true);


        if ("Yes".equals(data.getTrainingBond()))
            bondY.setChecked(true);
        if ("No".equals(data.getTrainingBond()))
            bondN.setChecked(true);


        if ("FullTime".equals(data.getTypeTraining()))
            typeFull.setChecked(true);
        if ("PartTime".equals(data.getTypeTraining()))
            typePart.setChecked(true);


        if ("Yes".equals(data.getPay()))
            payY.setChecked(true);
        if ("No".equals(data.getPay()))
            payN.setChecked(true);


    }

    /**
     * Checks the required fields in a fixed order (other experience, city, RPL, pay, relocation,
     * bond, training type) and stops at the first one missing, so only one error shows at a time.
     * A text field counts as empty when it holds only whitespace.
     */
    public void next(View v) {

        if(needother) {
            if (otherExp.getText().toString().trim().length() == 0) {
                otherExp.requestFocus();
                otherExp.setError("This field is mandatory!");
                return;
            }
        }


        if(needcity) {

            if (Training_City.getText().toString().trim().length() == 0) {
                Training_City.requestFocus();
                Training_City.setError("This field is mandatory!");
                return;
            }
        }

        if(needrpl) {
            if (!(rplY.isChecked() || rplN.isChecked())) {
                Toast.makeText(getApplicationContext(), "Please select if RPL Done", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needpay) {
            if (!(payN.isChecked() || payY.isChecked())) {
                Toast.makeText(getApplicationContext(), "Please select if Ready to Pay", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needrelocation) {
            if (!(relocateY.isChecked() || relocateN.isChecked())) {
                Toast.makeText(getApplicationContext(), "Please select if Ready to relocate", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needbond) {
            if (!(bondN.isChecked() || bondY.isChecked())) {
                Toast.makeText(getApplicationContext(), "Please select if Ready to Bond", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needtype) {
            if (!(typeFull.isChecked() || typePart.isChecked())) {
                Toast.makeText(getApplicationContext(), "Please select Training Type", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Text is copied, trimmed, only here; the radio choices are already in data through the
        // listeners.
        data.setTrainingJob(Training_City.getText().toString().trim());
        data.setTrainingOtherExp(otherExp.getText().toString().trim());

        // Written inside the transaction begun in onResume, which is committed in onPause once
        // UploadConfirmation covers this screen. A new record is stored here and data then follows
        // the stored one, so a later next does not insert it again.
        realm.insert(data);
        data = realm.where(MyData.class).equalTo("pid", data.getPid()).findFirst();

        // This activity is not finished, so going back from UploadConfirmation returns to this
        // form.
        Intent intent = new Intent(Last.this, UploadConfirmation.class);
        intent.putExtra("proj_id", projectId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begun on every resume so that listener writes to a stored record, and the insert in
        // next, happen inside a write transaction.
        realm.beginTransaction();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits whatever changed while the activity was resumed, pairing each pause with the
        // begin of the preceding onResume.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }
}
