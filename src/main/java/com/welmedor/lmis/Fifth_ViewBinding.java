/*
 * Fills the three view fields of a Fifth screen from its layout and clears them on unbind, with
 * the one-argument constructor searching the window's decor view.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class Fifth_ViewBinding implements Unbinder {
  private Fifth target;

  @UiThread
  public Fifth_ViewBinding(Fifth target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Fifth_ViewBinding(Fifth target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup fail, with the field name in the error.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nxtBtn, "field 'nextBtn'", MaterialButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fifth target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.rootLayout = null;
    target.back = null;
  }
}
