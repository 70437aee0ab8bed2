/*
 * Feeds a RecyclerView a flat list of SponsorAdapterWrapper entries, each drawn either as a
 * section title row or as a sponsor row. getItemViewType turns each wrapper's SponsorAdapterType
 * into an integer, onCreateViewHolder inflates the title layout for 0 and the sponsor layout
 * otherwise, and onBindViewHolder picks the binder by the holder's class. A sponsor row shows a
 * logo loaded through Picasso and falls back to a name placeholder when there is no image or
 * loading fails. Clicks on it report the whole wrapper.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.models.api.Sponsor;
import com.dorderix.app.models.enums.SponsorAdapterType;
import com.dorderix.app.models.wrapper.SponsorAdapterWrapper;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SponsorAdapterWrapper> wrappers;
    private final Picasso picasso;
    private final SponsorClickListener sponsorClickListener;
    private boolean arrowsHidden;

    /**
     * Constructor
     *
     *
     * @param context               Context
     * @param sponsors              Sponsors list
     * @param sponsorClickListener  Listener for sponsor click
     */
    public SponsorsRVAdapter(Context context, List<SponsorAdapterWrapper> sponsors,
                             SponsorClickListener sponsorClickListener) {
        // The list is kept as given, not copied, so the adapter reads whatever the caller's list
        // holds. It may be null, which getItemCount treats as empty.
        this.wrappers = sponsors;
        this.picasso = Picasso.with(context);
        // Picasso.with returns a shared instance, so this setting applies to every load made
        // through it, not just this adapter's.
        this.picasso.setIndicatorsEnabled(false);
        this.sponsorClickListener = sponsorClickListener;
        // Arrows are hidden whenever the config asks for two sponsor columns.
        this.arrowsHidden = ConfigManager.getInstance().needsTwoColumnInSponsors();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 means a title row and every other value a sponsor row; the layout choice and
        // the holder choice below must use the same test.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.row_sponsor_header :
          R.layout.row_sponsor, parent, false);
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            holder = new SponsorHeaderViewHolder(view);
        } else {
            holder = new SponsorViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; because
        // onCreateViewHolder pairs them, both give the same answer.
        if (holder instanceof SponsorHeaderViewHolder) {
            bindHeader(holder, wrappers.get(position));
        } else {
            bindSponsor(holder, wrappers.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.wrappers == null ? 0 : this.wrappers.size();
    }

    @Override
    public int getItemViewType(int position) {
        SponsorAdapterType type = wrappers.get(position).getAdapterType();
        // The mapping from type to integer lives in SponsorAdapterType; only 0 has a meaning here,
        // as the title row.
        return type.getValueFromType(type);
    }

    private void bindHeader(RecyclerView.ViewHolder holder, SponsorAdapterWrapper wrapper) {
        SponsorHeaderViewHolder titleHolder = (SponsorHeaderViewHolder) holder;
        titleHolder.title.setText(wrapper.getTitle());
    }

    private void bindSponsor(RecyclerView.ViewHolder holder, final SponsorAdapterWrapper wrapper) {
        final SponsorViewHolder sponsorHolder = (SponsorViewHolder) holder;
        Sponsor sponsor = wrapper.getSponsor();

        // Text
        sponsorHolder.tvSponsorNamePlaceholder.setText(wrapper.getSponsor().getName());

        // Listeners
        sponsorHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sponsorClickListener != null) {
                    sponsorClickListener.onSponsorClick(wrapper);
                }
            }
        });

        // Arrow
        if (arrowsHidden) {
            sponsorHolder.ivArrow.setVisibility(View.GONE);
        } else {
            sponsorHolder.ivArrow.setVisibility(View.VISIBLE);
        }

        // Picasso
        if (!StringUtils.isEmpty(sponsor.getImage())) {

            // The image and the placeholder are both visible while the load is pending; the
            // callback then leaves only one of them shown.
            sponsorHolder.ivSponsor.setVisibility(View.VISIBLE);
            sponsorHolder.llSponsorPlaceholder.setVisibility(View.VISIBLE);
            picasso.load(sponsor.getImage()).into(sponsorHolder.ivSponsor, new Callback() {
                @Override
                public void onSuccess() {
                    sponsorHolder.llSponsorPlaceholder.setVisibility(View.GONE);
                    sponsorHolder.ivSponsor.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // On a failed load the row falls back to the placeholder name and drops any
                    // background set on the image view.
                    sponsorHolder.ivSponsor.setVisibility(View.GONE);
                    sponsorHolder.llSponsorPlaceholder.setVisibility(View.VISIBLE);
                    ColorHelper.getInstance().setBackgroundCompat(sponsorHolder.ivSponsor, null);
                }
            });

            sponsorHolder.rootView.setClickable(true);
        } else {
            // Without an image URL no load is started and the row shows only the placeholder.
            ColorHelper.getInstance().setBackgroundCompat(sponsorHolder.ivSponsor, null);
            sponsorHolder.llSponsorPlaceholder.setVisibility(View.VISIBLE);
            sponsorHolder.ivSponsor.setVisibility(View.GONE);
        }
    }

    /* Static VH */
    static class SponsorViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.ivSponsor) ImageView ivSponsor;
        @BindView(R.id.ivArrow) ImageView ivArrow;
        @BindView(R.id.llSponsorPlaceholder) LinearLayout llSponsorPlaceholder;
        @BindView(R.id.tvSponsorNamePlaceholder) TextViewPlus tvSponsorNamePlaceholder;

        View rootView;

        public SponsorViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /* Static VH */
    static class SponsorHeaderViewHolder extends RecyclerView.ViewHolder  {

        /**
         * Looked up by hand in the constructor rather than through ButterKnife; it stays null if
         * the layout has no tvTitle view.
         */
        public TextViewPlus title;

        public SponsorHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextViewPlus) itemView.findViewById(R.id.tvTitle);
        }
    }

    /* Listeners */
    public interface SponsorClickListener {
        /**
         * Receives the wrapper, not just the sponsor, so the caller also sees the entry's type and
         * title.
         */
        void onSponsorClick(SponsorAdapterWrapper wrapper);
    }
}
