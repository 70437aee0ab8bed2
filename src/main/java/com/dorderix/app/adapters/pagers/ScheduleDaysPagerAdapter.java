/*
 * Fragment pager with one ScheduleRoomsFragment per ScheduleDay, titled by the day's name or its
 * formatted date. applyScheduleData stores the days and flags and reserves a fresh block of item
 * ids through a static counter shared by all instances. getItemId hands out those ids, and
 * updateSchedule reapplies the data and then notifies the pager. Together, the fresh ids and
 * POSITION_NONE keep fragments from an earlier schedule from being reused after an update.
 */
package com.dorderix.app.adapters.pagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.dorderix.app.fragments.schedule.ScheduleRoomsFragment;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.models.api.ScheduleDay;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDaysPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = ClassNameUtils.simpleNameOf(ScheduleDaysPagerAdapter.class);

    private boolean useNamesAsTitles;

    private SparseArray<Fragment> fragments;
    private List<ScheduleDay> scheduleDays;
    private boolean organizedByRooms;
    /**
     * Shared by all instances; each applied schedule advances it by that schedule's day count.
     */
    private static long nextItemIdBase;
    private long itemIdBase;
    public ScheduleDaysPagerAdapter(FragmentManager fm, List<ScheduleDay> scheduleDays, boolean organizedByRooms, boolean useNamesAsTitles) {
        super(fm);
        applyScheduleData(scheduleDays, organizedByRooms, useNamesAsTitles);
    }

    private void applyScheduleData(List<ScheduleDay> scheduleDays, boolean organizedByRooms, boolean useNamesAsTitles) {
        this.organizedByRooms = organizedByRooms;
        // A null list is treated as empty.
        this.scheduleDays = (scheduleDays == null) ? new ArrayList<ScheduleDay>() : new ArrayList<>(scheduleDays);
        this.useNamesAsTitles = useNamesAsTitles;
        // Clears the cached fragments so pages are rebuilt from the new days.
        fragments = new SparseArray<>(this.scheduleDays.size());
        // For example, a first schedule of 3 days gets ids 0 to 2 and leaves the counter at 3;
        // updating to 4 days then gives ids 3 to 6.
        itemIdBase = nextItemIdBase;
        nextItemIdBase += this.scheduleDays.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.get(position) == null) {
            Fragment fragment = new ScheduleRoomsFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its day and the rooms flag as arguments.
            bundle.putParcelable("schedule", scheduleDays.get(position));
            bundle.putBoolean("schedule_organized_by_rooms", organizedByRooms);
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return (scheduleDays == null) ? 0 : scheduleDays.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return useNamesAsTitles ? scheduleDays.get(position).getName() : EventDateFormatter.getInstance().formatMonthAndDay(scheduleDays.get(position).getDay(), true);
    }

    public void updateSchedule(List<ScheduleDay> scheduleDays, boolean organizedByRooms, boolean useNamesAsTitles) {
        applyScheduleData(scheduleDays, organizedByRooms, useNamesAsTitles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all of them after updateSchedule.
        return POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter looks up existing fragments by this id, so ids from a new block never
     * match fragments created for an earlier schedule.
     */
    @Override
    public long getItemId(int position) {
        return itemIdBase + position;
    }
}
