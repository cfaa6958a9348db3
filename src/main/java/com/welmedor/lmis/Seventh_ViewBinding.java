/*
 * Finds the next button, the back button and the row container by id in a given view and stores
 * them in the matching fields of a Seventh. unbind sets those fields back to null.
 */
package com.welmedor.lmis;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Seventh_ViewBinding implements Unbinder {
  private Seventh target;

  @UiThread
  public Seventh_ViewBinding(Seventh target) {
    // Searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Seventh_ViewBinding(Seventh target, View source) {
    this.target = target;

    target.nxtbtn = Utils.findRequiredViewAsType(source, R.id.nxtBtn, "field 'nxtbtn'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Seventh target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nxtbtn = null;
    target.back = null;
    target.rootLayout = null;
  }
}
