package com.belvenix.applets.easydictate.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Static helpers for code without a Context of its own: the preferences of the signed-in user
 * (the default SharedPreferences of the application), messages, dates and server answers.
 */
public class Utils {

    /** Below this many free bytes a recording is not started. */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    /**
     * Every call reads the application's default preferences, so all helpers here share one store
     * whatever Activity calls them.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getGlobalContext());
    }

    public static void updateSharedPreference(String key, String value) {
        if (value == null) {
            // A null value removes the key rather than storing text, so getSharedPreferenceValue
            // gives null again afterwards.
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public static void updateSharedPreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /** The stored value as text, or null when there is none. */
    public static String getSharedPreferenceValue(String key) {
        // Reading through getAll() returns a value of any stored type as text, e.g. the int 1 as
        // "1".
        Object value = preferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The stored int, or 0 when there is none. */
    public static int getSharedPreferenceValueInt(String key) {
        Object value = preferences().getAll().get(key);
        // Only a stored Integer counts; the same number stored as the text "1" reads as 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void clearSharedPreference() {
        preferences().edit().clear().apply();
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getGlobalContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Treats a missing connectivity service like having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows title and message on a bar of the given colour for the given time. */
    public static void SuccessMsg(Activity activity, View view, String title, String message, int color, int duration) {
        // Snackbar.make needs a view that is in a window, so a missing or detached view falls back
        // to the Activity's content view.
        if (view == null || !view.isAttachedToWindow()) {
            view = activity.findViewById(android.R.id.content);
        }
        Snackbar snackbar = Snackbar.make(view, title + "\n" + message, Snackbar.LENGTH_INDEFINITE);
        // The given duration replaces the indefinite length passed to make.
        snackbar.setDuration(duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, color));
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Title and message take separate lines; up to five lines show before the text is cut.
        text.setMaxLines(5);
        snackbar.show();
    }

    /** Ends the session, keeping the chosen account type, and returns to the login screen. */
    public static void getLogout(Activity activity) {
        // Read before the clear below, which would otherwise lose it.
        String type = getSharedPreferenceValue("type");
        clearSharedPreference();
        // When no type was stored this is null, and the null overload removes the key instead of
        // writing "null".
        updateSharedPreference("type", type);
        Intent intent = new Intent(activity, MainActivity.class);
        // Clearing the task means Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** A salted PBKDF2 hash of a password, "salt:hash" in Base64, for the copies the phone keeps. */
    public static String hashPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] salt = new byte[16];
            // A fresh random salt on each call, so hashing the same password twice gives different
            // strings.
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps both parts on one line, and Base64 never contains ':', so the first
            // ':' splits salt from hash.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Only reached when the platform lacks the algorithm; there is no fallback.
            throw new IllegalStateException(e);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** True when the app's storage has room for a recording; otherwise says so on the view. */
    public static boolean isStorageSpaceAvailable(Context context, View view) {
        // Checks the volume holding the app's files directory; 10 MiB is 10,485,760 bytes.
        if (context.getFilesDir().getUsableSpace() >= MIN_FREE_SPACE) {
            return true;
        }
        Snackbar.make(view, "Not enough free space to record", Snackbar.LENGTH_LONG).show();
        return false;
    }

    /** Today as MM/dd/yyyy. */
    public static String GetCurrentDate() {
        // Locale.US keeps ASCII digits whatever the device language is.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** Today as MMddyyyy, for file names. */
    public static String GetCurrentDate1() {
        return new SimpleDateFormat("MMddyyyy", Locale.US).format(new Date());
    }

    /** The template list stored under "savedata_temp", or null. */
    public static ReturnData getSavedData_tempe() {
        // Gson returns null for a missing (null) preference, so callers get null rather than an
        // empty list.
        return new Gson().fromJson(getSharedPreferenceValue("savedata_temp"), ReturnData.class);
    }

    /** The patient list stored under "savedata", or null. */
    public static ReturnData getSavedData() {
        return new Gson().fromJson(getSharedPreferenceValue("savedata"), ReturnData.class);
    }

    public static String convertObjectToJsonString(Object object) {
        return new Gson().toJson(object);
    }

    /** The server's answer when it holds an error or data. */
    public static ResponseData getContainer(String result) throws TomCatCrashedException, JSONException {
        try {
            // Gson gives null for empty input and a bare null, and both end as
            // TomCatCrashedException below.
            ResponseData response = new Gson().fromJson(result, ResponseData.class);
            if (response != null && (response.getError() != null || response.getReturn_data() != null)) {
                return response;
            }
            throw new TomCatCrashedException();
        } catch (JsonSyntaxException ex) {
            // Malformed JSON is reported as JSONException, carrying Gson's message.
            throw new JSONException(ex.toString());
        }
    }

    /** Whole days from the date (yyyy-MM-dd) to today; negative for a later date. */
    public static long getDiffrent(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // Formatting then parsing drops the time of day, so both dates are compared at
            // midnight.
            Date today = format.parse(format.format(new Date()));
            // Rounding absorbs daylight saving shifts: a 25-hour day divides to 1.04 and counts as
            // 1.
            return Math.round((today.getTime() - format.parse(date).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return -1;
        }
    }
}
