/*
 * Static helpers that write, read and remove strings, booleans, ints and string sets in the app's
 * default SharedPreferences. Each write opens its own editor and calls commit, which stores the
 * value on the calling thread before the method returns. Readers fill in a default for a missing
 * key: an empty string, 0 or false, and null for a string set.
 */
package oi.agricultural.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class SharedPreferenceMethods {

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);

        editor.commit();
    }

    public static void setBoolean(String key, Boolean value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setInteger(String key, int value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static String getDefaults(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives null, which becomes an empty string, so a caller cannot tell a
        // missing key from a stored empty value.
        String value = sharedPreferences.getString(key, null);
        if (value == null)
            value = "";

        return value;
    }

    public static Integer getInteger(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getInt returns a primitive that is boxed here, so a missing key reads as 0.
        Integer value = sharedPreferences.getInt(key, 0);

        if (value == null)
            value = 0;

        return value;
    }

    public static Boolean getBoolean(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void removeDefaults(String key, Context context) {
        // After removal, getDefaults returns an empty string for this key.
        if (getDefaults(key, context) != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key); // will delete key
            editor.commit();
        }
    }

    public static void removeInteger(String key, Context context) {
        // Removes only a non-zero value; a key holding 0 stays stored, though getInteger reads it
        // the same as a missing key.
        if (getInteger(key, context) != 0) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key); // will delete key
            editor.commit();
        }
    }

    public static void setHashSet(String key, Set<String> value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, value);

        editor.commit();
    }

    public static Set<String> getHashSet(String key, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other readers, a missing set gives null, so callers must check for it.
        return sharedPreferences.getStringSet(key, null);
    }

    public static void removeHashSet(String key, Context context) {
        // Removes only when a set is stored under the key.
        if (getHashSet(key, context) != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key); // will delete key
            editor.commit();
        }
    }
}
