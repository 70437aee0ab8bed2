/*
 * Search view with activity abilities, callbacks for the query text and the selected filter
 * position, and an empty-results state.
 */
package com.dorderix.app.contracts.screens;

public interface SearchContract {

    interface SearchView extends ActivityContract.ActivityView {
        void onQueryChanged(String query);
        void onFilterSelected(int position);

        void showEmptyResults();
    }
}
