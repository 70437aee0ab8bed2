package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.ecommerce.R;

/**
 * In-content dialog over the dimmed content: an icon, a title, a subtitle and an action (e.g. "Edit profile" when
 * the profile is incomplete). The action, "Not now" or a tap outside close it.
 */
public class GenericDialog extends OverlayView {

    /**
     * Called when the dialog's action is chosen
     */
    public interface ActionListener {
        void onAction();
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private ActionListener actionListener;

    public GenericDialog(Context context) {
        super(context, R.layout.view_generic_dialog);
        setBackgroundResource(R.color.dialogs_dim_background);

        iconView = (ImageView) findViewById(R.id.dialogs_generic_icon);
        titleView = (TextView) findViewById(R.id.dialogs_generic_title);
        subtitleView = (TextView) findViewById(R.id.dialogs_generic_subtitle);

        findViewById(R.id.dialogs_generic_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });

        OnClickListener dismissListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        };
        findViewById(R.id.dialogs_generic_dismiss).setOnClickListener(dismissListener);
        setOnClickListener(dismissListener);
    }

    /**
     * Sets what the dialog's action does
     *
     * @param listener called when the action is chosen
     */
    public void setNoAttendeesVisibleCallback(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Shows the dialog
     *
     * @param iconResId     icon drawable resource id (0 for none)
     * @param titleResId    title string resource id
     * @param subtitleResId subtitle string resource id
     */
    public void show(int iconResId, int titleResId, int subtitleResId) {
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        titleView.setText(titleResId);
        subtitleView.setText(subtitleResId);
        appear();
    }

    /**
     * Closes the dialog
     */
    public void hide() {
        disappear();
    }
}
