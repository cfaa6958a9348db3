/*
 * Shows a bank-details form for one project, decides which of its six fields are shown or
 * mandatory from a field list passed in the intent, and saves the entries into the project's
 * stored record before moving on to Fifth. onCreate reads the proj_id and form_field extras,
 * adjusts the fields for tab "6", loads the MyData row whose pid matches the project, and fills
 * the fields from it. Realm writes rely on lifecycle order: onResume opens a transaction, the Next
 * button sets values on the managed record inside it, and onPause commits.
 */
package com.welmedor.lmis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import pojo.FormField;
import pojo.MyData;

public class Fourth extends AppCompatActivity {
    /**
     * Passed on unchanged to Fifth; it must parse as an integer for the record lookup.
     */
    String projectId;
    ArrayList<FormField> formList;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.nextBtn)
    MaterialButton nextBtn;
    @BindView(R.id.bank_name_et)
    TextInputEditText bankNameEt;
    @BindView(R.id.branch_name)
    TextInputEditText branchNameEt;
    @BindView(R.id.ifsc_code)
    TextInputEditText ifscCodeEt;
    @BindView(R.id.acc_holder_name)
    TextInputEditText accHNameEt;
    @BindView(R.id.accno_et)
    TextInputEditText accNoEt;
    @BindView(R.id.acc_type)
    TextInputEditText accTypeEt;
    @BindView(R.id.back_btn)
    MaterialButton back;
    Realm realm;
    MyData data;
    /**
     * Ids of views that must not be empty on Next; stored as ids and looked up again with
     * findViewById when validating.
     */
    List<Integer> mandatoryFields;
    /**
     * Becomes 1 once any tab "6" field is marked required or optional; staying 0 means the screen
     * has nothing to show and is skipped.
     */
    int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth);
        ButterKnife.bind(this);
        projectId = getIntent().getStringExtra("proj_id");
        formList = getIntent().getParcelableArrayListExtra("form_field");
        mandatoryFields = new ArrayList<>();
        // A missing form_field extra skips all configuration, leaving flag 0 and forwarding to
        // Fifth.
        if (formList != null) {
            for (FormField f : formList) {
                // Only entries for tab "6" apply; field ids 35 to 40 map to the six edit texts,
                // and any other id is ignored.
                if (f.getTab_id().equals("6")) {
                    switch (f.getField_id()) {
                        case "35":
                            // Status strings are compared exactly: "required" marks the field
                            // mandatory, "optional" just shows it, and any other value hides the
                            // view whose tag equals the field id.
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.bank_name_et);
                                ((TextInputLayout) bankNameEt.getParent().getParent()).setHint(bankNameEt.getHint().toString() + " *");
                                flag = 1;
                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("35").setVisibility(View.GONE);
                            break;
                        case "36":
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.branch_name);
                                flag = 1;
                                ((TextInputLayout) branchNameEt.getParent().getParent()).setHint(branchNameEt.getHint().toString() + " *");
                                                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("36").setVisibility(View.GONE);
                            break;
                        case "37":
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.ifsc_code);
                                ((TextInputLayout) ifscCodeEt.getParent().getParent()).setHint(ifscCodeEt.getHint().toString() + " *");
                                flag = 1;
                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("37").setVisibility(View.GONE);
                            break;
                        case "38":
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.acc_holder_name);
                                ((TextInputLayout) accHNameEt.getParent().getParent()).setHint(accHNameEt.getHint().toString() + " *");
                                flag = 1;
                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("38").setVisibility(View.GONE);
                            break;
                        case "39":
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.accno_et);
                                ((TextInputLayout) accNoEt.getParent().getParent()).setHint(accNoEt.getHint().toString() + " *");
                                flag = 1;
                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("39").setVisibility(View.GONE);
                            break;
                        case "40":
                            if (f.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.acc_type);
                                ((TextInputLayout) accTypeEt.getParent().getParent()).setHint(accTypeEt.getHint().toString() + " *");
                                flag = 1;
                            }
                            else if (f.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            else
                                rootLayout.findViewWithTag("40").setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
        // Nothing on this tab is visible, so the same extras are forwarded to Fifth and this
        // activity finishes.
        if (flag == 0) {
            Intent intent = new Intent(this, Fifth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            finish();
        }
        back.setOnClickListener(view -> finish());
        realm = Realm.getDefaultInstance();
        // Integer.valueOf throws for a null or non-numeric proj_id, and a MyData row with that pid
        // must exist, since setData reads from the result directly.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();
        setData();
        back.setOnClickListener(view -> finish());
        nextBtn.setOnClickListener(view -> {
            // This local shadows the field flag and only tracks whether some mandatory field is
            // empty.
            boolean flag = false;
            // All mandatory fields are checked before returning, so every empty one gets its own
            // error at once rather than only the first.
            for (int i : mandatoryFields) {
                // The check uses the untrimmed text, so a field holding only spaces passes here
                // and is saved as an empty string after the trim below.
                if (((TextInputEditText) findViewById(i)).getText().toString().length() == 0) {
                    flag = true;
                    ((TextInputEditText) findViewById(i)).setError("This field is mandatory!");

                }
            }

            if (flag) {
                return;
            }

            // These setters write to a managed Realm object and depend on the transaction opened
            // in onResume; the change is committed when this activity pauses, for example as Fifth
            // starts.
            data.setBankName(bankNameEt.getText().toString().trim());
            data.setBranchName(branchNameEt.getText().toString().trim());
            data.setIfscCode(ifscCodeEt.getText().toString().trim());
            data.setAcountHName(accHNameEt.getText().toString().trim());
            data.setAccNumber(accNoEt.getText().toString().trim());
            data.setAccType(accTypeEt.getText().toString().trim());
            // Unlike the skip path, this does not finish, so going back from Fifth returns here.
            Intent intent = new Intent(Fourth.this, Fifth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
        });
    }

    /**
     * Loads the stored bank fields into the form, so re-entering the screen shows what was saved
     * before.
     */
    private void setData(){
        bankNameEt.setText(data.getBankName());
        branchNameEt.setText(data.getBranchName());
        ifscCodeEt.setText(data.getIfscCode());
        accHNameEt.setText(data.getAcountHName());
        accNoEt.setText(data.getAccNumber());
        accTypeEt.setText(data.getAccType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays open the whole time the activity is in the foreground, so button handlers can
        // write without a transaction of their own.
        realm.beginTransaction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits every change made since onResume; each pause pairs with the begin in the
        // preceding resume.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }
}
