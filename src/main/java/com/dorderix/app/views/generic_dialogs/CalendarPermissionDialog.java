package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorderix.ecommerce.R;

/**
 * Asks the user to let the app add bookmarked sessions to Google Calendar, over the dimmed content. The answer
 * goes to the Listener, which asks Android for the permissions; once they are answered, setDenied tells the dialog.
 */
public class CalendarPermissionDialog extends OverlayView {

    /**
     * Told what the user answered
     */
    public interface Listener {
        void onAllowed();

        void onDenied();
    }

    private final TextView messageView;
    private Listener listener;
    private boolean denied;

    public CalendarPermissionDialog(Context context) {
        super(context, R.layout.view_calendar_permission);
        setBackgroundResource(R.color.dialogs_dim_background);
        setClickable(true);

        messageView = (TextView) findViewById(R.id.dialogs_calendar_message);
        findViewById(R.id.dialogs_calendar_allow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
                if (listener != null) {
                    listener.onAllowed();
                }
            }
        });
        findViewById(R.id.dialogs_calendar_deny).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
                if (listener != null) {
                    listener.onDenied();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the question; after a denial it says that access is off
     */
    public void show() {
        messageView.setText(denied ? R.string.dialogs_calendar_denied_message : R.string.dialogs_calendar_message);
        appear();
    }

    /**
     * Takes the user's final answer: the question is closed
     *
     * @param denied true if the permissions were denied
     */
    public void setDenied(boolean denied) {
        this.denied = denied;
        disappear();
    }
}
