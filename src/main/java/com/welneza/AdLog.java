/*
 * Static logging facade: while the shared enabled flag is set, each level method adds the shared
 * prefix and sends the text to three sinks: Android Log, an external logger reached by reflection,
 * and an optional Handler. The flag, prefix and Handler are static, so they apply to every caller,
 * and setters take effect from the next log call. readLog pulls text back from the same external
 * class.
 */
package com.welneza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Date;

public class AdLog {

    /**
     * Initial prefix, and the value readLog returns when the lookup or call fails.
     */
    private static final String EMPTY = "";

    /**
     * Starts false, so nothing is logged until enableLog(true) is called.
     */
    private static boolean enabled = false;

    private static String prefix = EMPTY;

    /**
     * While null, sendToHandler does nothing.
     */
    private static Handler handler = null;

    /**
     * The level methods differ only in the Log priority; the prefix is read at call time.
     */
    public static void d(String tag, String str) {
        if (enabled) {
            Log.d(tag, prefix + str);
            forwardLog(tag, prefix + str);
            sendToHandler(tag, prefix + str);
        }
    }

    public static void e(String tag, String str) {
        if (enabled) {
            Log.e(tag, prefix + str);
            forwardLog(tag, prefix + str);
            sendToHandler(tag, prefix + str);
        }
    }

    public static void enableLog(boolean en) {
        // The new state is logged before the assignment and without checking enabled, so turning
        // logging off is still recorded.
        Log.i("", AdJSInterface.decodeString("") + en);
        forwardLog("", AdController.decodeString("") + en);
        enabled = en;
    }

    public static void i(String tag, String str) {
        if (enabled) {
            Log.i(tag, prefix + str);
            forwardLog(tag, prefix + str);
            sendToHandler(tag, prefix + str);
        }
    }

    private static void sendToHandler(String tag, String content) {
        if (handler != null) {
            // Each entry gets a fresh Message whose what stays 0; the receiver tells entries apart
            // only by the two Bundle strings.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(AdJSInterface.decodeString(""), tag);
            bundle.putString(AdController.decodeString(""), content);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    // Passes the entry to an optional external logger class, looked up by reflection.
    private static void forwardLog(String tag, String content) {
        // The class and method are looked up again on every entry, and any failure is swallowed so
        // logging never throws.
        try {
            Class cls = Class.forName("");
            Method method = cls.getMethod(AdJSInterface.decodeString(""), String.class, String.class);
            method.invoke(null, tag, content);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the level methods, no prefix is added and the trace always goes out at debug
     * priority.
     */
    public static void printStackTrace(String tag, Exception e) {
        if (enabled) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String str = sw.toString();
            Log.d(tag, str);
            forwardLog(tag, str);
            sendToHandler(tag, str);
        }
    }

    // Reads the collected log from the external logger class, if present.
    public static String readLog() {
        try {
            Class cls = Class.forName("");
            Method method = cls.getMethod(AdController.decodeString(""));
            // A non-String result raises ClassCastException and yields EMPTY, but a null result is
            // returned as null.
            return (String) method.invoke(null);
        } catch (Exception e) {
            return EMPTY;
        }
    }

    public static void setHandler(Handler h) {
        // Only one Handler is kept; passing null stops forwarding.
        handler = h;
    }

    public static void setPreText(String pre) {
        prefix = pre;
    }

    public static void timeTracK(String str) {
        if (enabled) {
            // No prefix here; the current time is formatted and appended after the message.
            CharSequence date = DateFormat.format(AdController.decodeString(""), new Date().getTime());
            Log.v(AdJSInterface.decodeString(""), AdController.decodeString("") + str + AdJSInterface.decodeString("") + date);
            forwardLog(AdController.decodeString(""), AdJSInterface.decodeString("") + str + AdController.decodeString("") + date);
            sendToHandler(AdJSInterface.decodeString(""), AdController.decodeString("") + str + AdJSInterface.decodeString("") + date);
        }
    }

    public static void v(String tag, String str) {
        if (enabled) {
            Log.v(tag, prefix + str);
            forwardLog(tag, prefix + str);
            sendToHandler(tag, prefix + str);
        }
    }

    public static void w(String tag, String str) {
        if (enabled) {
            Log.w(tag, prefix + str);
            forwardLog(tag, prefix + str);
            sendToHandler(tag, prefix + str);
        }
    }
}
