/*
 * Static helpers shared across the app: converting date strings between fixed SimpleDateFormat
 * patterns and epoch milliseconds, a phone-number length check, title-casing, button visibility
 * driven by mutable static flags, Glide cross-fade setup, launcher badge broadcasts and a cached
 * tablet check. Most date helpers parse with one pattern and reformat with another, swallowing the
 * parse failure and returning a fallback (null, empty string or 0), so callers must check for that
 * value. The public show/isValet flags are non-final, so setCityNumber reflects whatever value was
 * last assigned anywhere in the app. isTablet keeps its first answer until resetTabletCache is
 * called.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Both identifiers are public and non-final, so any code can reassign them at runtime; they
     * start with the same value.
     */
    public static String city_UDID = "0f801cbe48d698987f56359a1acab78f";
    public static String SAVED_CITY_UDID = "0f801cbe48d698987f56359a1acab78f";

    public static final String appName = "mycity";

    public static final boolean IS_WHITE_LABEL_APPS = false;

    public static final boolean isPreview = false;
    public static final boolean isPreviewApp = false;
    public static final boolean isNamePreviewAPP = false;
    public static final String lable_1 = "Please select a city to continue";
    public static final String lable_2 = "Please enter a city name to continue";

    public static final boolean isCIVIC_LIVE_APP = false;
    public static final boolean isCIVIC_CITY_APP = false;

    /**
     * Non-final display toggles; within this class only showCityNo_bt is read, by the
     * setCityNumber overloads.
     */
    public static boolean showBottomTwo = true;
    public static boolean showCall_bt = true;
    public static boolean showMenu_bt = true;
    public static boolean showNewsFeed_info = true;
    public static boolean showWeather_info = true;
    public static boolean showCityNo_bt = false;

    public static boolean isValet_number = false;
    public static boolean isValet_Menu = false;
    public static boolean isValet_CityInfo = false;

    public static String USER_AGENT = "";
    public static String USER_AGENT_DESKTOP = "";

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Turns a day/month/year string into full month name, two-digit day, a space before the comma,
     * then the year; returns null rather than an empty string when parsing fails.
     */
    public static String parseDate(String inputDate) {
//convert the one format to another String
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date parsed = null;
        String outputDate = null;
        try {
            parsed = inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMMM dd , yyyy");
            outputDate = outputFormat.format(parsed);

        } catch (ParseException pe) {
        }
        return outputDate;
    }

    /**
     * Uses the device's default time zone and locale, so the month name follows the device
     * language.
     */
    public static String getCurDate() {
        Date date = new Date(Calendar.getInstance().getTimeInMillis());
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
        String d = format.format(date);
        return d;
    }

    public static String getDay() {
        SimpleDateFormat formatDay = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String day = formatDay.format(date);
        return day;
    }

    /**
     * Expects month-first input, unlike parseDate, and returns the full weekday name; a parse
     * failure is logged and yields an empty string.
     */
    public static String getDay(String inputDate) {
//convert the one format to another String
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date parsed = null;
        String outputDate = "";
        try {
            parsed = inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE");
            outputDate = outputFormat.format(parsed);
        } catch (ParseException pe) {
            Log.e("TAG", "ParseException: " + pe);
        }
        return outputDate;
    }

    /**
     * The timestamp is in seconds (multiplied by 1000 below); both it and the current time are
     * formatted and reparsed at second precision, dropping milliseconds, and printDifference then
     * gives whole days from the timestamp to now. A future timestamp gives a negative count, and a
     * parse failure returns "0".
     */
    public static String daysCalculation(long timeStamp) {

        TimeZone tz = TimeZone.getDefault();
        // Pattern uses HH (24-hour), so 9 AM and 9 PM stay apart when reparsed.
        DateFormat originalFormat = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
        // Looks up the default zone again by its ID, so formatting and the calendar use the same
        // zone as the parse below.
        originalFormat.setTimeZone(TimeZone.getTimeZone(tz.getID()));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(tz.getID()));
        calendar.setTimeInMillis(timeStamp * 1000L);
        String sysDate = originalFormat.format(calendar.getTime());
        // Clears the first calendar's fields; calendar1 is a separate instance holding the current
        // time.
        calendar.clear();
        Calendar calendar1 = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
        int res = 0;
        try {
            res = printDifference(simpleDateFormat.parse(sysDate), simpleDateFormat.parse(simpleDateFormat.format(calendar1.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(res);
    }

    /**
     * Divides the millisecond gap by one day with integer division, which truncates toward zero:
     * 36 hours gives 1, minus 36 hours gives -1, and 23 hours gives 0.
     */
    public static int printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        // 1000*60*60*24 is computed in int as 86,400,000, which fits below the int limit before
        // being widened to long.
        long daysInMilli = 1000 * 60 * 60 * 24;
        long diffInDays = different / daysInMilli;
        return (int) diffInDays;
    }

    /**
     * Catches every Exception, not just ParseException, so any failure yields an empty string;
     * output is short weekday, day, short month, a comma and the year.
     */
    public static String getHeaderFormat(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date parsed = null;
        String outputDate = "";
        try {
            parsed = inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE dd MMM,yyyy");
            outputDate = outputFormat.format(parsed);
        } catch (Exception pe) {

        }
        return outputDate;
    }

    /**
     * Produces the full weekday name, a comma and the two-digit day; null on parse failure.
     */
    public static String parseDate1(String inputDate) {
//convert the one format to another String
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date parsed = null;
        String outputDate = null;
        try {
            parsed = inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE,dd");
            outputDate = outputFormat.format(parsed);

        } catch (ParseException pe) {
        }
        return outputDate;
    }

    /**
     * Defaults to month-first dates.
     */
    public static long getMilli(String date, String time) {
        return getMilli(date, time, "MM/dd/yyyy");
    }

    /**
     * Appends " HH:mm" to the given pattern, so time must be 24-hour hours and minutes. The parse
     * uses the default zone; setting that Date on a GMT calendar does not shift the instant, so
     * the result equals mDate's millis. 0 on failure cannot be told apart from the epoch.
     */
    public static long getMilli(String date, String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format + " HH:mm");
        Date mDate = null;
        try {
            mDate = simpleDateFormat.parse(date + " " + time);
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.setTime(mDate);
            return cal.getTimeInMillis();
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Parses the full year-month-day time pattern and keeps only day and short month name; empty
     * string on failure.
     */
    public static String getOpinion_Hformate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = null;
        String outputDate = "";
        try {
            parsed = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
            outputDate = outputFormat.format(parsed);
        } catch (ParseException pe) {

        }
        return outputDate;
    }

    /**
     * Same input pattern as getOpinion_Hformate, but keeps short month, day and year.
     */
    public static String getOpinion_Dateformate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = null;
        String outputDate = "";
        try {
            parsed = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
            outputDate = outputFormat.format(parsed);
        } catch (ParseException pe) {

        }
        return outputDate;
    }


    public static String getMilli2BulletinFormat(long millies) {
        String d = "";
        try {
            Date date = new Date(millies);
            SimpleDateFormat format = new SimpleDateFormat("EEE MM/dd/yyyy");
            d = format.format(date);
        } catch (Exception ex) {

        }
        return d;
    }

    /**
     * Writes the same pattern that getOpinion_Hformate and getOpinion_Dateformate parse, so its
     * output can be fed back to them.
     */
    public static String getMilli2OpinionFormat(long millies) {
        String d = "";
        try {
            Date date = new Date(millies);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = format.format(date);
        } catch (Exception ex) {

        }
        return d;
    }

    /**
     * Only a string of exactly 12 characters is split: characters 0–2 become data[0], 4–5 data[1]
     * and 8–11 data[2]; anything else, including null, returns three empty strings.
     */
    public static String[] getFDate(String date) {
        String[] data = new String[]{"", "", ""};
        if (date != null && date.length() == 12) {

            String day = date.substring(0, 3);
            String month = date.substring(4, 6);
            String year = date.substring(8, 12);
            month.startsWith("0");
            data[0] = day;
            data[1] = month;
            data[2] = year;
        }
        return data;
    }

    /**
     * Generic reformat between caller-supplied patterns; a ParseException yields an empty string.
     */
    public static String getFormatedDate(String date, String inputFormat, String outputFormat) {
        String d = "";
        try {
            Date dt = new SimpleDateFormat(inputFormat).parse(date);
            SimpleDateFormat format = new SimpleDateFormat(outputFormat);
            d = format.format(dt);
        } catch (ParseException pe) {

        }
        return d;
    }

    public static String getFormatedDate(long millies, String toFormat) {
        String d = "";
        try {
            Date date = new Date(millies);
            SimpleDateFormat format = new SimpleDateFormat(toFormat);
            d = format.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /**
     * Parses in the default time zone and returns epoch millis, or 0 on any exception.
     */
    public static long getFormatedDate(String date, String fromFormat) {
        long dt = 0;
        try {
            Date d = new SimpleDateFormat(fromFormat).parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            dt = cal.getTimeInMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dt;
    }

    /**
     * Rejects only strings made entirely of letters, then accepts any length from 10 to 15
     * characters; for example "555-123-4567" is 12 characters and passes, while "12345" fails on
     * length.
     */
    public static boolean isValidPhoneNo(String s) {
        boolean isValid = false;
        if (!Pattern.matches("[a-zA-Z]+", s)) {
            if (s.length() >= 10 && s.length() <= 15) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space; a null button is
     * ignored.
     */
    public static void setCityNumber(Button userBtn) {
        if (userBtn != null) {
            if (showCityNo_bt) {
                userBtn.setVisibility(View.VISIBLE);
            } else {
                userBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown only when the global flag and storyByUser are both true.
     */
    public static void setCityNumber(Button userBtn, boolean storyByUser) {
        if (userBtn != null) {
            if (showCityNo_bt && storyByUser) {
                userBtn.setVisibility(View.VISIBLE);
            } else {
                userBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title-cases the first character after each space separator and leaves the rest unchanged:
     * "hello wORLD" becomes "Hello WORLD". Character.isSpaceChar does not count tabs or newlines,
     * so "a\tb" becomes "A\tb".
     */
    public static String toTitleCase(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        boolean flag = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                flag = true;
            } else if (flag) {
                c = Character.toTitleCase(c);
                flag = false;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The dimension is already converted to pixels, so it is set in PX units to avoid scaling it a
     * second time.
     */
    public static void setTextSize(Context mActivity, int id, TextView txt) {
        int rs = mActivity.getResources().getDimensionPixelSize(id);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, rs);
    }

    /**
     * Builds a new factory on each call, with cross-fade enabled so the old drawable fades out as
     * the new one fades in.
     */
    public static DrawableCrossFadeFactory getDrawableCrossFadeFactory() {
        return new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
    }


    /**
     * Sends the same count through six broadcast actions, each with the extras a particular
     * launcher family reads; launchers that do not listen ignore them. An exception from any send
     * skips the broadcasts after it.
     */
    public static void addBadgeCount(Context context, int count) {

        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherActivityName(context));
            context.sendBroadcast(intent);

            Intent intent1 = new Intent("com.oppo.unsettledevent");
            intent1.putExtra("pakeageName", context.getPackageName());
            intent1.putExtra("number", count);
            context.sendBroadcast(intent1);

            Intent intent2 = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent2.putExtra("packageName", context.getPackageName());
            intent2.putExtra("className", getLauncherActivityName(context));
            intent2.putExtra("notificationNum", count);
            context.sendBroadcast(intent2);

            Intent i = new Intent("android.app.action.SET_NOTIFICATION");
            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_badge_count", count);
            context.sendBroadcast(i);

            Intent intent3 = new Intent();
            intent3.setAction("com.huawei.android.launcher.action.CHANGE_BADGE");
            intent3.putExtra("packageName", context.getPackageName());
            intent3.putExtra("className", getLauncherActivityName(context));
            intent3.putExtra("badgenumber", count);
            context.sendBroadcast(intent3);

            Intent intent4 = new Intent();
            intent4.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
            intent4.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
            intent4.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherActivityName(context));
            intent4.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count);
            intent4.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
            context.sendBroadcast(intent4);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists every launcher activity on the device and returns the first one belonging to this
     * package, or null if none matches; that null is then put into the badge extras.
     */
    private static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(i, 0);
        for (ResolveInfo ri : launcherActivities) {
            if (ri.activityInfo.packageName.equals(context.getPackageName())) {
                return ri.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Null means the tablet check has not run yet.
     */
    private static Boolean isTabletCached;

    public static void resetTabletCache() {
        isTabletCached = null;
    }

    /**
     * A screen size bucket of large or extra-large counts as a tablet. The cached value survives
     * configuration changes until resetTabletCache clears it.
     */
    public static boolean isTablet(Context context) {
        if (isTabletCached == null) {
            isTabletCached = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return isTabletCached;
    }
}
