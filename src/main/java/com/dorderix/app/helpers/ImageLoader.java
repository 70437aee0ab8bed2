/*
 * Loads remote images into ImageViews through Picasso, with a different styling for each variant.
 * One gives circular cropped images with a placeholder, one gives rounded avatars that fall back
 * to a user placeholder, and one does plain loads. Non-empty URLs go through createRequest using
 * the view's own context.
 */
package com.dorderix.app.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {

    //region IMAGE
    public static void loadImage(String imageUrl, ImageView imageView, int placeholderDrawable) {
        // Resolves the resource to a Drawable through the view's resources and delegates to the
        // Drawable overload.
        Drawable placeholderCopy = imageView.getContext()
                .getResources().getDrawable(placeholderDrawable);
        loadImage(imageUrl, imageView, placeholderCopy);
    }

    public static void loadImage(String imageUrl, ImageView imageView, Drawable placeholderDrawable) {
        // An empty or null URL returns early without touching the view, so any image it already
        // shows stays and the placeholder is not applied.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        RequestCreator request = createRequest(imageView.getContext(), imageUrl);
        // fit() sizes the image to the measured view and centerCrop fills those bounds, then the
        // circle transformation is applied on top.
        request
                .transform(ImageTransformations.getCircleTransformation())
                .placeholder(placeholderDrawable)
                .fit().centerCrop()
                .into(imageView);
    }

    /** The person's photo with rounded corners, or the user placeholder when there is none. */
    public static void loadAvatar(String imageUrl, ImageView imageView, int cornerRadius) {
        if (TextUtils.isEmpty(imageUrl)) {
            // With no URL the placeholder resource itself is loaded, so an avatar left over in a
            // reused view is replaced.
            Picasso.with(imageView.getContext()).load(R.drawable.placeholder_user_large).into(imageView);
            return;
        }
        createRequest(imageView.getContext(), imageUrl)
                .placeholder(R.drawable.placeholder_user_large)
                .fit()
                .centerCrop()
                .transform(ImageTransformations.getRoundedTransformation(cornerRadius))
                .into(imageView);
    }

    public static void loadImage(String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        RequestCreator request = createRequest(imageView.getContext(), imageUrl);
        request.into(imageView);
    }

    private static RequestCreator createRequest(Context ctx, String imageUrl) {
        Picasso imageLoader = Picasso.with(ctx);
        return imageLoader.load(imageUrl);
    }
    //endregion
}
