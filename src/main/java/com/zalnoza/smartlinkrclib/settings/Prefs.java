/*
 * Static facade over one SharedPreferences file at a time. init binds the default file, its editor
 * and the context, and openPreferences switches to another named file. Every getter and putter
 * works on whichever file was bound last. init must run first, because preferences, editor and
 * context start as null.
 */
package com.zalnoza.smartlinkrclib.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

public final class Prefs {

  public static int getForwardSensitivity() {
    return preferences.getInt("forwardsensitivity", 5);
  }


  private static final String FILE = "RCHelicopter";

  private static Prefs instance = null;
  private static Context context = null;
  private static SharedPreferences.Editor editor = null;
  private static SharedPreferences preferences = null;

  /**
   * Each call rebinds to the default file, undoing any openPreferences switch; the returned
   * instance holds no state of its own.
   */
  public final static Prefs init(Context context) {
    if (instance == null) {
      instance = new Prefs();
    }
    Prefs.context = context;

    preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    editor = preferences.edit();
    return instance;
  }

  public static void openPreferences(Activity activity, String categoryName) {
    preferences = activity.getSharedPreferences(categoryName, Context.MODE_PRIVATE);
    editor = preferences.edit();
  }

  public static void putInt(String tag, int val) {
    editor.putInt(tag, val);
    // commit writes to storage synchronously on every put.
    editor.commit();
  }

  public static void putBoolean(String tag, boolean val) {
    editor.putBoolean(tag, val);
    editor.commit();
  }

  public static void vibrate(long[] vibPattern) {
    // Vibration is on unless "vibOn" holds a value other than 1.
    int vibOn = getInt("vibOn", 1);

    if (vibOn == 1) {
      Vibrator vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
      // The pattern alternates off and on times in milliseconds, starting with a 70 ms wait; -1
      // plays it once without repeating.
      vibrator.vibrate(vibPattern, -1);
    }
  }

  public static void vibrateDefault() {
    long[] vibPattern = {70, 60, 100, 100, 80, 100};
    vibrate(vibPattern);

  }

  public static int getTurningSensitivity() {
    return preferences.getInt("turningsensitivity", 5);
  }

  public static int getInt(String tag, int def) {
    return preferences.getInt(tag, def);
  }

  public static boolean getBoolean(String tag, boolean def) {
    return preferences.getBoolean(tag, def);
  }


}
