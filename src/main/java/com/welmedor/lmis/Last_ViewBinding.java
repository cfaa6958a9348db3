/*
 * Binds the annotated view fields of Last to views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root and assigns each field from its resource id, checked against the field's
 * type. unbind nulls every field it set and refuses a second call.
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

public class Last_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as cleared.
   */
  private Last target;

  @UiThread
  public Last_ViewBinding(Last target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Last_ViewBinding(Last target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field given in the quoted description, when the id
    // is absent or the view has another type, so a layout lacking any of these ids cannot be
    // bound.
    target.payN = Utils.findRequiredViewAsType(source, R.id.payN, "field 'payN'", RadioButton.class);
    target.payY = Utils.findRequiredViewAsType(source, R.id.payY, "field 'payY'", RadioButton.class);
    target.bondY = Utils.findRequiredViewAsType(source, R.id.bondY, "field 'bondY'", RadioButton.class);
    target.bondN = Utils.findRequiredViewAsType(source, R.id.bondN, "field 'bondN'", RadioButton.class);
    target.relocateY = Utils.findRequiredViewAsType(source, R.id.relocateY, "field 'relocateY'", RadioButton.class);
    target.relocateN = Utils.findRequiredViewAsType(source, R.id.relocateN, "field 'relocateN'", RadioButton.class);
    target.typePart = Utils.findRequiredViewAsType(source, R.id.typePart, "field 'typePart'", RadioButton.class);
    target.typeFull = Utils.findRequiredViewAsType(source, R.id.typeFull, "field 'typeFull'", RadioButton.class);
    target.rplN = Utils.findRequiredViewAsType(source, R.id.rplN, "field 'rplN'", RadioButton.class);
    target.rplY = Utils.findRequiredViewAsType(source, R.id.rplY, "field 'rplY'", RadioButton.class);
    target.otherExp = Utils.findRequiredViewAsType(source, R.id.otherExp, "field 'otherExp'", TextInputEditText.class);
    target.Training_City = Utils.findRequiredViewAsType(source, R.id.Training_city, "field 'Training_City'", TextInputEditText.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay_rg, "field 'pay'", RadioGroup.class);
    target.bond = Utils.findRequiredViewAsType(source, R.id.training_bond_rg, "field 'bond'", RadioGroup.class);
    target.relocate = Utils.findRequiredViewAsType(source, R.id.training_relocate_rg, "field 'relocate'", RadioGroup.class);
    target.rpl = Utils.findRequiredViewAsType(source, R.id.rpl_rg, "field 'rpl'", RadioGroup.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.training_rg, "field 'type'", RadioGroup.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field first, so a repeated unbind sees null and
    // throws instead of clearing twice.
    Last target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payN = null;
    target.payY = null;
    target.bondY = null;
    target.bondN = null;
    target.relocateY = null;
    target.relocateN = null;
    target.typePart = null;
    target.typeFull = null;
    target.rplN = null;
    target.rplY = null;
    target.otherExp = null;
    target.Training_City = null;
    target.pay = null;
    target.bond = null;
    target.relocate = null;
    target.rpl = null;
    target.type = null;
    target.back = null;
    target.rootLayout = null;
    target.bar = null;
  }
}
