/*
 * Writes and reads single values in the private SharedPreferences file "shareDate". The typed
 * setter or getter is chosen from the runtime class of the value or the default. Reading a key
 * back needs a default of the same type that was used when writing it.
 */
package io.github.tellario.simpledo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存数据到 SharedPreferences 中，或者从中读取数据
 */
public class PreferenceUtil {

    public static void putPreference(Context context, String name, Object value) {
        final SharedPreferences settings = context.getSharedPreferences("shareDate", 0);
        SharedPreferences.Editor editor = settings.edit();

        if(value instanceof String) {
            editor.putString(name, (String)value);
        } else if(value instanceof Integer) {
            editor.putInt(name, (Integer)value);
        } else if(value instanceof Boolean) {
            editor.putBoolean(name, (Boolean)value);
        } else if(value instanceof Float) {
            editor.putFloat(name, (Float)value);
        } else if(value instanceof Long) {
            editor.putLong(name, (Long)value);
        } else {
            // Any other type, Double included, is stored as its toString() string and must be read
            // back with a String default. A null value throws NullPointerException here.
            editor.putString(name, value.toString());
        }
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static Object getPreference(Context context, String name, Object defaultValue) {
        final SharedPreferences settings = context.getSharedPreferences("shareDate", 0);
        // A default of any other type, or a null default, is returned unchanged without reading
        // the file.
        Object value = defaultValue;
        // A stored value of a different type than the default makes the typed getter throw
        // ClassCastException, for example an Integer written and a Long default read.
        if(defaultValue instanceof String) {
            value = settings.getString(name, (String)defaultValue);
        } else if(defaultValue instanceof Integer) {
            value = settings.getInt(name, (Integer)defaultValue);
        } else if(defaultValue instanceof Boolean) {
            value = settings.getBoolean(name, (Boolean)defaultValue);
        } else if(defaultValue instanceof Float) {
            value = settings.getFloat(name, (Float)defaultValue);
        } else if(defaultValue instanceof Long) {
            value = settings.getLong(name, (Long)defaultValue);
        }
        return value;
    }
}
