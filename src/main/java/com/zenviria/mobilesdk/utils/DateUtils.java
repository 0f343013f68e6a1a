package com.zenviria.mobilesdk.utils;

import android.content.Context;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and week checks for the pop-ups that show at most once a day or once a week. Dates and weeks
 * are kept in the SDK preferences that ImageUtils writes.
 */
public class DateUtils {

    private static Context getContext() {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            return UtilCom.getInfo().getActivity();
        }
        return TwBaseInfo.gContext;
    }

    /**
     * Today's date, e.g. "2024-05-31".
     */
    public static String getTodayCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * True when the date stored under spKey is today.
     */
    public static boolean isCommonday(String spKey) {
        String date = ImageUtils.getStringKeyForValue(getContext(), spKey);
        return getTodayCurrentTime().equals(date);
    }

    /**
     * True when the week stored under spKey is the current week. Stores the current week, so the
     * first call of a new week answers false and the later ones true.
     */
    public static boolean isCommonWeek(String spKey) {
        Context context = getContext();
        // The week is named by the date of its first day, e.g. "2024-05-26".
        Calendar calendar = Calendar.getInstance();
        int daysIntoWeek = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
        String week = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        String stored = ImageUtils.getStringKeyForValue(context, spKey);
        ImageUtils.setSharePreferences(context, spKey, week);
        return week.equals(stored);
    }

    /**
     * True when the bind reminder was already shown today (HhBindTipsDialog stores the date).
     */
    public static boolean isBindNoticeCommonday() {
        return isCommonday("last_show_bind_notice_date");
    }
}
