/*
 * Launches the home activity under Robolectric and checks two things: the bottom navigation puts
 * the matching fragment in the content frame for each of its five tabs, and the disclaimer dialog
 * shows until its positive button is pressed. Each test builds a fresh activity through
 * launchHome. launchHome drains the main looper, so fragment transactions and the dialog display
 * have run before anything is asserted.
 */
package qosi.fr.usingqosiframework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.content;
import static testsupport.TestApp.holdBattery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnenix.QOSI;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.about.QOSAboutFragment;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.qosbee.QOSAddressBasedRootFragment;
import qosi.fr.usingqosiframework.qosbee.QOSLocationBasedRootFragment;
import qosi.fr.usingqosiframework.qosbee.QosbeeMonitoringStartFragment;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;

/**
 * Home: its five tabs and the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomHomeActivityTest {

    @Before
    public void setUp() {
        holdBattery(ApplicationProvider.<Context>getApplicationContext());
        // home opens after sign-in, which sets the framework's context
        QOSI.applicationContext = ApplicationProvider.getApplicationContext();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the work it posted, such as pending fragment transactions.
     */
    private static BottomHomeActivity launchHome() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The disclaimer is looked up by a tag equal to DisclaimerDialog's canonical class name. The
     * lookup yields null when no such fragment is attached, and the acceptance test relies on that
     * null.
     */
    private static DisclaimerDialog disclaimer(BottomHomeActivity home) {
        return (DisclaimerDialog) home.getSupportFragmentManager().findFragmentByTag(DisclaimerDialog.class.getCanonicalName());
    }

    @Test
    public void eachTabPutsItsFragmentInTheContentFrame() {
        BottomHomeActivity home = launchHome();
        // Tab 3 is selected at launch, and its fragment already fills the frame before any tab is
        // chosen.
        assertEquals(R.id.navigation_3, home.navigation.getSelectedItemId());
        assertTrue(content(home) instanceof HomeTabTestFragment);

        // tabs and screens are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same order and length.
        int[] tabs = {R.id.navigation_1, R.id.navigation_2, R.id.navigation_3, R.id.navigation_4, R.id.navigation_5};
        // tab 4 shows the start screen while no monitoring session exists
        Class<?>[] screens = {QOSLocationBasedRootFragment.class, QOSAddressBasedRootFragment.class,
                HomeTabTestFragment.class, QosbeeMonitoringStartFragment.class, QOSAboutFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.navigation.setSelectedItemId(tabs[i]);
            // Changing the selection queues a fragment transaction, which only runs once the
            // looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], content(home).getClass());
        }
    }

    @Test
    public void disclaimerShowsUntilAccepted() {
        BottomHomeActivity home = launchHome();
        DisclaimerDialog dialog = disclaimer(home);
        assertTrue(dialog.getDialog().isShowing());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal remove the dialog fragment before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(disclaimer(home));
        // A second launch shows that the acceptance outlives the first activity, so the dialog is
        // not shown again.
        assertNull(disclaimer(launchHome()));
    }
}
