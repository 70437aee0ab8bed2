/*
 * Connects PersonDetailActivity's view fields to the views in its inflated layout and releases
 * them again. The constructor looks up each layout ID under source and assigns the view to the
 * matching field on target; a missing or wrongly typed view makes the lookup fail with that
 * field's name in the message. unbind clears every field and the target reference, and a second
 * unbind throws. The activity may touch its bound fields only between construction and unbind.
 */
package com.dorderix.app.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.ecommerce.R;

public class PersonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private PersonDetailActivity target;

    /**
     * Must run on the UI thread. source is the root view that contains every ID looked up below.
     */
    @UiThread
    public PersonDetailActivity_ViewBinding(PersonDetailActivity target, View source) {
        this.target = target;
        // The quoted string is only used to name the field in the error when the view is missing
        // or of another type.
        target.mScrollView = Utils.findRequiredViewAsType(source,
                R.id.activity_person_detail_ObservableScrollView, "field 'mScrollView'",
                ObservableScrollView.class);
        target.mProfileFrameLayout = Utils.findRequiredViewAsType(source,
                R.id.activity_person_profile_FrameLayout, "field 'mProfileFrameLayout'",
                FrameLayout.class);
        target.mBlurredImageView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_blurred_ImageView,
                "field 'mBlurredImageView'", ImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_RoundedImageView, "field 'mImageView'",
                ImageView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_name_TextViewPlus,
                "field 'mNameTextView'", TextViewPlus.class);
        target.mJobTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_job_TextViewPlus, "field 'mJobTextView'",
                TextViewPlus.class);
        target.mCompanyRelativeLayout = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_company_RelativeLayout,
                "field 'mCompanyRelativeLayout'",
                RelativeLayout.class);
        target.mCompanyTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_header_company_TextViewPlus,
                "field 'mCompanyTextView'", TextViewPlus.class);
        target.mBiographyLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.view_profile_summary_root_LinearLayout,
                "field 'mBiographyLinearLayout'", LinearLayout.class);
        target.mSummaryLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.view_profile_summary_LinearLayout, "field 'mSummaryLinearLayout'",
                LinearLayout.class);
        target.mSummaryImageView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_summary_ImageView, "field 'mSummaryImageView'",
                ImageView.class);
        target.mSummaryTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_summary_TextViewPlus, "field 'mSummaryTextView'",
                TextViewPlus.class);
        target.mBiographyTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_biography_TextViewPlus,
                "field 'mBiographyTextView'", TextViewPlus.class);
        target.mWebsiteLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.view_profile_website_LinearLayout, "field 'mWebsiteLinearLayout'",
                LinearLayout.class);
        target.mWebsiteImageView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_website_ImageView, "field 'mWebsiteImageView'",
                ImageView.class);
        target.mWebsiteTextView = Utils.findRequiredViewAsType(source,
                R.id.view_profile_website_TextViewPlus, "field 'mWebsiteTextView'",
                TextViewPlus.class);
        target.mCvBtn = Utils.findRequiredViewAsType(source,
                R.id.view_profile_cv_ButtonMaskWrapper, "field 'mCvBtn'",
                ButtonMaskWrapper.class);
        // These three use findRequiredView without a type, because their fields are declared as
        // plain View.
        target.mSendMessageLayout = Utils.findRequiredView(source,
                R.id.activity_person_detail_send_message_View,
                "field 'mSendMessageLayout'");
        target.mSepView = Utils.findRequiredView(source, R.id.view_sep, "field 'mSepView'");
        target.mSpeakersSepView = Utils.findRequiredView(source,
                R.id.person_detail_speaker_sep_View, "field 'mSpeakersSepView'");
        target.mBtnSendMessage = Utils.findRequiredViewAsType(source,
                R.id.activity_person_attendee_msg_ButtonMaskWrapper,
                "field 'mBtnSendMessage'", ButtonMaskWrapper.class);
        target.mSpeakerLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.activity_person_speaker_LinerLayout,
                "field 'mSpeakerLinearLayout'", LinearLayout.class);
        target.mSessionsHeaderLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.activity_person_speaker_sessions_lbl_LinearLayout,
                "field 'mSessionsHeaderLinearLayout'", LinearLayout.class);
        target.mSpeakersIcnImageView = Utils.findRequiredViewAsType(source,
                R.id.activity_person_speaker_sessions_ImageView,
                "field 'mSpeakersIcnImageView'", ImageView.class);
        target.mSpeakersLblTextView = Utils.findRequiredViewAsType(source,
                R.id.activity_person_speaker_sessions_TextViewPlus,
                "field 'mSpeakersLblTextView'", TextViewPlus.class);
        // The field is declared as ListView, so any ListView subclass placed under this ID in the
        // layout fits.
        target.mSessionsAndFilesListView = Utils.findRequiredViewAsType(source,
                R.id.activity_person_speaker_sessions_and_files_NestedListView,
                "field 'mSessionsAndFilesListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local so the field can be cleared first; a null target
        // means unbind already ran.
        PersonDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing each field drops the activity's references to the old view tree, so no views
        // are held after unbind.
        target.mScrollView = null;
        target.mProfileFrameLayout = null;
        target.mBlurredImageView = null;
        target.mImageView = null;
        target.mNameTextView = null;
        target.mJobTextView = null;
        target.mCompanyRelativeLayout = null;
        target.mCompanyTextView = null;
        target.mBiographyLinearLayout = null;
        target.mSummaryLinearLayout = null;
        target.mSummaryImageView = null;
        target.mSummaryTextView = null;
        target.mBiographyTextView = null;
        target.mWebsiteLinearLayout = null;
        target.mWebsiteImageView = null;
        target.mWebsiteTextView = null;
        target.mCvBtn = null;
        target.mSendMessageLayout = null;
        target.mSepView = null;
        target.mSpeakersSepView = null;
        target.mBtnSendMessage = null;
        target.mSpeakerLinearLayout = null;
        target.mSessionsHeaderLinearLayout = null;
        target.mSpeakersIcnImageView = null;
        target.mSpeakersLblTextView = null;
        target.mSessionsAndFilesListView = null;
    }
}
