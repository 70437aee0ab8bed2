/*
 * Base for file screens that keeps the item the user last selected and, when the screen is hidden,
 * cancels that item's download and clears the loading state.
 */
package com.dorderix.app.fragments.files.base;

import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.models.api.TreeFile;

public abstract class BaseFileFragment extends NavigationFragment {

    protected TreeFile selectedFile;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Leaving the screen aborts a pending download of the selected file
        if (hidden && selectedFile != null) {
            FileOpener.getInstance().cancelDownload(getActivity(), selectedFile.getId());
            selectedFile = null;
            getUiManager().hideLoading();
        }
    }

}
