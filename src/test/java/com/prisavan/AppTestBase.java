/*
 * Starts one StubServer per test class. Before each test it points App.baseUrl at that server and
 * resets the static fields of App and MainActivity. Subclasses drive the main looper with idle, or
 * with await when an answer comes from a network thread and is posted back to the looper.
 */
package com.prisavan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.prisavan.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, with the launch's shared state fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test in a class, so its recorded requests pile up across tests.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshState() {
        // The URL uses the port the server reports, not the 0 passed to start.
        App.baseUrl = "http://127.0.0.1:" + server.port();
        App.offlineTag = false;
        // Statics outlive a single test, so each one is set back before every test.
        App.jumpTab = -1;
        App.pendingExam = null;
        App.pendingCourse = null;
        App.currentTab = 0;
        App.jumpCourseId = -1;
        App.resetTabFlags = true;
        App.adListChanged = false;
        App.showBootAd = true;
        App.bootAdShown = false;
        MainActivity.homeSelectCourse = null;
        MainActivity.courseListBean = null;
        MainActivity.isResumed = false;
        MainActivity.mainBarAdapter = null;
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * The app's default preferences file.
     */
    protected static SharedPreferences prefs() {
        // Same file name that SharedPrefsHelper uses for a null name, so tests see what
        // AccountManager stores.
        return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive from other threads).
     */
    protected static void await(BooleanSupplier condition) {
        // Polls every 20 ms for up to 5000 ms of wall time, idling the looper before each check so
        // that posted callbacks run; a condition that is already true returns without sleeping.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met within 5 s");
    }
}
