/*
 * Wraps the app-private SharedPreferences file "makeyourmove". Strings, ints and booleans are
 * stored as native values, and anything else is stored as Gson JSON text under its key, so
 * getString returns that raw JSON. Every write uses apply, which is asynchronous, and each with()
 * call builds a new wrapper over the same file.
 */
package com.app.fluttr.makeyourmove.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's SharedPreferences: plain values as they are, objects and lists as Gson JSON.
 */
public class Prefs {
    private static final String PREFS_NAME = "makeyourmove";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private Prefs(Context context) {
        // The application context is used so that a wrapper made from an activity does not keep
        // that activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Overload resolution picks this only when no narrower save fits without boxing, so a boxed
     * Integer or Boolean lands here and is stored as JSON text, not as an int or boolean.
     */
    public void save(String key, Object value) {
        save(key, gson.toJson(value));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A missing key gives null, not a default object.
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * Pass an array class such as Profile[].class, because Gson cannot read a generic List type
     * from a Class. The array is copied into an ArrayList, so the result can grow or shrink.
     */
    public <T> List<T> getObjectList(String key, Class<T[]> type) {
        T[] array = getObject(key, type);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
