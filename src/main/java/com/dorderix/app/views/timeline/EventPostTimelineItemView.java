/*
 * Renders one timeline entry of a bookmark, alert, file, poll or event-post kind into a shared row
 * layout. When the base class's setItem calls bindContent, it casts the item payload to the class
 * for its type and fills local title, subtitle, body and icon values. It then shows or hides the
 * subtitle, description, separator, image and footer depending on whether each value is empty.
 * Only the event-post branch can turn on the link button, and a click on it reads the link URL
 * back from the payload cast to NewsFeed.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.ecommerce.R;

public class EventPostTimelineItemView extends TimelineItemView {

    TextView mTitleTextView;
    TextView mSubtitleTextView;
    ImageView mIconImageView;
    /**
     * Separator below the header, shown only when the body text is non-empty.
     */
    View mBodySepView;
    /**
     * Footer link button. Its layout weight is 0.5 beside share when the post has a link URL,
     * otherwise 0 with width 0, so it takes no space.
     */
    View mLinkBtnView;

    public EventPostTimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindContent() {
        // Every type starts from these defaults. A type no branch matches gets an empty title, a
        // hidden subtitle, description and image, and no footer.
        String title = "";
        String subtitle = "";
        String body = "";
        boolean shouldExpandTitle = false;
        boolean shouldShowLinkBtn = false;
        boolean hasImage = false;
        int iconResId = 0;
        boolean shouldShowFooter = false;
        // Each branch casts item.getItem() to the payload class for its type, so a payload of
        // another class throws ClassCastException.
        if(item.getType().equals(TimelineItemType.BOOKMARKS)) {
            Session session = (Session) item.getItem();
            iconResId = R.drawable.feed_posticon_bookmark;
            title = getContext().getString(R.string.emb_timeline_bookmark_lbl) + " 15" + getContext().getString(R.string.emb_initial_minutes);
            subtitle = session.getName();

        } else if(item.getType().equals(TimelineItemType.ALERT)) {
            Alert alert = (Alert) item.getItem();
            // Alerts are the only type that lifts the title line limit, so the whole message
            // shows. They set no subtitle or body.
            shouldExpandTitle = true;
            title = alert.getMessage();
            iconResId = R.drawable.feed_posticon_alert;

        } else if(item.getType().equals(TimelineItemType.FILEBOX)) {
            TreeFile file = (TreeFile) item.getItem();
            iconResId = R.drawable.feed_posticon_filebox;
            title = getContext().getString(R.string.emb_timeline_filebox_lbl);
            subtitle = file.getTitle();
        } else if(item.getType().equals(TimelineItemType.POLL)) {
            Poll poll = (Poll) item.getItem();
            iconResId = R.drawable.feed_posticon_poll;
            title = getContext().getString(R.string.emb_timeline_poll_lbl);
            subtitle = poll.getTitle();

        } else if(item.getType().equals(TimelineItemType.EVENT_POST)) {
            NewsFeed post = (NewsFeed) item.getItem();
            iconResId = R.drawable.feed_posticon_feed;
            title = post.getTitle();
            body = post.getBody();
            // isEmpty is called directly on getLinkUrl and getFirstValidMediaUrl, so both must
            // return non-null strings.
            shouldShowLinkBtn = !post.getLinkUrl().isEmpty();
            shouldShowFooter = true;
            String postImage = post.getFirstValidMediaUrl();
            hasImage = !postImage.isEmpty();
            if(hasImage) {
                // The same URL is loaded twice: once into bitmapTarget, which keeps the decoded
                // bitmap for the base class's share action, and once fitted and center-cropped
                // into the visible image view.
                imageLoader.load(postImage).into(bitmapTarget);
                imageLoader.load(postImage).fit().centerCrop().into(mPostImageView);
            }

        }

        mIconImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(iconResId, this.themeColor));
        mTitleTextView.setText(title);
        if(shouldExpandTitle) {
            mTitleTextView.setMaxLines(Integer.MAX_VALUE);
        }
        mSubtitleTextView.setText(subtitle);
        // The icon id doubles as the type test. Only the event-post branch sets
        // feed_posticon_feed, so only post bodies go through the HTML span helper, and every other
        // body is set as plain text.
        if(iconResId == R.drawable.feed_posticon_feed) {
            SpanUtils.setHtmlTextNoLinks(getContext(), mDescriptionTextView, body, this.themeColor);
        } else {
            mDescriptionTextView.setText(body);
        }
        // An empty string hides a view with GONE, so it takes no space. An alert, for example,
        // shows only the icon and title.
        mSubtitleTextView.setVisibility(!subtitle.isEmpty() ? View.VISIBLE : View.GONE);
        mDescriptionTextView.setVisibility(!body.isEmpty() ? View.VISIBLE : View.GONE);
        mBodySepView.setVisibility(!body.isEmpty() ? View.VISIBLE : View.GONE);
        mPostImageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        mFooterButtons.setVisibility(shouldShowFooter ? View.VISIBLE : View.GONE);
        // Width 0 lets the weight decide each button's share of the footer. With a link, link and
        // share each get 0.5; without one, link gets 0 and share gets 1, so share fills the row.
        LinearLayout.LayoutParams linkLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, shouldShowLinkBtn ? 0.5f:0);
        mLinkBtnView.setLayoutParams(linkLp);
        LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, !shouldShowLinkBtn ? 1f:0.5f);
        mShareBtnView.setLayoutParams(shareLp);
        mFooterLineView.setBackgroundColor(this.themeColor);
        // The listener is attached for every type, but the button has zero width unless the item
        // is an event post with a link URL.
        mLinkBtnView.setOnClickListener(view -> onLinkBtnClicked(view));

    }

    @Override
    protected void onAttached() {

    }

    /**
     * The payload is cast to NewsFeed, which only event-post items carry. Nothing happens when no
     * listener is set.
     */
    private void onLinkBtnClicked(View view) {
        if(listener != null) {
            listener.onLinkClicked(((NewsFeed)this.item.getItem()).getLinkUrl());
        }

    }
}
