package com.dorderix.app.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.models.api.Event;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

/**
 * Simple view helper class to generalize the loading of simple views
 * <p>
 * Binding must be valid otherwise an NPE could occur
 */
public class EventViewHelper {
    private final String logTag = EventViewHelper.class.getSimpleName();

    public static EventViewHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Counts above 99 are capped: 150 gives "99+" and 99 gives "99". Zero and negative values are
     * passed through unchanged.
     */
    public String formatBadgeCount(int count) {
        StringBuilder countStr = new StringBuilder();
        if (count > 99) {
            countStr.append(String.valueOf(99));
            countStr.append("+");
        } else {
            countStr.append(String.valueOf(count));
        }
        return countStr.toString();
    }

    /**
     * A zero or negative count hides the badge with GONE, so it takes no layout space.
     */
    public void showBadge(TextViewPlus target, int unreadCount) {
        if (unreadCount > 0) {
            setViewVisible(target, true);
            setBadgeText(target, formatBadgeCount(unreadCount));
        } else {
            setViewVisible(target, false);
        }
    }

    /**
     * Convenience method to set the visibility of views (to not use inline for the setVisibility)
     *
     * @param visibility True if visible
     */
    public static void setViewVisible(TextViewPlus target, boolean visibility) {
        target.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the view when the event has neither a title nor a subtitle
     */
    public static void hideIfEmpty(Event item, View target) {
        if (StringUtils.isEmpty(item.getLocalTitle()) && StringUtils.isEmpty(item.getLocalSubTitle())) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
        }
    }

    private static void setBadgeText(TextViewPlus badgeCountText, String text) {
        badgeCountText.setVisibility(View.VISIBLE);
        badgeCountText.setText(text);
    }

    /**
     * Measuring must come before createBitmap, because the bitmap size is the measured size.
     * Layout must come before draw. A measured width or height of 0 makes createBitmap throw.
     */
    public Bitmap viewToBitmap(View view) {
        // Measure the view with wrap-content dimensions
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Create a bitmap backed Canvas to draw the view into
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Layout the view
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Render the view into the canvas
        view.draw(c);
        return b;
    }

    /**
     * Load a photo using the picasso library
     *
     * @param event  Event that contains the URL
     * @param target the target to bind the photo to,
     */
    public void loadCoverImage(Event event, ImageView target) {
        // A null event only logs. An empty cover URL or a null target loads nothing, and the
        // target keeps whatever image it had.
        if (event == null) {
            Logger.error(logTag, "The event is null. Cannot load any images");
            return;
        }
        Picasso pi = Picasso.with(DordeRix.getAppContext());
        // Disables Picasso's debug colour markers that show where each image came from.
        pi.setIndicatorsEnabled(false);
        if (!StringUtils.isEmpty(event.getCoverImage()) && target != null) {
            // Set the cover image
            pi.load(event.getCoverImage()).fit().into(target);
        }
    }

    /**
     * Unlike the logo, the cover is not cleared when its URL is empty, so a reused view can keep
     * an older cover.
     */
    public void loadEventImages(Event event, ImageView targetCoverImage, ImageView targetLogoImage) {
        if (event != null) {
            Picasso pi = Picasso.with(DordeRix.getAppContext());
            pi.setIndicatorsEnabled(false);
            if (!StringUtils.isEmpty(event.getCoverImage()) && targetCoverImage != null) {
                // Set the cover image
                pi.load(event.getCoverImage()).fit().centerCrop().into(targetCoverImage);
            }
            if (!StringUtils.isEmpty(event.getLogoImage()) && targetLogoImage != null) {
                // When available set the logo image.
                pi.load(event.getLogoImage()).into(targetLogoImage);
            } else if (targetLogoImage != null) {
                // Remove all previous images
                targetLogoImage.setImageResource(0);
            }
        } else {
            Logger.error(logTag, "The event is null. Cannot load any images");
        }
    }

    /**
     * Requires all three image ids in wrapperView, or findViewById returns null and this throws.
     * Both layers get the same tint. The upper mask is then brought to the front so it draws over
     * them. Returns the same view it was given.
     */
    public View applyMarkerImages(View wrapperView, int color) {
        ImageView foreground = wrapperView.findViewById(R.id.ivForeground);
        ImageView depth = wrapperView.findViewById(R.id.ivDepth);
        ImageView upperMask = wrapperView.findViewById(R.id.ivUpperMask);

        ColorHelper ch = ColorHelper.getInstance();

        Drawable fg = ch.getTintedDrawable(R.drawable.marker, color);
        foreground.setImageDrawable(fg);

        Drawable depthDraw = ch.getTintedDrawable(R.drawable.marker_depth, color);
        depth.setImageDrawable(depthDraw);
        upperMask.bringToFront();
        return wrapperView;
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final EventViewHelper INSTANCE = new EventViewHelper();
    }
}
