package com.zaltator.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The protocol's settings in the SharedPreferences file "ProtocolUserDefaults": the user's Google
 * Fit switch (boolean "isGoogleFit") and beans, each a Java-serialised object kept as a Base64
 * string under its key.
 */
public class UserDefaults {
    private static final String PREFS_NAME = "ProtocolUserDefaults";
    private static final String KEY_GOOGLE_FIT = "isGoogleFit";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the user syncs to Google Fit; off until switched on.
     */
    public static boolean isGoogleFit(Context context) {
        return prefs(context).getBoolean(KEY_GOOGLE_FIT, false);
    }

    /**
     * The bean stored under key, or null when there is none or it cannot be read.
     */
    public static Object getBean(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores bean under key, for getBean.
     */
    public static void putBean(Context context, String key, Serializable bean) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
