/*
 * Binds the views of an Eighth screen to its fields by resource id and clears them again. The
 * two-argument constructor does all the lookups, and the one-argument form searches the activity's
 * whole window. unbind then nulls every bound field. It can run only once per binding, because it
 * empties the held target first.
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

public class Eighth_ViewBinding implements Unbinder {
  private Eighth target;

  @UiThread
  public Eighth_ViewBinding(Eighth target) {
    // With no source given, lookups search the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Eighth_ViewBinding(Eighth target, View source) {
    this.target = target;

    // Each lookup fails at once, with an error naming the field, if the id is absent or the view
    // has another type, so a layout missing any of these views cannot be bound.
    target.loan_amount = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'loan_amount'", TextInputEditText.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextInputEditText.class);
    target.serviceRB = Utils.findRequiredViewAsType(source, R.id.service, "field 'serviceRB'", RadioButton.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    target.retailRB = Utils.findRequiredViewAsType(source, R.id.retail, "field 'retailRB'", RadioButton.class);
    target.manufacturingRB = Utils.findRequiredViewAsType(source, R.id.manufacturing, "field 'manufacturingRB'", RadioButton.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
    target.project_experience = Utils.findRequiredViewAsType(source, R.id.project_experience, "field 'project_experience'", TextInputEditText.class);
    target.project_plan = Utils.findRequiredViewAsType(source, R.id.project_plan, "field 'project_plan'", TextInputEditText.class);
    target.smallRB = Utils.findRequiredViewAsType(source, R.id.small_rb, "field 'smallRB'", RadioButton.class);
    target.microRB = Utils.findRequiredViewAsType(source, R.id.micro_rb, "field 'microRB'", RadioButton.class);
    target.projectRG = Utils.findRequiredViewAsType(source, R.id.project_rg, "field 'projectRG'", RadioGroup.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.categoryRG = Utils.findRequiredViewAsType(source, R.id.categoryRG, "field 'categoryRG'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Eighth target = this.target;
    // A second call finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the Eighth object lives on.
    target.loan_amount = null;
    target.location = null;
    target.serviceRB = null;
    target.back = null;
    target.retailRB = null;
    target.manufacturingRB = null;
    target.spinner = null;
    target.project_experience = null;
    target.project_plan = null;
    target.smallRB = null;
    target.microRB = null;
    target.projectRG = null;
    target.rootLayout = null;
    target.categoryRG = null;
  }
}
