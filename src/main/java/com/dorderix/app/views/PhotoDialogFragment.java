/*
 * Shows a single photo, loaded from a URL, inside an alert dialog. When a timeline item is
 * supplied, tapping the photo opens that post's detail screen and closes the dialog. newInstance
 * packs the URL and the item into the fragment arguments, and onCreateDialog reads them back, so
 * the fragment has to be built through newInstance for those reads to find values.
 */
package com.dorderix.app.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blissapplications.android.utils.DensityUtils;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PhotoDialogFragment extends DialogFragment {

    private TimelineFeedItem feedItem;

    private ImageView imageView;

    public static PhotoDialogFragment newInstance(String imageUrl, TimelineFeedItem item){
        PhotoDialogFragment fragment = new PhotoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("photo_url", imageUrl);
        bundle.putParcelable("timeline_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String photoUrl = getArguments().getString("photo_url");
        feedItem = getArguments().getParcelable("timeline_item");
        // A null or empty URL dismisses the dialog, and the same check further down skips the
        // image load.
        if (TextUtils.isEmpty(photoUrl)){
            dismiss();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 40 dp, converted to pixels, on the left and right, so the photo never spans the
        // full dialog width.
        params.setMargins(DensityUtils.dpToPx(getContext(), 40.0F), 0, DensityUtils.dpToPx(getContext(), 40.0F), 0);
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With a wrap-content height, this lets the view's height follow the photo's aspect ratio.
        imageView.setAdjustViewBounds(true);
        // The click handler is attached only when an item exists, so openPostDetail always has a
        // post to pass.
        if (feedItem != null){
            imageView.setOnClickListener(this::onImageClick);
        }
        if (!TextUtils.isEmpty(photoUrl)){
            // Picasso loads asynchronously, so the dialog is built and returned before the image
            // arrives.
            Picasso.with(getContext()).load(photoUrl).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d("", "");
                }

                @Override
                public void onError() {

                }
            });

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(imageView);
        return builder.create();
    }

    private void onImageClick(View view){
        openPostDetail();
        dismiss();
    }

    private void openPostDetail(){
        TimelinePostDetailActivity.start(this, feedItem, 2001, false);
    }

}
