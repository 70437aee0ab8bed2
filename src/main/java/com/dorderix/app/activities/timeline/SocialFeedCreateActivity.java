/*
 * Lets the user compose a social feed post of text, a photo or both, and sends it through
 * SocialFeedManager. start passes a preset message and an open-picker flag through the intent;
 * loadData reads them, initActivity takes the event color and builds the photo popup, and
 * populateActivity wires up the image area, the post button and the preset text. Tapping post
 * checks that there is content and a complete attendee profile before submitPost shows loading and
 * sends the request. On success the created item goes back to the calling fragment as the activity
 * result, and back presses are ignored while loading shows.
 */
package com.dorderix.app.activities.timeline;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.PhotoPickerActivity;
import com.dorderix.app.callbacks.BitmapCallback;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.SocialFeedManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.event.binding.PostComposeBinder;
import com.dorderix.app.views.photo.PhotoPopup;
import com.dorderix.ecommerce.R;

/**
 * Screen where users can submit new social feed posts.
 */
public class SocialFeedCreateActivity extends PhotoPickerActivity {

    ViewGroup flImageContainer;

    ImageView ivPostPicture;

    ImageView ivPostPicturePlaceholder;

    EditTextPlus etSocialFeedPost;

    TextViewPlus textView;

    ButtonMaskWrapper btnSocialFeedPost;

    /**
     * Set from the launching intent; when true the photo popup opens as soon as the screen is
     * populated.
     */
    private boolean withMedia;
    /**
     * Preset post text, null when the intent has none.
     */
    private String initialMessage;
    /**
     * Created in initActivity; onStart and onBackPressed use it without a null check, while
     * showImagePicker recreates it if it is missing.
     */
    private PhotoPopup mediaPicker;
    private int accentColor;
    /**
     * Uri of the last picked image, set by the bitmap callback and checked by createImageName.
     */
    private Uri imageUri;

    /**
     * Launch screen
     *
     * @param fragment Fragment used to start the activity
     * @param message  Preset message for the new post
     * @param image    Whether to launch the image picker as soon as the screen is opened or not
     */
    public static void start(Fragment fragment, String message, boolean image) {
        Intent intent = new Intent(fragment.getContext(), SocialFeedCreateActivity.class);
        // SINGLE_TOP keeps a second launch from stacking another copy when this screen is already
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("social_feed_post_with_media", image);
        intent.putExtra("social_feed_post_message", message);
        // The fragment receives request code 2000 in its result callback, together with RESULT_OK
        // and the "social_feed_item" extra set in finishWithResult.
        fragment.startActivityForResult(intent, 2000);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker, then does nothing while loading is shown, so the
        // screen cannot be left in the middle of a request.
        if (mediaPicker.isVisible()) {
            mediaPicker.hide();
            return;
        }

        if (getUiManager().isLoadingVisible()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void initActivity(View rootView) {
        accentColor = EventManager.getInstance().getEventMainColor();
        // Built here, before populateActivity and onStart, which both use it.
        setupMediaPicker();

    }

    @Override
    protected void populateActivity(View rootView) {
        onEventChanged();

        flImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker();
            }
        });

        PostComposeBinder postComposeBinder = new PostComposeBinder();
        // The binder receives the text field, button, text view, the number 280 and the accent
        // color; the listener runs when the post button is tapped.
        postComposeBinder.bind(etSocialFeedPost, btnSocialFeedPost, textView, 280, accentColor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean isProfileComplete = AttendeeManager.getInstance().hasCompleteProfile();
                // The content check runs before the profile check, so an empty post gets the
                // invalid toast even when the profile is also incomplete.
                boolean validImage = createImageName();
                if (!validImage) {
                    Toast.makeText(SocialFeedCreateActivity.this, getString(R.string.emb_social_feed_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden only after the content check passes, so an empty post
                // leaves it open.
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                if (!isProfileComplete) {
                    Toast.makeText(SocialFeedCreateActivity.this, getString(R.string.emb_social_feed_profile_incomplete_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }

                submitPost();
            }
        });

        if (withMedia) {
            showImagePicker();
        }

        if (initialMessage != null) {
            etSocialFeedPost.setText(initialMessage);
            // Puts the cursor after the last character of the preset text.
            etSocialFeedPost.setSelection(initialMessage.length());
        }
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected BitmapCallback getBitmapCallback() {
        return new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Uri uri, Bitmap bitmap) {
                imageUri = uri;
                // A null bitmap means loading failed: a toast is shown and the placeholder stays
                // visible.
                if (bitmap != null) {
                    // ivPostPicture is null only after the bindings are cleared; in that case the
                    // placeholder is shown instead.
                    if (ivPostPicture != null) {
                        ivPostPicturePlaceholder.setVisibility(View.GONE);
                        ivPostPicture.setImageBitmap(bitmap);
                    } else {
                        ivPostPicturePlaceholder.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(SocialFeedCreateActivity.this, getString(R.string.emb_error_retrieving_photo_gallery), Toast.LENGTH_SHORT).show();
                    ivPostPicturePlaceholder.setVisibility(View.VISIBLE);
                }
                // The popup closes after every result, whether or not the image loaded.
                mediaPicker.hide();
            }
        };
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_title_social_feed_post);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // Missing extras default to false and null.
        this.withMedia = intent.getBooleanExtra("social_feed_post_with_media", false);
        this.initialMessage = intent.getStringExtra("social_feed_post_message");
    }

    private boolean createImageName() {
        // Valid when there is an image uri with non-empty text or the trimmed message is
        // non-empty; for example, no image with "   " gives false, and no image with " hi " gives
        // true.
        boolean isPhoto = imageUri != null && !StringUtils.isEmpty(imageUri.toString());
        boolean isMessage = !StringUtils.isEmpty(etSocialFeedPost.getText().toString().trim());
        return isPhoto || isMessage;
    }

    private void showError(Error error) {
        DialogHelper.showErrorDialog(this, error);
    }

    private void finishWithResult(SocialFeed feed) {
        Intent intent = new Intent();
        intent.putExtra("social_feed_item", feed);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void submitPost() {
        // The loading overlay and the disabled button together block a second submit until the
        // callback re-enables them.
        getUiManager().showLoading(true);
        btnSocialFeedPost.setEnabled(false);
        // A null file uri is sent as an empty string.
        String imageName = getFileUri() == null ? "" : getFileUri();
        // The message is sent untrimmed, as typed.
        SocialFeedRequest request = new SocialFeedRequest(etSocialFeedPost.getText().toString());
        DataCallback callback = new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((SocialFeed) result);
            }

            // Success sets the result and finishes, then clears loading and re-enables the button.
            public void handleSuccess(SocialFeed socialFeed) {
                finishWithResult(socialFeed);
                finishRequest();
            }

            @Override
            public void onError(Object error) {
                handleError((Error) error);
            }

            // Errors restore the loading and button state before the dialog is shown.
            public void handleError(Error error) {
                finishRequest();
                showError(error);
            }

            private void finishRequest() {
                getUiManager().hideLoading();
                btnSocialFeedPost.setEnabled(true);
            }
        };
        SocialFeedManager.getInstance().postFeed(imageName, request, callback);
    }

    private void showImagePicker() {
        // Recreates the popup if needed, then hides the keyboard before showing it.
        if (mediaPicker == null) {
            setupMediaPicker();
        }
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        mediaPicker.show();
    }

    @Override
    protected void onEventChanged() {
        super.onEventChanged();
        // The button background uses the accent color captured in initActivity.
        btnSocialFeedPost.setResBackground(accentColor);
    }

    private void setupMediaPicker() {
        // The popup is placed from pixel dimensions: x is minus half the screen width plus half
        // the popup's measured width plus the padding, and y adds half the anchor height minus
        // half the popup width to x, then 10 px. With a 1080 px screen, a 200 px popup, 16 px
        // padding and a 300 px anchor: x = -540 + 100 + 16 = -424 and y = 150 - 100 - 424 + 10 =
        // -364.
        mediaPicker = new PhotoPopup(this, new PhotoPopup.PositionListener() {
            @Override
            public void onPositioned(ViewGroup anchor, View popupRootView) {
                Resources resources = getResources();
                int popupHeight = (int) resources.getDimension(R.dimen.emb_toolbar_height);
                int anchorSize = (int) resources.getDimension(R.dimen.emb_social_feed_create_container_height);
                int padding = (int) resources.getDimension(R.dimen.emb_social_feed_add_photo_margin_size);

                final int x = ScreenUtils.getScreenWidth(SocialFeedCreateActivity.this) / -2 + popupRootView.getMeasuredWidth() / 2 + padding;
                int y = anchorSize / 2 - popupRootView.getMeasuredWidth() / 2 + x;
                // Converting from the pixel unit leaves 10 unchanged, so this adds exactly 10 px.
                float physicalPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics());
                y += physicalPixels;

                // A zero duration moves the anchor and the popup down at once to the popup height
                // plus 80% of the anchor height; with 56 px and 300 px that is 56 + 240 = 296.
                ValueAnimator updownAnim = ValueAnimator.ofFloat(0, (int) (popupHeight + anchorSize * 0.8F));
                updownAnim.setDuration(0);
                updownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        anchor.setTranslationY(value);
                        popupRootView.setTranslationY(value);
                    }
                });
                updownAnim.start();

                // The computed y is animated onto the popup's X translation over the animator's
                // default duration.
                ValueAnimator leftrightAnim = ValueAnimator.ofFloat(0, y);
                leftrightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        popupRootView.setTranslationX(value);
                    }
                });
                leftrightAnim.start();
            }
        });
        mediaPicker.createView();
        mediaPicker.setContent(R.string.emb_social_feed_add_photo, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start wires the popup's camera and gallery containers so that a tap first asks for
        // storage write permission, and the click listener runs only when permission is granted.
        requestStoragePermission(mediaPicker.takePhotoContainer, new CameraClickListener());
        requestStoragePermission(mediaPicker.galleryContainer, new GalleryClickListener());
    }

    private void requestStoragePermission(View view, final View.OnClickListener listener) {
        // ensure turns each click into one Boolean that says whether the permission is granted;
        // stream errors are only printed.
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .compose(PermissionManager.getInstance()
                        .getRxPermissions(this)
                        .ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(b -> this.onPermissionResult(listener, view, b), SocialFeedCreateActivity::printError);
    }

    private void onPermissionResult(View.OnClickListener listener, View view, Boolean b) throws Exception {
        // On a grant the popup is hidden before the real listener runs; a denial does nothing.
        if (b) {
            mediaPicker.hide();
            listener.onClick(view);
        }
    }

    private static void printError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @Override
    protected void onStop() {
        // Resets the permission helper that onStart obtained for this activity.
        PermissionManager.getInstance().resetRxPermissions();
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_social_feed_create;
    }

    @Override
    public String getScreenName() {
        return "Social Feed Create";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }
}
