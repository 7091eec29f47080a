/*
 * Checks AdLog's static logging switches under Robolectric by reading emitted entries back through
 * ShadowLog. Each test changes shared static state (enabled flag, prefix, handler), and reset
 * restores it so every test starts disabled, unprefixed and without a handler. The tests cover
 * level mapping with the prefix, forwarding text to a handler, stack traces and the timing step.
 */
package com.welneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {

    /**
     * Runs after every test because AdLog's settings are static and would otherwise leak into the
     * next test.
     */
    @After
    public void reset() {
        AdLog.enableLog(false);
        AdLog.setPreText("");
        AdLog.setHandler(null);
    }

    /**
     * Returns the newest entry for a tag, and throws IndexOutOfBoundsException if nothing was
     * logged under it.
     */
    private static LogItem last(String tag) {
        List<LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void logsEachLevelWithPrefixOnlyWhileEnabled() {
        AdLog.setPreText("[ad] ");
        AdLog.d("Banner", "loaded");
        // Logging starts disabled, so nothing reaches ShadowLog even though a prefix is set.
        assertTrue(ShadowLog.getLogsForTag("Banner").isEmpty());
        AdLog.enableLog(true);
        // Enabling logs the new state itself as "true" under the empty tag.
        assertEquals("true", last("").msg);
        AdLog.d("Banner", "d");
        AdLog.e("Banner", "e");
        AdLog.i("Banner", "i");
        AdLog.v("Banner", "v");
        AdLog.w("Banner", "w");
        int[] levels = {Log.DEBUG, Log.ERROR, Log.INFO, Log.VERBOSE, Log.WARN};
        List<LogItem> logs = ShadowLog.getLogsForTag("Banner");
        assertEquals(5, logs.size());
        for (int n = 0; n < 5; n++) {
            assertEquals(levels[n], logs.get(n).type);
            // Index n pairs a level with a letter; for example, n=1 expects ERROR and "[ad] e".
            assertEquals("[ad] " + "deivw".charAt(n), logs.get(n).msg);
        }
        AdLog.enableLog(false);
        assertEquals(Log.INFO, last("").type);
        assertEquals("false", last("").msg);
        AdLog.w("Banner", "off");
        assertEquals(5, ShadowLog.getLogsForTag("Banner").size());
        assertEquals("", AdLog.readLog());
    }

    @Test
    public void handlerGetsTheLoggedTextUntilRemoved() {
        final List<String> texts = new ArrayList<>();
        AdLog.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Reads the logged text from the message bundle under the empty key.
                texts.add(msg.getData().getString(""));
            }
        });
        AdLog.enableLog(true);
        AdLog.setPreText("[ad] ");
        AdLog.d("Banner", "loaded");
        // Messages wait on the main looper, so it is idled before the handler's output is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, texts.size());
        assertEquals(last("Banner").msg, texts.get(0));
        // Once the handler is cleared, further logging must add no text.
        AdLog.setHandler(null);
        AdLog.d("Banner", "again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, texts.size());
    }

    @Test
    public void printStackTraceLogsOnlyWhileEnabled() {
        Exception e = new IllegalStateException("no fill");
        AdLog.printStackTrace("Banner", e);
        assertTrue(ShadowLog.getLogsForTag("Banner").isEmpty());
        AdLog.enableLog(true);
        AdLog.printStackTrace("Banner", e);
        assertTrue(last("Banner").msg.startsWith("java.lang.IllegalStateException: no fill"));
    }

    @Test
    public void timeTrackLogsTheStepAtVerbose() {
        AdLog.enableLog(true);
        AdLog.timeTracK("request sent");
        assertEquals(Log.VERBOSE, last("").type);
        assertTrue(last("").msg.contains("request sent"));
    }
}
