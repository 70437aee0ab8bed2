package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Prompt layer that ContentStateManager keeps over the content, ready for prompts; it starts hidden
 */
public class PromptView extends FrameLayout {

    public PromptView(Context context) {
        super(context);
        // Match parent both ways, so the layer covers all of the content under it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }
}
