/*
 * Binds BookmarksFragment.lvBookmarks to the ListView with id emb_list_view found under the source
 * view; unbind nulls that field. Because unbind clears target on its first call, a second unbind
 * throws IllegalStateException.
 */
package com.dorderix.app.fragments.bookmarks;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class BookmarksFragment_ViewBinding implements Unbinder {
  private BookmarksFragment target;

  public BookmarksFragment_ViewBinding(BookmarksFragment target, View source) {
    this.target = target;

    target.lvBookmarks = Utils.findRequiredViewAsType(source, R.id.emb_list_view, "field 'lvBookmarks'", ListView.class);
  }

  @Override
  public void unbind() {
    BookmarksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBookmarks = null;
  }
}
