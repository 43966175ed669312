package com.melvavex.newskannada.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvavex.newskannada.app.ServiceApiConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the app's screens.
 */
public class CSMAppCommonUtility {

    /**
     * The server sends published_at and updated_at in this form.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    private CSMAppCommonUtility() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The saved "is_notification_enabled" setting, true when it was never set.
     */
    public static boolean notificationCheck(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_notification_enabled", true);
    }

    /**
     * The token saved under ServiceApiConstants.KEY_AUTH_API, or null when none was saved.
     */
    public static String getAccessToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ServiceApiConstants.KEY_AUTH_API, null);
    }

    /**
     * The device's ANDROID_ID; where the device gives none, an id made once and saved.
     */
    public static String getDeviceID(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the server's alert, or a general one when the server gave no title and message.
     */
    public static void handleErrorResponse(Context context, String title, String message) {
        if (title == null && message == null) {
            title = "Something went wrong";
            message = "Please try again later.";
        }
        CustomDialog.showAlert(context, title, message);
    }

    public static int getScreenGridUnitBy16(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 16;
    }

    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    /**
     * The src of the first img tag, or null when there is none.
     */
    public static String getImageFromHTMLTag(String html) {
        if (html == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The details page's form of a server date, e.g. "15 Dec 2026, 10:30 AM"; a value that is not
     * in the server's form is returned as it is.
     */
    public static String formatDateToString(String serverDate) {
        return reformat(serverDate, "dd MMM yyyy, hh:mm a");
    }

    /**
     * The list rows' form of a server date, e.g. "Dec 15, 2026".
     */
    public static String getDate(String serverDate) {
        return reformat(serverDate, "MMM dd, yyyy");
    }

    private static String reformat(String serverDate, String pattern) {
        if (serverDate == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).parse(serverDate);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * Lets go of the drawables of a view tree that is no longer shown.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
