/*
 * Fetches the current event's info files, lists them in a RecyclerView and places a Google map of
 * the event's location above the list, which can slide down to show more of the map. initViews
 * adds the map child fragment and takes measurements, and setupViews starts the fetch. The
 * response callback then loads a pin image, and the end of that load (success, failure or no URL)
 * calls onRefreshCancelled, which picks the layout and sets up the map. The map container, the
 * list and the get-directions bar keep their positions in translation fields that the expand and
 * collapse animators share, while mapExpanded and animating guard the toggle. Permission results
 * either re-run map setup (location) or open the chosen file (storage).
 */
package com.dorderix.app.fragments.files;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.FilesRVAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.fragments.files.base.BaseFileFragment;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.EventInfoManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFileFragment {

    /**
     * View fields read but never assigned here; initViews dereferences lvInfo and
     * rlExpandMapContainer, so they must already be set when it runs. rlExpandMapContainer is the
     * map block that slides, and rlGetDirections is the directions bar.
     */
    RecyclerView lvInfo;
    ImageView ivExpandMap;
    ImageView ivLogoUpperMask;
    ViewGroup rlExpandMapContainer;
    ViewGroup rlGetDirections;
    ImageView ivGetDirections;
    TextViewPlus tvGetDirections;

    /**
     * Event main colour, read once in initViews; onEventChanged only re-runs setupViews, so it
     * keeps this value. It tints the directions text, the directions icon and the drawn marker.
     */
    private int accentColor;
    private int screenWidth;
    /**
     * Replaced by a new adapter on each showEmptyState call, and emptied when there are no child
     * files.
     */
    private FilesRVAdapter filesAdapter;
    /**
     * Seeded from the intent in initData, then replaced by a copy of each fetched response.
     * Whether it is empty picks the layout branch and turns the map toolbar on or off.
     */
    private List<TreeFile> childFiles;
    private SupportMapFragment mapFragment;
    private FileLoadCallback fileLoadCallback;
    /**
     * mapExpanded is set when the expand animation ends. animating blocks the toggle button while
     * a map slide is running.
     */
    private boolean mapExpanded;
    /**
     * Current translationY of the list, the map container and the directions bar. Every animator
     * update writes them, so the next animation starts where the last one stopped.
     */
    private Float listTranslationY = 0f;
    private Float mapTranslationY = 0f;
    private Float directionsTranslationY = 0f;
    /**
     * 0.3 of the screen width. It is used as the list's top margin and in the camera scroll, and
     * stays 0 until the list-plus-map branch of onRefreshCancelled runs.
     */
    private int mapOffset;
    private int toolbarHeight;
    /**
     * Natural height of the map container, measured in initViews and used to place the container
     * below the list offset.
     */
    private int expandMapHeight;
    private int directionsHeight;
    private boolean animating;
    /**
     * Marker icon built in applyAccentColor; setupMap also reads its height for the camera scroll.
     */
    private Bitmap mapMarkerBitmap;

    public InfoFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given menu type.
     *
     * @return A new instance of fragment InfoFragment.
     */
    public static InfoFragment newInstance(MenuType menuType) {
        InfoFragment infoFragment = new InfoFragment();
        Bundle args = new Bundle();
        // The menu type travels as a parcelable argument under the "menu_item" key.
        args.putParcelable("menu_item", menuType);
        infoFragment.setArguments(args);
        return infoFragment;
    }

    @Override
    public MenuType getMenuType() {
        // Resolves the menu type lazily on first request.
        if (menuType == null) {
            loadMenuType();
        }
        return menuType;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is handled as the location result and code 2 as the storage result. Each acts
        // only when at least one grant entry exists and the first one is granted.
        switch (requestCode) {
            case 1:
                // location permission
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Running setupMap again lets onMapReady see the permission and turn on the
                    // my-location layer. Its clear() call keeps a single marker on the map.
                    setupMap(getCurrentEvent());
                }
                break;
            case 2:
                // storage permission
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedFile was stored by the list click that asked for permission, so the
                    // same file opens once access is granted.
                    FileOpener.getInstance().openDetail((ToolbarActivity) getActivity(), selectedFile, false);
                } else {
                    // If showStorageRationale returns false, a toast with the never-ask-again text
                    // is shown instead.
                    if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
                        Toast.makeText(getContext(),
                                getString(R.string.permission_for_storage_never_ask_again_txt),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void initViews(View rootView) {
        // One callback instance serves every fetch that loadFiles starts.
        fileLoadCallback = new FileLoadCallback();

        FragmentActivity activity = getActivity();
        // Used by the expand and collapse distance math.
        toolbarHeight = (int) getResources().getDimension(R.dimen.emb_toolbar_height);

        // The map lives in a child fragment inside mapContainer; setupMap fetches its GoogleMap
        // asynchronously later.
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.mapContainer, mapFragment);
        transaction.commit();
        accentColor = EventManager.getInstance().getEventMainColor();

        screenWidth = ScreenUtils.getScreenWidth(activity);

        // Measuring with UNSPECIFIED specs gives the container's natural height before layout has
        // run, when getHeight would still return 0.
        rlExpandMapContainer.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        expandMapHeight = rlExpandMapContainer.getMeasuredHeight();

        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);

        lvInfo.setLayoutManager(llManager);
    }

    @Override
    public void setupViews(View rootView) {
        // Loads only while the fragment is visible; loadFiles shows the loading indicator again
        // itself.
        if (isVisible()) {
            getUiManager().showLoading(true);
            loadFiles();
        }
    }

    private class FileLoadCallback extends RefreshableListFragment.RawResponseCallback {
        private FileLoadCallback() {
            super();
        }

        @Override
        public void onError(Object error) {
            onErrorResponse((com.dorderix.app.models.Error) error);
        }

        @Override
        public void onSuccess(Object response) {
            // The raw success payload is cast to a List and handled as the info file list.
            onListResponse((List) response);
        }

        @Override
        public void onListResponse(List response) {
            // Copying into a new ArrayList keeps later changes to childFiles off the list passed
            // on to super.onListResponse.
            childFiles = new ArrayList<>(response);
            final Event currentEvent = getCurrentEvent();
            if (currentEvent != null) {
                // Loading the pin image is what leads to onRefreshCancelled and the layout.
                // Without a current event, neither happens for this response.
                loadMapPinImage(currentEvent.getMapPinImage());
            }
            super.onListResponse(response);
        }

        @Override
        public void onErrorResponse(com.dorderix.app.models.Error error) {
            super.onErrorResponse(error);
        }
    }

    @Override
    public void setupUi() {

    }

    @Override
    public void onEventChanged() {
        // A new event reloads the info through setupViews, still subject to its visibility check.
        setupViews(getView());
    }

    private void applyAccentColor() {
        tvGetDirections.setTextColor(accentColor);

        final Drawable drawable = ColorHelper.getInstance().getTintedDrawable(R.drawable.icn_getdirections, accentColor);
        ivGetDirections.setImageDrawable(drawable);

        // Unless the config overrides the marker, the rlMapMarkerContainer view in the activity
        // layout gets the accent colour applied and is rendered to a bitmap. Otherwise the marker
        // drawable resource is decoded.
        if (!ConfigManager.getInstance().overridesMapMarker()) {
            View markerView = EventViewHelper.getInstance().applyMarkerImages(
                    (View) getActivity().findViewById(R.id.rlMapMarkerContainer),
                    accentColor);
            // clear the old bitmap
            if (mapMarkerBitmap != null && !mapMarkerBitmap.isRecycled()) {
                mapMarkerBitmap.recycle();
            }
            // Recycling first frees the previous bitmap's pixels, since hideEmptyState can call
            // this on each refresh.
            mapMarkerBitmap = EventViewHelper.getInstance().viewToBitmap(markerView);
        } else {
            mapMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        }
    }

    @Override
    public void initData() {
        // Needs both the activity and its intent. A missing "info" extra leaves childFiles as it
        // is.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Parcelable parcelable = getActivity().getIntent().getParcelableExtra("info");
            if (parcelable != null) {
                final TreeFile treeFile = (TreeFile) parcelable;
                // Provides the list shown from the intent's TreeFile children until the fetched
                // response replaces it.
                childFiles = treeFile.getChildrenInfo();
            }
        }
    }

    /**
     * Runs only from setLogoBitmap, after the pin image loads, fails or is skipped.
     * getCurrentEvent is not null-checked here; the caller path checked it in onListResponse. With
     * the info map hidden, only the list is shown. With no child files, only the map and
     * directions are shown, and only if coordinates exist. Otherwise the list sits below a partly
     * shown map.
     */
    private void onRefreshCancelled() {
        if (getCurrentEvent().hideInfoMap()) {
            // hideEmptyState is not called on this path, so the map, expand toggle and directions
            // listeners stay unset.
            showEmptyState();
        } else if (childFiles.isEmpty()) {
            // we set the listview to invisible state since there's no info anyways
            if (filesAdapter != null) {
                filesAdapter.setFiles(new ArrayList<TreeFile>());
            }
            // INVISIBLE hides the empty list but keeps its layout space.
            lvInfo.setVisibility(View.INVISIBLE);

            // Without coordinates, this branch sets up nothing further.
            if (hasMapCoordinates(getCurrentEvent())) {
                hideEmptyState();
                // Animates the directions bar to translation 0 from wherever
                // directionsTranslationY last left it.
                showDirections();
            }
        } else {
            showEmptyState();

            // Re-read so the offsets below use the current width rather than the value from
            // initViews.
            screenWidth = ScreenUtils.getScreenWidth(getActivity());

            // table information + map
            mapOffset = (int) (0.3f * screenWidth);
            // The list starts untranslated, so expandMap's slide by 0.7 of the width begins from
            // the resting position.
            listTranslationY = 0f;

            // mapOffset is set before this call because onMapReady reads it for the camera scroll.
            hideEmptyState();

            // add margins
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lvInfo.getLayoutParams();

            // Example with a 1080 px wide screen: top margin 324 and list height 756, which
            // together span 1080.
            layoutParams.setMargins(layoutParams.leftMargin, mapOffset, layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            layoutParams.height = (int) (screenWidth * 0.7f);
            lvInfo.setLayoutParams(layoutParams);

            // Continuing the example with expandMapHeight 100, the container's target translation
            // is 324 - 100 = 224.
            int distance = (int) (0.3f * screenWidth) - expandMapHeight;
            ValueAnimator mapAnimator = ValueAnimator.ofFloat(mapTranslationY, distance);
            // A zero duration applies the end value at once, but the update listener still records
            // mapTranslationY and the end listener reveals the container.
            mapAnimator.setDuration(0);
            mapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    rlExpandMapContainer.setTranslationY(value);
                    mapTranslationY = value;
                }
            });

            mapAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The container becomes visible only after it has been moved into place.
                    rlExpandMapContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mapAnimator.start();

            // get directions
            rlGetDirections.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            // Measured the same way as the map container, before any layout.
            directionsHeight = rlGetDirections.getMeasuredHeight();

            // Animating from 0 to its own height pushes the bar down by that height until
            // expandMap slides it back to 0.
            ValueAnimator directionsAnimator = ValueAnimator.ofFloat(0, directionsHeight);

            directionsAnimator.setDuration(0);
            directionsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    rlGetDirections.setTranslationY(value);
                    directionsTranslationY = value;
                }
            });

            directionsAnimator.addListener(new Animator.AnimatorListener() {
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

            directionsAnimator.start();
        }

        // Marks the fragment loaded in all three branches.
        setLoaded(true);
    }

    private boolean hasMapCoordinates(final Event currentEvent) {
        // Coordinates count as present when both strings are non-empty. They are not checked as
        // numbers here; Double.parseDouble reads them later.
        return currentEvent != null && !currentEvent.getMapLat().isEmpty() && !currentEvent.getMapLong().isEmpty();
    }

    private void showEmptyState() {
        // Makes the list visible and installs a new adapter over the current childFiles.
        lvInfo.setVisibility(View.VISIBLE);
        filesAdapter = new FilesRVAdapter(childFiles, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                if (item instanceof TreeFile) {
                    selectedFile = (TreeFile) item;
                    // Folders open straight away. Files need storage permission first, and
                    // selectedFile is kept so onRequestPermissionsResult can open it after the
                    // grant.
                    if (!selectedFile.isFolder() && !PermissionManager.getInstance().hasStoragePermission(getActivity())) {
                        PermissionManager.getInstance().requestStoragePermission(InfoFragment.this);
                    } else {
                        FileOpener.getInstance().openDetail((ToolbarActivity) getActivity(), selectedFile, false);
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second listener opens the app website string.
                IntentHelper.openWebsite(getActivity(), getString(R.string.emb_app_website));
            }
        });
        RecyclerView.Adapter previousAdapter = lvInfo.getAdapter();
        lvInfo.setAdapter(filesAdapter);
        // The decoration is added only when no adapter was installed before. RecyclerView keeps
        // every decoration it is given, so adding one per refresh would stack the bottom spacing.
        if (previousAdapter == null) lvInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each item gets bottom spacing equal to the info divider height; the other sides
                // keep their incoming values.
                outRect.set(outRect.left, outRect.top, outRect.right,
                        (int) DordeRix.getInstance().getResources().getDimension(R.dimen.emb_info_divider_height));
            }
        });
    }

    private void hideEmptyState() {
        // Sets up the map side of the screen: tints and marker bitmap, expand toggle, directions
        // click and map. It does nothing when there is no current event.
        final Event event = getCurrentEvent();
        if (event != null) {
            applyAccentColor();

            // Looked up from the root view into a local variable; if the view is missing, no
            // toggle listener is set.
            ImageView ivExpandMap = (ImageView) getRootView().findViewById(R.id.ivExpandMap);
            if (ivExpandMap != null) {
                ivExpandMap.setOnClickListener(new ExpandToggleClickListener());
            }

            if (hasMapCoordinates(event)) {
                rlGetDirections.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lat and long are parsed each time the bar is tapped.
                        IntentHelper.openDirections(getActivity(),
                                new LatLng(Double.parseDouble(event.getMapLat()),
                                        Double.parseDouble(event.getMapLong())));
                    }
                });

                setupMap(event);
            }
        }
    }

    private void setupMap(final Event currentEvent) {
        if (currentEvent != null && mapFragment != null) {
            // Coordinates are parsed before the map is requested, so non-numeric strings throw
            // NumberFormatException here.
            final LatLng coords = new LatLng(Double.parseDouble(currentEvent.getMapLat()), Double.parseDouble(currentEvent.getMapLong()));

            // The callback runs when the map is ready and reads mapOffset, mapMarkerBitmap and
            // childFiles as they are at that moment.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    if (googleMap == null) {
                        return;
                    }

                    // Enables the my-location layer only with location permission; otherwise
                    // permission is requested, and a grant re-runs setupMap.
                    if (PermissionManager.getInstance().hasLocationPermissions(getActivity())) {
                        try {
                            googleMap.setMyLocationEnabled(true);
                        } catch (SecurityException e) {
                            Logger.logError(AppConstants.ERROR_TAG, e.getMessage());
                        }
                    } else {
                        PermissionManager.getInstance().requestLocationPermissions(InfoFragment.this);
                    }

                    // Anchor (0, 1) puts the icon's bottom-left corner on the event coordinate.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .title(currentEvent.getTitle())
                            .anchor(0, 1)
                            .position(coords);

                    if (!StringUtils.isEmpty(currentEvent.getSubTitle())) {
                        markerOptions.snippet(currentEvent.getSubTitle());
                    }

                    // Without a bitmap, the map's default marker icon is used.
                    if (mapMarkerBitmap != null) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapMarkerBitmap));
                    }

                    googleMap.getUiSettings().setScrollGesturesEnabled(true);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    // The map toolbar is shown only when there is no child file list.
                    googleMap.getUiSettings().setMapToolbarEnabled(childFiles == null || childFiles.isEmpty());
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coords, 16));
                    // Centres at zoom 16, then scrolls the camera down by mapOffset minus half the
                    // marker height in pixels, which moves the pin up on screen. Example: 324 - 80
                    // / 2 = 284 px.
                    googleMap.moveCamera(CameraUpdateFactory.scrollBy(0f, mapOffset - mapMarkerBitmap.getHeight() / 2));
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setIndoorEnabled(true);

                    // Removes markers from earlier setupMap calls, leaving a single one.
                    googleMap.clear();
                    final Marker marker = googleMap.addMarker(markerOptions);
                    // Tapping this marker while the map is collapsed expands it. Returning false
                    // keeps the map's default marker behaviour.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker selectedMarker) {
                            if (marker != null
                                    && selectedMarker.equals(marker)
                                    && !mapExpanded) {
                                expandMap();
                            }
                            return false;
                        }
                    });
                }
            });
        }
    }

    private void loadFiles() {
        getUiManager().showLoading(true);
        EventInfoManager.getInstance().fetchCurrentEventInfo(fileLoadCallback);
    }

    // region EXPAND

    private void expandMap() {
        // endY is the list's slide distance, equal to its height. Map, list, icon and directions
        // all animate together over 550 ms.
        Float endY = 0.7f * screenWidth;
        // Example: mapTranslationY 224, endY 756, directionsHeight 150, toolbarHeight 168 gives
        // 224 + 756 - 150 - 168 = 662.
        Float distance = (mapTranslationY + endY) - directionsHeight - toolbarHeight;
        ValueAnimator mapAnimator = ValueAnimator.ofFloat(mapTranslationY, distance);
        mapAnimator.setDuration(550);
        mapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rlExpandMapContainer.setTranslationY(value);
                mapTranslationY = value;
            }
        });

        // The listener is attached only to the map animator, so mapExpanded and animating follow
        // the map's slide.
        mapAnimator.addListener(new ExpandAnimatorListener());
        mapAnimator.start();

        // From listTranslationY 0, the list moves down by 756, its full height.
        ValueAnimator listAnimator = ValueAnimator.ofFloat(listTranslationY, endY);
        listAnimator.setDuration(550);
        listAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lvInfo.setTranslationY(value);
                listTranslationY = value;
            }
        });
        listAnimator.start();

        // Turns the expand arrow upside down to show the expanded state.
        ObjectAnimator.ofFloat(ivExpandMap, "rotation", 0f, 180f).setDuration(550).start();
        // Brings the directions bar up to its resting place under the map.
        showDirections();
    }

    /**
     * Sets animating at the start and marks the map expanded when the slide ends.
     */
    private class ExpandAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mapExpanded = true;
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private void showDirections() {
        // Slides the bar from its last offset to 0 over 550 ms; calling it again only re-animates
        // toward 0.
        ValueAnimator directionsAnimator = ValueAnimator.ofFloat(directionsTranslationY, 0);

        directionsAnimator.setDuration(550);
        directionsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                rlGetDirections.setTranslationY(value);
                directionsTranslationY = value;
            }
        });

        directionsAnimator.start();
    }

    // endregion

    // region COLLAPSE

    private void collapseMap() {
        // Reverses expandMap: the list goes back up by 0.7 of the width, and the map by the same
        // amount less the directions and toolbar heights. Example: list 756 to 0, map 662 - 756 +
        // 150 + 168 = 224. The int casts drop fractions of a pixel.
        int listEnd = (int) (listTranslationY - 0.7f * screenWidth);
        int mapEnd = (int) (mapTranslationY - 0.7f * screenWidth) + directionsHeight + toolbarHeight;
        ValueAnimator mapAnimator = ValueAnimator.ofFloat(mapTranslationY, mapEnd);
        mapAnimator.setDuration(550);
        mapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rlExpandMapContainer.setTranslationY(value);
                mapTranslationY = value;
            }
        });
        mapAnimator.addListener(new CollapseAnimatorListener());
        mapAnimator.start();

        ValueAnimator listAnimator = ValueAnimator.ofFloat(listTranslationY, listEnd);
        listAnimator.setDuration(550);
        listAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lvInfo.setTranslationY(value);
                listTranslationY = value;
            }
        });
        listAnimator.start();

        ObjectAnimator.ofFloat(ivExpandMap, "rotation", 180f, 0f).setDuration(550).start();

        // Pushes the directions bar back down by its measured height.
        ValueAnimator directionsAnimator = ValueAnimator.ofFloat(directionsTranslationY,
                rlGetDirections.getMeasuredHeight());
        directionsAnimator.setDuration(550);
        directionsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                rlGetDirections.setTranslationY(value);
                directionsTranslationY = value;
            }
        });

        directionsAnimator.start();
    }

    /**
     * mapExpanded is cleared as soon as the collapse starts; animating stays true until it ends.
     */
    private class CollapseAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            mapExpanded = false;
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    //endregion

    @Override
    public int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    public String getAnalyticsName() {
        return "Info";
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // No endless scrolling for this list.
        return null;
    }

    private class ExpandToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Setting animating here, before the animator's start callback, makes a quick second
            // tap a no-op. mapExpanded picks the direction.
            if (!animating) {
                animating = true;
                if (!mapExpanded) {
                    expandMap();
                } else {
                    collapseMap();
                }
            }
        }
    }

    private void loadMapPinImage(String url) {
        // With an empty URL, setLogoBitmap(null) runs at once, so the layout is chosen without
        // waiting.
        if (!StringUtils.isEmpty(url)) {
            final Picasso picasso = Picasso.with(getActivity());
            // Turns off Picasso's debug colour indicators on loaded images.
            picasso.setIndicatorsEnabled(false);
            // Both outcomes go to setLogoBitmap, so the layout goes ahead whether the download
            // succeeds or fails.
            Target logoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom from) {
                    setLogoBitmap(loadedBitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    setLogoBitmap(null);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // keep a strong reference to the target while loading
            ivLogoUpperMask.setTag(logoTarget);
            picasso.load(url).into(logoTarget);
        } else {
            setLogoBitmap(null);
        }
    }

    private void setLogoBitmap(Bitmap logoBitmap) {
        // The load can finish after the fragment is detached; in that case nothing is touched. A
        // loaded bitmap is shown in ivLogoUpperMask, then onRefreshCancelled chooses the layout in
        // either case.
        if (!isAdded()) return;
        if (ivLogoUpperMask != null && logoBitmap != null) {
            ivLogoUpperMask.setImageBitmap(logoBitmap);
        }
        onRefreshCancelled();
    }

}
