/*
 * Copies references to the activity's views into its fields by looking each id up under a source
 * view, and unbind later nulls every one of them. The one-argument constructor uses the window's
 * decor view as the source, so it only works once the activity's content view has been set; before
 * that each lookup finds nothing. Every lookup is required: a missing view, or one of the wrong
 * class, makes the constructor throw with the quoted field text in the message. unbind may run
 * once per binding; a second call throws.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

public class FirstActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it stays set until unbind, and null afterwards is how a repeated unbind is
   * detected.
   */
  private FirstActivity target;

  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target) {
    // Delegates with the whole window tree as the search root, so views anywhere in the activity's
    // layout are found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given view tree; fields are filled in the order below, so a lookup that
   * throws part way leaves the earlier fields already set on the activity.
   */
  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target, View source) {
    this.target = target;

    // The string argument only names the field in the error message; the class argument is the
    // type the found view must have.
    target.pbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pbar'", ProgressBar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    // Ids and field names differ here (caste_sp feeds spinner, type_sp feeds citySP below).
    target.spinner = Utils.findRequiredViewAsType(source, R.id.caste_sp, "field 'spinner'", MaterialSpinner.class);
    // Layout ids do not follow field names here: radioGroup binds genderRG and radioGroup2 binds
    // aadharRG, while minorityRG keeps its own id.
    target.genderRG = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'genderRG'", RadioGroup.class);
    target.minorityRG = Utils.findRequiredViewAsType(source, R.id.minorityRG, "field 'minorityRG'", RadioGroup.class);
    target.aadharRG = Utils.findRequiredViewAsType(source, R.id.radioGroup2, "field 'aadharRG'", RadioGroup.class);
    target.maleRB = Utils.findRequiredViewAsType(source, R.id.male_rb, "field 'maleRB'", RadioButton.class);
    target.femaleRB = Utils.findRequiredViewAsType(source, R.id.female_rb, "field 'femaleRB'", RadioButton.class);
    // yesRB and noRB go to the minority pair, while the aadhar pair uses adhar_yes_rb and
    // adhar_rb_no; field names cannot be derived from ids.
    target.minorityRBYes = Utils.findRequiredViewAsType(source, R.id.yesRB, "field 'minorityRBYes'", RadioButton.class);
    target.minorityRBNo = Utils.findRequiredViewAsType(source, R.id.noRB, "field 'minorityRBNo'", RadioButton.class);
    target.aadharRBYes = Utils.findRequiredViewAsType(source, R.id.adhar_yes_rb, "field 'aadharRBYes'", RadioButton.class);
    target.aadharRBNo = Utils.findRequiredViewAsType(source, R.id.adhar_rb_no, "field 'aadharRBNo'", RadioButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.incomeSP = Utils.findRequiredViewAsType(source, R.id.income_sp, "field 'incomeSP'", MaterialSpinner.class);
    target.citySP = Utils.findRequiredViewAsType(source, R.id.type_sp, "field 'citySP'", MaterialSpinner.class);
    target.areaSP = Utils.findRequiredViewAsType(source, R.id.area_sp, "field 'areaSP'", MaterialSpinner.class);
    target.qualSP = Utils.findRequiredViewAsType(source, R.id.qual_sp, "field 'qualSP'", MaterialSpinner.class);
    target.workSP = Utils.findRequiredViewAsType(source, R.id.work_sp, "field 'workSP'", MaterialSpinner.class);
    target.monthlyIncomeSP = Utils.findRequiredViewAsType(source, R.id.total_income_sp, "field 'monthlyIncomeSP'", MaterialSpinner.class);
    target.stateSP = Utils.findRequiredViewAsType(source, R.id.state_sp, "field 'stateSP'", MaterialSpinner.class);
    target.fname = Utils.findRequiredViewAsType(source, R.id.fname_et, "field 'fname'", TextInputEditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.lname_et, "field 'lname'", TextInputEditText.class);
    target.fatherNmae = Utils.findRequiredViewAsType(source, R.id.fathername_et, "field 'fatherNmae'", TextInputEditText.class);
    target.cityET = Utils.findRequiredViewAsType(source, R.id.cityET, "field 'cityET'", TextInputEditText.class);
    target.birthYear = Utils.findRequiredViewAsType(source, R.id.birth_year_et, "field 'birthYear'", TextInputEditText.class);
    target.mob1 = Utils.findRequiredViewAsType(source, R.id.mob1_et, "field 'mob1'", TextInputEditText.class);
    target.mob2 = Utils.findRequiredViewAsType(source, R.id.mob2_et, "field 'mob2'", TextInputEditText.class);
    target.mailEt = Utils.findRequiredViewAsType(source, R.id.mail_et, "field 'mailEt'", TextInputEditText.class);
    // caste is the text field caste_et, separate from the caste_sp spinner bound to spinner above.
    target.caste = Utils.findRequiredViewAsType(source, R.id.caste_et, "field 'caste'", TextInputEditText.class);
    target.addressET = Utils.findRequiredViewAsType(source, R.id.addrs_et, "field 'addressET'", TextInputEditText.class);
    target.pincodeET = Utils.findRequiredViewAsType(source, R.id.pincodeET, "field 'pincodeET'", TextInputEditText.class);
    target.religionSP = Utils.findRequiredViewAsType(source, R.id.religion_sp, "field 'religionSP'", MaterialSpinner.class);
    // Only three fields have their TextInputLayout wrapper bound alongside the edit text: age,
    // mob1 and fname.
    target.ageLayout = Utils.findRequiredViewAsType(source, R.id.age_layout, "field 'ageLayout'", TextInputLayout.class);
    target.dobET = Utils.findRequiredViewAsType(source, R.id.dob_et, "field 'dobET'", TextInputEditText.class);
    target.ageEt = Utils.findRequiredViewAsType(source, R.id.age_et, "field 'ageEt'", TextInputEditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", MaterialButton.class);
    target.mob1Layout = Utils.findRequiredViewAsType(source, R.id.mob1_layout, "field 'mob1Layout'", TextInputLayout.class);
    target.fnamel = Utils.findRequiredViewAsType(source, R.id.fname_layout, "field 'fnamel'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order; a newly bound view
    // needs a line in both places, or the activity keeps referencing it after unbind.
    target.pbar = null;
    target.back = null;
    target.spinner = null;
    target.genderRG = null;
    target.minorityRG = null;
    target.aadharRG = null;
    target.maleRB = null;
    target.femaleRB = null;
    target.minorityRBYes = null;
    target.minorityRBNo = null;
    target.aadharRBYes = null;
    target.aadharRBNo = null;
    target.rootLayout = null;
    target.incomeSP = null;
    target.citySP = null;
    target.areaSP = null;
    target.qualSP = null;
    target.workSP = null;
    target.monthlyIncomeSP = null;
    target.stateSP = null;
    target.fname = null;
    target.lname = null;
    target.fatherNmae = null;
    target.cityET = null;
    target.birthYear = null;
    target.mob1 = null;
    target.mob2 = null;
    target.mailEt = null;
    target.caste = null;
    target.addressET = null;
    target.pincodeET = null;
    target.religionSP = null;
    target.ageLayout = null;
    target.dobET = null;
    target.ageEt = null;
    target.nextBtn = null;
    target.mob1Layout = null;
    target.fnamel = null;
  }
}
