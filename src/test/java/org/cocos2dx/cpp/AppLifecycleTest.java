/*
 * Drives AppActivity through its Android lifecycle under Robolectric and checks the log lines that
 * U8TestUtil.logged finds under the P7725SDK tag for each callback, and that the floating button
 * reads hidden after pause and shown again after resume; a second test checks that a configuration
 * change on the Application is logged by the U8 channel application.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.U8TestUtil.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.platform7725.gamesdk.floats.FloatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The activity's lifecycle and the Application's configuration change. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void lifecycleReachesThe7725Sdk() {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity a = c.get();
        FloatManager.init(a, -1);
        c.pause();
        assertFalse(FloatManager.isShown());
        c.stop().restart().resume();
        assertTrue(FloatManager.isShown());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // Each expected line carries the activity's own toString, so a call logged with a
        // different activity would not match; logged matches by substring.
        for (String m : new String[] {"onStart", "onResume", "onPause", "onStop", "onBackPressed", "onDestroy"}) {
            assertTrue(m, logged("P7725SDK", m + " " + a));
        }
    }

    @Test
    public void configurationChangeReachesTheChannel() {
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        assertTrue(logged("U8ImplTaiwanApplication", "onProxyConfigurationChanged"));
    }
}
