/*
 * Wires Home's RecyclerView field rv from a view tree and clears it on unbind; the one-argument
 * constructor searches the activity's decor view.
 */
package com.welmedor.lmis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  @UiThread
  public Home_ViewBinding(Home target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    // Throws if source has no view with id rv, or if that view is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
