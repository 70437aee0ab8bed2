/*
 * RecyclerView adapter that lists TreeFile entries as icon-and-title rows, with an optional
 * powered-by footer and no header. Callers pass the file list, whether to use file and folder
 * icons, an item click listener and an optional footer click listener through the constructors.
 * The shorter constructors pass their arguments, filling in defaults, through to the five-argument
 * constructor. Row binding picks and tints an icon for each entry and forwards clicks with the row
 * position and file. setFiles replaces the copied list and refreshes every row.
 */
package com.dorderix.app.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.HeaderFooterRecyclerAdapter;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class FilesRVAdapter extends HeaderFooterRecyclerAdapter {

    private final View.OnClickListener poweredByClickListener;
    private List<TreeFile> files;
    private final OnItemClickListener itemClickListener;
    /**
     * Sum of the measured heights of every row view created while file icons are on. It grows once
     * per created view holder, not once per bound row.
     */
    private int measuredRowsHeight;

    private boolean useFileIcons;
    private boolean showPoweredBy;
    /**
     * Event main colour, read once at construction, so later colour changes do not reach this
     * adapter.
     */
    private final int accentColor;

    /**
     * The footer listener is null here, so the footer image gets no click handler.
     */
    public FilesRVAdapter(List<TreeFile> files, boolean useFileIcons, OnItemClickListener itemClickListener, boolean alwaysShowPoweredBy) {
        this(files, useFileIcons, itemClickListener, null, alwaysShowPoweredBy);
    }

    public FilesRVAdapter(List<TreeFile> files, OnItemClickListener itemClickListener, View.OnClickListener poweredByClickListener) {
        // Defaults to info icons and an always-shown footer.
        this(files, false, itemClickListener, poweredByClickListener);
    }

    public FilesRVAdapter(List<TreeFile> files, boolean useFileIcons, OnItemClickListener itemClickListener, View.OnClickListener poweredByClickListener) {
        this(files, useFileIcons, itemClickListener, poweredByClickListener, true);
    }

    public FilesRVAdapter(List<TreeFile> files, boolean useFileIcons, OnItemClickListener itemClickListener, View.OnClickListener poweredByClickListener, boolean alwaysShowPoweredBy) {

        this.showPoweredBy = alwaysShowPoweredBy;
        this.useFileIcons = useFileIcons;
        // The list is copied, so later changes to the caller's list do not affect the adapter
        // until setFiles is called; a null list throws here.
        this.files = new ArrayList<>(files);
        this.accentColor = EventManager.getInstance().getEventMainColor();

        this.itemClickListener = itemClickListener;
        this.poweredByClickListener = poweredByClickListener;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean hasFooter() {
        return showPoweredBy;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {

        if (showPoweredBy) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_powered_by, parent, false);
            return new PoweredByViewHolder(headerView);
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_info, parent, false);

        if (useFileIcons) {
            // Measuring with 0 specs (UNSPECIFIED mode, size 0) gives the row's natural height
            // before it is laid out.
            itemView.measure(0, 0);
            this.measuredRowsHeight += itemView.getMeasuredHeight();
        }

        return new InfoViewHolder(itemView);
    }


    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoweredByViewHolder poweredByViewHolder = (PoweredByViewHolder) holder;

        // Only the powered-by image receives the click, and only when a listener was supplied.
        if (poweredByViewHolder != null && poweredByClickListener != null) {
            poweredByViewHolder.rootView.findViewById(R.id.powered_by_ImageView).setOnClickListener(poweredByClickListener);
        }

    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        InfoViewHolder viewHolder = ((InfoViewHolder) holder);
        final TreeFile file = files.get(position);

        viewHolder.textViewTitle.setText(file.getTitle());

        // A row counts as a file only when it is a leaf with a non-empty URL; a leaf without a URL
        // is drawn as a folder.
        boolean isFile = file.isLeaf() && file.getFileUrl() != null && !file.getFileUrl().isEmpty();

        int resId;
        if (useFileIcons) {
            resId = isFile ? R.drawable.icn_file : R.drawable.icn_folder;
        } else {
            resId = R.drawable.ic_info;
        }

        // In file-icon mode, folders are tinted grey; files and info icons use the accent colour.
        viewHolder.ivInfo.setImageDrawable(
                ColorHelper.getInstance().getTintedDrawable(resId,
                        useFileIcons && !isFile ?
                                DordeRix.getAppContext().getResources().getColor(R.color.emb_grey_strong) :
                                accentColor));


        // The listener captures the position this row was bound at and passes it along with the
        // entry.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, file);
                }
            }
        });
    }

    /**
     * Copies the new list and redraws all rows.
     */
    public void setFiles(List<TreeFile> files) {
        this.files = new ArrayList<>(files);
        notifyDataSetChanged();
    }

    @Override
    public int getContentCount() {
        return files == null ? 0 : files.size();
    }

    static class PoweredByViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public PoweredByViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivInfo;
        TextView textViewTitle;

        public InfoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
