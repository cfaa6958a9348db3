/*
 * Binds the back button, the root layout and the Next button of Third by their ids, using the
 * window's decor view unless another source view is given. unbind clears the same fields.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class Third_ViewBinding implements Unbinder {
  private Third target;

  @UiThread
  public Third_ViewBinding(Third target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Third_ViewBinding(Third target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", MaterialButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nxtBtn, "field 'nextBtn'", MaterialButton.class);
  }

  /**
   * It works only once: a second call finds the target already cleared and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    Third target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rootLayout = null;
    target.nextBtn = null;
  }
}
