/*
 * Fragment pager with one RoomSessionsFragment per map entry, each given that entry's sessions as
 * arguments. Positions map to entries in the map's iteration order, which sessionsAt walks. Page
 * titles come from the room of each entry's first session. Created fragments are cached by
 * position and reused.
 */
package com.dorderix.app.adapters.pagers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.fragments.sessions.RoomSessionsFragment;
import com.dorderix.app.models.api.Session;

import java.util.ArrayList;
import java.util.Map;

public class RoomSessionsPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    private Map<String, ArrayList<Session>> sessionsByRoom;

    public RoomSessionsPagerAdapter(FragmentManager fm, Map<String, ArrayList<Session>> sessionsByRoom) {
        super(fm);
        fragments = new SparseArray<>(sessionsByRoom.size());
        this.sessionsByRoom = sessionsByRoom;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment is created once per position and returned from the cache after that.
        if (fragments.get(position) == null) {
            Fragment fragment = new RoomSessionsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("room_sessions", sessionsAt(position));
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return sessionsByRoom.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // An empty session list makes get(0) throw; the exception is caught, so the title
            // falls back to an empty string.
            Session session = sessionsAt(position).get(0);
            if (session.getRoom() != null) {
                return session.getRoom().getName().toUpperCase();
            }
        } catch (IndexOutOfBoundsException ex) {
            Logger.error(AppConstants.LOG_TAG, "IndexOutOfBoundsException at EMBScheduleRoomsFragmentStatePagerAdapter, getPageTitle");
        }
        return "";
    }

    /**
     * Walks the entries, counting up to position; for example, position 2 returns the third
     * entry's list. A position past the end gets a new empty list.
     */
    private ArrayList<Session> sessionsAt(int position) {
        int i = 0;
        for (Map.Entry<String, ArrayList<Session>> entry : sessionsByRoom.entrySet()) {
            if (i == position) {
                return entry.getValue();
            } else {
                i++;
            }
        }
        return new ArrayList<>();
    }
}
