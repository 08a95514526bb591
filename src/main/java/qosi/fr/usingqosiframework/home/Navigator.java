/*
 * Static helpers that move between the app's screens, either by starting activities with intents
 * or by swapping a fragment into the navigation content.
 */
package qosi.fr.usingqosiframework.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import qosi.fr.usingqosiframework.base.BaseNavigator;
import qosi.fr.usingqosiframework.qosbee.QosbeeMonitoringStartFragment;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.util.FragmentUtil;

public class Navigator extends BaseNavigator {

    /**
     * Reads the tutorial preference, defaulting to false, then always opens the bottom-navigation
     * home screen.
     */
    public static void startSplashToHome(Context context) {

        boolean tutorialLearned = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("sprefs_tutorial", false);


            Intent intent = new Intent(context, BottomHomeActivity.class);
            context.startActivity(intent);
        }

    /**
     * The bundle's extras are copied into the intent. The home screen passes scenario keys such as
     * param_scenario_type and param_drive_test.
     */
    public static void startTestProcess(AppCompatActivity activity, Bundle bundle){
        Intent intent = new Intent(activity, TestScenarioActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startResultProcess(AppCompatActivity activity, Bundle bundle){
        Intent intent = new Intent(activity, TestResultActivity.class);
        // A null bundle is allowed here and simply starts the result screen with no extras.
        if (bundle != null){
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
    }

    public static void displayMonitoringStartFragment(FragmentActivity fragmentActivity) {
        // Uses the same replaceNavFragment call and canonical-name tag as the home tabs, so it is
        // swapped in the same way.
        QosbeeMonitoringStartFragment qosbeeMonitoringStartFragment = new QosbeeMonitoringStartFragment();
        FragmentUtil.replaceNavFragment(fragmentActivity.getSupportFragmentManager(), qosbeeMonitoringStartFragment,
                qosbeeMonitoringStartFragment.getClass().getCanonicalName());
    }

    }
