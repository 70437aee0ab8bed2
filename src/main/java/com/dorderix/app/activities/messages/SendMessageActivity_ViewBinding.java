/*
 * Butter Knife binder that, on construction, finds each view by id in the given root, casts it to
 * the declared type and stores it in the activity's package-private fields. Each lookup is
 * required, so a missing id fails binding with an error naming the field from the description
 * string. unbind nulls every bound field and clears target, so a second call throws
 * IllegalStateException.
 */
package com.dorderix.app.activities.messages;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SendMessageActivity_ViewBinding
        implements Unbinder
{
    /**
     * Non-null from construction until unbind; null marks bindings as cleared.
     */
    private SendMessageActivity target;

    public SendMessageActivity_ViewBinding(SendMessageActivity target, View source)
    {
        this.target = target;

        target.ivAttendee = Utils.findRequiredViewAsType(source, R.id.ivAttendee, "field 'ivAttendee'", RoundedImageView.class);
        target.tvAttendee = Utils.findRequiredViewAsType(source, R.id.tvAttendee, "field 'tvAttendee'", TextViewPlus.class);
        target.tvRecipient = Utils.findRequiredViewAsType(source, R.id.tvRecipient, "field 'tvRecipient'", TextViewPlus.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextViewPlus.class);
        target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvLastMessage'", TextViewPlus.class);
        // The separator is only toggled for visibility, so it is bound as a plain View with no
        // cast.
        target.vSeparatorLastMessage = Utils.findRequiredView(source, R.id.vSeparatorLastMessage, "field 'vSeparatorLastMessage'");
        target.llLastMessage = Utils.findRequiredViewAsType(source, R.id.llLastMessage, "field 'llLastMessage'", LinearLayout.class);
        // Compose widgets use the shared emb_ ids, which differ from the field names; the
        // description strings keep errors pointing at the field.
        target.editText = Utils.findRequiredViewAsType(source, R.id.emb_edit_text, "field 'editText'", EditTextPlus.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textView'", TextViewPlus.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'button'", ButtonMaskWrapper.class);
    }

    @Override
    public void unbind()
    {
        SendMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be released once the layout is gone and
        // makes later use of a stale field visible as null.
        target.ivAttendee = null;
        target.tvAttendee = null;
        target.tvRecipient = null;
        target.tvDate = null;
        target.tvLastMessage = null;
        target.vSeparatorLastMessage = null;
        target.llLastMessage = null;
        target.editText = null;
        target.textView = null;
        target.button = null;
    }
}
