/*
 * Finds the sessions running at the current moment across an event's schedule days. It also groups
 * a list of sessions into maps for display, either all under one fixed key or one group per room
 * name. Both maps are LinkedHashMaps, so keys keep the order in which they were first added.
 */
package com.dorderix.app.managers.event;

import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Room;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.enums.SessionType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SessionGrouper {

    /**
     * Get all sessions that are running now
     * @param event Event to pick the time zone
     * @return Sessions happening now
     */
    public static ArrayList<Session> getCurrentSessions(Event event) {
        ArrayList<Session> currentSessions = new ArrayList<>();
        for (ScheduleDay scheduleDay : event.getScheduleDay()) {
            currentSessions.addAll(getCurrentSessionsForDay(event, scheduleDay));
        }
        return currentSessions;
    }

    /**
     * Keeps only sessions of type SESSION whose start is strictly before now and whose end is
     * strictly after it. For example, a 09:00–10:00 session is kept at 09:30 but not at exactly
     * 09:00. Setting the event zone on current does not change the result, because after and
     * before compare instants.
     */
    private static ArrayList<Session> getCurrentSessionsForDay(Event event, ScheduleDay scheduleDay) {
        ArrayList<Session> currentSessions = new ArrayList<>();
        List<Session> sessions = scheduleDay.getSessions();
        EventDateFormatter formatter = EventDateFormatter.getInstance();
        Calendar current = Calendar.getInstance();
        current.setTimeZone(TimeZone.getTimeZone(event.getTimezoneIANAId()));
        Calendar start;
        Calendar end;
        for (Session session : sessions) {
            start = Calendar.getInstance();
            end = Calendar.getInstance();
            start.setTime(formatter.parseDate(session.getStartTime()));
            end.setTime(formatter.parseDate(session.getEndTime()));
            if (session.getType().equals(SessionType.SESSION) && current.after(start) && current.before(end)) {
                currentSessions.add(session);
            }
        }
        return currentSessions;
    }

    /**
     * Every session goes, in input order, under the one key "single-room". Null or empty input
     * gives an empty map with no key.
     */
    public static Map<String, ArrayList<Session>> groupSessionsSingleRoom(List<Session> sessions){
        String singleRoomId = "single-room";
        LinkedHashMap<String, ArrayList<Session>> map = new LinkedHashMap<>();

        if(sessions != null && !sessions.isEmpty()){
            map.put(singleRoomId, new ArrayList<>());
            for (Session session : sessions){
                map.get(singleRoomId).add(session);
            }
        }

        return map;
    }

    /**
     * Rooms from the list come first in list order, followed by rooms seen only on sessions in
     * order of first appearance. Groups left empty are then dropped. For example, rooms [A, B, C]
     * with sessions in C, A and D give keys A, C and D. Groups are keyed by room name, so two
     * rooms with the same name share one group.
     */
    public static Map<String, ArrayList<Session>> groupSessionsByRoom(List<Room> rooms, List<Session> sessions) {
        Map<String, ArrayList<Session>> tempRoomSessions = new LinkedHashMap<>();
        Map<String, ArrayList<Session>> roomSessions = new LinkedHashMap<>();

        if(rooms != null) {
            //first, create an empty group for each known room
            for (Room room : rooms) {
                tempRoomSessions.put(room.getName(), new ArrayList<Session>());
            }
        }

        // The session list must be non-null, and every session must have a room, since its name is
        // read here.
        for (Session session : sessions) {
            if (tempRoomSessions.get(session.getRoom().getName()) == null) {
                // create a group for a room that is not in the list
                tempRoomSessions.put(session.getRoom().getName(), new ArrayList<Session>());
            }

            //and add this session to the corresponding room
            tempRoomSessions.get(session.getRoom().getName()).add(session);
        }

        //discard those groups of sessions that are empty
        for(Map.Entry<String, ArrayList<Session>> entry : tempRoomSessions.entrySet()){
            if (entry.getValue() != null && !entry.getValue().isEmpty()){
                roomSessions.put(entry.getKey(), entry.getValue());
            }
        }

        return roomSessions;
    }
}
