/*
 * Binds Sixth's root layout, next button and back button to views found by id, from the window's
 * decor view when no source is given, and clears them in unbind. Utils.findRequiredViewAsType
 * fails with the field description if a view is missing or of the wrong type.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class Sixth_ViewBinding implements Unbinder {
  private Sixth target;

  @UiThread
  public Sixth_ViewBinding(Sixth target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Sixth_ViewBinding(Sixth target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nxtBtn, "field 'nextBtn'", MaterialButton.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Sixth target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.rootLayout = null;
    target.nextBtn = null;
    target.back = null;
  }
}
