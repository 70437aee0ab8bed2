/*
 * Base row view for the timeline list. It holds the views shared by all entry kinds, the current
 * item, a Picasso loader and the event theme color, and it draws the vertical line and dot that
 * connect rows. setItem is the binding entry point: it resets the cached bitmap, sets the likes
 * layouts, creates an image target, calls the subclass's bindContent, wires share and post clicks,
 * then tints the timeline and sets the date. setPositionAndCount lays out the connecting line
 * separately from the row index. Clicks go to a listener that may be null.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderix.app.adapters.lists.TimelineAdapter;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.views.base.LegacyView;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;

public abstract class TimelineItemView extends LegacyView {

    View mPostWrapper;
    View mSpotWrapper;
    View mTimeLineInnerCircleView;
    View mTimeLineView;
    TextView mPostDateTextView;
    TextView mDescriptionTextView;
    ImageView mPostImageView;
    FrameLayout mImageContainerFrameLayout;
    LinearLayout mLikesWithImageLinearLayout;
    TextView mLikesWithImageTextView;
    LinearLayout mLikesLinearLayout;
    TextView mLikesTextView;
    View mShareBtnView;
    View mFooterButtons;
    View mFooterLineView;

    /**
     * Row index, used both for the line layout and in post-click callbacks.
     */
    protected int position;
    private int itemCount;

    protected TimelineFeedItem item;
    protected Picasso imageLoader;
    /**
     * Last bitmap delivered to bitmapTarget for the current item. It stays null until a load
     * succeeds and is sent with share clicks.
     */
    protected Bitmap bitmap;
    protected int themeColor;
    protected TimelineAdapter.TimelineListener listener;
    /**
     * Held in a field because Picasso keeps only a weak reference to targets, and a target with no
     * other reference could be collected before its load finishes.
     */
    protected Target bitmapTarget;
    
    public TimelineItemView(Context context) {
        super(context);
        init(context);
    }

    public TimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        imageLoader = Picasso.with(context);
        // Read once per view, so every later setItem reuses this color.
        themeColor = EventManager.getInstance().getEventMainColor();
    }

    public void setItem(TimelineFeedItem item) {
        this.item = item;
        // Cleared because setItem can rebind the same view. Otherwise a share click before the new
        // image loads would send the previous item's bitmap.
        this.bitmap = null;

        // Both likes layouts start hidden except the plain one for user posts. The target's
        // onPrepareLoad later switches to the with-image layout.
        if(this.item.getType().equals(TimelineItemType.USER_POST)) {
            mLikesWithImageLinearLayout.setVisibility(View.GONE);
            mLikesLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLikesWithImageLinearLayout.setVisibility(View.GONE);
            mLikesLinearLayout.setVisibility(View.GONE);
        }

        // Stores the loaded bitmap for sharing; a failed load leaves it null.
        this.bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                TimelineItemView.this.bitmap = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                TimelineItemView.this.mLikesWithImageLinearLayout.setVisibility(View.VISIBLE);
                TimelineItemView.this.mLikesLinearLayout.setVisibility(View.GONE);
            }
        };

        // bindContent runs after item, bitmap and bitmapTarget are set, and before the click
        // wiring, tinting and date.
        bindContent();
        bindClickListeners();
        ((GradientDrawable) mTimeLineInnerCircleView.getBackground()).setColor(this.themeColor);
        mTimeLineView.setBackgroundColor(this.themeColor);

        // If the date cannot be parsed, only the stack trace is printed and the date text is left
        // unchanged.
        try {
            mPostDateTextView.setText(EventDateFormatter.getInstance().formatLongDate(this.item.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setPositionAndCount(int position, int count) {
        this.position = position;
        this.itemCount = count;

        // A single-item list hides the connecting line entirely. With two or more rows, each row
        // positions its own segment.
        if(this.itemCount > 1) {
            layoutTimelineLine(position);
        } else {
            mTimeLineView.setVisibility(View.GONE);
        }

    }

    private void bindClickListeners() {
        mShareBtnView.setOnClickListener(view -> onShareClicked(view));
        mPostWrapper.setOnClickListener(view -> onPostClicked(view));
    }

    private void onShareClicked(View view) {
        if(listener != null) {
            // The bitmap may still be null if the image has not loaded, failed, or the item has
            // none.
            listener.onItemImageLoaded(this.item, bitmap);
        }
    }

    private void onPostClicked(View view) {
        if(listener != null) {
            // The clicked view is the post wrapper. It is passed as a ViewGroup together with the
            // row position and item.
            listener.onItemViewCreated(this.position, (ViewGroup) view, this.item);
        }
    }

    public void setListener(TimelineAdapter.TimelineListener listener) {
        this.listener = listener;
    }

    private void layoutTimelineLine(int position) {
        int last = itemCount - 1;

        int outCircleSize = (int) getResources().getDimension(R.dimen.emb_icon_start_out_size);

        // rightMargin, which is passed as the left margin, centres the line in the icon column:
        // half the container size minus half the line's measured width. For example, a 40px
        // container and a 2px line give 20 - 1 = 19.
        int rightMargin = (int) ((int)getResources().getDimension(R.dimen.emb_icon_start_container_size)
                /2f - (mTimeLineView.getMeasuredWidth() /2f));
        int topMargin = 0;
        // Only the first row gets a top margin, half the outer circle, so its line starts at the
        // circle's centre. An outer size of 24px, for example, gives 12.
        switch (position) {
            case 0:
                topMargin = (int) (outCircleSize / 2f);
                break;
        }
        RelativeLayout.LayoutParams mTimeLineViewParams = (RelativeLayout.LayoutParams)
                mTimeLineView.getLayoutParams();
        // the last item's line ends at its spot, the others run down to the bottom of the post
        if (position == last) {
            mTimeLineViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, mSpotWrapper.getId());
            // A bottom margin of half the outer circle stops the last row's line at the circle's
            // centre.
            mTimeLineViewParams.setMargins(rightMargin,topMargin,0,(int) (outCircleSize / 2f));
        } else {
            // addRule on the reused params replaces any earlier ALIGN_BOTTOM anchor, so a row that
            // moves from last to not-last switches anchors correctly.
            mTimeLineViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPostWrapper.getId());
            mTimeLineViewParams.setMargins(rightMargin,topMargin,0,0);
        }
        mTimeLineView.setLayoutParams(mTimeLineViewParams);
    }

    /**
     * Implemented for each entry kind to fill its own views from item. It is called only from
     * setItem.
     */
    protected abstract void bindContent();
}
