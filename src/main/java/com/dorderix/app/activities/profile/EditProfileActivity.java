/*
 * Runs the screen where the current attendee edits their profile: populateActivity fills the text
 * fields and photo from the locally held attendee and builds the photo popup. A new photo comes
 * through the base picker's camera and gallery handlers, behind a storage permission check. The
 * toolbar button checks connectivity, then goes through validation and, when the attendees feature
 * flag is on, a confirmation dialog, before the remote manager sends the update. The callback
 * picks the activity result and finishes. The attendee snapshot, photoChanged and fromProfile are
 * shared between saving and the unsaved-changes check on back press.
 */
package com.dorderix.app.activities.profile;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.NetworkUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.PhotoPickerActivity;
import com.dorderix.app.callbacks.BitmapCallback;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.views.photo.PhotoPopup;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class EditProfileActivity extends PhotoPickerActivity {

    /**
     * The view fields are package-visible so the generated binding class can assign them; they are
     * null before binding and after unbind.
     */
    RoundedImageView ivChangePhoto;

    TextViewPlus tvChangePhoto;

    EditTextPlus etName;

    EditTextPlus etProfessionalHeadline;

    EditTextPlus etCurrentJob;

    EditTextPlus etWebsite;

    EditTextPlus etSummary;

    EditTextPlus etCompany;

    /**
     * Built in createImageName; onBackPressed reads it without a null check, so populateActivity
     * must have run first.
     */
    private PhotoPopup photoPicker;

    /**
     * Set true by a picked bitmap or a successful save, false when a pick returns no bitmap;
     * hasUnsavedChanges counts true as a change.
     */
    private boolean photoChanged;

    /**
     * Snapshot taken in populateProfileFields and used as the baseline for hasUnsavedChanges; when
     * null, no comparison is made.
     */
    private Attendee attendee;

    /**
     * True only when the caller extra equals "from_profile", ignoring case; it makes any
     * successful save return RESULT_OK.
     */
    private boolean fromProfile;

    /**
     * loadData reads the "caller_activity" extra. SINGLE_TOP reuses an instance already on top of
     * the task, and the outcome returns to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String callerActivityName, int requestCode) {
        Intent intent = IntentHelper.createIntent(activity, EditProfileActivity.class);
        intent.putExtra("caller_activity", callerActivityName);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment.
     */
    public static void start(Fragment fragment, String callerActivityName, int requestCode) {
        Intent intent = IntentHelper.createIntent(fragment.getContext(), EditProfileActivity.class);
        intent.putExtra("caller_activity", callerActivityName);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void initActivity(View mainRoot) {
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected int getToolbarMode() {
        return 5;
    }

    @Override
    protected boolean isToolbarExtended() {
        return true;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_title_edit_profile);
    }

    @Override
    public void loadData() {
        if(getIntent() != null && getIntent().getStringExtra("caller_activity") != null) {
            fromProfile = getIntent().getStringExtra("caller_activity").equalsIgnoreCase("from_profile");
        }
    }

    @Override
    protected View.OnClickListener getToolbarMenuListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(EditProfileActivity.this)) {
                    DialogHelper.showMessageDialog(EditProfileActivity.this,
                            getString(R.string.emb_error_no_connection));
                } else {
                    onSaveClicked();
                }
            }
        };
    }

    @Override
    public String getScreenName() {
        return "Edit Profile";
    }

    @Override
    public void populateActivity(View mainRoot) {
        createImageName();
        populateProfileFields();
    }

    /**
     * Builds the photo popup, fixes its vertical position, and hooks the camera and gallery rows
     * to handlers that hide the popup first.
     */
    private void createImageName() {
        photoPicker = new PhotoPopup(this,
                new PhotoPopup.PositionListener() {
                    @Override
                    public void onPositioned(final ViewGroup container,
                                             final View view) {
                        // The offset is toolbar height plus change-photo margin plus button
                        // container height, each cast to int on its own. Example: 56, 16 and 48 px
                        // give a shift of 120 px.
                        Resources resources = getResources();
                        int buttonContainerHeight = (int) resources
                                .getDimension(R.dimen.emb_profile_add_photo_container);
                        int constantHeight = (int) resources
                                .getDimension(R.dimen.emb_toolbar_height);
                        int baseHeight = (int) resources
                                .getDimension(R.dimen.emb_view_change_photo_offset_margin)
                                + buttonContainerHeight;

                        // With duration 0 the animator jumps straight to its end value, so
                        // container and view are moved by the full offset at once rather than
                        // sliding.
                        ValueAnimator animator = ValueAnimator.ofFloat(0,
                                constantHeight + baseHeight);
                        animator.setDuration(0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                Float anim = (Float) animation.getAnimatedValue();

                                container.setTranslationY(anim);
                                view.setTranslationY(anim);
                            }
                        });
                        animator.start();
                    }
                });

        photoPicker.createView();
        photoPicker.setContent(R.string.emb_profile_set_profile_picture, true);
        photoPicker.takePhotoContainer
                .setOnClickListener(new CameraOptionClickListener());
        photoPicker.galleryContainer
                .setOnClickListener(new GalleryOptionClickListener());
    }

    private void populateProfileFields() {
        // With a null attendee, the fields and photo keep their layout contents, but the trim and
        // photo listeners below are still attached.
        attendee = AttendeeManager.getInstance().getAttendee();

        if (attendee != null) {
            setTextOrEmpty(etName, attendee.getName());
            setTextOrEmpty(etCurrentJob, attendee.getJob());
            setTextOrEmpty(etWebsite, attendee.getWebsite());
            setTextOrEmpty(etSummary, attendee.getSummary());
            setTextOrEmpty(etCompany, attendee.getCompany());
            setTextOrEmpty(etProfessionalHeadline, attendee.getHeadline());

            Picasso p = Picasso.with(this);
            p.setIndicatorsEnabled(false);

            // With no photo URL, the add-photo drawable is shown with the change-photo label
            // visible. Otherwise the URL is loaded fitted, center-cropped and rounded, and the
            // label is hidden on success (INVISIBLE keeps its space) or shown on error.
            if (StringUtils.isEmpty(attendee.getPhotoUrl())) {
                p.load(R.drawable.add_photo)
                        .error(R.drawable.add_photo)
                        .placeholder(R.drawable.add_photo)
                        .into(ivChangePhoto);
                tvChangePhoto.setVisibility(View.VISIBLE);
            } else {
                p.load(attendee.getPhotoUrl())
                        .fit()
                        .centerCrop()
                        .error(R.drawable.add_photo)
                        .placeholder(R.drawable.add_photo)
                        .transform(ImageTransformations.getRoundedTransformation(
                                (int) DordeRix.getInstance().getResources().getDimension(R.dimen.emb_profile_photo_corner_radius)
                                ))
                        .into(ivChangePhoto, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The load finishes asynchronously and unbind sets this field to
                                // null, so it is checked before use.
                                if(tvChangePhoto != null) {
                                    tvChangePhoto.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                if(tvChangePhoto != null) {
                                    tvChangePhoto.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }

        // One shared listener trims on focus loss; only these four fields get it, so website and
        // company are left untrimmed.
        EditProfileActivity.FocusTrimListener trim = new EditProfileActivity.FocusTrimListener();
        etName.setOnFocusChangeListener(trim);
        etProfessionalHeadline.setOnFocusChangeListener(trim);
        etCurrentJob.setOnFocusChangeListener(trim);
        etSummary.setOnFocusChangeListener(trim);

        // Tapping the photo goes through the storage permission check before the picker opens.
        ivChangePhoto.setOnClickListener(new PhotoClickListener());
    }

    /**
     * Null and empty both become "", the same normalisation isSameText uses, so untouched fields
     * later compare as equal.
     */
    private void setTextOrEmpty(EditTextPlus r, String val) {
        r.setText(StringUtils.isEmpty(val) ? "" : val);
    }

    /**
     * Toolbar buttons are disabled first to block a second submit. Every path that ends without a
     * request (failed validation, either dialog's cancel) re-enables them; otherwise
     * onUpdateFinished does it after the request. With the feature flag on, a trimmed name and
     * headline that are both non-empty lead to a confirm dialog and updateProfile(true). If either
     * is empty after trimming, an "update anyway" dialog leads to updateProfile(false). Here the
     * check uses trimmed text, while isNameFilled does not.
     */
    private void onSaveClicked() {
        getToolbarManager().setButtonsEnabled(false);

        KeyboardUtils.hideKeyboard(getCurrentFocus());
        if (validateInput()) {
            if (FeatureFlags.isAttendeesEnabled()) {
                boolean hasEmptyNameOrPresentation = StringUtils
                        .isEmpty(etName.getText().toString().trim()) ||
                        StringUtils.isEmpty(etProfessionalHeadline.getText().toString().trim());

                if (!hasEmptyNameOrPresentation) {
                    DialogHelper.showDialogWithTitleRes(this, android.R.drawable.ic_dialog_alert,
                            R.string.emb_dialog_edit_profile_title, getString(R.string.emb_edit_profile_complete_profile),
                            getString(R.string.emb_button_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateProfile(true);
                                }
                            },
                            getString(R.string.emb_button_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getToolbarManager().setButtonsEnabled(true);
                                }
                            }, false);
                } else {
                    DialogHelper.showDialogWithTitleRes(EditProfileActivity.this, android.R.drawable.ic_dialog_alert,
                            R.string.emb_dialog_caution_title,
                            getString(R.string.emb_error_complete_profile),
                            getString(R.string.emb_update_anyway),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateProfile(false);
                                }
                            }, getString(R.string.emb_button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getToolbarManager().setButtonsEnabled(true);
                                }
                            }, false);
                }
            } else {
                updateProfile(true);
            }
        } else {
            getToolbarManager().setButtonsEnabled(true);
        }
    }

    /**
     * Sends the text exactly as typed, untrimmed. The last argument is true when the untrimmed
     * headline is non-empty. A null file URI is sent as an empty string. The flag given to the
     * callback decides the result code for callers that are not the profile screen.
     */
    private void updateProfile(boolean resultOkOnCancel) {
        getUiManager().showLoading(true);
        UpdateAttendee ua = new UpdateAttendee(
                etName.getText().toString(),
                etProfessionalHeadline.getText().toString(),
                etSummary.getText().toString(),
                etCurrentJob.getText().toString(),
                etCompany.getText().toString(),
                etWebsite.getText().toString(),
                !etProfessionalHeadline.getText().toString().isEmpty()
        );
        final UpdateAttendeeCallback callback = new UpdateAttendeeCallback(resultOkOnCancel);
        // Fully qualified because the imported AttendeeManager is the event manager used for
        // reading the local attendee; this one performs the update.
        com.dorderix.app.managers.remote.AttendeeManager.getInstance().updateAttendee(ua, getFileUri() == null ? "" : getFileUri(), callback);
    }

    /**
     * Carries the choice made in onSaveClicked's dialog into the asynchronous result.
     */
    private class UpdateAttendeeCallback implements DataCallback {
        private boolean resultOk;

        public UpdateAttendeeCallback(boolean resultOk) {
            this.resultOk = resultOk;
        }

        /**
         * The casts assume the manager passes an Error on failure and an Attendee on success; any
         * other type throws ClassCastException.
         */
        @Override
        public void onError(Object error) {
            handleFailure((Error) error);
        }

        @Override
        public void onSuccess(Object result) {
            handleSuccess((Attendee) result);
        }

        /**
         * Result code: fromProfile gives OK; otherwise resultOk gives OK; otherwise CANCELED.
         * Example: the "update anyway" path from another caller saves the data but still reports
         * RESULT_CANCELED.
         */
        public void handleSuccess(Attendee attendee) {
            if(fromProfile){
                setResult(RESULT_OK);
            }else if (resultOk){
                setResult(RESULT_OK);
            } else{
                setResult(RESULT_CANCELED);
            }
            photoChanged = true;
            onUpdateFinished();
            finish();
        }

        /**
         * On failure the activity stays open, and loading and buttons are reset so the user can
         * retry.
         */
        public void handleFailure(Error error) {
            showError(error);
            onUpdateFinished();
        }
    }


    /**
     * Undoes showLoading from updateProfile and the button disabling from onSaveClicked.
     */
    private void onUpdateFinished() {
        getUiManager().hideLoading();
        getToolbarManager().setButtonsEnabled(true);
    }

    private boolean validateInput() {
        // Only the name is mandatory; the other fields may be left empty.
        return isNameFilled();
    }

    private boolean isNameFilled() {
        // Checks the untrimmed text and shows the mandatory-field dialog itself, so callers only
        // need the boolean.
        boolean valid = !StringUtils.isEmpty(etName.getText().toString());
        if (!valid) {
            showMandatoryFieldError(getString(R.string.emb_invalid_name_tag), getString(R.string.emb_error_text_field_key));
        }

        return valid;
    }

    private void showMandatoryFieldError(String invalidField, String fieldKey) {
        // String.replace swaps every occurrence of the placeholder key in the template with the
        // field label.
        String invalidValue = getResources().getString(R.string.emb_error_text_field_mandatory).replace(fieldKey, invalidField);
        DialogHelper.showMessageDialog(this, invalidValue);
    }

    private class FocusTrimListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditTextPlus editText = (EditTextPlus) v;
            if (!editText.isFocused()) {
                editText.setText(editText.getText().toString().trim());
            }
        }
    }


    /**
     * Hides the popup before the base camera handler runs.
     */
    private class CameraOptionClickListener extends CameraClickListener {

        @Override
        public void onClick(View v) {
            photoPicker.hide();

            super.onClick(v);
        }
    }

    /**
     * Hides the popup before the base gallery handler runs.
     */
    private class GalleryOptionClickListener extends GalleryClickListener {

        @Override
        public void onClick(View v) {
            photoPicker.hide();

            super.onClick(v);
        }
    }

    @Override
    protected BitmapCallback getBitmapCallback() {
        return new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Uri selectedImageUri, Bitmap bitmap) {
                if (bitmap != null) {
                    if (ivChangePhoto != null) {
                        tvChangePhoto.setVisibility(View.GONE);
                        ivChangePhoto.setImageBitmap(bitmap);
                        photoChanged = true;
                    } else {
                        ivChangePhoto.setImageResource(R.drawable.add_photo);
                        tvChangePhoto.setVisibility(View.VISIBLE);
                    }

                } else {
                    photoChanged = false;
                    Toast.makeText(EditProfileActivity.this,
                            getString(R.string.emb_error_retrieving_photo_gallery),
                            Toast.LENGTH_SHORT).show();
                }

                photoPicker.hide();
            }
        };
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    private class PhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PermissionManager.getInstance().hasStoragePermission(EditProfileActivity.this)) {
                showPhotoPicker();
            } else {
                PermissionManager.getInstance().requestStorageForSharing(EditProfileActivity.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoPicker();
                } else {
                    if (!PermissionManager.getInstance().showStorageRationale(this, false)) {
                        Toast.makeText(this,
                                this.getString(R.string.permission_for_storage_never_ask_again_txt),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
        }
    }

    /**
     * Rebuilds the popup if needed and hides the keyboard before showing it.
     */
    private void showPhotoPicker() {
        if (photoPicker == null) {
            createImageName();
        }

        KeyboardUtils.hideKeyboard(getCurrentFocus());
        photoPicker.show();
    }

    @Override
    public void onBackPressed() {
        if (photoPicker.isVisible()) {
            photoPicker.hide();
        } else if (!getUiManager().isLoadingVisible()) {

            if (hasUnsavedChanges()) {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.emb_edit_profile_back_warning),
                        getString(R.string.emb_edit_profile_back_warning_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, getString(R.string.emb_edit_profile_back_warning_proceed),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStop() {
        PermissionManager.getInstance().resetRxPermissions();

        super.onStop();
    }

    private void showError(Error error) {
        DialogHelper.showErrorDialog(this, error);
    }

    private boolean isSameText(String val, EditTextPlus r) {
        // Compares after mapping null or empty to "", matching setTextOrEmpty.
        return (StringUtils.isEmpty(val) ? "" : val).equals(r.getText().toString());
    }

    /**
     * The local flag stays true only while every field matches the snapshot and no photo change is
     * recorded; the method returns its negation. Example: an edited headline makes the flag false,
     * so the method returns true. With a null attendee it returns false.
     */
    private boolean hasUnsavedChanges() {
        boolean hasChanges = true;

        if(attendee != null){
            hasChanges &= isSameText(attendee.getName(), etName);
            hasChanges &= isSameText(attendee.getHeadline(), etProfessionalHeadline);
            hasChanges &= isSameText(attendee.getJob(), etCurrentJob);
            hasChanges &= isSameText(attendee.getCompany(), etCompany);
            hasChanges &= isSameText(attendee.getSummary(), etSummary);
            hasChanges &= isSameText(attendee.getWebsite(), etWebsite);

            hasChanges &= !photoChanged;
        }

        return !hasChanges;
    }}
