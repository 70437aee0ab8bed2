/*
 * Shows sponsors grouped into titled sections. loadData fetches them through SponsorsManager with
 * a callback set up in initViews, and onListReceived flattens each section into a header followed
 * by one row per sponsor. Each flattened item carries its own left and right offsets, which
 * SponsorItemDecoration reads back from getItems() by adapter position, so the items must be set
 * before the adapter binds. When the config asks for two columns, a grid is used where headers
 * fill the whole row and sponsors alternate between the columns.
 */
package com.dorderix.app.fragments.sponsors;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.activities.sponsors.SponsorDetailActivity;
import com.dorderix.app.adapters.lists.SponsorsRVAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment.RawResponseCallback;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.remote.SponsorsManager;
import com.dorderix.app.models.api.Sponsor;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.enums.SponsorAdapterType;
import com.dorderix.app.models.wrapper.SponsorAdapterWrapper;
import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorsFragment extends NavigationFragment {
	
	private RawResponseCallback eventListener;
	private GridLayoutManager layoutManager2;
	
	public static SponsorsFragment newInstance(MenuType menuType) {
		SponsorsFragment f = new SponsorsFragment();
        Bundle b = new Bundle();
        b.putParcelable("menu_item", menuType);
        f.setArguments(b);
        return f;
	}
	
	@Override
	public MenuType getMenuType() {
		if (menuType == null)
			loadMenuType();
		
		return menuType;
	}
	
	@Override
	protected boolean isPullEnabled() {
		return true;
	}

	@Override
	public void initData() { }

	@Override
	public void setupUi() { }

	@Override
	public void initViews(View view) {
		super.initViews(view);
		
		eventListener = new RawResponseCallback();
		recyclerView.addItemDecoration(new SponsorItemDecoration());
	}

	@Override
	public void onEventChanged() {
		// Rebuilds the views from the current root view when the event changes.
		setupViews(getView());
	}
	
	/**
	 * Worked example for a section with three sponsors: the header gets the padding on both sides;
	 * sponsor 0 gets the padding on the left and 0 on the right; sponsor 1 gets the horizontal
	 * spacing on the left and the padding on the right; sponsor 2 repeats sponsor 0. The count
	 * restarts at each header, so the first sponsor of every section takes the left-column
	 * offsets.
	 */
	private ArrayList<SponsorAdapterWrapper> buildAdapterItems(List<SponsorWrapper> sponsors) {
		ArrayList<SponsorAdapterWrapper> adapterItems = new ArrayList<>(); 
		
		int horizontalOffset = (int)getResources().getDimension(R.dimen.emb_padding);
		int relatedSpacing = (int)getResources().getDimension(R.dimen.emb_sponsor_row_grid_spacing_horizontal);
		int leftOffset;
		int rightOffset;
		
		for (SponsorWrapper related : sponsors) {
			adapterItems.add(new SponsorAdapterWrapper(SponsorAdapterType.HEADER, related.getTitle(), null, horizontalOffset, horizontalOffset));
			
			int pos = 0;
			for (Sponsor sponsor : related.getSponsors()) {
				// Rows alternate between the left and the right column
				int mod = pos % 2;
	    		leftOffset = mod == 0 ? horizontalOffset : relatedSpacing;
	    		rightOffset = mod == 0 ? 0 : horizontalOffset;
	    		adapterItems.add(new SponsorAdapterWrapper(SponsorAdapterType.ROW, null, sponsor, leftOffset, rightOffset));
	    		pos++;
			}
		}
		
		return adapterItems;
	}

	@Override
	public void loadData(String query, boolean showProgress) {
		// No fetch is started while the fragment is not visible.
		if (!isVisible())
			return;
		
		if (showProgress)
			getUiManager().showLoading(true);
		SponsorsManager.getInstance().fetchSponsors(eventListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListReceived(List rawResult) {
		if (!isVisible())
			return;
		
		List<SponsorWrapper> sponsors = (List<SponsorWrapper>)rawResult;
		if (isListEmpty(rawResult)) {
			getUiManager().showEmptyWithResources(R.drawable.icn_empty_sponsors, R.string.emb_sponsors_empty_title, R.string.emb_sponsors_empty_description);
			setItems(new ArrayList<>());
		} else {
			getUiManager().hideLoading();
			
			boolean needsTwoColumns = ConfigManager.getInstance().needsTwoColumnInSponsors();
			final ArrayList<SponsorAdapterWrapper> items = buildAdapterItems(sponsors);
			// The items are stored before the adapter is set, because the decoration looks up
			// offsets in getItems().
			setItems(new ArrayList<>(items));
			
			recyclerView.setHasFixedSize(true);
			
			if (needsTwoColumns) {
				// The grid is built horizontal and then switched to vertical, which gives two
				// columns that scroll downward.
				layoutManager2 = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
				layoutManager2.setOrientation(GridLayoutManager.VERTICAL);
				// Headers span the full row
				layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
           		  @Override
           		  public int getSpanSize(int position) {
           			  // A HEADER takes every span, two here, so it sits on a line of its own; each
           			  // sponsor takes one span.
           			  return items.get(position).getAdapterType().equals(SponsorAdapterType.HEADER) ? layoutManager2.getSpanCount() : 1;
           		  }
				});
				setLayoutManager(layoutManager2);
			}
			setAdapter(new SponsorsRVAdapter(getActivity(), items, new SponsorClickListener()));
		}
	}

	@Override
	public String getAnalyticsName() {
		return "Sponsors";
	}
	
	private class SponsorItemDecoration extends RecyclerView.ItemDecoration {
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			
			int pos = parent.getChildAdapterPosition(view);
			// The position indexes getItems(), which holds a copy of the adapter's items in the
			// same order.
			SponsorAdapterWrapper data = (SponsorAdapterWrapper) getItems().get(pos);
			
			outRect.left = data.getAdapterIteLeftOffset();
			outRect.right = data.getAdapterIteRightOffset();
			outRect.set(outRect.left, outRect.top, outRect.right, outRect.bottom);
		}
	}
	
	private class SponsorClickListener implements SponsorsRVAdapter.SponsorClickListener {

		@Override
		public void onSponsorClick(SponsorAdapterWrapper wrapper) {
			Intent intent = new Intent(getActivity(), SponsorDetailActivity.class);
			// The whole wrapper goes to SponsorDetailActivity under the "sponsor" extra.
			intent.putExtra("sponsor", wrapper);
			startActivity(intent);
		}
	}

	@Override
	public RecyclerView getCustomRecyclerView() {
		return null;
	}

	@Override
	public EndlessScrollListener getScrollListener() {
		return null;
	}
}
