/*
 * Starts the app under Robolectric and checks what its start does. It looks for the two
 * notification channels, an activity counter that rises and falls with MainActivity's lifecycle,
 * and a startup that sets isReady. It also checks that a crash trace is kept in the fenmefen_crash
 * preferences and then posted to the stub on the next start.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CrashHandler;

/** J1: the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {
    @Test
    public void startCreatesChannelsCountsActivitiesAndRunsTheStartup() {
        PorogApp app = (PorogApp) RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("orders"));
        assertNotNull(nm.getNotificationChannel("chat"));

        // setup drives the activity through create, start and resume, so the app counts one
        // activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, app.activityCount);
        idleUntil(() -> app.isReady);
        // After pause and stop the count is back to 0 and no background job is kept.
        main.pause().stop();
        assertEquals(0, app.activityCount);
        assertNull(app.backgroundJob);
    }

    @Test
    public void keptCrashIsPostedOnTheNextStartAndCleared() {
        PorogApp app = (PorogApp) RuntimeEnvironment.getApplication();
        int before = stub.received("crash").size();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The handler is called directly with a made-up exception, so the test thread never
        // actually dies.
        new CrashHandler(null, app).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        SharedPreferences kept = app.getSharedPreferences("fenmefen_crash", 0);
        assertTrue(kept.getString("trace", "").contains("IllegalStateException: boom"));

        // A second onCreate stands for the next start: it posts the kept trace and then clears
        // both trace and at.
        app.onCreate();
        idleUntil(() -> kept.getString("trace", null) == null);
        // Index before selects the report this test produced, skipping any crash posts made
        // earlier.
        Map<?, ?> report = (Map<?, ?>) stub.received("crash").get(before);
        assertTrue(report.get("trace").toString().contains("boom"));
        assertFalse(report.get("at").toString().isEmpty());
        assertNull(kept.getString("at", null));
    }
}
