package com.dorderix.app.fragments.maps;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.remote.EventPlaceManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.EventPlace;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class MapLocationsFragment extends NavigationFragment {

    @BindView(R.id.rlGetDirections)
    ViewGroup rlGetDirections;
    @BindView(R.id.ivGetDirections)
    ImageView ivGetDirections;
    @BindView(R.id.tvGetDirections)
    TextViewPlus tvGetDirections;
    @BindView(R.id.ivLogoUpperMask)
    ImageView ivLogoUpperMask;
    private SupportMapFragment mapFragment;
    private EventPlacesCallback placesCallback;
    private List<EventPlace> places;
    private Bitmap markerBitmap;
    private View mapMarkerView;
    private Float directionsTranslationY = 0f;
    private int directionsHeight;
    private boolean isDirectionsShown = false;
    private boolean isAnimatingDirections;


    public static MapLocationsFragment newInstance(MenuType menuType) {
        MapLocationsFragment fragment = new MapLocationsFragment();

        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if (this.menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showEmptyState();
                }
            }
        }
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return null;
    }

    @Override
    public void setupUi() {

    }

    @Override
    public void initViews(View rootView) {

        placesCallback = new EventPlacesCallback();

        Activity activity = getActivity();
        // Instantiate a new instance of MapFragment first
        mapFragment = SupportMapFragment.newInstance();
        // Add it to the map container and commit
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.mapContainer, mapFragment);
        fragmentTransaction.commit();

        rlGetDirections = (RelativeLayout) activity.findViewById(R.id.rlGetDirections);
        ivGetDirections = (ImageView) activity.findViewById(R.id.ivGetDirections);
        tvGetDirections = (TextViewPlus) activity.findViewById(R.id.tvGetDirections);

        onRefreshCancelled();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupViews(View rootView) {
        if (isVisible()) {
            getUiManager().showLoading(true);
            EventPlaceManager.getInstance().fetchEventPlaces(placesCallback);
        }
    }

    @Override
    public void onEventChanged() {
        setupViews(getView());
    }

    private class EventPlacesCallback extends RefreshableListFragment.RawResponseCallback {

        private EventPlacesCallback() {
            super();
        }

        @Override
        public void onError(Object items) {
            onErrorResponse((Error) items);
        }

        @Override
        public void onSuccess(Object items) {
            onListResponse((List) items);
        }

        @Override
        public void onListResponse(List items) {
            if (isVisible()) {
                places = items;

                if (places.isEmpty()) {
                    if (mapFragment.getView() != null) {
                        mapFragment.getView().setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mapFragment.getView() != null) {
                        mapFragment.getView().setVisibility(View.VISIBLE);
                    }

                    Event currentEvent = getCurrentEvent();
                    if (currentEvent != null) {
                        loadMapPin(currentEvent.getMapPinImage());
                    }
                }
            }
            super.onListResponse(items);
        }

        @Override
        public void onErrorResponse(Error error) {
            super.onErrorResponse(error);
        }
    }

    private void onRefreshStarted() {
        Event event = getCurrentEvent();
        if (event != null) {
            mapMarkerView = EventViewHelper.getInstance().applyMarkerImages(
                    (View) getActivity().findViewById(R.id.rlMapMarkerContainer),
                    event.getMainColor());
            if (markerBitmap != null && !markerBitmap.isRecycled()) {
                markerBitmap.recycle();
            }
            markerBitmap = EventViewHelper.getInstance().viewToBitmap(mapMarkerView);

            int mainColor = event.getMainColor();

            tvGetDirections.setTextColor(mainColor);
            ivGetDirections.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(
                    R.drawable.icn_getdirections, mainColor));
        }
    }

    private void onRefreshCancelled() {
        rlGetDirections.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        directionsHeight = rlGetDirections.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, directionsHeight);
        animator.setDuration(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                rlGetDirections.setTranslationY(value);
                directionsTranslationY = value;
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlGetDirections.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    private void showEmptyState() {
        onRefreshStarted();

        if (mapFragment != null && isVisible()) {
            // Register a listener for map
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    if (map != null) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        if (PermissionManager.getInstance().hasLocationPermissions(getActivity())) {
                            try {
                                map.setMyLocationEnabled(true);
                            } catch (SecurityException ignored) {
                                Logger.error(AppConstants.ERROR_TAG, ignored.getMessage());
                            }
                        } else {
                            PermissionManager.getInstance().requestLocationPermissions(MapLocationsFragment.this);
                        }

                        int size = places == null ? 0 : places.size();
                        boolean hasPoints = false;
                        map.clear();

                        for (int i = 0; i < size; i++) {
                            EventPlace place = places.get(i);
                            if (place != null
                                    && !StringUtils.isEmpty(place.getLatitude())
                                    && !StringUtils.isEmpty(place.getLongitude())) {
                                LatLng position = new LatLng(Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude()));

                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                map.getUiSettings().setMyLocationButtonEnabled(false);

                                String placeTitle = place.getTitle() == null ? "" : place.getTitle();

                                map.addMarker(new MarkerOptions()
                                        .title(placeTitle)
                                        .anchor(0, 1)
                                        .position(position)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                                );

                                // Map CLICK
                                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                    @Override
                                    public void onMapClick(LatLng latLng) {
                                        if (isDirectionsShown) {
                                            hideEmptyState();
                                        }
                                    }
                                });

                                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {

                                        showDirections(marker.getPosition());

                                        return false;
                                    }
                                });

                                builder.include(position);
                                hasPoints = true;
                            }
                        }

                        if (hasPoints) {
                            int padding = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.1f);
                            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
                        }
                        map.getUiSettings().setMapToolbarEnabled(false);
                        map.setIndoorEnabled(true);
                    }
                }
            });
            setLoaded(true);
        }
    }

    private void showDirections(final LatLng latLng) {
        if (isDirectionsShown) {
            bindDirectionsClick(latLng);
        } else {
            if (!isAnimatingDirections) {
                ValueAnimator animator = ValueAnimator.ofFloat(directionsTranslationY, 0f);
                animator.setDuration(550);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        rlGetDirections.setTranslationY(value);
                        directionsTranslationY = value;
                    }
                });

                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimatingDirections = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isDirectionsShown = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                bindDirectionsClick(latLng);
            }
        }
    }

    private void bindDirectionsClick(final LatLng latLng) {
        rlGetDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openDirections(getActivity(), latLng);
            }
        });
    }

    private void hideEmptyState() {
        final ValueAnimator animator = ValueAnimator.ofFloat(directionsTranslationY, rlGetDirections.getMeasuredHeight());
        animator.setDuration(550);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                rlGetDirections.setTranslationY(value);
                directionsTranslationY = value;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimatingDirections = false;
                isDirectionsShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });

    }

    private void loadMapPin(final String mapPin) {
        if (!StringUtils.isEmpty(mapPin)) {
            Picasso picasso = Picasso.with(getActivity());
            picasso.setIndicatorsEnabled(false);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    applyMapPin(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    applyMapPin(null);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            ivLogoUpperMask.setTag(target);
            picasso.load(mapPin).into(target);
        } else {
            applyMapPin(null);
        }
    }

    private void applyMapPin(Bitmap bitmap) {
        if (ivLogoUpperMask != null && bitmap != null) {
            ivLogoUpperMask.setImageBitmap(bitmap);
        }

        showEmptyState();
    }

    @Override
    public String getAnalyticsName() {
        return "Map";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }
}
