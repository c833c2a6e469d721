/*
 * Helpers the tests compare against. events filters the bridge's logged messages by the start of
 * an emit call, reward and named rebuild the exact emit strings, and logged counts messages under
 * a tag that contain some text.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What reached the script: the strings handed to evalString, in order. */
final class Bridge {

    static List<String> events(String name) {
        // The prefix includes the closing quote after the name, so events("fullScreen") does not
        // match fullScreenFinish.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg)
                .filter(msg -> msg.startsWith("cc.director.emit(\"" + name + "\""))
                .collect(Collectors.toList());
    }

    /** The event that showReward, clickAD and sendReward emit. */
    static String reward(String name, int company, String platId) {
        // Example: reward("showReward", 2, "pangle") gives
        // cc.director.emit("showReward",{"company":"2", "top_on_plat_id":"gm_pangle"}); with a
        // space after the comma, and the company written as a quoted string.
        return "cc.director.emit(\"" + name + "\",{\"company\":\"" + company + "\", \"top_on_plat_id\":\"gm_" + platId + "\"});";
    }

    static String named(String name, String value) {
        return "cc.director.emit(\"" + name + "\",{\"name\":\"" + value + "\"});";
    }

    static long logged(String tag, String text) {
        // Counts by substring, so a message that contains the text among other words still counts.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }
}
