/*
 * Tests the launcher path and HeartService against the MockWebServer backend. launch resolves the
 * launcher activity from the package manager and builds it with that Intent. heart starts the
 * service with chosen extras, and heartbeats are observed as requests reaching the server.
 */
package com.valdera.jz.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.valdera.jz.ui.service.HeartService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import common.WithBackend;

import static com.valdera.jz.ui.service.HeartService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from the manifest's launcher as Android does, and its heartbeat. */
public class SplashActivityTest extends WithBackend {
    private Activity launch() throws Exception {
        // Resolving through the manifest instead of naming SplashActivity also checks that it is
        // the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void startStaysOnSplashWithoutLoginElseGoesHomeWhichStartsTheHeartbeat() throws Exception {
        // Without a token the splash stays and starts nothing; with one it finishes after starting
        // home.
        SPUtils.getInstance().remove("token");
        assertFalse(launch().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        SPUtils.getInstance().put("token", "tk");
        assertTrue(launch().isFinishing());
        // Building home from the recorded Intent runs its onCreate, which starts HeartService; the
        // expected 60 comes from R.integer.heart_period.
        Robolectric.buildActivity(WxMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent heart = shadowOf(app).getNextStartedService();
        assertEquals(HeartService.class.getName() + " 1 60",
                heart.getComponent().getClassName() + " " + heart.getIntExtra(HEART_ACTION, 0) + " " + heart.getIntExtra(HEART_PERIOD, 0));
    }

    private static ServiceController<HeartService> heart(int action, int period) {
        Intent intent = new Intent().putExtra(HEART_ACTION, action).putExtra(HEART_PERIOD, period);
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        return Robolectric.buildService(HeartService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void heartBeatsOnlyWithActionAndPeriodUntilDestroyed() throws Exception {
        // A zero action or a zero period starts no heartbeat, so nothing arrives within 1.5 s.
        heart(0, 1);
        heart(1, 0);
        assertEquals("", next(1500));
        ServiceController<HeartService> heart = heart(1, 1);
        // Two heartbeats in a row show that the beat repeats, not just fires once.
        assertEquals("/heartbeat?token=tk", next(5000));
        assertEquals("/heartbeat?token=tk", next(5000));
        heart.destroy();
        // After destroy no beat arrives within 1.5 s.
        assertEquals("", next(1500));
        // The binder from onBind, called here with null, returns the same service instance.
        assertSame(heart.get(), ((HeartService.HeartBinder) heart.get().onBind(null)).getService());
    }
}
