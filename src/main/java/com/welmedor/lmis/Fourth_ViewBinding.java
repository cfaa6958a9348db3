/*
 * Fills Fourth's nine view fields by looking up their ids under a source view, and nulls them
 * again on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must already be set; any missing or wrongly typed view makes construction throw. unbind
 * works once; a second call throws because the stored target is already cleared.
 */
package com.welmedor.lmis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class Fourth_ViewBinding implements Unbinder {
  private Fourth target;

  @UiThread
  public Fourth_ViewBinding(Fourth target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Fourth_ViewBinding(Fourth target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", MaterialButton.class);
    target.bankNameEt = Utils.findRequiredViewAsType(source, R.id.bank_name_et, "field 'bankNameEt'", TextInputEditText.class);
    target.branchNameEt = Utils.findRequiredViewAsType(source, R.id.branch_name, "field 'branchNameEt'", TextInputEditText.class);
    target.ifscCodeEt = Utils.findRequiredViewAsType(source, R.id.ifsc_code, "field 'ifscCodeEt'", TextInputEditText.class);
    target.accHNameEt = Utils.findRequiredViewAsType(source, R.id.acc_holder_name, "field 'accHNameEt'", TextInputEditText.class);
    target.accNoEt = Utils.findRequiredViewAsType(source, R.id.accno_et, "field 'accNoEt'", TextInputEditText.class);
    target.accTypeEt = Utils.findRequiredViewAsType(source, R.id.acc_type, "field 'accTypeEt'", TextInputEditText.class);
    // Fourth later searches rootLayout with findViewWithTag to hide fields whose status is neither
    // required nor optional.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fourth target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field; a field added there needs a null here too.
    target.nextBtn = null;
    target.bankNameEt = null;
    target.branchNameEt = null;
    target.ifscCodeEt = null;
    target.accHNameEt = null;
    target.accNoEt = null;
    target.accTypeEt = null;
    target.rootLayout = null;
    target.back = null;
  }
}
