/*
 * Binds Ninth's annotated view fields by finding each id under a source view and casting it to the
 * field's type, and clears them again on unbind. The one-argument constructor uses the activity's
 * decor view as the source, so it can only work once the content view is set. Each lookup fails
 * with an exception naming the field when the view is missing or of the wrong type. unbind may run
 * only once.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.ganfra.materialspinner.MaterialSpinner;

public class Ninth_ViewBinding implements Unbinder {
  private Ninth target;

  @UiThread
  public Ninth_ViewBinding(Ninth target) {
    // The decor view holds the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Ninth_ViewBinding(Ninth target, View source) {
    this.target = target;

    // findRequiredViewAsType uses the quoted text to name the field in its error message.
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", MaterialSpinner.class);
    target.expSal = Utils.findRequiredViewAsType(source, R.id.expSal, "field 'expSal'", TextInputEditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.otherExp, "field 'other'", TextInputEditText.class);
    target.Job_city = Utils.findRequiredViewAsType(source, R.id.Job_city, "field 'Job_city'", TextInputEditText.class);
    target.indian = Utils.findRequiredViewAsType(source, R.id.indian, "field 'indian'", RadioButton.class);
    target.abroad = Utils.findRequiredViewAsType(source, R.id.abroad, "field 'abroad'", RadioButton.class);
    target.relocateYes = Utils.findRequiredViewAsType(source, R.id.relocateYes, "field 'relocateYes'", RadioButton.class);
    target.relocateNo = Utils.findRequiredViewAsType(source, R.id.relocateNo, "field 'relocateNo'", RadioButton.class);
    target.bondYes = Utils.findRequiredViewAsType(source, R.id.bondYes, "field 'bondYes'", RadioButton.class);
    target.bondNo = Utils.findRequiredViewAsType(source, R.id.bondNo, "field 'bondNo'", RadioButton.class);
    target.jobLocation = Utils.findRequiredViewAsType(source, R.id.location_job_rg, "field 'jobLocation'", RadioGroup.class);
    target.jBond = Utils.findRequiredViewAsType(source, R.id.job_bond_rg, "field 'jBond'", RadioGroup.class);
    target.jRelocate = Utils.findRequiredViewAsType(source, R.id.job_relocate_rg, "field 'jRelocate'", RadioGroup.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Ninth target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields, so the binding holds no reference to the
    // activity after this call.
    this.target = null;

    target.spinner1 = null;
    target.expSal = null;
    target.back = null;
    target.other = null;
    target.Job_city = null;
    target.indian = null;
    target.abroad = null;
    target.relocateYes = null;
    target.relocateNo = null;
    target.bondYes = null;
    target.bondNo = null;
    target.jobLocation = null;
    target.jBond = null;
    target.jRelocate = null;
    target.rootLayout = null;
  }
}
