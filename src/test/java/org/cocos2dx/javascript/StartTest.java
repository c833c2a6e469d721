/*
 * Robolectric tests of how AppActivity starts. The first test launches it through Play and checks
 * the state it leaves behind: the WeChat API, the static activity, the channel ids, one getOAID
 * event and three views under the content root. The second test puts a Mockito mock behind
 * SDKWrapper.getInstance, then drives every lifecycle callback, and checks that each one reaches
 * the wrapper the expected number of times.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.diandianquwei.ask.MyApplication;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchRunsTheApplicationAndAddsTheContainers() throws Exception {
        AppActivity app = Play.launch().get();

        assertNotNull(MyApplication.wxApi);
        assertSame(app, AppActivity.activity);
        // The children are checked by index: the GL surface view first, then two FrameLayouts.
        // Adding, removing or reordering a view breaks these asserts.
        ViewGroup content = app.findViewById(android.R.id.content);
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof FrameLayout);
        assertTrue(content.getChildAt(2) instanceof FrameLayout);
        // Both channel ids must read 1 right after launch.
        assertEquals(1, AppActivity.getChannelId());
        assertEquals(1, AppActivity.getChannelSubId());
        // Exactly one getOAID event must be recorded by Bridge, so a second emission during
        // start-up fails the test.
        assertEquals(1, Bridge.events("getOAID").size());
    }

    @Test
    public void eachLifecycleCallbackIsHandedToSDKWrapper() throws Exception {
        SDKWrapper wrapper = mock(SDKWrapper.class);
        // The static mock is opened before the launch so that init reaches the mock and not the
        // real wrapper. Try-with-resources closes it again, so later tests see the real
        // getInstance.
        try (MockedStatic<SDKWrapper> wrapperStatic = mockStatic(SDKWrapper.class)) {
            wrapperStatic.when(SDKWrapper::getInstance).thenReturn(wrapper);
            ActivityController<AppActivity> controller = Play.launch();
            AppActivity app = controller.get();
            app.onActivityResult(1, 2, null);
            app.onBackPressed();
            app.onConfigurationChanged(new Configuration());
            // This chain pauses twice, stops twice and resumes once after restart. The counts of
            // two for onStart and onResume take it that Play.launch had already started and
            // resumed the activity once.
            controller.newIntent(new Intent()).pause().saveInstanceState(new Bundle()).stop()
                    .restart().restoreInstanceState(new Bundle()).resume().pause().stop().destroy();

            verify(wrapper).init(app);
            verify(wrapper).onActivityResult(1, 2, null);
            verify(wrapper).onBackPressed();
            // any() is used because the Configuration, Intent and Bundle that reach the wrapper
            // are not compared by identity.
            verify(wrapper).onConfigurationChanged(any());
            verify(wrapper).onNewIntent(any());
            verify(wrapper, times(2)).onPause();
            verify(wrapper).onSaveInstanceState(any());
            verify(wrapper, times(2)).onStop();
            verify(wrapper).onRestart();
            verify(wrapper, times(2)).onStart();
            verify(wrapper).onRestoreInstanceState(any());
            verify(wrapper, times(2)).onResume();
            verify(wrapper).onDestroy();
        }
    }
}
