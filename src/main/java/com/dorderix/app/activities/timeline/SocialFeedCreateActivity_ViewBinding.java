/*
 * Assigns SocialFeedCreateActivity's six view fields from the inflated layout and clears them
 * again. The constructor finds each id under the source view, and unbind drops its own reference
 * to the activity before setting the same fields to null.
 */
package com.dorderix.app.activities.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class SocialFeedCreateActivity_ViewBinding implements Unbinder {
  private SocialFeedCreateActivity target;

  @UiThread
  public SocialFeedCreateActivity_ViewBinding(SocialFeedCreateActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, so the layout
    // must hold all six views.
    target.flImageContainer = Utils.findRequiredViewAsType(source, R.id.flImageContainer, "field 'flImageContainer'", ViewGroup.class);
    target.ivPostPicture = Utils.findRequiredViewAsType(source, R.id.ivPostPicture, "field 'ivPostPicture'", ImageView.class);
    target.ivPostPicturePlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPostPicturePlaceholder, "field 'ivPostPicturePlaceholder'", ImageView.class);
    target.etSocialFeedPost = Utils.findRequiredViewAsType(source, R.id.emb_edit_text_post, "field 'etSocialFeedPost'", EditTextPlus.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textView'", TextViewPlus.class);
    target.btnSocialFeedPost = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'btnSocialFeedPost'", ButtonMaskWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialFeedCreateActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that reads these fields sees null, such as the bitmap callback's
    // check of ivPostPicture.
    target.flImageContainer = null;
    target.ivPostPicture = null;
    target.ivPostPicturePlaceholder = null;
    target.etSocialFeedPost = null;
    target.textView = null;
    target.btnSocialFeedPost = null;
  }
}
