/*
 * Shows the children of a TreeFile, taken from the "info" intent extra, as a vertical list with a
 * gap below each row. Tapping a folder opens it straight away through FileOpener. Tapping a file
 * when storage permission is missing stores the file in pendingFile and asks for permission;
 * onRequestPermissionsResult then opens it if permission is granted. loadData must run before the
 * title, screen name and populate calls, because they all read treeFile. On destroy, any download
 * for this folder's id is cancelled.
 */
package com.dorderix.app.activities.files;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.FilesRVAdapter;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;

public class BranchDetailActivity extends ToolbarActivity {

    @BindView(R.id.info_list_view)
    RecyclerView lvFiles;

    /**
     * Null until loadData reads the "info" extra.
     */
    private TreeFile treeFile;
    private boolean isFileBox;
    /**
     * Holds only the most recent file tapped without permission, so an earlier pending file is
     * replaced by a later tap.
     */
    private TreeFile pendingFile;

    @Override
    public int getLayoutResId() {
       return R.layout.activity_info_branch_detail;
    }

    @Override
    public String getActivityTitle() {
        // Before loadData runs, the title falls back to the "title" extra; a null or empty result
        // becomes the default info title string.
        String title = treeFile != null ? treeFile.getTitle() : getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) {
            title = getString(R.string.emb_title_info);
        }
        return title;
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    public String getScreenName() {
        // Reads treeFile without a null check, so this relies on loadData having run.
        return (this.isFileBox ? "File Box Folder" : "Info Folder") + " - " + treeFile.getTitle();
    }

    @Override
    public String getClassName() {
        return ClassNameUtils.simpleNameOf(BranchDetailActivity.class);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void loadData() {
        treeFile = getIntent().getParcelableExtra("info");
        isFileBox = getIntent().getBooleanExtra("is_filebox", false);
    }

    @Override
    public void initActivity(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvFiles.setLayoutManager(layoutManager);

        // The height is resolved once, to pixels, and captured by the decoration below.
        final int dividerHeight = (int) DordeRix.getAppContext().getResources().getDimension(R.dimen.emb_info_divider_height);
        lvFiles.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Left, top and right stay as the super call left them; only bottom is replaced.
                // For example, an 8 px dimension gives every row an 8 px gap beneath it.
                outRect.set(outRect.left, outRect.top, outRect.right, dividerHeight);
            }
        });
    }

    @Override
    public void populateActivity(View rootView) {
        FilesRVAdapter adapter = new FilesRVAdapter(treeFile.getChildrenInfo(), isFileBox, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                if (object instanceof TreeFile) {
                    TreeFile info = (TreeFile) object;
                    // Folders never need storage permission; only non-folder items are gated on
                    // it.
                    if (!info.isFolder() && !PermissionManager.getInstance().hasStoragePermission(BranchDetailActivity.this)) {
                        pendingFile = info;
                        PermissionManager.getInstance().requestStorageForSharing(BranchDetailActivity.this);
                    } else {
                        FileOpener.getInstance().openDetail(BranchDetailActivity.this, info, BranchDetailActivity.this.isFileBox);
                    }
                }
            }
        }, false);
        lvFiles.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 is handled; other codes are ignored.
            case 2:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileOpener.getInstance().openDetail(BranchDetailActivity.this, pendingFile, isFileBox);
                } else if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
                    String message = getString(R.string.permission_for_storage_never_ask_again_txt);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels by the folder's own id and runs before super.onDestroy.
        FileOpener.getInstance().cancelDownload(this, treeFile.getId());
        super.onDestroy();
    }

}
