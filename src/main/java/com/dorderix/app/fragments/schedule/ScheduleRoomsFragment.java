/*
 * Shows one schedule day as pager pages, either one page per room or a single page for all
 * sessions, with tabs whose backgrounds use each room's colour. initData reads the day and the
 * grouping flag from the arguments. setupViews groups the sessions, then builds the adapter, the
 * tab drawables and the tab binding from that same map. selectedRoomIndex holds a restored or
 * current page index, which restoreRoomPage applies when the fragment is shown again or after an
 * activity result, and then clears.
 */
package com.dorderix.app.fragments.schedule;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.blissapplications.android.log.Logger;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.pagers.RoomSessionsPagerAdapter;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.fragments.base.BaseFragment;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.event.SessionGrouper;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.ecommerce.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleRoomsFragment extends BaseFragment {
  ViewPagerPlus mRoomsViewPager;
  SlidingTabLayout sTabs;

  private Map<String, ArrayList<Session>> roomSessions;
  private RoomSessionsPagerAdapter pagerAdapter;

  private boolean organizedByRooms;
  private ScheduleDay day;
  /**
   * -1 means there is nothing to restore; the field starts at 0 until onRestoreState sets it.
   */
  private int selectedRoomIndex;

  @Override
  public String getAnalyticsName() {
    return "Sessions";
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (mRoomsViewPager != null) {
      try {
        // Any exception here, including one from a null adapter, is logged instead of thrown.
        Fragment fragment = pagerAdapter.getItem(mRoomsViewPager.getCurrentItem());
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
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (mRoomsViewPager != null) {
      // The current page is recorded before the result is forwarded, so restoreRoomPage can put
      // the pager back on it afterwards.
      selectedRoomIndex = mRoomsViewPager.getCurrentItem();
      if (pagerAdapter != null) {
        pagerAdapter.getItem(selectedRoomIndex).onActivityResult(requestCode, resultCode, data);
      }
      restoreRoomPage();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (!hidden) {
      restoreRoomPage();
    }
  }

  // region BaseFragment

  @Override
  public void initData() {
    Bundle args = getArguments();
    // If the flag is missing, it defaults to false, which gives a single group with the tabs
    // hidden.
    organizedByRooms = args.getBoolean("schedule_organized_by_rooms", false);
    day = args.getParcelable("schedule");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_day_sessions;
  }

  @Override
  public void initViews(View root) {
  }

  @Override
  public void setupViews(View root) {
    setupRooms();
  }

  @Override
  protected void onSaveState(Bundle outState) {
    // Do this only if we have been setup before
    if (mRoomsViewPager != null && pagerAdapter != null) {
      int index = mRoomsViewPager.getCurrentItem();
      boolean selectionIsValid = index >= 0 && index <= pagerAdapter.getCount() - 1;

      if (selectionIsValid) {
        outState.putInt("schedule_room_index", index);
      }
    }

    super.onSaveState(outState);
  }

  @Override
  protected void onRestoreState(Bundle savedState) {
    super.onRestoreState(savedState);
    this.selectedRoomIndex = savedState.getInt("schedule_room_index", -1);
    if (this.selectedRoomIndex != -1) {
      savedState.remove("schedule_room_index");
    }
  }

  // endregion BaseFragment

  // region Private Methods

  private void setupRooms() {
    this.roomSessions = groupSessions(organizedByRooms);

    // State view
    if (roomSessions.size() < 1) {
      getUiManager().showEmptyWithIcon(R.drawable.icn_empty_schedule);
    }

    // Set pager adapter
    pagerAdapter = new RoomSessionsPagerAdapter(getChildFragmentManager(), roomSessions);
    mRoomsViewPager.setAdapter(pagerAdapter);
    mRoomsViewPager.setSwipeEnabled(true);
    mRoomsViewPager.setClipToPadding(false);
    // One page on each side of the current page is kept alive.
    mRoomsViewPager.setOffscreenPageLimit(1);

    // Setup the 'sTabs' manager
    sTabs.setDistributeEvenly(true);
    sTabs.setTabTextViewTheme(R.style.emb_text_view_tab_inner);
    // Drawable i matches tab i because both follow the iteration order of the same map that is
    // given to the adapter.
    StateListDrawable[] drawables = buildTabDrawables(roomSessions);

    sTabs.setCustomTabView(R.layout.view_tab, R.id.emb_text_view_tab, drawables);

    sTabs.setCustomTabColorizer(
        new SlidingTabLayout.TabColorizer() {
          @Override
          public int getIndicatorColor(int position) {
            // Tab colors come from the background drawables set above.
            return 0;
          }
        });

    // Set the custom view pager for this view
    sTabs.setViewPager(mRoomsViewPager);
    sTabs.setVisibility(organizedByRooms ? View.VISIBLE : View.GONE);

    // This checks the day's raw session list, separately from the grouped map above.
    if (day.getSessions().isEmpty()) {
      getUiManager().showEmptyWithIcon(R.drawable.icn_empty_schedule);
    }
  }

  /**
   * Splits list of sessions into a map keyed by room.
   *
   * @param organizedByRooms defines way of split (by room or in one group)
   * @return map of grouped sessions
   */
  private LinkedHashMap<String, ArrayList<Session>> groupSessions(boolean organizedByRooms) {
    LinkedHashMap<String, ArrayList<Session>> roomsSessions;
    if (organizedByRooms) {
      EventManager eventManager = EventManager.getInstance();
      roomsSessions =
          new LinkedHashMap<>(SessionGrouper.groupSessionsByRoom(eventManager.getEvent().getRooms(), day.getSessions()));
    } else {
      roomsSessions = new LinkedHashMap<>(SessionGrouper.groupSessionsSingleRoom(day.getSessions()));
    }
    return roomsSessions;
  }

  private StateListDrawable[] buildTabDrawables(Map<String, ArrayList<Session>> roomsSessions) {
    int[] colors = new int[roomsSessions.size()];
    StateListDrawable[] drawables = new StateListDrawable[roomsSessions.size()];

    for (int i = 0; i < roomsSessions.size(); i++) {
      try {
        // The tab colour comes from the first session in the group; an empty group throws
        // IndexOutOfBounds, which is caught and leaves drawables[i] null.
        colors[i] = getSessionsAt(i, roomsSessions).get(0).getRoom().getColor();

        GradientDrawable selected = new GradientDrawable();
        selected.setColor(colors[i]);
        Resources resources = DordeRix.getAppContext().getResources();
        float rounding = resources.getDimension(R.dimen.emb_small_rounded_corners);
        selected.setCornerRadius(rounding);

        StateListDrawable tab = new StateListDrawable();
        // The selected and pressed states share one rounded shape, and every other state has no
        // background.
        tab.addState(new int[] { android.R.attr.state_selected }, selected);
        tab.addState(new int[] { android.R.attr.state_pressed }, selected);

        drawables[i] = tab;
      } catch (IndexOutOfBoundsException e) {
        Logger.error(AppConstants.APP_CLASS_NAME, "IndexOutOfBoundsException at EMBScheduleRoomsFragment, generateTabBackgroundDrawables");
      }
    }

    return drawables;
  }

  private List<Session> getSessionsAt(int position, Map<String, ArrayList<Session>> roomsSessions) {
    // This walks the entries in order; for keys A, B and C, position 1 returns B's list, and any
    // position past the end returns a new empty list.
    int pos = 0;
    for (Map.Entry<String, ArrayList<Session>> entry : roomsSessions.entrySet()) {
      if (pos == position) {
        return entry.getValue();
      }
      pos++;
    }
    return new ArrayList<>();
  }

  private void restoreRoomPage() {
    if (selectedRoomIndex != -1 && mRoomsViewPager != null && sTabs != null) {
      if (pagerAdapter != null) {
        int index = selectedRoomIndex;
        // An invalid index shows page 0 but keeps the stored value, so later calls fall back to
        // page 0 again.
        boolean selectionIsValid = index >= 0 && index <= pagerAdapter.getCount() - 1;

        if (selectionIsValid) {
          // Restore the previous selected page
          index = selectedRoomIndex;
          // Clearing the index after a restore stops later calls from overriding the page the user
          // picks.
          selectedRoomIndex = -1;
        } else {
          // Preselect the first page if for some reason the previous index is invalid
          index = 0;
        }

        // Actually set the current item
        mRoomsViewPager.setCurrentItem(index);
        sTabs.scrollToTab(index, 0);
      }
    }
  }

  // endregion Private Methods

}
