/*
 * Assigns DocumentationActivity's tvDocumentation field from the source layout and clears it on
 * unbind. A missing or mistyped view fails at construction, and a second unbind throws
 * IllegalStateException.
 */
package com.dorderix.app.activities.documentation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class DocumentationActivity_ViewBinding implements Unbinder {
  private DocumentationActivity target;

  public DocumentationActivity_ViewBinding(DocumentationActivity target, View source) {
    this.target = target;

    target.tvDocumentation = Utils.findRequiredViewAsType(source, R.id.tvDocumentation, "field 'tvDocumentation'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    DocumentationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocumentation = null;
  }
}
