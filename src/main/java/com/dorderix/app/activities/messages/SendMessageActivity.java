/*
 * Screen for writing a message to one attendee, who arrives in the launching intent; it shows that
 * attendee's photo and name and, when the intent also carries a previous message not sent by the
 * current user, shows that message with its date. populateActivity reads fields filled by loadData
 * (attendee, lastMessage) and initActivity (buttonResId, sendCallback), so both must run before
 * it. A tap checks the profile, then the text, then disables the button, shows loading and sends
 * through MessageManager. SendResultCallback either returns the sent message to the caller as
 * RESULT_OK and finishes, or shows an error dialog; both paths re-enable the button and hide
 * loading. The unsent draft survives recreation through the saved instance state.
 */
package com.dorderix.app.activities.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.MessageManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.event.binding.PostComposeBinder;
import com.dorderix.app.views.generic_dialogs.listeners.OnDialogActionListener;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

public class SendMessageActivity
        extends ToolbarActivity
{
    /**
     * Recipient read from the "attendee" extra; populateActivity dereferences it directly, so
     * start must always supply one.
     */
    private Attendee attendee;
    /**
     * Optional "last_message" extra; when it is null or has empty text, the previous-message panel
     * stays hidden.
     */
    private Message lastMessage;
    /**
     * Value from EventManager applied as the button background on each onEventChanged.
     */
    private int buttonResId;
    /**
     * View fields are package-private so SendMessageActivity_ViewBinding, in the same package, can
     * assign and clear them.
     */
    RoundedImageView ivAttendee;
    TextViewPlus tvAttendee;
    TextViewPlus tvRecipient;
    TextViewPlus tvDate;
    TextViewPlus tvLastMessage;
    View vSeparatorLastMessage;
    LinearLayout llLastMessage;

    EditTextPlus editText;
    TextViewPlus textView;
    ButtonMaskWrapper button;
    /**
     * One callback instance is reused for every send attempt.
     */
    private SendResultCallback sendCallback;

    /**
     * Started for a result so the caller's onActivityResult receives requestCode together with the
     * extras handleSent puts on the intent.
     */
    public static void start(Activity activity, Attendee attendee, int requestCode)
    {
        Intent intent = new Intent(activity, SendMessageActivity.class);
        intent.putExtra("attendee", attendee);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Guards against a null bundle so the draft can still be put before the superclass call.
        if (outState == null)
            outState = new Bundle();

        // editText is null before binding and after unbind, so the draft is saved only while the
        // view exists.
        if (editText != null)
            outState.putString("written_message", editText.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
        {
            String writtenMessage = savedInstanceState.getString("written_message");

            // Only non-empty drafts are restored, so an empty saved value never overwrites what
            // the field holds.
            if (!StringUtils.isEmpty(writtenMessage))
            {
                if (editText != null)
                    editText.setText(writtenMessage);
            }
        }
    }

    @Override
    public void initActivity(View view)
    {
        sendCallback = new SendResultCallback();

        this.buttonResId = EventManager.getInstance().getEventMainColor();
    }

    private class SendResultCallback
            implements DataCallback<MessageWrapper, com.dorderix.app.models.Error>
    {
        @Override
        public void onSuccess(MessageWrapper data)
        {
            MessageWrapper response = (MessageWrapper) data;
            handleSent(response);
        }

        @Override
        public void onError(com.dorderix.app.models.Error error)
        {
            handleError((com.dorderix.app.models.Error) error);
        }

        public void handleSent(MessageWrapper response)
        {
            editText.setText("");
            // The extras go onto this activity's own intent, which is then handed back as the
            // result data: the caller gets "show_notification_overlay" true and the sent
            // MessageWrapper under "last_sent_message".
            Intent i = getIntent();
            i.putExtra("show_notification_overlay", true);
            i.putExtra("last_sent_message", response);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            // Undoes the loading state and disabled button set up by applyToolbarDefaults.
            onNoLink();
        }

        public void handleError(com.dorderix.app.models.Error error)
        {
            DialogHelper.showErrorDialog(SendMessageActivity.this, error);

            onNoLink();
        }
    }

    private class SendClickListener
            implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The profile check runs first; with an incomplete profile the prompt appears and
            // neither the send nor the empty-text toast happens.
            if (validateProfile())
            {
                if (!StringUtils.isEmpty(editText.getText().toString()))
                    applyToolbarDefaults();
                else
                    Toast.makeText(SendMessageActivity.this, getString(R.string.emb_send_message_invalid), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void loadData()
    {
        attendee = (Attendee) getIntent().getParcelableExtra("attendee");
        lastMessage = (Message) getIntent().getParcelableExtra("last_message");

    }

    @Override
    protected void onEventChanged()
    {
        super.onEventChanged();

        button.setResBackground(buttonResId);
    }

    @Override
    public void populateActivity(View view)
    {
        // Called directly so the button gets its background on first display, not only after an
        // event change.
        onEventChanged();

        // Wires the text field, button, text view and SendClickListener together; the two numeric
        // arguments are passed unchanged to PostComposeBinder.
        new PostComposeBinder().bind(editText, button, textView, Integer.MAX_VALUE, 0, new SendClickListener());

        Picasso picasso = Picasso.with(this);
        // An empty URL loads the placeholder directly; otherwise the placeholder shows while
        // loading and the photo is cropped and rounded by the dimension resource.
        if (!attendee.getPhotoUrl().isEmpty())
            picasso.load(attendee.getPhotoUrl())
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop()
                    .transform(ImageTransformations.getRoundedTransformation((int) getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners)))
                    .into(ivAttendee);
        else
            picasso.load(R.drawable.placeholder_user_large).into(ivAttendee);

        tvAttendee.setText(attendee.getName());

        if (lastMessage != null && !StringUtils.isEmpty(lastMessage.getMessage()))
        {
            // Ids are compared ignoring case; a message sent by the current user hides the panel,
            // so only a message from someone else is shown.
            if (lastMessage.getSenderId().equalsIgnoreCase(AttendeeManager.getInstance().getAttendee().getId()))
            {
                llLastMessage.setVisibility(View.GONE);
                vSeparatorLastMessage.setVisibility(View.GONE);
            }
            else
            {
                llLastMessage.setVisibility(View.VISIBLE);
                vSeparatorLastMessage.setVisibility(View.VISIBLE);
                tvLastMessage.setText(lastMessage.getMessage());
                // If the date cannot be parsed, the stack trace is printed and tvDate keeps its
                // previous text while the message itself still shows.
                try
                {
                    tvDate.setText(EventDateFormatter.getInstance().formatShortDate(lastMessage.getMessageDate()));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // Labels the previous message with the recipient attendee's name.
                tvRecipient.setText(String.format(getString(R.string.emb_message_from_formatted), attendee.getName()));
            }
        } else
        {
            llLastMessage.setVisibility(View.GONE);
            vSeparatorLastMessage.setVisibility(View.GONE);
        }

        // Runs on display so the incomplete-profile prompt appears at once, not only when the
        // button is tapped.
        validateProfile();
    }

    /**
     * Shared by both send outcomes to leave the screen ready for another attempt.
     */
    private void onNoLink()
    {
        getUiManager().hideLoading();

        button.setEnabled(true);
    }

    /**
     * Sends the typed text: hides the keyboard, disables the button so no second request starts
     * while one is pending, shows loading, and builds SendMessageModel from the text, an empty
     * string, the current user's id and the recipient's id.
     */
    private void applyToolbarDefaults()
    {
        KeyboardUtils.hideKeyboard(getCurrentFocus());

        button.setEnabled(false);

        getUiManager().showLoading(true);

        SendMessageModel sendMessageModel = new SendMessageModel(editText.getText().toString(), "",
                AttendeeManager.getInstance().getAttendee().getId(), attendee.getId());

        MessageManager.getInstance().sendMessage(sendMessageModel, sendCallback);
    }

    @Override
    protected int getToolbarOffset()
    {
        return 2;
    }

    // Messaging is blocked until the user's profile is complete; offers a shortcut to edit it.
    private boolean validateProfile()
    {
        if (!AttendeeManager.getInstance().hasCompleteProfile())
        {
            // The keyboard is closed and the window set to keep it hidden so it does not cover the
            // prompt.
            toggleSoftKeyboard(false, editText);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            getUiManager().showNoAttendeesWithCallback(R.drawable.icn_empty_messages, R.string.emb_message_send_incomplete_title,
                    R.string.emb_message_send_incomplete_description, new OnDialogActionListener()
                    {
                        @Override
                        public void onAction()
                        {
                            // Opens profile editing for a result under request code 3945, tagged
                            // with the "from_messages" source.
                            EditProfileActivity.start(SendMessageActivity.this, "from_messages", 3945);
                        }
                    });

            return false;
        }

        return true;
    }

    @Override
    public String getActivityTitle()
    {
        return getString(R.string.emb_title_send_message);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_attendee_send_message;
    }

    @Override
    public String getScreenName()
    {
        return "Message Compose";
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType()
    {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }
}
