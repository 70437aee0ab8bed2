/*
 * Connects SessionQuestionActivity's three view fields to views in the inflated layout by id, and
 * clears them again on unbind. The constructor fails through findRequiredViewAsType when a view is
 * missing or has another type. unbind may run only once.
 */
package com.dorderix.app.activities.session;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class SessionQuestionActivity_ViewBinding implements Unbinder {
  private SessionQuestionActivity target;

  public SessionQuestionActivity_ViewBinding(SessionQuestionActivity target, View source) {
    this.target = target;

    target.editTextQuestion = Utils.findRequiredViewAsType(source, R.id.emb_edit_text, "field 'editTextQuestion'", EditTextPlus.class);
    target.textViewRemainingCharacters = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textViewRemainingCharacters'", TextViewPlus.class);
    target.buttonSendQuestion = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'buttonSendQuestion'", ButtonMaskWrapper.class);
  }

  @Override
  public void unbind() {
    SessionQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind call hits the check
    // above and throws.
    this.target = null;

    target.editTextQuestion = null;
    target.textViewRemainingCharacters = null;
    target.buttonSendQuestion = null;
  }
}
