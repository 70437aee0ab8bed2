/*
 * Shows selectable events under one tall header in a `RecyclerView`, on top of
 * `HeaderFooterRecyclerAdapter`, which asks for the content count and for header and item holders;
 * the footer is turned off. Each `EventSelect` entry is either a section heading or an event, and
 * both are drawn in one row layout by toggling which part is visible. The header holder shows the
 * signed-in attendee or a login prompt, a website link and an event-code field, and it reports
 * user actions through `HeaderActionListener`. When config enables it, a color cycle runs in the
 * header; callers pause and resume it through the two public methods.
 */
package com.dorderix.app.adapters.lists;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.DimensionUtils;
import com.blissapplications.android.utils.ScreenUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.HeaderFooterRecyclerAdapter;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.helpers.ColorCycleAnimator;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.EventSelect;
import com.dorderix.app.models.enums.AdapterType;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class SelectEventRVAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * Backing list for content rows; `position` in the item callbacks is used directly as an index
     * into it.
     */
    private List<EventSelect> events;
    private Picasso picasso;
    private OnItemClickListener itemClickListener;
    private HeaderActionListener headerListener;
    private ColorHelper themeHelper;
    /**
     * Resolved once from `EventManager`'s current event at construction; it tints heading row
     * titles and icons.
     */
    private int brandColor;
    private boolean colorSpectrumEnabled;
    /**
     * Stays null until the header holder is created, and is only set when the spectrum is enabled,
     * so pause and resume do nothing before then.
     */
    private ColorCycleAnimator colorSpectrum;
    /**
     * Passed to the header holder, where it changes the header height and adds a toolbar-height
     * offset.
     */
    private final boolean showToolbar;

    public SelectEventRVAdapter(List<EventSelect> events, OnItemClickListener itemClickListener,
                                HeaderActionListener headerListener, boolean showToolbar) {
        this.showToolbar = showToolbar;
        this.events = events;
        this.picasso = Picasso.with(DordeRix.getAppContext());
        // Turns off Picasso's debug source indicators on loaded images.
        picasso.setIndicatorsEnabled(false);
        this.itemClickListener = itemClickListener;
        this.headerListener = headerListener;

        themeHelper = ColorHelper.getInstance();
        colorSpectrumEnabled = ConfigManager.getInstance().isColorSpectrumEnabled();
        brandColor = themeHelper.getEventColor(EventManager.getInstance().getEvent());
        DordeRix.getAppContext().getResources().getColor(R.color.emb_grey_stronger);
    }

    public void pauseColorSpectrum() {
        // Both checks are needed: the animator may not exist yet, and the config flag can disable
        // it entirely.
        if (colorSpectrum != null && colorSpectrumEnabled) {
            colorSpectrum.stop();
        }
    }

    public void resumeColorSpectrum() {
        if (colorSpectrum != null && colorSpectrumEnabled) {
            colorSpectrum.startNow();
        }
    }

    @Override
    public int getContentCount() {
        // A null list counts as zero content rows; the header is still shown because `hasHeader`
        // is always true.
        if (events == null) {
            return 0;
        }
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_select_event_header, parent, false);

        if (colorSpectrumEnabled) {
            // The animator cycles `vColorSpectrum` through `NO_EVENT_COLORS` and starts
            // immediately via `resumeColorSpectrum`.
            colorSpectrum = new ColorCycleAnimator(view.findViewById(R.id.vColorSpectrum), AppConstants.NO_EVENT_COLORS);
            resumeColorSpectrum();
        }

        // The empty flag makes the header take the full screen height. It is read only here, when
        // the header holder is created.
        return new BrandHeaderViewHolder(view, events.isEmpty(), showToolbar, headerListener);
    }

    /**
     * All header content is set in the holder's constructor, so there is nothing to bind per
     * position.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_select_event, parent, false);
        return new SelectEventViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectEventViewHolder mHolder = (SelectEventViewHolder) holder;
        EventSelect event = events.get(position);
        // Rows whose type equals `AdapterType.HEADER` render as section headings; `getRowType`
        // must be non-null for `equals` to work.
        boolean isHeader = event.getRowType().equals(AdapterType.HEADER);
        bindEventRow(mHolder, position, isHeader, event.getTitle());
    }

    private void bindEventRow(final SelectEventViewHolder holder, final int position,
                              boolean isHeader, String titleToBind) {
        final Event event = events.get(position).getEvent();
        if (isHeader) {
            bindHeaderRow(holder, titleToBind);
            // Holders are recycled, so each branch sets the visibility of both parts. Here
            // `bindHeaderRow` shows the title and the event container is hidden.
            holder.container.setVisibility(View.GONE);
        } else {
            // A recycled holder may last have shown a heading, so the title is hidden and the
            // event container is shown again.
            holder.llSelectEventTitle.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);

            themeHelper.setBackgroundCompat(holder.flLogoContainer, new ColorDrawable(
                    themeHelper.getEventColor(event)));
            holder.tvEventName.setText(event.getTitle());
            // With no logo URL, any pending load for this recycled `ImageView` is cancelled, so an
            // earlier row's image cannot arrive late; the image is then cleared.
            if (!event.getListLogoImage().isEmpty()) {
                picasso.load(event.getListLogoImage())
                        .into(holder.ivEventLogo);
            } else {
                picasso.cancelRequest(holder.ivEventLogo);
                holder.ivEventLogo.setImageDrawable(null);
            }
            // A `ParseException` from the formatter hides the date line, the same as an empty
            // formatted result.
            try {
                String eventDateAndTime = EventDateFormatter.getInstance()
                        .formatEventDateRange(holder.container.getContext(), event);
                if (!StringUtils.isEmpty(eventDateAndTime)) {
                    holder.dateContainer.setVisibility(View.VISIBLE);
                    holder.tvEventDate.setText(eventDateAndTime);
                    final Resources resources = DordeRix.getAppContext().getResources();
                    final Drawable grayDateIcon = themeHelper.getDrawableCompat(resources,
                            R.drawable.ic_select_event_date_gray);
                    holder.ivEventDate.setImageDrawable(grayDateIcon);
                } else {
                    holder.dateContainer.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                holder.dateContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }

            if (!StringUtils.isEmpty(event.getLocalTitle())) {
                holder.placeContainer.setVisibility(View.VISIBLE);
                holder.tvEventPlace.setText(event.getLocalTitle());
                // The place line gets a top margin of `emb_pick_event_row_padding`, but only when
                // a date line sits above it. The new params are copied from the current ones so
                // width and height are kept.
                if (holder.dateContainer.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams placeContainerParams =
                            new LinearLayout.LayoutParams(holder.placeContainer.getLayoutParams());
                    placeContainerParams.setMargins(0, (int) DordeRix.getAppContext().getResources()
                                    .getDimension(R.dimen.emb_pick_event_row_padding),
                            0, 0);
                    holder.placeContainer.setLayoutParams(placeContainerParams);
                }
            } else {
                holder.placeContainer.setVisibility(View.GONE);
            }

            // The listener captures the `position` and `Event` of this bind, so the callback gets
            // the index into `events` used at bind time.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, event);
                    }
                }
            });
        }
    }

    /**
     * The heading text and date icon are both colored with `brandColor`. The null checks let a
     * layout without these views still bind.
     */
    private void bindHeaderRow(final SelectEventViewHolder holder, String titleToBind) {
        holder.llSelectEventTitle.setVisibility(View.VISIBLE);
        if (holder.tvHeaderList != null) {
            holder.tvHeaderList.setText(titleToBind);
            holder.tvHeaderList.setTextColor(brandColor);
        }
        if (holder.ivHeaderList != null) {
            holder.ivHeaderList.setImageDrawable(
                    themeHelper.getTintedDrawable(R.drawable.ic_select_event_date_gray, brandColor));
        }
    }

    /**
     * With no footer, `createFooterViewHolder` returning null and the empty bind are never
     * expected to be used.
     */
    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Tall header with user, brand and event-code areas; the constructor does all the setup
     * because `bindHeaderViewHolder` is empty.
     */
    static class BrandHeaderViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @BindView(R.id.view_select_event_user_container_LinearLayout) LinearLayout mUserContainer;
        @BindView(R.id.view_select_event_header_user_RoundedImageView) RoundedImageView mUserRoundedImageView;
        @BindView(R.id.view_select_event_header_username_TextViewPlus) TextView mUserNameTextView;

        @BindView(R.id.view_select_event_brand_container_LinearLayout) LinearLayout mBrandContainer;
        @BindView(R.id.view_select_event_header_website_TextViewPlus) View mWebsiteLabel;
        @BindView(R.id.view_select_event_header_event_code_TextViewPlus) TextView mCodeTextView;
        @BindView(R.id.view_select_event_header_event_code_EditTextPlus) TextView mCodeEditText;

        public BrandHeaderViewHolder(View itemView, final boolean isEmpty, final boolean showToolbar,
                                     final HeaderActionListener listener) {
            super(itemView);

            rootView = itemView;

            ButterKnife.bind(this, itemView);

            float screenHeightRatio;

            screenHeightRatio = ScreenUtils.getScreenHeight(DordeRix.getAppContext());

            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // The header height is the screen height scaled by a fraction: 1 when the list is
            // empty, 0.55 with a toolbar, 0.5 otherwise. For a 1920 px screen that gives 1920,
            // 1056 or 960 px.
            lp.height = (int) (screenHeightRatio * (isEmpty ? 1 : (showToolbar ? 0.55 : 0.5)));

            // `getLayoutParams` is non-null here because the view was inflated against its parent
            // with attach set to false.
            rootView.setLayoutParams(lp);

            mWebsiteLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWebsiteClicked();
                    }
                }
            });
            // Only an Enter key-down submits the field's text, and it returns true to consume the
            // key. Other keys and the Enter key-up return false so normal handling continues.
            mCodeEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((i == KeyEvent.KEYCODE_ENTER)) {
                            // Perform action on key press
                            if (listener != null) {
                                listener.onCodeSubmitted(mCodeEditText.getText().toString());
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            // With no attendee, the user area shows a login label and the register icon sized to
            // 20 dp square.
            Attendee mAttendee = AttendeeManager.getInstance().getAttendee();

            if (mAttendee == null) {
                mUserNameTextView.setText(itemView.getContext()
                        .getString(R.string.emb_button_login));
                mUserRoundedImageView.setBackgroundResource(R.drawable.btn_register);
                LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(itemView.getContext(), 20),
                        DimensionUtils.dpToPx(itemView.getContext(), 20));
                mUserRoundedImageView.setLayoutParams(imageLp);
            } else {
                if (!mAttendee.getName().isEmpty()) {
                    mUserNameTextView.setText(mAttendee.getName().trim());
                } else if (!mAttendee.getEmail().isEmpty()) {
                    String[] part = mAttendee.getEmail().split("@");
                    if (part.length > 0) {
                        mUserNameTextView.setText(part[0].trim());
                    }
                }

                // A photo URL is loaded fitted and center-cropped, with the large placeholder
                // shown while loading and on error. Without a URL, the small placeholder is shown
                // instead.
                if (!mAttendee.getPhotoUrl().isEmpty()) {
                    Picasso.with(itemView.getContext()).load(mAttendee.getPhotoUrl())
                            .placeholder(R.drawable.placeholder_user_large)
                            .error(R.drawable.placeholder_user_large)
                            .fit()
                            .centerCrop()
                            .into(mUserRoundedImageView);
                } else {
                    Picasso.with(itemView.getContext()).load(R.drawable.placeholder_user_small)
                            .into(mUserRoundedImageView);
                }
            }

            if (ConfigManager.getInstance().isEventLightTheme()) {
                mCodeTextView.setTextColor(ContextCompat.getColor(DordeRix.getAppContext(), R.color.textview_theme_light));
                mUserNameTextView.setTextColor(ContextCompat.getColor(DordeRix.getAppContext(), R.color.textview_theme_light));
                Drawable wrapped = DrawableCompat.wrap(ContextCompat.getDrawable(DordeRix.getAppContext(), R.drawable.btn_register_pressed));
                // `mutate` gives this drawable its own state, so the tint does not change other
                // uses of the same resource.
                DrawableCompat.setTint(wrapped.mutate(), ContextCompat.getColor(DordeRix.getAppContext(), R.color.imageview_theme_light));
                mUserRoundedImageView.setBackground(wrapped);
            }

            //Add offset because of toolbar
            if (showToolbar) {
                // The cast requires the user container's parent in the layout to be a
                // `RelativeLayout`; the top margin equals the toolbar height so the toolbar does
                // not cover it.
                RelativeLayout.LayoutParams userLp = (RelativeLayout.LayoutParams) mUserContainer.getLayoutParams();
                userLp.setMargins(0, (int) itemView.getContext().getResources()
                        .getDimension(R.dimen.emb_toolbar_height), 0, 0);
                mUserContainer.setLayoutParams(userLp);

                // The brand area is placed below the user area only when there are events; with an
                // empty list, the layout's own rule is kept.
                if (!isEmpty) {
                    RelativeLayout.LayoutParams brandLp = (RelativeLayout.LayoutParams) mBrandContainer.getLayoutParams();
                    brandLp.addRule(RelativeLayout.BELOW, mUserContainer.getId());
                    mBrandContainer.setLayoutParams(brandLp);
                }
            }

            mUserContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClicked();
                    }
                }
            });

            // Config can hide the whole user area, including its login entry, after its click
            // listener has been set.
            if (ConfigManager.getInstance().needsLoginHiddenFromSelectEvents()) {
                mUserContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One row layout serves both section headings and events; `bindEventRow` toggles
     * `llSelectEventTitle` and `container`.
     */
    static class SelectEventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flLogoContainer) ViewGroup flLogoContainer;
        @BindView(R.id.tvEventName) TextViewPlus tvEventName;
        @BindView(R.id.tvEventPlace) TextViewPlus tvEventPlace;
        @BindView(R.id.tvEventDate) TextViewPlus tvEventDate;
        @BindView(R.id.ivHeaderList) ImageView ivHeaderList;
        @BindView(R.id.tvHeaderList) TextViewPlus tvHeaderList;
        @BindView(R.id.llSelectEventTitle) ViewGroup llSelectEventTitle;
        @BindView(R.id.selectEventContainer) ViewGroup container;
        @BindView(R.id.selectEventDateContainer) ViewGroup dateContainer;
        @BindView(R.id.selectEventPlaceContainer) ViewGroup placeContainer;
        @BindView(R.id.ivSelectEventDate) ImageView ivEventDate;
        @BindView(R.id.ivEventLogo) ImageView ivEventLogo;

        public SelectEventViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks from the header; the holder null-checks the listener before each call, so passing
     * null turns them off.
     */
    public interface HeaderActionListener {
        void onWebsiteClicked();

        void onCodeSubmitted(String code);

        void onUserClicked();
    }
}
