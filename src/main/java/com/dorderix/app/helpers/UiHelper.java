package com.dorderix.app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.documentation.DocumentationActivity;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.app.models.enums.DocumentationType;
import com.dorderix.ecommerce.R;

public class UiHelper {

    /**
     * When at alpha 1.0f the toolbar is "detached" from the content and when bar is overlapping the given content alpha should be 0
     */
    public static void applyToolbarAlpha(ToolbarManager manager, int scrollY) {
        if (manager != null && manager.getToolbar() != null) {
            // Set the alpha on the toolbar
            Toolbar toolbar = manager.getToolbar();
            Context context = toolbar.getContext();
            Resources res = context.getResources();

            // The toolbar colour and the title colour are faded by the same alpha, so the title
            // appears together with the bar.
            int originalColor = ContextCompat.getColor(context, R.color.emb_toolbar);
            int toolbarHeight = res.getDimensionPixelSize(R.dimen.emb_toolbar_height);
            float alpha = (float) scrollY / toolbarHeight;

            // Blink / Fade the toolbar into the body.
            toolbar.setBackgroundColor(ColorHelper.withAlpha(alpha, originalColor));

            int defToolbarTitleColor = ContextCompat.getColor(DordeRix.getAppContext(), R.color.emb_white);
            manager.setTitleColor(ColorHelper.withAlpha(alpha, defToolbarTitleColor));
            timber.log.Timber.d("Alpha: %f", alpha);
            int c = ContextCompat.getColor(context,R.color.textview_theme_light);
            // Change the views when the row is fully at the top
            if (alpha == 1f || alpha > 1f) {
                // Use the default color
                manager.setMenuButtonColor(defToolbarTitleColor);

            } else {
                manager.setMenuButtonColor(defToolbarTitleColor);
            }
        }
    }

    /**
     * Applies the two styles to the tags in the view that require a styling.
     */
    public static void setupTermsText(TextViewPlus view, int color) {
        Context context = view.getContext();
        SpannableString termsAndConditions = SpanUtils.applyLinkStyle(context, null, view, R.string.emb_register_terms_tag,
                createDocumentationSpan(context, DocumentationType.TERMS_AND_CONDITIONS), color);
        SpannableString marketingAndAnalytics = SpanUtils.applyLinkStyle(context, termsAndConditions, view, R.string.emb_register_privacy_tag,
                createDocumentationSpan(context, DocumentationType.PRIVACY_POLICY), color);
        view.setText(marketingAndAnalytics);
    }

    @NonNull
    private static ClickableSpan createDocumentationSpan(final Context context, final DocumentationType docType) {
        // Each span keeps the context and documentation type it was created with, and opens
        // DocumentationActivity for that type when tapped.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openDocumentation(context, docType);
            }
        };
    }

    private static void openDocumentation(Context context, DocumentationType type) {
        Intent documentationIntent = IntentHelper.createIntent(context, DocumentationActivity.class, type);
        context.startActivity(documentationIntent);
    }
}
