/*
 * Binds profile data to views through avatars loaded with Picasso, text fields that hide when
 * empty, a website link and an optional bullet label. All five text setters route through
 * applyTextOrHide. Each image loader gets Picasso for the app context and turns debug indicators
 * off. A loader starts no request for an empty URL, and the loaders differ in transform and
 * placeholder handling.
 */
package com.dorderix.app.views.profile.binding;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

public class ProfileFieldBinder {

    // region Image

    /**
     * Loads the avatar into both image views, the second one with rounded corners.
     */
    public void bindAvatars(final ImageView avatarImage, final ImageView smallAvatarImage,
                            final String avatarUrl) {
        // Tint -1 gives the large avatar the plain circle transform. With an empty URL this view
        // is left unchanged, while the small one gets the placeholder.
        loadImage(avatarImage, avatarUrl);

        // Load rounded corners
        loadRoundedImage(smallAvatarImage, avatarUrl, R.drawable.placeholder_user_large);
    }

    // endregion Image

    // region Text

    public void setTextOrHide(final TextViewPlus textView, final String text) {
        applyTextOrHide(textView, text);
    }

    public void setBioText(final TextViewPlus textView, final String text) {
        applyTextOrHide(textView, text);
    }

    public void setLocationText(final TextViewPlus textView, final String text) {
        applyTextOrHide(textView, text);
    }

    public void setTitleText(final TextViewPlus textView, final String text) {
        applyTextOrHide(textView, text);
    }

    public void setSubtitleText(final TextViewPlus textView, final String text) {
        applyTextOrHide(textView, text);
    }

    public void bindWebsite(final Activity activity, final TextViewPlus textView, final
                            ImageView websiteImage, final String website,
                            @ColorInt final int tintColor) {
        // The lines after this one run even when the view was just hidden, so website must be
        // non-null for startsWith.
        applyTextOrHide(textView, website);
        textView.setTextColor(tintColor);
        String link = !website.startsWith("http://") && !website.startsWith("https://") ?
                "https://" + website : website;
        SpanUtils.setHtmlText(activity, textView, link, tintColor, true);
        websiteImage.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable
                .ic_website, tintColor));
    }

    public void bindLabel(final Activity activity, final View bulletView, final TextViewPlus
            textView, final String label, final int tintColor) {

        // label must be non-null. An empty label hides both the text and the optional bullet, and
        // the previous text is left in place.
        if (!label.isEmpty()) {
            SpanUtils.setHtmlText(activity, textView, label, tintColor);
            textView.setVisibility(View.VISIBLE);
            if (bulletView != null) {
                bulletView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.GONE);
            if (bulletView != null) {
                bulletView.setVisibility(View.GONE);
            }
        }
    }

    private void applyTextOrHide(final TextViewPlus textView, final String text) {
        // An empty value only hides the view and leaves its previous text unchanged.
        if (!StringUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // endregion Text

    public static void loadImage(ImageView imageView, String link) {
        // -1 selects the shared circle transformation, and any other value builds a tinted one.
        // Opaque white, whose int value is also -1, therefore gets the untinted transform.
        loadImageWithTransform(imageView, link, -1);
    }

    public static void loadImageWithTransform(ImageView imageView, String link, @ColorInt int
            tintColor) {
        @SuppressWarnings("deprecation")
        Picasso picasso = Picasso.with(DordeRix.getContext());
        // Picasso.with returns the shared instance, so this setting applies to every load through
        // it.
        picasso.setIndicatorsEnabled(false);

        // With an empty link no request is made, and the view keeps whatever drawable it already
        // had.
        if (!StringUtils.isEmpty(link)) {
            picasso.load(link)
                    .fit()
                    .centerCrop()
                    .transform(tintColor == -1 ?
                            ImageTransformations.getCircleTransformation() :
                            ImageTransformations.createCircleTransformation(tintColor))
                    .into(imageView);
        }
    }

    private void loadRoundedImage(ImageView imageView, String link, int emptyPlaceholder) {
        @SuppressWarnings("deprecation")
        Picasso picasso = Picasso.with(DordeRix.getContext());
        picasso.setIndicatorsEnabled(false);

        if (!StringUtils.isEmpty(link)) {
            // The placeholder shown while loading is fixed, whereas an empty link uses the
            // emptyPlaceholder argument. The corner radius dimension is truncated to int.
            picasso.load(link)
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop()
                    .transform(ImageTransformations.getRoundedTransformation((int)
                            DordeRix.getContext().getResources().getDimension(R.dimen
                            .emb_profile_rounded_corners)))
                    .into(imageView);
        } else {
            imageView.setImageResource(emptyPlaceholder);
        }
    }

    public static void loadCroppedImage(ImageView imageView, String link) {
        @SuppressWarnings("deprecation")
        Picasso picasso = Picasso.with(DordeRix.getContext());
        picasso.setIndicatorsEnabled(false);

        // Same as loadImage but with no transform, so the image is fitted and center-cropped
        // without rounding.
        if (!StringUtils.isEmpty(link)) {
            picasso.load(link)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }
}
