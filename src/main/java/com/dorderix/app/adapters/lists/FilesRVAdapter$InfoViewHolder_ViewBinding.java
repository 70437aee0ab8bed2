/*
 * Fills an InfoViewHolder's icon and title from a row layout and clears them on unbind, which
 * throws if it is called a second time.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class FilesRVAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  private FilesRVAdapter.InfoViewHolder target;

  public FilesRVAdapter$InfoViewHolder_ViewBinding(FilesRVAdapter.InfoViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw an exception naming the field when the id is missing or the view has a
    // different type.
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivInfo'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilesRVAdapter.InfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfo = null;
    target.textViewTitle = null;
  }
}
