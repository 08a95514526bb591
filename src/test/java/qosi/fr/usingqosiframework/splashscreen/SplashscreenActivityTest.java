/*
 * Drives SplashscreenActivity under Robolectric, with BackendServer answering on the settings'
 * port. One case lets sign-in succeed and expects BottomHomeActivity to be started with an access
 * token stored. The other replaces QOSI's shared OkHttp client with one that answers 401 to every
 * request, and expects no activity, no scenarios view model and no token. Before each test the
 * singletons are reset, the app's permissions granted and a battery state posted. The replaced
 * client is cleared afterwards so it does not carry into the next test.
 */
package qosi.fr.usingqosiframework.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.resetSingletons;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.QOSI;
import melnenix.Webservices.AccessToken;
import standin.backend.BackendServer;

/**
 * The start: the splash signs in with the back-end stand-in and opens home once the scenarios
 * arrive; a refused sign-in leaves the user on the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // start binds the port only on its first call in the process; later calls just return the
        // port.
        BackendServer.start();
        resetSingletons();
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(PermissionUtil.mQosbeePermissions);
        holdBattery(app);
    }

    @After
    public void restoreClient() {
        ReflectionHelpers.setStaticField(QOSI.class, "sharedHttpClient", null);
    }

    /** Runs the main looper for up to the given time, until an activity is started; null if none is. */
    private Intent awaitStartedActivity(Duration limit) throws InterruptedException {
        // Each pass covers about 200 ms of wall-clock time: 100 ms of looper time plus 100 ms of
        // real sleep. A 20 s limit therefore gives 100 passes.
        for (long i = 0; i < limit.toMillis() / 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            // The real sleep lets the HTTP threads progress and post their callbacks back to the
            // main looper.
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void signInThenHome() throws Exception {
        Robolectric.buildActivity(SplashscreenActivity.class).setup();

        Intent started = awaitStartedActivity(Duration.ofSeconds(20));
        assertNotNull("the splash opened nothing", started);
        assertEquals(BottomHomeActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(AccessToken.getAccessToken(app));
    }

    @Test
    public void refusedSignInStaysOnTheSplash() throws Exception {
        // the server refuses every request, as it refuses unknown credentials
        CountDownLatch refused = new CountDownLatch(1);
        // The interceptor answers every call itself with a 401 and an empty JSON body, without
        // reaching the network. Counting down the latch records that a request was made.
        ReflectionHelpers.setStaticField(QOSI.class, "sharedHttpClient", new OkHttpClient.Builder().addInterceptor(chain -> {
            refused.countDown();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401)
                    .message("Unauthorized").body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build());

        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();

        // Waiting on the latch first proves sign-in was actually attempted, so the null results
        // that follow mean a refusal, not a splash that never asked.
        assertTrue(refused.await(10, TimeUnit.SECONDS));
        // 2 s gives ten passes, in none of which an activity may start.
        assertNull(awaitStartedActivity(Duration.ofSeconds(2)));
        assertFalse(splash.isFinishing());
        assertNull(splash.scenariosListViewModel);
        assertNull(AccessToken.getAccessToken(app));
    }
}
