/*
 * Renders one user post row. It shows the author's photo, name and job or company, the caption, an
 * optional post image, and a like button and count that reflect the current user's vote. The edit
 * controls appear only on the viewer's own posts. Taps on like, edit, image and header go to the
 * shared timeline listener with this row's item and position.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.User;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.ecommerce.R;

public class UserPostTimelineItemView extends TimelineItemView {

    ImageView mThumbImageView;
    TextView mUserNameTextView;
    TextView mJobTextView;

    View mLikeBtnView;
    TextView mLikeBtnTextView;
    View mEditLayout;
    View mEditBtn;

    LinearLayout mImageThumbLinearLayout;
    FrameLayout mImageWrapperFrameLayout;

    public UserPostTimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void onAttached() {
    }

    @Override
    protected void bindContent() {

        final SocialFeed socialFeed = (SocialFeed) item.getItem();
        final User user = socialFeed.getUser();
        // A missing user gives an empty URL, so the placeholder image is used instead of a load.
        final String userImageUrl = user == null ? "" : socialFeed.getUser().getPhotoUrl();

        if (!userImageUrl.isEmpty()) {
            imageLoader.load(userImageUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.feed_post_user_thumb)
                    .into(mThumbImageView);
        } else {
            mThumbImageView.setImageResource(R.drawable.feed_post_user_thumb);
        }

        mUserNameTextView.setText(user == null ? "" : user.getName());

        // The job is preferred. An empty job falls back to the company, and an empty company or a
        // missing user leaves the text blank.
        String jobAndCompany = "";

        if (user != null && socialFeed.getUser().getJob().isEmpty()) {

            if (!socialFeed.getUser().getCompany().isEmpty()) {
                jobAndCompany = socialFeed.getUser().getCompany();
            }
        } else if (user != null) {
            jobAndCompany = socialFeed.getUser().getJob();
        }

        mJobTextView.setText(jobAndCompany);
        mDescriptionTextView.setText(socialFeed.getCaption());

        String firstValidMediaUrl = socialFeed.getFirstValidMediaUrl();

        // The same URL is loaded twice: once into bitmapTarget, and once fitted and center-cropped
        // into the visible post image. When the URL is empty, neither load runs.
        if (!firstValidMediaUrl.isEmpty()) {
            imageLoader.load(firstValidMediaUrl)
                    .into(bitmapTarget);

            imageLoader.load(firstValidMediaUrl)
                    .fit()
                    .centerCrop()
                    .into(mPostImageView);
        }

        mJobTextView.setVisibility(user == null || socialFeed.getUser().getName().isEmpty() ? View.GONE : View.VISIBLE);
        mDescriptionTextView.setVisibility(socialFeed.getCaption().isEmpty() ? View.GONE : View.VISIBLE);
        mPostImageView.setVisibility(firstValidMediaUrl.isEmpty() ? View.GONE : View.VISIBLE);

        Drawable likeIconDrawable;

        // A voted post gets the pressed icon tinted with the theme color. mutate() stops the tint
        // from changing other users of the same cached drawable.
        if (socialFeed.hasUserVote()) {

            likeIconDrawable = DrawableCompat.wrap(
                    ContextCompat.getDrawable(getContext(), R.drawable.feed_btn_like_pressed)
            );

            DrawableCompat.setTint(likeIconDrawable.mutate(), themeColor);
        } else {
            likeIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.feed_btn_like);
        }

        mLikeBtnTextView.setCompoundDrawablesWithIntrinsicBounds(likeIconDrawable, null, null, null);
        mLikeBtnTextView.setTextColor(socialFeed.hasUserVote() ?
                themeColor : ContextCompat.getColor(getContext(), R.color.textview_theme_light));

        mImageContainerFrameLayout.setVisibility(firstValidMediaUrl.isEmpty() ? View.GONE : View.VISIBLE);
        mLikesWithImageLinearLayout.setVisibility(View.VISIBLE);
        mLikesLinearLayout.setVisibility(firstValidMediaUrl.isEmpty() ? View.VISIBLE : View.GONE);
        // The count is followed by the singular label for exactly 1 and by the plural label
        // otherwise, so 0 and 5 both use the plural.
        mLikesWithImageTextView.setText(
                socialFeed.getNumberOfLikes() + " " +
                        (socialFeed.getNumberOfLikes() == 1
                                ?
                                getContext().getString(R.string.emb_timeline_likes_one_lbl)
                                :
                                getContext().getString(R.string.emb_timeline_likes_lbl)));

        mLikesTextView.setText(mLikesWithImageTextView.getText());
        
        // The edit controls are only set for USER_POST rows; other types keep whatever visibility
        // the layout had.
        if (item.getType() == TimelineItemType.USER_POST) {

            SocialFeed socialFeedTemp = (SocialFeed) item.getItem();
            mEditLayout.setVisibility(getEditVisibility(socialFeedTemp));
        }

        mLikeBtnView.setOnClickListener(this::onLikeClick);
        mEditBtn.setOnClickListener(this::onEditClick);
        mImageWrapperFrameLayout.setOnLongClickListener(this::onImageLongClick);
        // The header view may not exist in every layout. In that case the cast or
        // setOnClickListener throws, the error is printed, and the row simply gets no header
        // click.
        try {
            LinearLayout mUserPostLinearLayout = (LinearLayout) findViewById(R.id.row_timeline_user_post_header);
            mUserPostLinearLayout.setOnClickListener(this::onShareClicked);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mImageWrapperFrameLayout.setOnClickListener(this::onPostClicked);
    }

    private void onLikeClick(final View view) {

        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    private void onEditClick(final View view) {

        if (listener != null) {
            listener.onItemClicked(view, item);
        }
    }

    private boolean onImageLongClick(final View view) {

        if (listener != null) {
            listener.onItemRemoved(item);
        }

        return true;
    }


    /**
     * Posts without an author are ignored, because the listener looks up the author by user id.
     */
    private void onShareClicked(final View view) {

        if (((SocialFeed) item.getItem()).getUser() == null) return;
        listener.onItemShared(item);
    }

    private void onPostClicked(final View view) {

        if (listener != null) {
            listener.onItemViewCreated(position, this, item);
        }
    }

    /**
     * Shows the edit controls only when the post's author id equals the signed-in user id from
     * SessionPreferences.
     */
    private int getEditVisibility(final SocialFeed socialFeed) {
        return socialFeed.getUser() != null && socialFeed.getUser().getId().equals(SessionPreferences.getInstance().getUserServerAuth().getUserId()) ? View.VISIBLE : View.GONE;
    }
}
