/*
 * Declares HomeView, a LoadingContract.LoadingView that can open an Event as an item or as
 * details, show a count, and show or hide an empty state.
 */
package com.dorderix.app.contracts.home;

import com.dorderix.app.contracts.common.LoadingContract;
import com.dorderix.app.models.api.Event;

public interface HomeContracts {

    interface HomeView extends LoadingContract.LoadingView{

        void openItem(Event event);
        void openDetails(Event event);
        void showCount(Integer count);
        void showEmptyState();
        void hideEmptyState();

    }

}
