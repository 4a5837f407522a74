package com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers over the single preferences file PREF_NAME. Every write uses commit, which blocks
 * until the file is written.
 */
public class SharedPreferenceUtil {
    public static final String PROFILE_IMAGE = "profile";
    public static final String USER_ID = "userId";
    public static final String SUBSCRIPTION_STATUS = "subsriptionStatus";
    public static final String PROFILE_UPLOAD_URL = "profileUploadUrl";
    public static final String PREF_NAME = "speackArabic";
    public static final String COUNTRY_NAME = "CountryName";
    public static final String ISO_CODE = "ISOCode";
    public static final String COUNTRY_TOTAL_USER = "countryTotalUser";
    public static final String WORLD_TOTAL_USER = "worldTotalUser";
    public static final String RATING = "rating";
    public static final String USER_TOTAL_POINTS = "userTotalPoints";
    public static final String LOCK_STATUS = "lockStatus";
    public static final String LESSON_ID = "lessonId";
    public static final String LESSON_NAME = "lessonName";
    public static final String MY_WORLD_RANK = "myWorldRank";
    public static final String MY_COUNTRY_RANK = "myCountryRank";
    public static final String ENTRY_POINT = "entryPoint";
    public static final String SUBSCRIPTION_DONE ="subscription_done";
    public static final String COMMING_FROM_LESSON ="commingFromLesson";
    public static final String PREVIOUS_USER ="0";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String SOCIAL_EMAIL = "social_email";
    public static final String PURCHASE_TOKEN_PREVIOUS_PURCHASE = "purchase_token_previous";

    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String EMAIL = "email";


    /**
     * 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    public static final int MODE = 0;

    public static SharedPreferenceUtil preferenceConnector = null;
    private static SharedPreferences.Editor editor;

    // initial method for shared preferences
    private static void intiSharedPreferences(Context context) {
        if (preferenceConnector == null) {
            preferenceConnector = (SharedPreferenceUtil) context
                    .getSharedPreferences(PREF_NAME, MODE);
        }
    }

    // method for writing Boolean values to shared preferences
    public static void writeBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    // method for reading Boolean values from shared preferences
    public static boolean readBoolean(Context context, String key,
                                      boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    // method for writing Integer values to shared preferences
    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    // method for reading interger values from shared preferences
    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    // method for writing String to shared preferences
    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    // method for reading String values from shared preferences
    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
    // method for writing Float values to shared preferences
    public static void writeFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    // method for reading Float values from shared preferences
    public static float readFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    // method for writing Long values to shared preferences
    public static void writeLong(Context context, String key, String value) {
        // value must be decimal text. Long.parseLong throws NumberFormatException on null or
        // non-numeric input such as "12a".
        getEditor(context).putLong(key, Long.parseLong(value)).commit();
    }

    // method for writing a string list to shared preferences as a set
    public static void writeArraylist(Context context, String key, List<String> value) {
        // The list is stored as a set, so duplicates collapse and order is lost: ["b","a","b"] may
        // read back as ["a","b"].
        Set<String> set = new HashSet<String>(value);
        getEditor(context).putStringSet(key, set).commit();
    }


    // method for reading a string list from shared preferences
    public static List<String> ReadArraylist(Context context, String key) {
        // A missing key gives an empty list, never null.
        Set<String> favorites = SharedPreferenceUtil.getPreferences(context).getStringSet(key, new HashSet<String>());
        return new ArrayList<String>(favorites);
    }


    // method for reading Long values from shared preferences
    public static long readLong(Context context, String key, int defValue) {
        // defValue is an int widened to long, so defaults are limited to the int range.
        return getPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Each call returns a new editor, and its edits only land after commit or apply.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Removing a key that is not present changes nothing.
     */
    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    public static void clearAllSharedPreferences(Context context) {
        // This wipes every key in PREF_NAME, including USER_ID and the stored purchase tokens.
        SharedPreferences settings = context
                .getSharedPreferences(PREF_NAME, MODE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

}
