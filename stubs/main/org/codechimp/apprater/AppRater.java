// Small stand-in for the AppRater library (org.codechimp.apprater), written for this app's calls
// only: counts launches and days in preferences and asks once for a rating when both are reached.
package org.codechimp.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppRater {
    static final String PREFS = "apprater";
    static final String KEY_COUNT = "launch_count", KEY_FIRST = "date_first_launch",
            KEY_DONT_SHOW = "dont_show_again", KEY_CODE = "version_code", KEY_NAME = "version_name";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static boolean darkTheme = false;
    private static int remindLaterLaunches = 0; // 0: ask again after the full launch threshold
    private static boolean versionCodeCheck = true;
    private static boolean versionNameCheck = true;
    private static boolean dontRemindVisible = false;

    private AppRater() {}

    public static void setDarkTheme() { darkTheme = true; }
    public static void setNumLaunchesForRemindLater(int launches) { remindLaterLaunches = launches; }
    public static void setVersionCodeCheckEnabled(boolean enabled) { versionCodeCheck = enabled; }
    public static void setVersionNameCheckEnabled(boolean enabled) { versionNameCheck = enabled; }
    public static void setDontRemindButtonVisible(boolean visible) { dontRemindVisible = visible; }

    /** Counts this launch and, once both thresholds are met, shows the rate prompt. */
    public static void app_launched(final Context context, int daysUntilPrompt, final int launchesUntilPrompt) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW, false)) return;
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        int count = prefs.getInt(KEY_COUNT, 0);
        long first = prefs.getLong(KEY_FIRST, 0);
        int code = -1;
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
            name = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) { }
        boolean codeChanged = prefs.contains(KEY_CODE) && prefs.getInt(KEY_CODE, -1) != code;
        boolean nameChanged = prefs.contains(KEY_NAME) && !name.equals(prefs.getString(KEY_NAME, ""));
        if ((versionCodeCheck && codeChanged) || (versionNameCheck && nameChanged)) {
            count = 0;
            first = 0;
        }
        if (first == 0) first = now;
        count++;
        editor.putInt(KEY_COUNT, count).putLong(KEY_FIRST, first).putInt(KEY_CODE, code).putString(KEY_NAME, name).apply();

        if (count >= launchesUntilPrompt && now - first >= daysUntilPrompt * DAY_MS && context instanceof Activity) {
            // Built on the next main-loop turn so the setters called right after this take effect.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() { showPrompt((Activity) context, prefs, launchesUntilPrompt); }
            });
        }
    }

    private static void showPrompt(final Activity activity, final SharedPreferences prefs, final int launches) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = darkTheme
                ? new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                : new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        // The title and message are fixed English strings here, while the library takes them from
        // its own string resources, which are translated and name the app.
        builder.setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException ignored) { }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        int more = remindLaterLaunches > 0 ? remindLaterLaunches : launches;
                        prefs.edit().putInt(KEY_COUNT, Math.max(0, launches - more)).apply();
                    }
                });
        if (dontRemindVisible) {
            builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                }
            });
        }
        builder.show();
    }
}
