/*
 * ViewPager adapter that shows each Media item as an image loaded by URL with Picasso. Each page
 * is a FrameLayout wrapping an ImageView, created in instantiateItem and removed in destroyItem.
 * The frame serves as the page key, and its tag holds the MediaItemViews pair.
 */
package com.dorderix.app.adapters.pagers;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorderix.app.models.api.Media;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {

    private List<Media> media;

    public MediaPagerAdapter(List<Media> aMedia) {
        super();
        // The list is copied, so the pager's count does not change when the caller's list changes.
        media = new ArrayList<>(aMedia);
    }

    @Override
    public int getCount() {
        return (media == null) ? 0 : media.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaItemViews itemViews = new MediaItemViews(container.getContext());
        itemViews.frameLayout.setTag(itemViews);
        container.addView(itemViews.frameLayout);
        // Picasso shows the placeholder until the image arrives, then scales the image to fill the
        // ImageView bounds and crops the overflow. fit() waits until the view has been measured.
        Uri uri = Uri.parse(media.get(position).getMediaUrl());
        Picasso.with(container.getContext()).
                load(uri).
                placeholder(R.drawable.icn_empty_media).
                fit().
                centerCrop().
                into(itemViews.imageView);
        return itemViews.frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pairs a page's frame with its image view; both are built in code, with no layout inflation.
     */
    public class MediaItemViews {
        public ImageView imageView;
        public FrameLayout frameLayout;

        public MediaItemViews(Context context) {
            frameLayout = new FrameLayout(context);
            imageView = new ImageView(context);
            frameLayout.addView(imageView);
        }
    }
}
