/*
 * Keeps settings in one private preferences file. Booleans are stored directly, while any other
 * object is Java-serialized, Base64-encoded and stored as a string, then read back the same way in
 * reverse. Lists of strings take that object path as ArrayList copies, so a caller's list and the
 * stored value are separate objects.
 */
package eltara.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stored settings: flags, a Serializable object (the user) and lists of strings.
 */
public class SharePreferenceUtils {
    private static final String NAME = "eltara";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The stored object, or null when none is stored under the key.
     */
    public static Object getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        // A missing key returns null before any decoding is tried.
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void putObject(Context context, String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // The whole object graph must be Serializable; otherwise writing fails and nothing is
            // stored.
            throw new IllegalArgumentException(e);
        }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /**
     * The stored list, never null, and free to change.
     */
    public static List<String> getList(Context context, String key) {
        Object list = getObject(context, key);
        // The copy lets callers change the list freely. The cast is unchecked, so an object under
        // this key that is not a List fails here with ClassCastException.
        return list == null ? new ArrayList<>() : new ArrayList<>((List<String>) list);
    }

    public static void putList(Context context, String key, List<String> list) {
        putObject(context, key, new ArrayList<>(list));
    }
}
