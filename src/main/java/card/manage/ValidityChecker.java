/*
 * Compares the current time with parsed date strings and computes a date a given number of days
 * ahead. getBetweenValidUntil checks whether now lies strictly between two times. getValidUntil
 * checks whether now has reached a time. setDateOfCalendar stores a future year, month and day in
 * fields that the getNextWeekOf getters return. setValidUntilDate builds a day/month/year string
 * ending at 23:59 from stored preferences.
 */
package card.manage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.webcash.sws.pref.PreferenceDelegator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidityChecker {

    public static final String mDaysOfWeek = "DAYS_OF_WEEK";
    public static final String mMonthOfWeek = "MONTH_OF_WEEK";
    public static final String mYearOfWeek = "YEAR_OF_WEEK";
    public int nextDay = 0;
    public int nextMonth = 0;
    public int nextYear = 0;

    public ValidityChecker() {

    }

    @SuppressLint("SimpleDateFormat")
    public boolean getBetweenValidUntil(String beforeDate, String afterDate) {
        boolean validUntil = false;
        Date dateFrom;

        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date dateTo = df.parse(beforeDate);

            df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            dateFrom = df.parse(afterDate);

            // Both comparisons are strict, so a current time exactly equal to either bound gives
            // false.
            if (new Date().after(dateTo) && new Date().before(dateFrom)) {
                validUntil = true;

            } else {
                validUntil = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return validUntil;
    }

    @SuppressLint("SimpleDateFormat")
    public boolean getBetweenValidUntil(String beforeDate, String afterDate, String type) {
        boolean validUntil = false;
        Date dateFrom;

        try {
            DateFormat df = new SimpleDateFormat(type);
            Date dateTo = df.parse(beforeDate);

            df = new SimpleDateFormat(type);
            dateFrom = df.parse(afterDate);

            if (new Date().after(dateTo) && new Date().before(dateFrom)) {
                validUntil = true;

            } else {
                validUntil = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return validUntil;
    }

    public int getNextWeekOfDays() {
        return nextDay;
    }

    public int getNextWeekOfMonth() {
        return nextMonth;
    }

    public int getNextWeekOfYear() {
        return nextYear;
    }

    @SuppressLint("SimpleDateFormat")
    public boolean getValidUntil(String until) {
        boolean validUntil = true;

        try {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date targetOfDate = dateFormat.parse(until);

            if (new Date().before(targetOfDate)) {
                validUntil = false;

            } else {
                validUntil = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return validUntil;
    }

    /**
     * addWeekValue is added in days, so a value of 7 gives the date one week ahead. Calendar rolls
     * over months and years as needed.
     */
    public void setDateOfCalendar(Context context, int addWeekValue) {
        int year = 0;
        int month = 0;
        int day = 0;

        Calendar cal;
        cal = Calendar.getInstance(context.getResources().getConfiguration().locale);
        cal.add(Calendar.DATE, addWeekValue);
        year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added; for example, December becomes 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);

        nextYear = year;
        nextMonth = month;
        nextDay = day;
    }

    public String setValidUntilDate(Context context) {
        String sd = PreferenceDelegator.getInstance(context).get(mDaysOfWeek);
        String sm = PreferenceDelegator.getInstance(context).get(mMonthOfWeek);
        String sy = PreferenceDelegator.getInstance(context).get(mYearOfWeek);

        // The stored parts are joined as they are, so they must be in day, month, year order to
        // match the "dd/MM/yyyy HH:mm" pattern. The day preference must be non-null.
        return sd.isEmpty() ? "00/00/00 23:59" : (sd + "/" + sm + "/" + sy + " 23:59");
    }
}
