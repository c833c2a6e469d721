/*
 * Covers AppActivity's device and app info getters and two script events under Robolectric. Values
 * are compared with Robolectric's Build fields, a fixed version name and emit strings captured
 * through Bridge.events.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Bridge.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void deviceIdStaysTheSameAcrossCallsAndLaunches() throws Exception {
        // The id is read after the first activity is destroyed and again after a new launch; all
        // three reads must match.
        Play.launch().pause().stop().destroy();
        String id = AppActivity.getDeviceID("");
        assertFalse(id.isEmpty());
        assertEquals(id, AppActivity.getDeviceID(""));
        Play.launch();
        assertEquals(id, AppActivity.getDeviceID(""));
    }

    @Test
    public void systemAndAppValues() throws Exception {
        Play.launch();
        assertEquals(Build.VERSION.RELEASE, AppActivity.getSysVersion(""));
        assertEquals(Build.MODEL, AppActivity.getSysMODEL(""));
        assertEquals("1.0.0", AppActivity.getVersionName());
    }

    @Test
    public void oaidFromTheDeviceHelperReachesTheScriptAndGetOAID() throws Exception {
        Play.launch();
        String oaid = AppActivity.getOAID();
        // The value getOAID returns must equal the oaid carried by the single getOAID event.
        assertEquals(Collections.singletonList("cc.director.emit(\"getOAID\",{\"oaid\":\"" + oaid + "\"});"), events("getOAID"));
    }

    @Test
    public void checkCodeFollowsTheWorkedExample() {
        // A fixed input pinned to a fixed output, so any change to checkCode's arithmetic shows up
        // here.
        assertEquals(18532528, AppActivity.checkCode(1, 2, 3, 4));
    }

    @Test
    public void broadClickReachesTheScript() throws Exception {
        Play.launch();
        AppActivity.clickBroadAD();
        Play.run();
        assertEquals(Collections.singletonList("cc.director.emit(\"clickBroadAD\");"), events("clickBroadAD"));
    }
}
