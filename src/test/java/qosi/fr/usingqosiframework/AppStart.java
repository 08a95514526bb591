/*
 * Launches the app once under Robolectric and reports what ends up on screen. start() follows
 * every explicit activity start through launch(), so the activity it reports is the last one
 * reached, not the launcher. The print helpers then walk that activity's fragment tree and view
 * tree recursively. The wait ends either after a quiet spell or at an overall cap, so a chain of
 * activities that never settles cannot hang the run.
 */
package qosi.fr.usingqosiframework;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.holdBattery;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The start: runs the app as Android would, with Robolectric as the host, against the back-end stand-in
 * (stubs/backend), which it starts. It grants the permissions that the
 * manifest asks for (as a user would: Robolectric shows no dialog), launches the manifest's launcher activity, lets
 * the main looper run until no new activity has started for a while, then prints the activity and fragments showing,
 * the selected bottom tab and the visible texts, and saves the screen to target/app-start.png.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * SETTLE_MS is the quiet time with no new activity after which the app counts as settled, and
     * MAX_MS caps the whole wait; for example, if the last activity starts at 3 s, the loop ends
     * at about 8 s.
     */
    private static final long SETTLE_MS = 5000, MAX_MS = 60000;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest requests none, hence the guard.
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        // Done before any activity launches, so the first activity already finds the battery state
        // set.
        holdBattery(app);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        Activity activity = launch(intent);
        long lastStart = System.currentTimeMillis(), begin = lastStart;
        while (System.currentTimeMillis() - lastStart < SETTLE_MS && System.currentTimeMillis() - begin < MAX_MS) {
            // idleFor advances the paused main looper's clock and runs the tasks that fall due,
            // while the sleep lets work on other threads advance in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // At most one started activity is taken per pass; an intent without a component is
            // skipped, because launch() needs a class name.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
                // Every new start resets the quiet timer, so the app is settled only once
                // SETTLE_MS passes with no further start.
                lastStart = System.currentTimeMillis();
            }
        }
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        View root = activity.getWindow().getDecorView();
        printSelectedTabs(root);
        System.out.println("Texts:");
        printTexts(root);
        // An unlaid-out decor view can report a size of 0, and createBitmap rejects zero
        // dimensions, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/app-start.png");
    }

    private static Activity launch(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(component.getClassName() + " is not in the build yet: the app stops here");
        }
        System.out.println("Launching " + component.getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            // An invisible fragment is skipped along with all of its child fragments.
            if (!fragment.isVisible()) continue;
            System.out.println(indent + "Fragment: " + fragment.getClass().getName());
            printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    private static void printSelectedTabs(View view) {
        if (view instanceof BottomNavigationView) {
            // findItem yields null when no menu item has the selected id, in which case nothing is
            // printed.
            MenuItem tab = ((BottomNavigationView) view).getMenu().findItem(((BottomNavigationView) view).getSelectedItemId());
            if (tab != null) System.out.println("Selected tab: " + tab.getTitle());
        }
        if (view instanceof ViewGroup) {
            // The recursion continues past a matching bar, so every bottom navigation view in the
            // tree is reported.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printSelectedTabs(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE prunes its whole subtree, so no text inside a hidden
        // container is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
