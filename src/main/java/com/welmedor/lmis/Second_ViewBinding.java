/*
 * Connects the view fields of a Second activity to views in its layout by id, and clears them
 * again. The one-argument constructor searches the activity's window decor view, and each lookup
 * fails when a view with that id is missing or has another type. unbind sets every bound field
 * back to null and may run once only, because a second call throws.
 */
package com.welmedor.lmis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class Second_ViewBinding implements Unbinder {
  private Second target;

  @UiThread
  public Second_ViewBinding(Second target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Second_ViewBinding(Second target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", MaterialButton.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    target.mobilizerCV = Utils.findRequiredViewAsType(source, R.id.mobilizer_cv, "field 'mobilizerCV'", ConstraintLayout.class);
    target.mobilizerLayout = Utils.findRequiredViewAsType(source, R.id.mobizer_layout, "field 'mobilizerLayout'", ConstraintLayout.class);
    target.idProofCV = Utils.findRequiredViewAsType(source, R.id.id_proof_cv, "field 'idProofCV'", ConstraintLayout.class);
    target.idProofLayout = Utils.findRequiredViewAsType(source, R.id.id_proof_layout, "field 'idProofLayout'", ConstraintLayout.class);
    target.mobilizerET = Utils.findRequiredViewAsType(source, R.id.mobilizer_et, "field 'mobilizerET'", TextInputEditText.class);
    target.mobDate = Utils.findRequiredViewAsType(source, R.id.dom, "field 'mobDate'", TextInputEditText.class);
    target.adharET = Utils.findRequiredViewAsType(source, R.id.adharET, "field 'adharET'", TextInputEditText.class);
    target.passportET = Utils.findRequiredViewAsType(source, R.id.passportET, "field 'passportET'", TextInputEditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.language_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Second target = this.target;
    // Because target is cleared on the next line, a repeat call lands on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references, so the activity no longer holds its views once unbound.
    target.nextBtn = null;
    target.back = null;
    target.mobilizerCV = null;
    target.mobilizerLayout = null;
    target.idProofCV = null;
    target.idProofLayout = null;
    target.mobilizerET = null;
    target.mobDate = null;
    target.adharET = null;
    target.passportET = null;
    target.rv = null;
  }
}
