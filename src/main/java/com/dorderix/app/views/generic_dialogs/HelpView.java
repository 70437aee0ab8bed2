package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderix.app.adapters.dialog.DialogInfoAdapter;
import com.dorderix.app.models.dialog.DialogInfoModel;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;

/**
 * Help panel: the numbered help texts in a panel that slides up over the dimmed content, and slides down when
 * closed (close button, tap outside the panel, or back through the activity)
 */
public class HelpView extends OverlayView {

    private static final long SLIDE_DURATION = 300L;

    private final View panel;
    private final ListView helpList;
    private final TextView resourceCodeView;
    private boolean open;
    private boolean animating;

    public HelpView(Context context) {
        super(context, R.layout.view_help);
        setBackgroundResource(R.color.dialogs_dim_background);
        panel = findViewById(R.id.dialogs_help_panel);
        helpList = (ListView) findViewById(R.id.dialogs_help_list);
        resourceCodeView = (TextView) findViewById(R.id.dialogs_help_resource_code);

        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    hide();
                }
            }
        };
        setOnClickListener(closeListener);
        findViewById(R.id.dialogs_help_close).setOnClickListener(closeListener);
    }

    /**
     * Fills the panel with the help texts and opens it
     *
     * @param helpItems    numbered help texts
     * @param resourceCode code of the app's configuration, shown under the texts so that support can tell it
     */
    public void setHelpItems(ArrayList<DialogInfoModel> helpItems, String resourceCode) {
        helpList.setAdapter(new DialogInfoAdapter(getContext(), helpItems));

        if (TextUtils.isEmpty(resourceCode)) {
            resourceCodeView.setVisibility(GONE);
        } else {
            resourceCodeView.setText(getContext().getString(R.string.dialogs_help_resource_code, resourceCode));
            resourceCodeView.setVisibility(VISIBLE);
        }

        open();
    }

    private void open() {
        if (open) {
            return;
        }
        open = true;
        animating = true;

        setVisibility(VISIBLE);
        panel.animate().cancel();
        panel.setTranslationY(slideDistance());
        panel.animate().translationY(0f).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }).start();
    }

    /**
     * Closes the panel
     */
    public void hide() {
        if (!open) {
            return;
        }
        open = false;
        animating = true;

        panel.animate().cancel();
        panel.animate().translationY(slideDistance()).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                setVisibility(GONE);
            }
        }).start();
    }

    /**
     * Returns if the panel is open (or opening)
     *
     * @return panel is open
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Returns if the panel is sliding in or out
     *
     * @return panel is animating
     */
    public boolean isAnimating() {
        return animating;
    }

    private float slideDistance() {
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return height;
    }
}
