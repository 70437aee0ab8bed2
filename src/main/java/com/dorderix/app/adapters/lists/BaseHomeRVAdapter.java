/*
 * Abstract RecyclerView adapter that puts a single event header above content rows supplied by
 * subclasses. The header is inflated in createHeaderViewHolder and filled in bindHeaderViewHolder.
 * That method loads the event images, writes the event texts and colours through bindHeader and
 * bindHeaderCounters, and then sizes the header with setHeaderHeight when there is content.
 * Subclasses supply the list label and icon resources through getListTextResId and
 * getListIconResId. The event, the check-in listener and a Picasso instance are fixed at
 * construction and shared by every binding, and no footer is produced.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.HeaderFooterRecyclerAdapter;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

public abstract class BaseHomeRVAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * Picasso instance tied to the constructor's context, available for subclasses to load images.
     */
    protected Picasso picasso;

    /**
     * May be null; when it is, every header step except the image load and the list visibility is
     * skipped.
     */
    private Event event;
    /**
     * Called when the check-in button is clicked; when it is null, clicks do nothing.
     */
    private CheckInListener checkInListener;

    protected BaseHomeRVAdapter(Context ctx, Event event, CheckInListener checkInListener) {

        this.event = event;
        this.checkInListener = checkInListener;

        this.picasso = Picasso.with(ctx);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_header, parent, false);
        return new HomeEventHeaderViewHolder(headerView);
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeEventHeaderViewHolder headerViewHolder = ((HomeEventHeaderViewHolder) holder);

        // bind new event views
        EventViewHelper.getInstance().loadEventImages(event, headerViewHolder.imageView, headerViewHolder.ivEventLogo);

        // A ParseException from bindHeader is only printed, so the height and list-visibility
        // steps below still run.
        try {
            bindHeader(headerViewHolder);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // big header
        if (event != null && getContentCount() != 0) {
            // With content present, the header takes 70% of the screen height; for example, a 1920
            // px tall screen gives 1344 px.
            setHeaderHeight(headerViewHolder, 0.70f);
        }
        // The list label row is shown only when there are content rows.
        headerViewHolder.llHomeList.setVisibility(getContentCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    ///- header binding helpers

    private void bindHeader(HomeEventHeaderViewHolder holder) throws ParseException {

        // base binding
        if (event != null) {

            // texts
            holder.textViewEventName.setText(event.getTitle());
            // Each text view is hidden when its string is empty, so an event without a subtitle
            // takes no space for that line instead of leaving a blank gap.
            holder.textViewEventName.setVisibility(StringUtils.isEmpty(event.getTitle()) ? View.GONE : View.VISIBLE);
            holder.textViewEventSubtitle.setText(event.getSubTitle());
            holder.textViewEventSubtitle.setVisibility(StringUtils.isEmpty(event.getSubTitle()) ? View.GONE : View.VISIBLE);
            EventViewHelper.hideIfEmpty(event, (View) holder.ivLocationIcon);

            // if no logo
            if (event.getLogoImage().isEmpty()) {
                // Without a logo, the container gets a 20 dp top margin converted to pixels for
                // the device density. The cast requires the container's parent to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mHeaderContainerLinearLayout.getLayoutParams();
                params.setMargins(0, DensityUtils.dpToPx(DordeRix.getAppContext(), 20.0f), 0, 0);

                holder.mHeaderContainerLinearLayout.setLayoutParams(params);
            }

            holder.textViewEventLocation.setVisibility(StringUtils.isEmpty(event.getLocalTitle()) ? View.GONE : View.VISIBLE);
            holder.textViewEventAddress.setVisibility(StringUtils.isEmpty(event.getLocalSubTitle()) ? View.GONE : View.VISIBLE);
            holder.textViewEventLocation.setText(event.getLocalTitle());
            holder.textViewEventAddress.setText(event.getLocalSubTitle());
            holder.ivLocationIcon.setVisibility(event.getLocalTitle().isEmpty() ? View.GONE : View.VISIBLE);

            // bind list text and image
            bindHeaderCounters(holder);

            // hide button if no feature
            holder.btnCheckInWrapper.setVisibility(View.GONE);

            // if feature is disabled or user is not logged in the button should not be shown at all.
            if (SessionPreferences.getInstance().isLoggedIn() && event.hasCheckInFeature()) {
                // The button was set to GONE just above and is made visible only here, so a
                // rebound header does not keep a button that was visible in an earlier binding
                // when the user is logged out or the feature is off.
                holder.btnCheckInWrapper.setVisibility(View.VISIBLE);
                holder.btnCheckInWrapper.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time, so the null check happens here
                        // rather than when the button is bound.
                        if (checkInListener != null) {
                            checkInListener.onCheckIn();
                        }
                    }
                });
            }
        }
    }

    /**
     * Colours the check-in button background and the list label with the event's main colour, and
     * sets the list label text and icon from the subclass resources. A resource id of 0 or less
     * hides that view instead. It is only called from bindHeader, after event has been checked for
     * null.
     */
    private void bindHeaderCounters(HomeEventHeaderViewHolder holder) {

        int eventColor = event.getMainColor();

        // button background
        if (holder.btnCheckInWrapper != null) {
            holder.btnCheckInWrapper.setResBackground(eventColor);
        }

        // text/image tint
        if (holder.tvHomeList != null) {

            int resource = getListTextResId();

            if (resource > 0) {
                holder.tvHomeList.setText(resource);
                holder.tvHomeList.setTextColor(eventColor);
            } else {
                holder.tvHomeList.setVisibility(View.GONE);
            }
        }

        if (holder.ivHomeList != null) {

            int resource = getListIconResId();

            if (resource > 0) {
                // The icon is recoloured with the event colour rather than shown in its own
                // colours.
                holder.ivHomeList.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(resource, eventColor));
            } else {
                holder.ivHomeList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the header root height to relation times the screen height, then anchors the location
     * block. It goes above the check-in button when the event has that feature and at the parent's
     * bottom otherwise. The location rule depends on the feature flag alone, not on the login
     * state that also decides the button's visibility.
     */
    private void setHeaderHeight(HomeEventHeaderViewHolder holder, float relation) {

        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();

        // The int cast truncates any fractional pixel.
        lp.height = (int) (ScreenUtils.getScreenHeight(holder.rootView.getContext()) * relation);

        holder.rootView.setLayoutParams(lp);

        RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) holder.locationLayout.getLayoutParams();

        if (event.hasCheckInFeature()) {
            locationParams.addRule(RelativeLayout.ABOVE, R.id.emb_button_check_in);
        } else {
            locationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * Holds the header's views. The fields are package-visible so the binding class can assign
     * them during ButterKnife.bind, and rootView keeps the inflated root so setHeaderHeight can
     * resize it.
     */
    public class HomeEventHeaderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View mOverlayMaskView;
        View mBottomGradientView;
        LinearLayout mHeaderContainerLinearLayout;
        ButtonMaskWrapper btnCheckInWrapper;
        TextViewPlus tvHomeList;
        ImageView ivHomeList;
        TextViewPlus textViewEventName;
        TextViewPlus textViewEventSubtitle;
        TextViewPlus textViewEventLocation;
        TextViewPlus textViewEventAddress;
        ImageView ivEventLogo;
        LinearLayout llHomeList;
        ImageView imageView;
        ImageView ivLocationIcon;
        LinearLayout locationLayout;

        public HomeEventHeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Subclass resources for the list label text and icon; returning 0 hides the corresponding
     * view.
     */
    protected abstract int getListTextResId();
    protected abstract int getListIconResId();

    /**
     * Receives check-in button clicks from the header.
     */
    public interface CheckInListener {
        void onCheckIn();
    }
}
