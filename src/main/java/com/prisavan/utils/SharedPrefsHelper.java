/*
 * Wraps one SharedPreferences file chosen at construction, with typed reads and a chainable Editor
 * whose writes only take effect on apply.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file: the named one, or the app's default file when the name is null.
 */
public class SharedPrefsHelper {
    private final SharedPreferences prefs;

    public SharedPrefsHelper(Context context, String name, int mode) {
        // A null name falls back to the package name plus "_preferences", the file
        // PreferenceManager uses for default preferences; AccountManager and the tests' prefs()
        // both rely on this file.
        prefs = context.getSharedPreferences(name != null ? name : context.getPackageName() + "_preferences", mode);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        /**
         * apply updates the in-memory values at once and writes the file in the background, so a
         * read right after it already sees the new value.
         */
        public void apply() {
            editor.apply();
        }
    }
}
