/*
 * Shows one timeline post in full, either a news item or a social post, with its header image,
 * text, time, likes and actions. Callers launch it through start, which packs the item, its type
 * and an edit flag into the intent. loadData rebuilds feedItem from those extras, initActivity
 * looks up the views and builds the image target, and populateActivity fills the views and
 * installs click handlers, branching on whether the item is a NewsFeed. Like toggles, sharing,
 * messaging, profile lookups and post edits go through manager and request singletons and update
 * the shared fields. On back, a changed vote is returned to the caller as the activity result.
 */
package com.dorderix.app.activities.timeline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.PostMenuHelper;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.SocialFeedManager;
import com.dorderix.app.managers.remote.FeedManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.requests.AttendeeRequests;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Implements the scroll listener so that onScrolled can move the header image as the content
 * scrolls.
 */
public class TimelinePostDetailActivity extends ToolbarActivity implements ObservableScrollView.OnScrollChangedListener {

    @BindView(R.id.row_timeline_event_post_profile_layout)
    LinearLayout mProfileLayout;

    private ObservableScrollView scrollView;
    private ImageView postImageView;
    private ImageView thumbImageView;
    private View userLayout;
    private TextView usernameTextView;
    private TextView jobTextView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView timeTextView;
    private TextView likesTextView;
    private LinearLayout likeLayout;
    private TextView likeTextView;
    private LinearLayout actionLayout;
    private TextView openTextView;
    private TextView messageTextView;
    private LinearLayout shareLayout;

    @BindView(R.id.activity_timeline_post_detail_post_tools_imageButton)
    ImageButton mPostEditImageButton;
    @BindView(R.id.activity_timeline_post_detail_edit_footer_LinearLayout)
    LinearLayout mPostEditLinearLayout;
    @BindView(R.id.activity_timeline_post_detail_description_edit_EditTextPlus)
    EditTextPlus mPostEditEditText;
    @BindView(R.id.activity_timeline_post_detail_footer_LinearLayout)
    LinearLayout mPostDetailsLinearLayout;

    /**
     * A new popup is created on each edit click and dismissed in onPause.
     */
    private PopupMenu popupMenu;
    private int themeColor;
    /**
     * Set after a like toggle when the returned vote state differs from the state before it;
     * onBackPressed reads it to decide whether to return the updated item.
     */
    private boolean voteChanged;
    /**
     * The current user's last known vote, compared against each toggle result.
     */
    private boolean userVoted;

    private TimelineFeedItem feedItem;
    /**
     * True only when start received a transition view; populateActivity then gives the detail root
     * the shared-element name.
     */
    private boolean useCompatAnimation;
    private boolean editMode;

    /**
     * The loaded header image. It stays null until Picasso delivers it, and while it is null
     * sharing skips the storage permission.
     */
    private Bitmap headerBitmap;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so an unreferenced
     * anonymous target could be collected before the image arrives.
     */
    private Target bitmapTarget;

    /**
     * Launches without a shared-element transition by passing a null transition view to the full
     * overload.
     */
    public static void start(Fragment fragment, TimelineFeedItem feedItem, int REQUEST_CODE_POST, boolean mEditFlag) {

        TimelinePostDetailActivity.start(fragment, feedItem, REQUEST_CODE_POST, null, mEditFlag);
    }

    /**
     * With a transition view, the intent is marked for compat animation and started with a scene
     * transition named "view_for_transition", the same name populateActivity gives the detail
     * root; otherwise a plain startActivityForResult is used. The caller gets a result under
     * REQUEST_CODE_POST only when the vote changed (see onBackPressed).
     */
    public static void start(Fragment fragment, TimelineFeedItem feedItem, int REQUEST_CODE_POST, @Nullable ViewGroup scrollView, boolean mEditFlag) {

        final Intent intent = new Intent(fragment.getContext(), TimelinePostDetailActivity.class);
        intent.putExtra("timeline_post_item", feedItem.getItem());
        intent.putExtra("timeline_post_type", feedItem.getType());
        intent.putExtra("timeline_post_edit", mEditFlag);

        if (scrollView != null) {
            intent.putExtra("use_compat_animation", true);
            fragment.startActivityForResult(intent, REQUEST_CODE_POST, ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), scrollView, "view_for_transition").toBundle());
        } else {
            fragment.startActivityForResult(intent, REQUEST_CODE_POST);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // After a like toggle this item holds the server's updated post, so saving it lets a
        // recreated activity show the latest state.
        if (feedItem != null) {
            outState.putParcelable("instance_state_timeline_item", feedItem);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // When present, the saved item replaces the one loadData built from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("instance_state_timeline_item")) {
            feedItem = savedInstanceState.getParcelable("instance_state_timeline_item");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request 5 is the only code handled. On grant, the item is shared with the loaded header
        // bitmap, just as the share click handler does when permission is already held.
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FeedManager.getInstance().shareItem(this, feedItem, headerBitmap);
            } else {

                // When no rationale is shown (the helper returns false), a toast says storage
                // access was refused for good.
                if (!PermissionManager.getInstance().showStorageShareRationale(this)) {
                    Toast.makeText(this, getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2030, the one used when starting SendMessageActivity from the action
        // button, shows the message-sent overlay, and only if the result asks for it.
        if (resultCode == RESULT_OK) {
            final boolean showSentOverlay = data.getBooleanExtra("show_notification_overlay", false);
            if (requestCode == 2030 && showSentOverlay) {
                getUiManager().showIntro(R.drawable.ic_changes_saved, R.string.emb_message_sent);
            }
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void initActivity(View view) {

        // The theme color tints the liked button and the links in the news body.
        themeColor = EventManager.getInstance().getEventMainColor();

        scrollView = (ObservableScrollView) findViewById(R.id.timeline_post_detail_ObservableScrollView);
        scrollView.setOnScrollChangedListener(this);

        // Sizes the header to the image's aspect ratio: the current layout height times
        // height/width, capped at 4/3 of the screen width. Example: a layout height of 600 and a
        // bitmap 1000 wide by 2000 tall give 1200; on a 1080-wide screen the cap is 1440, so the
        // view becomes 1200 tall and full width.
        bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                headerBitmap = bitmap;
                final float headerHeight = (float) postImageView.getLayoutParams().height * ((float) headerBitmap.getHeight() / headerBitmap.getWidth());
                final float height = Math.min(headerHeight, ScreenUtils.getScreenWidth(TimelinePostDetailActivity.this) * 4.0f / 3.0f);

                final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
                postImageView.setLayoutParams(imageLayoutParams);
                postImageView.setImageBitmap(headerBitmap);
            }

            // Load failure and preparation are ignored, so the header keeps its layout state and
            // headerBitmap stays null.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        postImageView = (ImageView) findViewById(R.id.timeline_post_detail_ImageView);
        thumbImageView = (ImageView) findViewById(R.id.timeline_post_detail_thumb_ImageView);
        userLayout = findViewById(R.id.timeline_post_detail_user_LinearLayout);

        usernameTextView = ((TextView) findViewById(R.id.timeline_post_detail_username_TextViewPlus));
        jobTextView = ((TextView) findViewById(R.id.timeline_post_detail_job_TextViewPlus));

        titleTextView = ((TextView) findViewById(R.id.timeline_post_detail_title_TextViewPlus));
        // Lifts any line limit from the layout so the whole title and description show.
        titleTextView.setMaxLines(Integer.MAX_VALUE);

        descriptionTextView = ((TextView) findViewById(R.id.timeline_post_detail_description_TextViewPlus));
        descriptionTextView.setMaxLines(Integer.MAX_VALUE);

        timeTextView = ((TextView) findViewById(R.id.emb_text_view_time));
        likesTextView = ((TextView) findViewById(R.id.row_timeline_post_likes_TextViewPlus));

        likeLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_like_LinearLayout);
        likeTextView = ((TextView) findViewById(R.id.view_timeline_post_detail_btn_like_TextViewPlus));

        actionLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_action_LinearLayout);
        openTextView = ((TextView) findViewById(R.id.view_timeline_post_detail_btn_open_TextViewPlus));
        messageTextView = ((TextView) findViewById(R.id.view_timeline_post_detail_btn_message_TextViewPlus));

        shareLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_share_LinearLayout);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void populateActivity(View view) {

        // This flag decides every later branch: a NewsFeed item shows title, link and date, and
        // anything else is cast to SocialFeed.
        final boolean isNewsFeed = feedItem.getItem() instanceof NewsFeed;

        if (useCompatAnimation) {
            ViewCompat.setTransitionName(findViewById(R.id.timeline_post_detail_RelativeLayout), "view_for_transition");
        }

        // Optional views are reset to hidden before each branch shows what it needs; actionLayout
        // uses INVISIBLE so the footer keeps its space.
        userLayout.setVisibility(isNewsFeed ? View.GONE : View.VISIBLE);
        titleTextView.setVisibility(View.GONE);
        messageTextView.setVisibility(View.GONE);
        openTextView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.INVISIBLE);

        if (isNewsFeed) {

            final NewsFeed newsFeed = (NewsFeed) feedItem.getItem();
            loadPostImage(newsFeed.getFirstValidMediaUrl());
            titleTextView.setText(newsFeed.getTitle());
            titleTextView.setVisibility(newsFeed.getTitle().isEmpty() ? View.GONE : View.VISIBLE);

            SpanUtils.setHtmlText(this, descriptionTextView, newsFeed.getBody(), themeColor);

            // The open-link action shows only when the news item has a link; a link that no app
            // can handle gives a toast instead of crashing.
            actionLayout.setVisibility(newsFeed.getLinkUrl().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            openTextView.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(newsFeed.getLinkUrl()));
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(TimelinePostDetailActivity.this, R.string.emb_url_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Any failure while formatting the date shows "-" instead of stopping population.
            try {
                timeTextView.setText(EventDateFormatter.getInstance().formatLongDate(newsFeed.getDate()));
            } catch (Exception e) {
                timeTextView.setText("-");
            }

            // News items can't be liked, so the count and the button are hidden.
            likesTextView.setVisibility(View.GONE);
            likeLayout.setVisibility(View.INVISIBLE);
        } else {

            final SocialFeed socialFeed = (SocialFeed) feedItem.getItem();
            loadPostImage(socialFeed.getFirstValidMediaUrl());

            // The author photo loads only when there is a user with a non-empty photo URL;
            // otherwise the thumbnail keeps its layout default.
            if (socialFeed.getUser() != null && !socialFeed.getUser().getPhotoUrl().isEmpty()) {
                Picasso.with(this)
                        .load(socialFeed.getUser().getPhotoUrl())
                        .fit()
                        .centerCrop()
                        .into(thumbImageView);
            }

            usernameTextView.setText(socialFeed.getUser() == null ? "" : socialFeed.getUser().getName());
            jobTextView.setText(socialFeed.getUser() == null ? "" : socialFeed.getUser().getJob());

            descriptionTextView.setText(socialFeed.getCaption());
            descriptionTextView.setVisibility(socialFeed.getCaption().isEmpty() ? View.GONE : View.VISIBLE);

            // The message action is hidden when no attendee is signed in, when the post has no
            // author, or when the author is the signed-in attendee.
            final Attendee attendee = AttendeeManager.getInstance().getAttendee();
            if (attendee == null) {
                actionLayout.setVisibility(View.INVISIBLE);
            } else {
                actionLayout.setVisibility(socialFeed.getUser() == null || socialFeed.getUser().getId().equals(attendee.getId()) ? View.INVISIBLE : View.VISIBLE);
            }

            messageTextView.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 2030 ties the reply back to the sent overlay in
                    // onActivityResult.
                    SendMessageActivity.start(TimelinePostDetailActivity.this, new Attendee(socialFeed.getUser()), 2030);
                }
            });

            updateLikeButton(socialFeed.hasUserVote());

            try {
                timeTextView.setText(EventDateFormatter.getInstance().formatLongDate(socialFeed.getPostDate()));
            } catch (Exception e) {
                timeTextView.setText("-");
            }

            // A count of 1 uses the singular label; any other count, including 0, uses the plural.
            likesTextView.setText(String.valueOf(socialFeed.getNumberOfLikes()) + " " + getString(socialFeed.getNumberOfLikes() == 1 ? R.string.emb_timeline_likes_one_lbl : R.string.emb_timeline_likes_lbl));

            userVoted = socialFeed.hasUserVote();

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getUiManager().showLoadingDefault();
                    // Toggles on the server using the current feedItem, which each successful
                    // result replaces, so repeated taps act on the latest state. The loading
                    // indicator is hidden on both outcomes.
                    SocialFeedManager.getInstance().toggleLike(((SocialFeed) feedItem.getItem()), new DataCallback<SocialFeed, com.dorderix.app.models.Error>() {
                        @Override
                        public void onSuccess(SocialFeed result) {
                            getUiManager().hideLoading();
                            // Rebuilds the item as a USER_POST holding the returned post and keeps
                            // the date, so the saved state and the back result carry the new like
                            // data.
                            feedItem = new TimelineFeedItem<>(feedItem.getDate(), TimelineItemType.USER_POST, result);

                            // Compares against the state before this toggle; for example, false
                            // before and true after sets voteChanged.
                            voteChanged = userVoted != result.hasUserVote();
                            userVoted = result.hasUserVote();

                            likesTextView.setText(String.valueOf(result.getNumberOfLikes())
                                    + " " + getString(result.getNumberOfLikes() == 1 ? R.string.emb_timeline_likes_one_lbl : R.string.emb_timeline_likes_lbl));

                            updateLikeButton(result.hasUserVote());
                        }

                        @Override
                        public void onError(com.dorderix.app.models.Error error) {
                            getUiManager().hideLoading();
                            Toast.makeText(TimelinePostDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            mProfileLayout.setOnClickListener((view1) -> showAuthorProfile(socialFeed, view1));

            // call on profile tap
            mProfileLayout.setOnClickListener((v) -> showAuthorProfileOnTap(socialFeed, v));

            mPostEditImageButton.setVisibility(getEditButtonVisibility(socialFeed));

            // Prefills the editor with the caption and puts the cursor at its end.
            mPostEditEditText.setText(socialFeed.getCaption());
            mPostEditEditText.setSelection(mPostEditEditText.getText().length());

            // Edit mode comes from the intent flag and swaps the caption text and details footer
            // for the editor and its footer; the details footer turns INVISIBLE so it keeps its
            // space.
            mPostEditEditText.setVisibility(editMode ? View.VISIBLE : View.GONE);
            mPostEditLinearLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            mPostDetailsLinearLayout.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            descriptionTextView.setVisibility(editMode ? View.GONE : View.VISIBLE);

            // Tapping the edit footer submits the editor text.
            mPostEditLinearLayout.setOnClickListener((view1) -> editPost(socialFeed, view1));
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no header bitmap there is nothing to write to storage, so sharing goes
                // ahead without permission. Otherwise storage permission is needed first; if it is
                // missing it is requested, and the share resumes in onRequestPermissionsResult.
                if (headerBitmap == null || PermissionManager.getInstance().hasStoragePermission(TimelinePostDetailActivity.this)) {
                    FeedManager.getInstance().shareItem(TimelinePostDetailActivity.this, feedItem, headerBitmap);
                } else {
                    PermissionManager.getInstance().requestStoragePermission(TimelinePostDetailActivity.this);
                }
            }
        });
    }

    /***
     *  * Shows the profile of the received social feed
     */
    private void showAuthorProfile(SocialFeed socialFeed, View view) {
        // Fetches the author as an attendee; success opens their detail and failure shows a
        // not-found toast. Needs a non-null user.
        AttendeeRequests.getAttendee(socialFeed.getUser().getId(),
                this::openPersonDetail,
                TimelinePostDetailActivity::showAttendeeLoadError);
    }


    private void openPersonDetail(AttendeeResponseModel attendeeResponseModel) {

        // A response with no data counts as not found. The data is cast to Person for the detail
        // screen.
        if (attendeeResponseModel.data != null) {

            PersonDetailActivity.start(this, (Person) attendeeResponseModel.data);

        } else {

            // Uses the application context, so the toast doesn't depend on this activity still
            // being shown.
            Toast.makeText(DordeRix.getAppContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static because it touches no activity state, only the application context.
     */
    private static void showAttendeeLoadError(VolleyError error) {

        Toast.makeText(DordeRix.getAppContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
    }

    private void showAuthorProfileOnTap(SocialFeed socialFeed, View view) {
        // Posts without an author are ignored and no request is made.
        if (socialFeed.getUser() == null) return;
        AttendeeRequests.getAttendee(socialFeed.getUser().getId(),
                this::openPersonDetailFromLink,
                TimelinePostDetailActivity::showAttendeeLoadErrorFromLink);
    }

    private void openPersonDetailFromLink(AttendeeResponseModel attendeeResponseModel) {

        if (attendeeResponseModel.data != null) {

            PersonDetailActivity.start(this, (Person) attendeeResponseModel.data);

        } else {

            Toast.makeText(DordeRix.getAppContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private static void showAttendeeLoadErrorFromLink(VolleyError error) {

        Toast.makeText(DordeRix.getAppContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
    }


    /**
     * Closes the screen once the update request responds; the response content isn't checked.
     */
    private void finishOnUpdate(ApiResponse apiResponse) {
        finish();
    }

    private void editPost(SocialFeed socialFeed, View view) {
        // Sends the edited text along with the original post.
        PostMenuHelper.getInstance()
                .updatePost(mPostEditEditText.getText().toString(), socialFeed, this::finishOnUpdate);
    }

    private int getEditButtonVisibility(SocialFeed socialFeed) {

        // The edit button is always hidden
        return View.GONE;
    }

    /**
     * Called from the generated binding when the edit button is tapped, and builds a new popup
     * from menu_post_edit each time.
     */
    public void onEditClick(View editButtonView) {

        popupMenu = new PopupMenu(this, editButtonView);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_post_edit, popupMenu.getMenu());

        popupMenu.show();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Dismisses the popup so it isn't left showing while the activity is paused; the next edit
        // click creates a new one.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        popupMenu = null;
    }

    @Override
    public String getScreenName() {
        return "Feed Post Detail";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_timeline_post_detail;
    }

    @Override
    public String getActivityTitle() {
        // The title depends on the item type, so feedItem must be set before this is called.
        return feedItem.getItem() instanceof NewsFeed ? getString(R.string.emb_title_timeline_news) : getString(R.string.emb_title_timeline_social);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected View.OnClickListener getToolbarNavigationListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    private void loadPostImage(String url) {

        // A non-empty URL loads through bitmapTarget, scaled only down to fit within 2048 by 2048
        // with the aspect ratio kept. A 4000 by 3000 image becomes 2048 by 1536, and an 800 by 600
        // one stays as it is. An empty URL hides the header.
        if (!url.isEmpty()) {

            Picasso.with(this)
                    .load(url)
                    .resize(2048, 2048)
                    .onlyScaleDown()
                    .centerInside()
                    .into(bitmapTarget);
        } else {
            postImageView.setVisibility(View.GONE);
        }
    }

    private void updateLikeButton(boolean hasUserVote) {

        Drawable likeDrawable;

        // The voted state uses the pressed icon tinted with the theme color; mutate stops the tint
        // from changing the drawable state shared with other users of that resource.
        if (hasUserVote) {
            likeDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.feed_btn_like_pressed));
            DrawableCompat.setTint(likeDrawable.mutate(), themeColor);
        } else {
            likeDrawable = ContextCompat.getDrawable(this, R.drawable.feed_btn_like);
        }
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
        likeTextView.setTextColor(hasUserVote ? themeColor : ContextCompat.getColor(this, R.color.textview_theme_light));
    }

    @Override
    public void loadData() {

        // feedItem is built only when both the item and the type extras exist; the date is left
        // empty because the intent doesn't carry it.
        if (getIntent().getExtras().containsKey("timeline_post_item") && getIntent().getExtras().containsKey("timeline_post_type")) {
            feedItem = new TimelineFeedItem<>("", (TimelineItemType) getIntent().getExtras().getSerializable("timeline_post_type"), getIntent().getExtras().getParcelable("timeline_post_item"));
        }

        useCompatAnimation = getIntent().getExtras().getBoolean("use_compat_animation", false);

        // A missing flag reads as false, so the screen opens in view mode.
        editMode = getIntent().getExtras().getBoolean("timeline_post_edit");
    }

    @Override
    public void onScrolled(int x, int y) {

        // Moves the header down by 60% of the scroll, so 100 px of scrolling shifts it 60 px and
        // it scrolls at 40% speed behind the content.
        postImageView.setTranslationY(scrollView.getScrollY() * 0.6f);
    }

    @Override
    public void onBackPressed() {

        // The updated item is returned only when the last toggle changed the vote; the key is
        // "social_feed_item" for USER_POST items and "news_feed_item" otherwise.
        if (voteChanged) {
            final Intent data = new Intent();
            data.putExtra(feedItem.getType().equals(TimelineItemType.USER_POST) ? "social_feed_item" : "news_feed_item", feedItem.getItem());
            setResult(RESULT_OK, data);
        }

        super.onBackPressed();
    }
}
