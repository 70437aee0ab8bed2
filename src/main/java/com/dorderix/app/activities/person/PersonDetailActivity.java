/*
 * Shows the profile of one person, either an attendee or a speaker, handed over in the launching
 * intent; for speakers it also lists their sorted sessions and their files in one list. The static
 * start methods store the person under the "attendee" or "speaker" extra, loadData reads it back
 * and sets personType, and populateActivity, getScreenName and getActivityTitle all branch on that
 * type. When a tap needs storage or calendar permission, the tapped file or session row is kept in
 * fields so onRequestPermissionsResult can finish the action after the system answers. Results
 * from the message screen and the session detail screen come back through onActivityResult, told
 * apart by request code.
 */
package com.dorderix.app.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.lists.SessionListAdapter;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.fragments.persons.PersonListFragment;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.accounts.AccountManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.app.views.holders.EventViewHolder;
import com.dorderix.app.views.profile.binding.ProfileFieldBinder;
import com.dorderix.ecommerce.R;
import com.google.android.gms.common.AccountPicker;

import java.util.Collections;
import java.util.List;

public class PersonDetailActivity extends ToolbarActivity implements ObservableScrollView.OnScrollChangedListener {

    /**
     * Exactly one of attendee and speaker is set by loadData, depending on which extra the intent
     * carries; the other stays null.
     */
    private Attendee attendee;
    private Speaker speaker;
    /**
     * ATTENDEES when the intent has an "attendee" extra, SPEAKERS otherwise; every
     * attendee/speaker branch in this class tests it.
     */
    private PersonListFragment.ListType personType;
    /**
     * Event main colour read in initActivity; populateActivity and onEventChanged tint icons,
     * labels and buttons with it.
     */
    private int themeColor;
    /**
     * The speaker's file entry behind the list footer: either the single file itself or a new
     * TreeFile that wraps all of the speaker's files.
     */
    private TreeFile treeFile;
    /**
     * File waiting for storage permission; opened by onRequestPermissionsResult under request code
     * 2, from either the footer or the CV button.
     */
    private TreeFile pendingFile;
    /**
     * True only when the launcher passed a shared view; populateActivity then gives the profile
     * frame the matching transition name.
     */
    private boolean useCompatAnimation;
    /**
     * Row and index of the last bookmark attempt, passed back to sessionAdapter.toggleBookmark
     * after the calendar permission answer.
     */
    private EventViewHolder selectedSessionView;
    private int selectedSessionPosition;

    /**
     * The view fields below are assigned by PersonDetailActivity_ViewBinding from the
     * activity_person_detail layout; they are null before binding and again after unbind.
     */
    @BindView(R.id.activity_person_detail_ObservableScrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.activity_person_detail_send_message_View)
    View mSendMessageLayout;
    @BindView(R.id.activity_person_profile_FrameLayout)
    FrameLayout mProfileFrameLayout;
    @BindView(R.id.view_profile_header_blurred_ImageView)
    ImageView mBlurredImageView;
    @BindView(R.id.view_profile_header_RoundedImageView)
    ImageView mImageView;
    @BindView(R.id.view_profile_header_name_TextViewPlus)
    TextViewPlus mNameTextView;
    @BindView(R.id.view_profile_header_job_TextViewPlus)
    TextViewPlus mJobTextView;
    @BindView(R.id.view_profile_header_company_RelativeLayout)
    RelativeLayout mCompanyRelativeLayout;
    @BindView(R.id.view_profile_header_company_TextViewPlus)
    TextViewPlus mCompanyTextView;
    @BindView(R.id.view_profile_summary_root_LinearLayout)
    LinearLayout mBiographyLinearLayout;
    @BindView(R.id.view_profile_summary_LinearLayout)
    LinearLayout mSummaryLinearLayout;
    @BindView(R.id.view_profile_summary_ImageView)
    ImageView mSummaryImageView;
    @BindView(R.id.view_profile_summary_TextViewPlus)
    TextViewPlus mSummaryTextView;
    @BindView(R.id.view_profile_biography_TextViewPlus)
    TextViewPlus mBiographyTextView;
    @BindView(R.id.view_profile_website_LinearLayout)
    LinearLayout mWebsiteLinearLayout;
    @BindView(R.id.view_profile_website_ImageView)
    ImageView mWebsiteImageView;
    @BindView(R.id.view_profile_website_TextViewPlus)
    TextViewPlus mWebsiteTextView;
    @BindView(R.id.view_profile_cv_ButtonMaskWrapper)
    ButtonMaskWrapper mCvBtn;
    @BindView(R.id.view_sep)
    View mSepView;
    @BindView(R.id.person_detail_speaker_sep_View)
    View mSpeakersSepView;
    @BindView(R.id.activity_person_attendee_msg_ButtonMaskWrapper)
    ButtonMaskWrapper mBtnSendMessage;
    @BindView(R.id.activity_person_speaker_LinerLayout)
    LinearLayout mSpeakerLinearLayout;
    @BindView(R.id.activity_person_speaker_sessions_lbl_LinearLayout)
    LinearLayout mSessionsHeaderLinearLayout;
    @BindView(R.id.activity_person_speaker_sessions_ImageView)
    ImageView mSpeakersIcnImageView;
    @BindView(R.id.activity_person_speaker_sessions_TextViewPlus)
    TextViewPlus mSpeakersLblTextView;
    @BindView(R.id.activity_person_speaker_sessions_and_files_NestedListView)
    ListView mSessionsAndFilesListView;

    /**
     * Created only in the speaker branch of populateActivity; the permission and activity-result
     * callbacks call it.
     */
    private SessionListAdapter sessionAdapter;

    /**
     * The overloads without a view start the screen with a plain startActivity and no
     * shared-element transition.
     */
    public static <T extends Person> void start(Fragment frag, T person) {
        PersonDetailActivity.start(frag, person, null);

    }

    public static <T extends Person> void start(Activity act, T person) {

        PersonDetailActivity.start(act, person, null);
    }

    /**
     * The extra key depends on the runtime type: any Person that is not an Attendee, Speaker
     * included, goes under "speaker". With a view, the scene transition pairs v with
     * "view_for_transition", the name populateActivity puts on the profile frame, so the system
     * can animate one into the other.
     */
    public static <T extends Person> void start(Fragment frag, T person, View v) {
        Intent intent = new Intent(frag.getContext(), PersonDetailActivity.class);
        intent.putExtra(person instanceof Attendee ? "attendee" : "speaker", person);
        if (v != null) {
            intent.putExtra("use_compat_animation", true);
            frag.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                    frag.getActivity(), v, "view_for_transition").toBundle());
        } else {
            frag.startActivity(intent);
        }
    }

    /**
     * Same as the fragment overload, but the activity is both the intent's context and the
     * transition host.
     */
    public static <T extends Person> void start(Activity act, T person, View v) {
        Intent intent = new Intent(act, PersonDetailActivity.class);
        intent.putExtra(person instanceof Attendee ? "attendee" : "speaker", person);
        if (v != null) {
            intent.putExtra("use_compat_animation", true);
            act.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation
                    (act, v, "view_for_transition").toBundle());
        } else {
            act.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // 2: storage permission for opening files, 3: calendar permission for bookmarking sessions
        if (requestCode == 2) {
            // Only the first grant result is read. On a grant, pendingFile opens with the flag
            // false, while the footer's direct open passes true.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileOpener.getInstance().openDetail(this, pendingFile, false);
            } else if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
                Toast.makeText(this, getString(R.string.permission_for_storage_never_ask_again_txt),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {

            // Counts the granted entries so calendar access is recorded only when every requested
            // permission was granted. For example, 1 of 2 granted gives 1 != 2 and the flag is
            // left alone. An empty grantResults array also passes, because 0 equals 0.
            int grantedPermissionsCount = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionsCount++;
                }
            }

            if (grantedPermissionsCount == grantResults.length) {
                SessionPreferences.getInstance().setAccessGoogleCalendar(true);
            }

            // Runs whatever the user answered. With no accounts from AccountManager, the Google
            // account chooser is launched, limited to "com.google" accounts, under request code 3.
            // Otherwise the remembered bookmark toggle is carried out.
            if (AccountManager.getInstance().getAccounts(this).size() == 0) {
                Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(googlePicker, 3);
            } else {
                sessionAdapter.toggleBookmark(selectedSessionView, selectedSessionPosition);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Code 2030 comes from SendMessageClickListener and
        // 2358 from the session click in populateActivity.
        if (resultCode == RESULT_OK) {

            if (requestCode == 2030) {

                // The confirmation overlay appears only when the message screen returns the flag
                // set.
                if (data.getBooleanExtra("show_notification_overlay", false)) {

                    getUiManager().showIntro(R.drawable.ic_changes_saved,
                            R.string.emb_message_sent);
                }

            } else if (requestCode == 2358 && data != null) {

                // The index is the sessionIndex that the session click passed to
                // SessionDetailActivity. The default -1 means none was sent, and then nothing
                // changes; otherwise the session's bookmark state is updated and the list is
                // redrawn.
                boolean isBookmarked = data.getBooleanExtra("is_bookmarked", false);
                int position = data.getIntExtra("session_index", -1);

                if (position != -1) {
                    speaker.getSessions().get(position).setBookmarked(isBookmarked);
                    sessionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return personType.equals(PersonListFragment.ListType.ATTENDEES) ? "Attendee Detail" : "Speaker Detail";
    }

    @Override
    public String getActivityTitle() {
        // Falls back to an empty title when the person expected for this type is missing from the
        // intent.
        if (personType.equals(PersonListFragment.ListType.ATTENDEES)) {
            return attendee != null ? attendee.getName() : "";
        } else {
            return speaker != null ? speaker.getName() : "";
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_person_detail;
    }

    @Override
    public void loadData() {
        // An "attendee" extra takes priority. Without it the screen runs as a speaker screen, and
        // speaker stays null if no "speaker" extra exists either.
        useCompatAnimation = getIntent().getExtras().getBoolean("use_compat_animation", false);
        if (getIntent().hasExtra("attendee")) {
            personType = PersonListFragment.ListType.ATTENDEES;
            attendee = getIntent().getParcelableExtra("attendee");
        } else {
            personType = PersonListFragment.ListType.SPEAKERS;
            speaker = getIntent().getParcelableExtra("speaker");
        }
    }

    @Override
    protected void initActivity(View parentView) {
        // themeColor has to be set here, because populateActivity and onEventChanged tint with it
        // later.
        themeColor = EventManager.getInstance().getEventMainColor();
        mScrollView.setOnScrollChangedListener(this);
    }

    @Override
    protected void populateActivity(View parentView) {
        // Gives the frame the same name that start put on the transition bundle, so the
        // shared-element animation can match the two views.
        if (useCompatAnimation) {
            ViewCompat.setTransitionName(mProfileFrameLayout, "view_for_transition");
        }

        // Colours are applied before the person check, so the tints are set even when the screen
        // has no person to show.
        onEventChanged();

        // With no person at all, no field is filled and the views keep their layout defaults.
        if (attendee == null && speaker == null) {
            return;
        }

        String imageProfileUrl, displayName, jobTitle, company, website, summary;
        // hasCVFile starts false because only the speaker branch computes it.
        boolean hasCVFile = false, hasSummary, hasCompany, hasWebsite;

        if (personType.equals(PersonListFragment.ListType.ATTENDEES)) {

            mSpeakerLinearLayout.setVisibility(View.GONE);
            imageProfileUrl = attendee.getPhotoUrl();
            displayName = attendee.getName();
            jobTitle = attendee.getJob();
            company = attendee.getCompany();
            website = attendee.getWebsite();
            summary = attendee.getSummary();


            // The model getters must return non-null strings here, since isEmpty is called on them
            // directly.
            hasWebsite = !website.isEmpty();
            hasSummary = !summary.isEmpty();
            hasCompany = !company.isEmpty();

            // The biography block and its separator show if there is a summary or a website.
            mBiographyLinearLayout.setVisibility(hasSummary || hasWebsite ? View.VISIBLE : View.GONE);
            mSepView.setVisibility(hasSummary || hasWebsite ? View.VISIBLE : View.GONE);
            mBtnSendMessage.setClickListener(new SendMessageClickListener());

        } else {

            // Speakers can't be messaged, so the send-message area is removed.
            mSendMessageLayout.setVisibility(View.GONE);
            imageProfileUrl = speaker.getPhotoUrl();
            displayName = speaker.getName();
            jobTitle = speaker.getJob();
            company = speaker.getCompany();
            website = speaker.getWebsite();
            summary = speaker.getSummary();


            hasCVFile = !speaker.getCvFile().isEmpty();
            hasSummary = !summary.isEmpty();
            hasCompany = !company.isEmpty();
            hasWebsite = !website.isEmpty();

            // The CV button appears only when a CV file exists. Its top margin is 30dp below a
            // summary and 0 without one.
            if (hasCVFile) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, hasSummary ? DensityUtils.dpToPx(this, 30.0F) : 0, 0, 0);
                mCvBtn.setLayoutParams(lp);
                mCvBtn.setOnClickListener(new CvClickListener());
                mCvBtn.setVisibility(View.VISIBLE);
            }

            List<Session> sessions = speaker.getSessions();
            mSpeakersSepView.setVisibility(sessions.isEmpty() ? View.GONE : View.VISIBLE);
            // The sessions are sorted in place by Session's natural order before the adapter is
            // built, so the indexes the adapter reports follow the sorted order.
            Collections.sort(sessions);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int m20dp = DensityUtils.dpToPx(this, 20.0F);
            // Sessions header margins: 20dp left and right. The top margin is 30dp after a CV
            // button, else 20dp after a summary, else 0. For example, no CV but a summary gives a
            // 20dp top margin.
            lp.setMargins(m20dp, hasCVFile ? DensityUtils.dpToPx(this, 30.0F) : hasSummary ? m20dp : 0, m20dp, 0);
            mSessionsHeaderLinearLayout.setLayoutParams(lp);
            mSessionsHeaderLinearLayout.setVisibility(sessions.isEmpty() ? View.GONE : View.VISIBLE);

            // Tapping a session opens its detail for result 2358 with the row index. A bookmark
            // change shows an overlay that says whether the session was added or removed.
            sessionAdapter = new SessionListAdapter(this, sessions, false,
                    new SessionListAdapter.SessionClickListener() {
                        @Override
                        public void onSessionClicked(Session localSession, int sessionIndex) {
                            SessionDetailActivity.startForResult(PersonDetailActivity.this,
                                    localSession, sessionIndex, 2358);
                        }

                        @Override
                        public void onBookmarkChanged(boolean isBookmarked) {
                            getUiManager().showIntro(R.drawable.icn_added_bookmarks,
                                    isBookmarked ? R.string.emb_session_bookmarked :
                                            R.string.emb_session_removed);
                        }
                    }, new SessionListAdapter.BookmarkToggleListener() {
                @Override
                public void onBookmarkToggle(EventViewHolder view, int position) {
                    // remembered so the toggle can be retried once the calendar permission is granted
                    selectedSessionView = view;
                    selectedSessionPosition = position;
                    // The answer arrives in onRequestPermissionsResult, which then toggles using
                    // the fields saved just above.
                    PermissionManager.getInstance().requestCalendarPermissions(PersonDetailActivity.this);
                }
            });

            if (!speaker.getFiles().isEmpty()) {

                int fileCount = speaker.getFiles().size();

                if (fileCount > 0) {
                    // With several files, they are wrapped in one new TreeFile titled with the
                    // filebox string. A single file is used as it is and keeps its own title. For
                    // example, 3 files give a titled wrapper and 1 file gives getFiles().get(0).
                    treeFile = (fileCount > 1) ?
                            new TreeFile(speaker.getFiles()) : speaker.getFiles().get(0);

                    if (fileCount > 1)
                        treeFile.setTitle(getString(R.string.emb_filebox_for_speaker_detail));

                    View headerView = LayoutInflater.from(this).inflate(R.layout.view_filebox_for_details,
                            null, false);

                    ImageView filebox_icon_ImageView = (ImageView) headerView.findViewById(R.id.filebox_icon_ImageView);
                    filebox_icon_ImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_menu_filebox, themeColor));

                    TextView filebox_lbl_TextViewPlus = (TextView) headerView.findViewById(R.id.filebox_lbl_TextViewPlus);
                    filebox_lbl_TextViewPlus.setText(R.string.emb_title_filebox);
                    filebox_lbl_TextViewPlus.setTextColor(themeColor);

                    mSpeakerLinearLayout.setPadding(m20dp, 0, m20dp, m20dp);
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The double negation equals hasSummary || hasCVFile. So the top margin is
                    // 10dp only when there are no sessions and a summary or CV sits above; the
                    // bottom margin is always 10dp.
                    lp.setMargins(0, sessions.isEmpty() && !(!hasSummary && !hasCVFile) ? DensityUtils.dpToPx(this, 10.0F) : 0, 0, DensityUtils.dpToPx(this, 10.0F));
                    headerView.findViewById(R.id.view_filebox_for_details_LinearLayout).setLayoutParams(lp);

                    ((TextView) headerView.findViewById(R.id.emb_text_view)).setText(treeFile.getTitle());

                    // a single downloadable file is shown as a file, anything else as a folder
                    boolean showAsFile = ((fileCount == 1)
                            && treeFile.isLeaf()
                            && treeFile.getFileUrl() != null
                            && !treeFile.getFileUrl().isEmpty());

                    // A file shows the file icon in the theme colour; a folder shows the folder
                    // icon in the strong grey.
                    ImageView iv = (ImageView) headerView.findViewById(R.id.ivHeaderLogo);
                    iv.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(showAsFile ? R.drawable.icn_file : R.drawable.icn_folder,
                            showAsFile ? themeColor : DordeRix.getAppContext().getResources().getColor(R.color.emb_grey_strong)));

                    headerView.findViewById(R.id.filebox_file_View).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Folders open at once. Anything else needs storage permission first;
                            // without it the footer's file is parked in pendingFile until the
                            // grant.
                            if (treeFile.isFolder()
                                    || PermissionManager.getInstance().hasStoragePermission(PersonDetailActivity.this)) {
                                FileOpener.getInstance().openDetail(PersonDetailActivity.this, treeFile, true);
                            } else {
                                pendingFile = treeFile;
                                PermissionManager.getInstance().requestStorageForSharing(PersonDetailActivity.this);
                            }
                        }
                    });
                    // Added as a footer so it scrolls below the session rows in the same ListView.
                    // It is added before setAdapter, because older ListView versions need footers
                    // added first.
                    mSessionsAndFilesListView.addFooterView(headerView);
                }
            }
            // The adapter is set only for speakers; for attendees the whole speaker section was
            // hidden earlier.
            mSessionsAndFilesListView.setAdapter(sessionAdapter);
        }

        // The header, name, job, company, website and biography binding is shared by both person
        // types.
        ProfileFieldBinder binder = new ProfileFieldBinder();
        binder.bindAvatars(mBlurredImageView, mImageView, imageProfileUrl);
        binder.setTextOrHide(mNameTextView, displayName);
        binder.setTitleText(mJobTextView, jobTitle);
        binder.setSubtitleText(mCompanyTextView, company);
        binder.bindWebsite(this, mWebsiteTextView, mWebsiteImageView, website, themeColor);
        binder.bindLabel(this, null, mBiographyTextView, summary, themeColor);

        // INVISIBLE rather than GONE, so an empty company row still keeps its space in the header.
        mCompanyRelativeLayout.setVisibility(hasCompany ? View.VISIBLE : View.INVISIBLE);
        mSummaryLinearLayout.setVisibility(hasSummary ? View.VISIBLE : View.GONE);

        mWebsiteLinearLayout.setVisibility(hasWebsite ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Website row margins: 30dp on top only under a summary, and always 30dp at the bottom.
        lp.setMargins(0, hasSummary ? DensityUtils.dpToPx(this, 30.0F) : 0,
                0, DensityUtils.dpToPx(this, 30.0F));
        mWebsiteLinearLayout.setLayoutParams(lp);
    }

    @Override
    protected void onEventChanged() {
        super.onEventChanged();
        // Reads the themeColor field instead of asking EventManager again, so it depends on
        // initActivity having stored the colour.
        mSpeakersIcnImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_speakers, themeColor));
        mSpeakersLblTextView.setTextColor(themeColor);
        mSummaryTextView.setTextColor(themeColor);
        mSummaryImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, themeColor));
        mBtnSendMessage.setResBackground(themeColor);
        mCvBtn.setResBackground(themeColor);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void onScrolled(int deltaX, int deltaY) {

    }

    /**
     * Opens the message screen for the shown attendee under request code 2030, whose result
     * onActivityResult handles.
     */
    private class SendMessageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SendMessageActivity.start(PersonDetailActivity.this, attendee, 2030);
        }
    }

    /**
     * Builds a fresh TreeFile from the CV file on each tap. There is no folder shortcut: without
     * storage permission the CV waits in pendingFile.
     */
    private class CvClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PermissionManager.getInstance().hasStoragePermission(PersonDetailActivity.this)) {
                FileOpener.getInstance().openDetail(PersonDetailActivity.this,
                        new TreeFile(speaker.getCvFile()), false);
            } else {
                pendingFile = new TreeFile(speaker.getCvFile());
                PermissionManager.getInstance().requestStorageForSharing(PersonDetailActivity.this);
            }
        }
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }
}
