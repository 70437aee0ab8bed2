/*
 * Looks up lvFiles in the inflated view, assigns it to the activity, and clears it again on
 * unbind; unbind works only once per binding.
 */
package com.dorderix.app.activities.files;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class BranchDetailActivity_ViewBinding implements Unbinder {
  private BranchDetailActivity target;

  public BranchDetailActivity_ViewBinding(BranchDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.lvFiles = Utils.findRequiredViewAsType(source, R.id.info_list_view, "field 'lvFiles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BranchDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.lvFiles = null;
  }
}
