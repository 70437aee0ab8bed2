/*
 * Shows an event's schedule as sliding tabs over a pager with one page per day, and reloads the
 * days from ScheduleDayManager each time setupUi or onEventChanged runs. The load callback stores
 * the days and calls onRefreshCancelled. That method builds the adapter and tabs, or the empty
 * view when there are no days, and picks a day. showEmptyState then moves the pager to that day.
 * selectedDayIndex is the shared state: restore, page swipes and the default-day search write it,
 * and onSaveState saves it when it is in range.
 */
package com.dorderix.app.fragments.schedule;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.blissapplications.android.log.Logger;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.pagers.ScheduleDaysPagerAdapter;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.constants.FontNames;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.remote.ScheduleDayManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.ecommerce.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDaysFragment extends NavigationFragment {
  ViewPagerPlus mEventDaysPager;
  SlidingTabLayout sTabs;
  ImageView ivShadow;

  /**
   * -1 means no day has been chosen yet, which makes onRefreshCancelled pick a default day.
   */
  private int selectedDayIndex = -1;
  private List<ScheduleDay> days;

  // region Constructors

  public static ScheduleDaysFragment newInstance(MenuType menuType) {
    ScheduleDaysFragment fragment = new ScheduleDaysFragment();

    // Supply the menu type as an argument.
    Bundle args = new Bundle();
    args.putParcelable("menu_item", menuType);
    fragment.setArguments(args);

    return fragment;
  }

  // endregion Constructors

  // region Public Methods

  @Override
  public MenuType getMenuType() {
    // menuType is filled lazily through loadMenuType the first time it is needed while still
    // unset.
    if (menuType == null) {
      loadMenuType();
    }
    return menuType;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (mEventDaysPager != null) {
      // The permission result goes to the page that is showing; any exception from the lookup or
      // the forwarded call is logged and only reported to Crashlytics when Fabric has been
      // initialized.
      try {
        Fragment fragment = pagerAdapter.getItem(mEventDaysPager.getCurrentItem());
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } catch (Exception e) {
        Logger.error(AppConstants.ERROR_TAG, e.getMessage());
        if (Fabric.isInitialized()) {
          Crashlytics.logException(e);
        }
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (!hidden) {
      hideEmptyState();
    }

    // The bound stops one short of days.size(); with three days only pages 0 and 1 are told this
    // fragment's visibility.
    for (int i = 0; i < days.size() - 1; i++) {
      if (pagerAdapter != null && pagerAdapter.getItem(i) != null) {
        pagerAdapter.getItem(i).onHiddenChanged(!isVisible());
      }
    }
  }

  @Override
  protected void onSaveState(Bundle outState) {
    if (mEventDaysPager != null && pagerAdapter != null) {
      int index = selectedDayIndex;
      // An index is saved only if it is between 0 and count - 1; with 3 pages, a value of 3 or -1
      // is skipped, so a restore returns -1 and the default day is chosen again.
      boolean selectionIsValid = index >= 0 && index <= pagerAdapter.getCount() - 1;

      if (selectionIsValid) {
        outState.putInt("schedule_day_index", index);
      }
    }

    super.onSaveState(outState);
  }

  @Override
  protected void onRestoreState(Bundle savedState) {
    super.onRestoreState(savedState);
    this.selectedDayIndex = savedState.getInt("schedule_day_index", -1);
    // Removing the key after reading it means that restoring from the same bundle again gives -1.
    if (this.selectedDayIndex != -1) {
      savedState.remove("schedule_day_index");
    }
  }

  // endregion Public Methods

  // region Base Fragment

  @Override
  public String getAnalyticsName() {
    return "Schedule";
  }

  @Override
  public void initData() {
    // Do nothing here because we load days in setupViews
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_schedule;
  }

  @Override
  public void initViews(View root) {
    days = new ArrayList<>();
  }

  @Override
  public void setupViews(View root) {
    // Nothing is loaded while the fragment is hidden, so days keeps its previous contents.
    if (!isVisible()) {
      return;
    }

    getUiManager().showLoading(true);

    ScheduleDayManager.getInstance()
            .loadScheduleDays(new DataCallback() {
                 @Override
                 public void onSuccess(Object data) {
                   // The cast only checks that data is a List; the type of its elements is not
                   // checked here.
                   onScheduleDaysLoaded((List<ScheduleDay>) data);
                 }

                 @Override
                 public void onError(Object error) {
                   onLoadFailed((com.dorderix.app.models.Error) error);
                 }

                 public void onScheduleDaysLoaded(List<ScheduleDay> allScheduleDays) {
                   // The order matters: days must be replaced before onRefreshCancelled builds the
                   // pages and picks an index, and showEmptyState then applies that index to the
                   // new adapter.
                   days = allScheduleDays;

                   onRefreshCancelled();

                   showEmptyState();
                   stopRefreshing();
                 }

                 public void onLoadFailed(com.dorderix.app.models.Error error) {
                   // If the fragment is detached, getActivity is null and the dialog uses the
                   // app's current activity instead.
                   DialogHelper.showErrorDialog(getActivity() != null ? getActivity() : DordeRix.getInstance().getCurrentActivity(), error);
                   stopRefreshing();
                 }
               }
            );
  }

  @Override
  public void onEventChanged() {
    setupViews(getView());
  }

  @Override
  public void setupUi() {
    // The view state is reset and the tab colours are applied before the reload, which finishes
    // asynchronously in the callback.
    resetViewState();
    onRefreshStarted();
    setupViews(getView());
  }

  @Override
  protected boolean isPullEnabled() {
    return true;
  }

  // endregion Base Fragment

  // region Private Methods

  private void onRefreshStarted() {
    if (sTabs != null) {
      Resources resources = getResources();
      Event currentEvent = getCurrentEvent();
      if (currentEvent != null) {
        sTabs.setTabTextColors(resources.getColor(R.color.emb_grey_strong_strong), currentEvent.getMainColor());
      }
    }
  }

  private void onRefreshCancelled() {
    if (isVisible()) {
      // With no days, the adapter and tabs are cleared so old pages do not stay on screen under
      // the empty view.
      if (days.isEmpty()) {
        // Remove existing pages
        if (mEventDaysPager != null && sTabs != null) {
          mEventDaysPager.setAdapter(null);
          sTabs.clearTabs();
        }

        getUiManager().showEmptyWithResources(R.drawable.icn_empty_schedule, R.string.emb_schedule_empty_title,
            R.string.emb_schedule_empty_description);
      } else {
        final Event currentEvent = getCurrentEvent();
        // Without a current event no pages are built, but setLoaded below still runs.
        if (currentEvent != null) {
          boolean isScheduleOrganisedByRooms = currentEvent.isScheduleOrganizedByRooms();
          boolean showDayName = currentEvent.showDayNameOnSchedule();

          pagerAdapter = new ScheduleDaysPagerAdapter(getChildFragmentManager(), days, isScheduleOrganisedByRooms, showDayName);
          mEventDaysPager.setAdapter(pagerAdapter);
          // Swiping between days is switched off when the schedule is organized by rooms.
          mEventDaysPager.setSwipeEnabled(!isScheduleOrganisedByRooms);
          ivShadow.setVisibility(View.GONE);
          sTabs.setVisibility(View.VISIBLE);
          sTabs.setDistributeEvenly(true);
          sTabs.setTabTextViewTheme(R.style.emb_text_view_tab);
          sTabs.setBackgroundColor(getResources().getColor(R.color.emb_white));
          sTabs.setTabTextTypeface(FontNames.FONT_MEDIUM);

          Resources resources = getResources();
          sTabs.setTabTextColors(resources.getColor(R.color.emb_grey_strong_strong), currentEvent.getMainColor());
          sTabs.setCustomTabColorizer(
              new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                  return currentEvent.getMainColor();
                }
              });
          sTabs.setViewPager(mEventDaysPager);
          sTabs.setOnPageChangeListener(
              new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                  // Each page the user selects is tracked here so onSaveState can keep it.
                  selectedDayIndex = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                  // No-op.
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                  // No-op.
                }
              });

          // If we just started and we don't have previously saved a page index we should preselect
          // the first day that has not yet ended, or the first day otherwise
          if (selectedDayIndex == -1) {
            // Example: if the days end yesterday, tonight and tomorrow, index 1 is chosen; if all
            // of them have ended, the index stays 0. Days with a null end are skipped, and indexOf
            // returns the first equal entry.
            selectedDayIndex = 0;

            Calendar calendar = Calendar.getInstance();
            for (ScheduleDay day : days) {
              Calendar dayEnd = day.getEndDateCalendar();
              if (dayEnd != null && dayEnd.after(calendar)) {
                selectedDayIndex = days.indexOf(day);

                // Break the loop
                break;
              }
            }
          }
        }
      }
    }

    // This runs on every path, even when the fragment is not visible.
    setLoaded(true);
  }

  private void showEmptyState() {
    if (selectedDayIndex != -1 && mEventDaysPager != null && sTabs != null && pagerAdapter != null) {
      // Returning early avoids setting and scrolling to the page that is already current.
      if (mEventDaysPager.getCurrentItem() == selectedDayIndex) {
        // We already selected that page
        return;
      }

      // Ensure a valid selection first
      boolean selectionIsValid = selectedDayIndex >= 0 && selectedDayIndex <= pagerAdapter.getCount() - 1;
      if (!selectionIsValid) {
        // A stale index, such as 4 saved when only 3 days now exist, falls back to the first day.
        selectedDayIndex = 0;
      }

      // Actually set the current item
      mEventDaysPager.setCurrentItem(selectedDayIndex);
      sTabs.scrollToTab(selectedDayIndex, 0);
    }
  }

  private void hideEmptyState() {
    // The adapter is refreshed with the current days and event flags only when no refresh is
    // pending; in every case the chosen day is applied afterwards.
    if (!isRefreshPending()) {
      if (pagerAdapter != null) {
        pagerAdapter.updateSchedule(days, getCurrentEvent().isScheduleOrganizedByRooms(),
            getCurrentEvent().showDayNameOnSchedule());
      }
    }
    showEmptyState();
  }

  // endregion Private Methods

  private ScheduleDaysPagerAdapter pagerAdapter;
}
