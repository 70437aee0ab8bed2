/*
 * Fills the four view fields of a SessionDetailRVAdapter.SpeakersFooterViewHolder from its item
 * view and empties them again on unbind. The constructor looks up each view by id in the source
 * view, and a missing view or one of the wrong type makes Utils throw, naming the quoted field.
 * unbind drops the target before clearing, so it can run only once; a second call throws.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class SessionDetailRVAdapter$SpeakersFooterViewHolder_ViewBinding implements Unbinder {

  private SessionDetailRVAdapter.SpeakersFooterViewHolder target;

  @UiThread
  public SessionDetailRVAdapter$SpeakersFooterViewHolder_ViewBinding(
    SessionDetailRVAdapter.SpeakersFooterViewHolder target, View source) {
    this.target = target;

    target.layoutQuestionWrapper = Utils.
      findRequiredViewAsType(source, R.id.emb_layout_question_wrapper, "field 'layoutQuestionWrapper'",
      LinearLayout.class);
    target.buttonQuestion =
      Utils.findRequiredViewAsType(source, R.id.emb_button_question, "field 'buttonQuestion'",
        ButtonMaskWrapper.class);
    target.fileboxWrapper = Utils.findRequiredViewAsType(source, R.id.emb_layout_filebox_wrapper,
      "field 'fileboxWrapper'", LinearLayout.class);
    // No type check is made here because the field is declared as a plain View.
    target.fileboxView = Utils.findRequiredView(source, R.id.filebox_file_View, "field 'fileboxView'");
  }

  @Override
  @CallSuper public void unbind() {
    SessionDetailRVAdapter.SpeakersFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutQuestionWrapper = null;
    target.buttonQuestion = null;
    target.fileboxWrapper = null;
    target.fileboxView = null;
  }
}
