/*
 * Shows a loading layout while Picasso downloads the map's blueprint image, then puts a
 * ZoomableMapView built from that bitmap and the map's points of interest into the container. Taps
 * on a marker reach MarkerTouchListener; a tap that hits no marker reaches it with a null POI. The
 * loading and pendingAnimation flags hold any setAnimationEnabled(true) made before the bitmap
 * arrives, and the success callback replays it. Success and failure both hide the loading layout
 * and reset both flags.
 */
package com.dorderix.app.views.interactiveMaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * View containing the image content and point of interests.
 */

public class InteractiveMapView extends FrameLayout {

    /**
     * Filled in by the generated binding during ButterKnife.bind in initView, so it is null before
     * then and after unbind.
     */
    LinearLayout mContainer;
    LinearLayout mLoadingLinearLayout;

    private MarkerTouchListener markerTouchListener;
    /**
     * Picasso holds targets only weakly, so this field and the view tag keep the callback
     * reachable until the image arrives.
     */
    private Target bitmapTarget;
    /**
     * Stays null until the bitmap loads, and for good if the load fails or no load starts.
     */
    private ZoomableMapView mapView;
    private InteractiveMap blueprintMap;

    private boolean loading;
    /**
     * Records only enable requests; the success callback applies it to the new map view.
     */
    private boolean pendingAnimation;


    // ==========================================================================================
    // INTERFACES
    // ==========================================================================================

    public interface MarkerTouchListener {
        void onMarkerTouched(PointOfInterest poi);
    }

    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================

    public InteractiveMapView(Context context, InteractiveMap blueprintMap, MarkerTouchListener listener) {
        super(context);
        this.blueprintMap = blueprintMap;
        setMarkerOnTouchListener(listener);
        initView(context);
    }

    // ==========================================================================================
    // PRIVATE INITIALIZATION
    // ==========================================================================================

    /**
     * Initializes all general components and triggers the map initialization if possible.
     */
    private void initView(final Context context) {
        inflate(context, R.layout.view_interactive_map, this);
        ButterKnife.bind(this);

        // Set before the load is posted, so setAnimationEnabled calls made just after construction
        // are queued rather than dropped.
        loading = true;

        bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mLoadingLinearLayout.setVisibility(GONE);
                // The container's measured size becomes the viewport that ZoomableMapView fits,
                // centres and clamps the bitmap to.
                mapView = new ZoomableMapView(context, bitmap, mContainer.getMeasuredWidth(), mContainer.getMeasuredHeight(), blueprintMap.getPoiList());
                mapView.setOnPoiClickListener(new ZoomableMapView.OnPoiClickListener() {
                    @Override
                    public void onPoiClick(PointOfInterest poi, MotionEvent e) {
                        // The listener is optional and may be replaced at any time, so it is read
                        // at tap time rather than captured.
                        if (markerTouchListener != null) {
                            markerTouchListener.onMarkerTouched(poi);
                        }
                    }
                });

                // add the map view to the container
                mContainer.addView(mapView);

                // if an animation was called by external code before the map finished initializing, cue it up to start now
                if (pendingAnimation) {
                    mapView.setAnimating(true);
                }

                loading = false;
                pendingAnimation = false;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // No map view is created here, so later setAnimationEnabled and clearSelection
                // calls do nothing.
                mLoadingLinearLayout.setVisibility(GONE);
                loading = false;
                pendingAnimation = false;
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };

        // The tag is a second strong reference to the target, tied to this view's lifetime.
        setTag(bitmapTarget);

        // start loading the blueprint image
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                // With an empty URL no request is made and neither callback runs, so the loading
                // layout stays visible and loading stays true.
                if (!blueprintMap.getBlueprintURL().isEmpty()) {
                    Picasso.with(context)
                            .load(blueprintMap.getBlueprintURL())
                            .placeholder(R.drawable.icn_empty_media)
                            .into(bitmapTarget);
                }
            }
        });
    }

    // ==========================================================================================
    // PUBLIC API
    // ==========================================================================================

    public void setMarkerOnTouchListener(MarkerTouchListener listener) {
        this.markerTouchListener = listener;
    }

    public void setAnimationEnabled(boolean enabled) {
        // Once the map exists, requests go straight to it, both enabling and disabling.
        if (mapView != null) { // if the map is initialized then we can go right ahead and set its state
            mapView.setAnimating(enabled);
        } else if (loading) { // if isn't initialized yet but we're loading then we gotta cue this up for later
            // A disable request made while loading is not recorded.
            pendingAnimation = true;
        }
    }

    public void clearSelection() {
        // Does nothing before the map view exists.
        if (mapView != null) {
            mapView.clearSelection();
        }
    }
}
