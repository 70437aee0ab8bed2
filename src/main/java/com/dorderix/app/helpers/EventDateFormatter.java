/*
 * Parses ISO-8601 strings from the API and formats them for display as event ranges and summaries,
 * relative short and long dates, times, days and month names. Month names come from the
 * emb_months_simplified array and are indexed by the 0-based Calendar month. The lazily created
 * shared instance caches SimpleDateFormat objects. Each is built on first use with the default
 * locale and either the device zone or the current event's zone from EventManager. Once built, a
 * cached format keeps its zone and its 12- or 24-hour pattern. The relative formatters parse with
 * Joda-Time, while the event methods parse with the cached ISO format.
 */
package com.dorderix.app.helpers;

import android.content.Context;
import android.text.format.DateFormat;

import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class EventDateFormatter {
    private static EventDateFormatter instance;

    private SimpleDateFormat dayFormatUserZone;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat isoFormat;
    private SimpleDateFormat isoPreciseFormat;

    /**
     * When these are null, the getters fall back to the device default zone and the current
     * event's zone.
     */
    private TimeZone deviceTimeZone;
    private TimeZone userTimeZone;

    private SimpleDateFormat timeFormatUserZone;
    private SimpleDateFormat dayFormat;

    private EventDateFormatter() {

    }

    public static EventDateFormatter getInstance() {
        if (instance == null) {
            instance = new EventDateFormatter();
        }

        return instance;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    private TimeZone getDeviceTimeZone() {
        return deviceTimeZone == null ? TimeZone.getDefault() : deviceTimeZone;
    }

    /**
     * Reads the IANA id of the event held by EventManager, so an event must be loaded when a
     * user-zone format is first built.
     */
    private TimeZone getUserTimeZone() {
        return userTimeZone == null ? TimeZone.getTimeZone(EventManager.getInstance().getEvent().getTimezoneIANAId()) : userTimeZone;
    }

    /**
     * The Z pattern parses and prints numeric offsets such as +0100. The device zone only affects
     * formatting, as in formatNow, because parsing uses the offset in the string.
     */
    public SimpleDateFormat getIsoFormat() {
        if (isoFormat == null) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", getLocale());
            isoFormat.setTimeZone(getDeviceTimeZone());
        }
        return isoFormat;
    }

    /**
     * Here S means milliseconds however many letters are used. The XXX pattern accepts offsets
     * such as +01:00 or a literal Z.
     */
    public SimpleDateFormat getIsoPreciseFormat() {
        if (isoPreciseFormat == null) {
            isoPreciseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSXXX", getLocale());
            isoPreciseFormat.setTimeZone(getDeviceTimeZone());
        }
        return isoPreciseFormat;
    }

    /**
     * Tries the precise format first, then the plain one. If both fail, it logs the first
     * failure's message and throws IllegalArgumentException. The returned calendar is in the
     * device default zone.
     */
    public Calendar parseToCalendar(String toParse) throws IllegalArgumentException {
        Date date;
        Calendar calendar = Calendar.getInstance();

        try {
            // Trims the fraction to three digits so it is read as milliseconds. For example,
            // .1234567 becomes .123 (123 ms) rather than 1,234,567 ms, which would shift the time
            // by about 20 minutes.
            date = getIsoPreciseFormat().parse(toParse.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            try {
                date = getIsoFormat().parse(toParse);

            } catch (ParseException eIn) {
                Logger.error("DATE", "Error parsing time constrained action: " + e.getMessage());

                throw new IllegalArgumentException();
            }
        }

        calendar.setTime(date);

        return calendar;
    }

    private SimpleDateFormat getDayFormat() {
        if (dayFormat == null) {
            dayFormat = new SimpleDateFormat("dd", getLocale());
        }

        return dayFormat;
    }

    private SimpleDateFormat getDayFormatUserZone() {
        if (dayFormatUserZone == null) {
            dayFormatUserZone = new SimpleDateFormat("dd", getLocale());
            dayFormatUserZone.setTimeZone(getUserTimeZone());
        }

        return dayFormatUserZone;
    }

    /**
     * Chooses the user-zone formatter for values with a time part. A date-only value parses to
     * local midnight, so formatting it in the device zone keeps the same day number.
     */
    private SimpleDateFormat selectDayFormat(boolean forUserZone) {
        if (forUserZone) {
            return getDayFormatUserZone();
        } else {
            return getDayFormat();
        }
    }

    private SimpleDateFormat getTimeFormatDeviceZone() {
        if (timeFormat == null) {
            // Gives 14:05 as "14h05" in 24-hour mode, or "2h05" followed by the locale's AM/PM
            // marker otherwise.
            String format = is24HourFormat() ? "H'h'mm" : "h'h'mm a";
            timeFormat = new SimpleDateFormat(format, getLocale());
            timeFormat.setTimeZone(getDeviceTimeZone());
        }

        return timeFormat;
    }

    /**
     * Same pattern as getTimeFormatDeviceZone, but in the event's time zone.
     */
    private SimpleDateFormat getTimeFormat() {
        if (timeFormatUserZone == null) {
            String format = is24HourFormat() ? "H'h'mm" : "h'h'mm a";
            timeFormatUserZone = new SimpleDateFormat(format, getLocale());
            timeFormatUserZone.setTimeZone(getUserTimeZone());
        }

        return timeFormatUserZone;
    }

    /**
     * Uses the device default zone. parse reads only the leading yyyy-MM-dd of a longer string and
     * ignores the rest, giving local midnight of that day.
     */
    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            if (is24HourFormat()) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", getLocale());
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", getLocale());
            }
        }
        return dateFormat;
    }

    /**
     * Both calendars are set to the event's zone, so month, day and year are read as event-local
     * values. Differing years use the different-years template with all six fields. Within one
     * year, the same month and day gives month and day, the same month alone gives month, start
     * day and end day, and otherwise two month–day pairs are used. For example, the same month
     * with days 3 and 5 fills the same_months template with the month name, 3 and 5.
     */
    public String formatEventDateRange(Context context, Event event)
            throws ParseException {

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTimeZone(TimeZone.getTimeZone(event.getTimezoneIANAId()));
        endCal.setTimeZone(TimeZone.getTimeZone(event.getTimezoneIANAId()));

        startCal.setTime(EventDateFormatter.getInstance().getIsoFormat().
                parse(event.getStartDate()));
        endCal.setTime(EventDateFormatter.getInstance().getIsoFormat().
                parse(event.getEndDate()));

        int startMonth = startCal.get(Calendar.MONTH);
        int endMonth = endCal.get(Calendar.MONTH);
        int startDay = startCal.get(Calendar.DAY_OF_MONTH);
        int endDay = endCal.get(Calendar.DAY_OF_MONTH);
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);

        String formattedDate;

        String[] months = context.getResources().getStringArray(R.array.emb_months_simplified);

        if (startYear != endYear) {
            formattedDate = String.format(context.getResources().getString(R.string.emb_formatted_event_date_same_months_different_years),
                    months[startMonth],
                    String.valueOf(startDay),
                    String.valueOf(startYear),
                    months[endMonth],
                    String.valueOf(endDay),
                    String.valueOf(endYear));
            return formattedDate;
        }

        if (startMonth == endMonth) {
            if (startDay == endDay) {
                formattedDate = String.format(context.getResources().getString(R.string.emb_formatted_event_date_same_day),
                        months[startMonth],
                        String.valueOf(startDay));
            } else {
                formattedDate = String.format(context.getResources().getString(R.string.emb_formatted_event_date_same_months),
                        months[startMonth],
                        String.valueOf(startDay),
                        String.valueOf(endDay));
            }
        } else {
            formattedDate = String.format(context.getResources().getString(R.string.emb_formatted_event_date_different_months),
                    months[startMonth],
                    String.valueOf(startDay),
                    months[endMonth],
                    String.valueOf(endDay));
        }

        return formattedDate;
    }

    /**
     * Returns an empty string for a null event or an unparsable date. The checks run in order:
     * differing years, then equal day-of-month, then equal month. For example, days 3 and 5 of one
     * month give the two-strings format filled with "3" and the full end date.
     */
    public String formatEventDateSummary(Context context, Event event) {
        if (event == null) {
            return "";
        }

        try {
            Calendar startCal = parseCalendarInZone(event.getTimezoneIANAId(), event.getStartDate());
            Calendar endCal = parseCalendarInZone(event.getTimezoneIANAId(), event.getEndDate());
            int startYear = startCal.get(Calendar.YEAR);
            int endYear = endCal.get(Calendar.YEAR);

            String result;
            String format = context.getResources().getString(R.string.emb_two_strings_formatter);

            // The end date is formatted once in the event zone and reused by every ranged branch.
            SimpleDateFormat endFormat = createFormat("dd MMM yyy", event.getTimezoneIANAId());
            String endDate = endFormat.format(endCal.getTime());

            if (startYear != endYear) {
                SimpleDateFormat startFormat = createFormat("dd MMM yyy", event.getTimezoneIANAId());
                String startDate = startFormat.format(startCal.getTime());
                result = String.format(format, startDate, endDate);
                return result;
            }

            int startDay = startCal.get(Calendar.DAY_OF_MONTH);
            int endDay = endCal.get(Calendar.DAY_OF_MONTH);
            if (startDay == endDay) {
                SimpleDateFormat startFormat = createFormat("dd MMM yyy", event.getTimezoneIANAId());
                String startDate = startFormat.format(startCal.getTime());
                result = startDate;
                return result;
            }

            int startMonth = startCal.get(Calendar.MONTH);
            int endMonth = endCal.get(Calendar.MONTH);
            if (startMonth == endMonth) {
                result = String.format(format, String.valueOf(startDay), endDate);
                return result;
            }

            SimpleDateFormat startFormat = createFormat("dd MMM", event.getTimezoneIANAId());
            String startDate = startFormat.format(startCal.getTime());
            result = String.format(format, startDate, endDate);

            return result;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a new, uncached formatter on each call, in the given zone.
     */
    private SimpleDateFormat createFormat(String dateFormat, String timeZoneID) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, getLocale());
        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        return formatter;
    }

    /**
     * The shared ISO format turns the string into an instant. The calendar's zone then makes the
     * fields event-local.
     */
    private Calendar parseCalendarInZone(String timeZoneID, String dateString) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        cal.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(dateString));

        return cal;
    }

    /**
     * Joda parses ISO strings with or without a time or offset and throws IllegalArgumentException
     * on bad input. Strings without an offset are read in the default zone.
     */
    public Date parseDate(String value) {
        DateTime dt = DateTime.parse(value);
        return dt.toDate();
    }

    /**
     * Compares the value with the current moment in the device zone. The same day gives the time,
     * the same year gives the month name and day, and anything else gives day/month/year from the
     * date-only parse. For example, day 7 of month index 2 becomes "7/3/" followed by the year,
     * with the month adding 1 for the 0-based Calendar field. getDateFormat can throw
     * ParseException.
     */
    public String formatShortDate(String date) throws ParseException {
        String formattedDate;
        int month;

        Date parsedDate = parseDate(date);
        Calendar parsedDateCalendar = Calendar.getInstance();
        parsedDateCalendar.setTime(parsedDate);
        Calendar today = Calendar.getInstance();

        // Compares the year only. The next two lines compare month and day-of-month, and all three
        // must hold for the time-only branch.
        boolean parsedDateIsFromToday = parsedDateCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? true : false;
        boolean parsedDateIsFromThisMonth = parsedDateCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? true : false;
        boolean parsedDateIsFromToDay = parsedDateCalendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) ? true : false;

        if(parsedDateIsFromToDay && parsedDateIsFromThisMonth && parsedDateIsFromToday){
            formattedDate = formatTime(date);
        } else if(parsedDateIsFromToday){
            month = parsedDateCalendar.get(Calendar.MONTH);
            String day = formatDayOfMonth(date);

            String[] monthsArray = DordeRix.getInstance().getResources().getStringArray(R.array.emb_months_simplified);
            formattedDate = monthsArray[month] + " " + day;
        }else{
            Date dateOnly = getDateFormat().parse(date);
            Calendar dateOnlyCalendar = Calendar.getInstance();
            dateOnlyCalendar.setTime(dateOnly);
            formattedDate = "" + dateOnlyCalendar.get(Calendar.DAY_OF_MONTH) +
                    "/" + (dateOnlyCalendar.get(Calendar.MONTH) +1) +
                    "/" + dateOnlyCalendar.get(Calendar.YEAR);
        }

        return formattedDate;
    }

    /**
     * Follows formatShortDate's branches. The same year gives "day month time", and older values
     * give "day month year". In that last branch the month is taken from the Joda-parsed calendar,
     * while the day and year come from the date-only parse.
     */
    public String formatLongDate(String date) throws ParseException {
        String formattedDate;
        int month;

        Date parsedDate = parseDate(date);
        Calendar parsedDateCalendar = Calendar.getInstance();
        parsedDateCalendar.setTime(parsedDate);
        Calendar today = Calendar.getInstance();

        boolean parsedDateIsFromToday = parsedDateCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? true : false;
        boolean parsedDateIsFromThisMonth = parsedDateCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? true : false;
        boolean parsedDateIsFromToDay = parsedDateCalendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) ? true : false;

        if(parsedDateIsFromToDay && parsedDateIsFromThisMonth && parsedDateIsFromToday){
            formattedDate = formatTime(date);
        } else if(parsedDateIsFromToday){
            month = parsedDateCalendar.get(Calendar.MONTH);
            String day = formatDayOfMonth(date);
            String time = formatTime(date);

            String[] monthsArray = DordeRix.getInstance().getResources().getStringArray(R.array.emb_months_simplified);
            formattedDate = day + " " + monthsArray[month] + " " + time;
        } else{
            Date dateOnly = getDateFormat().parse(date);
            Calendar dateOnlyCalendar = Calendar.getInstance();
            dateOnlyCalendar.setTime(dateOnly);
            formattedDate = dateOnlyCalendar.get(Calendar.DAY_OF_MONTH) +
                    " " + DordeRix.getInstance().getResources().getStringArray(R.array.emb_months_simplified)[parsedDateCalendar.get(Calendar.MONTH)] +
                    " " + dateOnlyCalendar.get(Calendar.YEAR);
        }

        return formattedDate;
    }


    /**
     * Fills the formatId string resource with three strings: the same-day month–day text, the
     * year, and the device-zone time. The resource must therefore take three string arguments.
     */
    public String formatDateWithResource(Context context, String fromDate, int formatId) throws ParseException{
        String[] months = context.getResources().getStringArray(R.array.emb_months_simplified);

        Date startDate;
        Calendar startCal;

        startDate = getDateFormat().parse(fromDate);
        startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        int startMonth = startCal.get(Calendar.MONTH);
        int startDay = startCal.get(Calendar.DAY_OF_MONTH);

        String formattedDate;

        formattedDate = String.format(context.getResources().getString(R.string.emb_formatted_event_date_same_day),
                months[startMonth],
                String.valueOf(startDay));

        String[] args = new String[3];
        args[0] = formattedDate;
        args[1] = String.valueOf(startCal.get(Calendar.YEAR));
        args[2] = formatTime(fromDate);

        return String.format(DordeRix.getInstance().getResources().getString(formatId), args[0], args[1], args[2]);
    }

    public String formatDayOfMonth(String value){
        Date date = parseDate(value);
        // A "T" marks a value with a time part, which selects the event-zone day format.
        SimpleDateFormat format = selectDayFormat(value.contains("T"));

        return format.format(date);
    }

    /**
     * Device-zone time. formatTimeUserZone gives the same pattern in the event's zone.
     */
    public String formatTime(String value) {
        Date date = parseDate(value);
        SimpleDateFormat format = getTimeFormatDeviceZone();
        return format.format(date);
    }

    public String formatTimeUserZone(String value) {
        Date date = parseDate(value);
        SimpleDateFormat format = getTimeFormat();
        return format.format(date);
    }

    /**
     * An empty input gives an empty string instead of a parse attempt.
     */
    public String formatDayOrEmpty(String date) {
        if(!StringUtils.isEmpty(date)){
            return formatDayOfMonth(date);
        }else{
            return "";
        }
    }

    /**
     * Returns the 0-based month in the device zone, or -1 for an empty input, which
     * formatMonthAndDay treats as "nothing to show".
     */
    public int getMonthIndex(String date) {
        if(!StringUtils.isEmpty(date)){
            Date parsedDate = parseDate(date);
            Calendar parsedDateCalendar = Calendar.getInstance();
            parsedDateCalendar.setTime(parsedDate);

            return parsedDateCalendar.get(Calendar.MONTH);
        }else{
            return -1;
        }
    }

    public String formatMonthAndDay(String date, boolean monthFirst) {
        int month;

        month = getMonthIndex(date);
        if (month < 0) {
            return "";
        }

        String[] monthsArray = DordeRix.getInstance().getResources().getStringArray(R.array.emb_months_simplified);

        String day = formatDayOrEmpty(date);
        String formattedDate;
        // monthFirst puts the month name before the day number. Otherwise the day comes first.
        if (monthFirst) {
            formattedDate = monthsArray[month] + " " + day;
        } else {
            formattedDate = day + " " + monthsArray[month];
        }

        return formattedDate;
    }


    /**
     * Each side is formatted in the event's zone. A missing side is left blank but the separator
     * stays, so only a start time gives something like "10h00 - ".
     */
    public String formatSessionRange(Session session) {
        String start = !StringUtils.isEmpty(session.getStartTime()) ? EventDateFormatter.getInstance().formatTimeUserZone(session.getStartTime()) : "";
        String end = !StringUtils.isEmpty(session.getEndTime()) ? EventDateFormatter.getInstance().formatTimeUserZone(session.getEndTime()) : "";

        return start + " - " + end;
    }

    /**
     * Returns true when either calendar is null. Otherwise it returns false when current is at
     * most 60,000 ms after previous, including when current is earlier. For example, a gap of
     * 61,000 ms returns true, and a gap of 60,000 ms returns false.
     */
    public boolean isMoreThanMinuteApart(Calendar previous, Calendar current) {
        boolean moreThan = true;

        if (previous == null || current == null) {
            return moreThan;
        }

        if ((current.getTimeInMillis() - previous.getTimeInMillis()) <= (60 * 1000)) {
            moreThan = false;
        }

        return moreThan;
    }

    /**
     * Reads the device setting each time it is called. The cached time formats keep whatever it
     * returned when they were first built.
     */
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(DordeRix.getInstance());
    }

    /**
     * The current time in the device zone with a numeric offset, in the same format that
     * getIsoFormat parses.
     */
    public String formatNow() {
        return getIsoFormat().format(new Date());
    }

}
