package org.cocos2dx.cpp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Shared by the U8 layer's tests: start the game's activity, look for a log line. */
public final class U8TestUtil {
    private U8TestUtil() {
    }

    public static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
