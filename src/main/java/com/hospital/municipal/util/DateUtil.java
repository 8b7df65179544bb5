/*
 * Builds date strings for today and for days offset from today, read in a fixed GMT+8 zone.
 * getOneCalendar is the shared core: each getter asks it for a fresh Calendar shifted by num days
 * and reads one field from it. getDateList puts those per-day pieces together into MunicipalDate
 * entries from today onward. getStringDate formats only the current day and has its own weekday
 * mapping.
 */
package com.hospital.municipal.util;

import com.hospital.municipal.model.MunicipalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class DateUtil {

    /**
     * Returns num entries, with offset 0 being today; a num of 0 or less gives an empty list.
     */
    public static List<MunicipalDate> getDateList(int num) {
        List<MunicipalDate> dateList = new ArrayList<MunicipalDate>();
        MunicipalDate date;
        for (int i = 0 ; i < num ; i++) {
            date = new MunicipalDate();
            date.week = getStringWeek(i);
            // Month is zero-padded but day is not, so month 3 and day 5 give "...-03-5".
            date.date = getYear(i)+"-"+getMonth(i)+"-"+getDay(i);
            dateList.add(date);
        }
        return dateList;
    }

    public static Calendar getOneCalendar(int num) {
        Calendar c = Calendar.getInstance();
        // Fields read after this reflect GMT+8, whatever the device's default zone is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Going past the month's end relies on Calendar's lenient rollover: day 30 plus 3 in a
        // 31-day month gives day 2 of the next month.
        c.set(Calendar.DAY_OF_MONTH, mDay+num);
        return c;
    }

    public static String getYear(int num) {
        return String.valueOf(getOneCalendar(num).get(Calendar.YEAR));
    }

    public static String getMonth(int num) {
        int m = getOneCalendar(num).get(Calendar.MONTH)+1;
        return m>9?""+m:"0"+m;
    }

    public static String getDay(int num) {
        return String.valueOf(getOneCalendar(num).get(Calendar.DAY_OF_MONTH));
    }

    public static String getStringWeek(int num) {
        String mWay = String.valueOf(getOneCalendar(num).get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is replaced by its
        // Chinese weekday character.
        if("1".equals(mWay)){
            mWay ="天";
        }else if("2".equals(mWay)){
            mWay ="一";
        }else if("3".equals(mWay)){
            mWay ="二";
        }else if("4".equals(mWay)){
            mWay ="三";
        }else if("5".equals(mWay)){
            mWay ="四";
        }else if("6".equals(mWay)){
            mWay ="五";
        }else if("7".equals(mWay)){
            mWay ="六";
        }
        return "星期" + mWay;
    }




    public static String getStringDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        // Unlike in getMonth, month and day here are not zero-padded.
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if("1".equals(mWay)){
            mWay ="天";
        }else if("2".equals(mWay)){
            mWay ="一";
        }else if("3".equals(mWay)){
            mWay ="二";
        }else if("4".equals(mWay)){
            mWay ="三";
        }else if("5".equals(mWay)){
            mWay ="四";
        }else if("6".equals(mWay)){
            mWay ="五";
        }else if("7".equals(mWay)){
            mWay ="六";
        }
        return mYear + "年" + mMonth + "月" + mDay+"日/星期"+mWay;
    }
}
