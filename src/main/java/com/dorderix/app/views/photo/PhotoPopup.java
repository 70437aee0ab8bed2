/*
 * Builds a tooltip-style popup lazily, adds it on top of the activity's content view, and lets the
 * caller position its inner container and triangle once the layout has been measured. show builds
 * the view on first use and makes it visible; hide only toggles visibility, so the same inflated
 * view is reused. setContent reads titleView and popupRoot, so it must follow createView or show,
 * since those fields are still null before then. Tapping anywhere on the root after setContent
 * hides the popup.
 */
package com.dorderix.app.views.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

/**
 * Tooltip popup style view to ask the user what kind of interaction with the camera/gallery they'd like to do
 */
public class PhotoPopup {

    public RelativeLayout popupRoot;

    public RelativeLayout innerContainer;
    public TextViewPlus titleView;
    public RelativeLayout takePhotoContainer;
    public RelativeLayout galleryContainer;
    public ImageView triangleView;
    public ImageView profileView;

    private Activity activity;
    private PositionListener listener;

    private boolean visible;

    public PhotoPopup(Activity activity, PositionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void createView() {
        // popupRoot doubles as the created flag, so repeated calls never add a second copy to the
        // content view.
        if(popupRoot == null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

            //init
            popupRoot = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_change_photo, null, false);

            innerContainer = (RelativeLayout) popupRoot.findViewById(R.id.rlInnerContainer);
            titleView = (TextViewPlus) popupRoot.findViewById(R.id.tvChangePhotoTitle);
            takePhotoContainer = (RelativeLayout) innerContainer.findViewById(R.id.rlTakePhoto);
            galleryContainer = (RelativeLayout) innerContainer.findViewById(R.id.rlGallery);
            triangleView = (ImageView) popupRoot.findViewById(R.id.ivTriangle);
            profileView = (ImageView) popupRoot.findViewById(R.id.ivProfile);

            // Attaching before registering the listener means the next pre-draw pass runs after
            // innerContainer has been measured, giving the listener real sizes.
            rootView.addView(popupRoot);

            //relocate
            ViewTreeObserver observer = innerContainer.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(listener != null) {
                        listener.onPositioned(innerContainer, triangleView);
                    }

                    // The listener removes itself so positioning runs once; returning false
                    // cancels that frame's draw, letting the repositioned views show on the next
                    // pass.
                    innerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    public void setContent(int titleId, boolean showProfilePic) {
        titleView.setText(titleId);
        profileView.setVisibility(showProfilePic ? View.VISIBLE : View.GONE);
        popupRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        createView();

        popupRoot.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Requires createView to have run, since popupRoot is only assigned there.
     */
    public void hide() {
        popupRoot.setVisibility(View.GONE);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public interface PositionListener {
        void onPositioned(ViewGroup root, View view);
    }
}
