/*
 * Concrete home screen that gives the bottom navigation five tabs, each swapping a new fragment
 * into the content area. onCreate builds a bitmap cache measured in kilobytes and exposed through
 * getmMemoryCache. It then adjusts how the navigation items look, registers itself as the
 * selection listener and selects the third tab, which loads the test tab. Last, it may show a
 * disclaimer dialog and a centered toast listing what still needs enabling.
 */
package qosi.fr.usingqosiframework.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.about.QOSAboutFragment;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.qosbee.QOSAddressBasedRootFragment;
import qosi.fr.usingqosiframework.qosbee.QOSLocationBasedRootFragment;
import qosi.fr.usingqosiframework.qosbee.QosbeeMonitoringFragment;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;
import qosi.fr.usingqosiframework.util.FragmentUtil;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import timber.log.Timber;

public class BottomHomeActivity extends BaseBottomHomeActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    // Member variables
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Compared with the general_true string in onCreate to decide whether the disclaimer can be
     * shown at all.
     */
    @BindString(R.string.terms_and_policy)
    String termsAndPolicy;

    @BindString(R.string.code)
    String code;
    @BindString(R.string.monitor_activation)
    String monitorActivationString;
    @BindString(R.string.cellular_activation)
    String cellularActivationString;
    @BindString(R.string.gps_activation)
    String gpsActivationString;

    public LruCache<String, Bitmap> getmMemoryCache() {
        return mMemoryCache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("BaseHomeActivity");

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // Example: a 256 MB heap gives maxMemory 262144 and cacheSize 32768 KB. A 1000 by 1000
        // ARGB_8888 bitmap holds 4000000 bytes, so sizeOf reports 3906, and about eight such
        // bitmaps fit before the least recently used entries are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            // Integer division rounds down, so a bitmap under 1024 bytes counts as zero against
            // the limit.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };

        UiUtil.increaseIconSize(this, navigation, 30);

        // The menu view is taken as the navigation bar's first child. Each item's large label,
        // shown for the selected item, loses its padding when it is a TextView.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = ((BottomNavigationItemView) menuView.getChildAt(i)).findViewById(R.id.largeLabel);
            if (iconView instanceof TextView) {
                ((TextView) iconView).setPadding(0, 0, 0, 0);
            }
        }

        // The listener must be set before setSelectedItemId, because selecting the item calls
        // onNavigationItemSelected, which puts HomeTabTestFragment in place as the opening tab.
        navigation.setOnNavigationItemSelectedListener(this);

        navigation.setSelectedItemId(R.id.navigation_3);


        // The dialog appears only when the terms_and_policy resource matches general_true and the
        // disclaimer flag is still false, which is also its value when it was never stored.
        boolean disclaimerAccepted = SharedPreferencesUtil.getValueFromPreferences(this, "sprefs_disclaimer", false);
        if (termsAndPolicy.contentEquals(getResources().getString(R.string.general_true)) ) {
            // Display disclaimer
            if(false == disclaimerAccepted) {
                DisclaimerDialog dialog = new DisclaimerDialog();
                dialog.showDialog(this, DisclaimerDialog.class.getCanonicalName());
            }
        }

        displayAlertToast();

    }

    /**
     * The toast starts with the monitor activation text and gets one extra line for each missing
     * condition: a cellular line when the network family is wifi, and a GPS line when no last
     * location string is known. Example: on wifi with a known location it shows two lines; on
     * cellular with a location nothing is shown.
     */
    protected void displayAlertToast() {
        /** Verify the params activations (Wifi / GPS) and display the toast Message **/
        boolean displayToastOk = false;
        String toastString = monitorActivationString;
        switch (SystemMetricHelper.getNetWorkFamily()) {
            case wifiFamily:
                toastString += "\n" + cellularActivationString;
                displayToastOk = true;
                break;
            default:
                break;
        }
        if (QosiApp.lastLocationString == null) {
            toastString += "\n" + gpsActivationString;
            displayToastOk = true;
        }
        if (displayToastOk) {
            Toast toast =Toast.makeText(this, toastString, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }



    }

    /**
     * Each selection builds a fresh fragment and replaces the content, tagged with its canonical
     * class name. Returning true marks the item as selected; an unknown id returns false and
     * leaves the selection unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            case R.id.navigation_1:
                QOSLocationBasedRootFragment qosLocationBasedRootFragment = new QOSLocationBasedRootFragment();
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), qosLocationBasedRootFragment,
                        qosLocationBasedRootFragment.getClass().getCanonicalName());
                result = true;
                break;
            case R.id.navigation_2:
                QOSAddressBasedRootFragment qosAddressBasedRootFragment = new QOSAddressBasedRootFragment();
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), qosAddressBasedRootFragment,
                        qosAddressBasedRootFragment.getClass().getCanonicalName());
                result = true;
                break;
            case R.id.navigation_3:
                HomeTabTestFragment homeTabTestFragment = new HomeTabTestFragment();
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), homeTabTestFragment,
                        homeTabTestFragment.getClass().getCanonicalName());
                result = true;
                break;
            case R.id.navigation_4:
                QosbeeMonitoringFragment qosbeeMonitoringFragment = new QosbeeMonitoringFragment();
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), qosbeeMonitoringFragment,
                        qosbeeMonitoringFragment.getClass().getCanonicalName());
                result = true;
                break;

            case R.id.navigation_5:
                QOSAboutFragment qosAboutFragment = new QOSAboutFragment();
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), qosAboutFragment,
                        qosAboutFragment.getClass().getCanonicalName());
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Finishes the activity directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
