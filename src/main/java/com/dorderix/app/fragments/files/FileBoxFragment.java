/*
 * Shows the user's file box as a pull-to-refresh list. loadData asks FileboxManager for the tree
 * through a RawResponseCallback created in initViews, and onListReceived either shows an empty
 * state or fills a FilesRVAdapter. Tapping an item stores it in selectedFile and hands it to
 * FileOpener, asking first for storage permission when it is a file rather than a folder. The
 * permission result then opens that same selectedFile, so the click and the grant share the field.
 */
package com.dorderix.app.fragments.files;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.blissapplications.android.utils.DensityUtils;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.FilesRVAdapter;
import com.dorderix.app.fragments.base.RefreshableListFragment.RawResponseCallback;
import com.dorderix.app.fragments.files.base.BaseFileFragment;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.remote.FileboxManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class FileBoxFragment extends BaseFileFragment {

	private RawResponseCallback eventListener;
	
	/**
	 * Stores the MenuType in the arguments bundle under the "menu_item" key.
	 */
	public static FileBoxFragment newInstance(MenuType menuType) {
		FileBoxFragment f = new FileBoxFragment();
        Bundle b = new Bundle();
        b.putParcelable("menu_item", menuType);
        f.setArguments(b);
        return f;
	}
	
	@Override
	public int getIconRes() {
		return 0;
	}
	
	@Override
	public MenuType getMenuType() {
		// Filled on first use through loadMenuType, then returned as is.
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
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// A grant opens the file chosen before the prompt, passing false for isFileBox
				// where the click path passes true; a denial shows a toast only when
				// showStorageRationale returns false.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					FileOpener.getInstance().openDetail((ToolbarActivity)getActivity(), selectedFile, false);
				} else if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
					Toast.makeText(getContext(), getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		
		// The callback must exist before loadData runs, because every fetch is handed this
		// instance.
		eventListener = new RawResponseCallback();
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				
				// Every row gets a bottom gap equal to the divider height dimension and keeps its
				// other offsets.
				outRect.set(outRect.left, outRect.top, outRect.right, (int)getContext().getResources().getDimension(R.dimen.emb_info_divider_height));
			}
		});
		// Top padding of 10 dp, converted to pixels for the screen density.
		recyclerView.setPadding(0, DensityUtils.dpToPx(getActivity(), 10.0F), 0, 0);
	}

	@Override
	public void loadData(String query, boolean showProgress) {
		if (showProgress)
			getUiManager().showLoading(true);
		FileboxManager.getInstance().fetchFilebox(eventListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListReceived(List rawResult) {
		// Results that arrive while the fragment is not visible are dropped.
		if (!isVisible())
			return;
		
		List<TreeFile> files = (List<TreeFile>)rawResult;
		
		if (isListEmpty(rawResult)) {
			getUiManager().showEmptyWithResources(R.drawable.icn_empty_filebox, R.string.emb_filebox_empty_title, R.string.emb_filebox_empty_description);
			setItems(new ArrayList<>());
		} else {
			getUiManager().hideLoading();
			
			// The adapter is built once, with one listener for item taps and one that opens the
			// app website.
			if (getAdapter() == null) {
				setAdapter(new FilesRVAdapter(files, true, new OnItemClickListener(){
					@Override
					public void onItemClick(int position, Object data) {
						if (data instanceof TreeFile) {
							// Kept in the field so the permission result and onHiddenChanged act
							// on the same item.
							selectedFile = (TreeFile)data;
							// Opening a file needs storage access, folders do not
							if (!selectedFile.isFolder() && !PermissionManager.getInstance().hasStoragePermission(getActivity())) {
								PermissionManager.getInstance().requestStoragePermission(FileBoxFragment.this);
							} else {
								FileOpener.getInstance().openDetail((ToolbarActivity)getActivity(), selectedFile, true);
							}
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentHelper.openWebsite(getActivity(), getString(R.string.emb_app_website));
					}
				}));
				recyclerView.setHasFixedSize(true);
				setItems(new ArrayList<>(files));
			} else {
				// When hasMorePagesFlag is set, the flag is cleared and the items are replaced by
				// this result; otherwise the result is added after the current items.
				if (hasMorePagesFlag()) {
					setHasMorePages(false);

					((FilesRVAdapter)getAdapter()).setFiles(files);
					setItems(new ArrayList<>(files));
				} else {
					((FilesRVAdapter) getAdapter()).setFiles(files);
					getItems().addAll(files);
					appendItems(files);
				}
			}
		}
	}

	@Override
	public String getAnalyticsName() {
		return "File Box";
	}
}
