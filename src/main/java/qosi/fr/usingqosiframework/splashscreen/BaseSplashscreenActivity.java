/*
 * Shared splash-screen logic. It reads launch extras into fields and preferences, then gates
 * startup on runtime permissions. Once every permission is held, it initialises the system metric
 * helper, authenticates with QOSI, builds the location tracker and starts the optional theme
 * timer. On successful authentication it creates the scenario view model, and that model's
 * LiveData emission navigates to the home screen. A denied request returns through
 * onRequestPermissionsResult, which initialises what was granted and still authenticates for
 * request codes 0 and 4. Subclasses call askAllPermissions and may override doAuthentication.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

public abstract class BaseSplashscreenActivity extends AppCompatActivity {

    protected ScenariosListViewModel scenariosListViewModel;

    protected boolean shouldBeConnectedToApp = false;

    /**
     * Left null here. When a subclass assigns it, it starts only on the path where every
     * permission is already granted.
     */
    protected CountDownTimer themeInitTimer;

    protected boolean autolaunch = false;

    protected boolean autokill = false;

    protected String locationType = null;

    /**
     * Stays -1 only when there is no intent. With an intent but no extra, it becomes 0.
     */
    protected long autokillDelay = -1;

    protected boolean logMode = false;

    /**
     * getStringExtra returns null when the extra is absent, so this can become null, and that null
     * is also what gets saved.
     */
    protected String testType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {

            autolaunch = intent.getBooleanExtra("autolaunch", false);

            autokill = intent.getBooleanExtra("autokill", false);

            locationType = intent.getStringExtra("location_type");

            autokillDelay = intent.getLongExtra("autokill_delay", 0);

            logMode = intent.getBooleanExtra("log_mode", false);

            testType = intent.getStringExtra("test_type");

            // Written on every launch with an intent, so earlier values are overwritten.
            // "autolaunched" is reset to false each time.
            MyUtils.savePreference(this, "autolaunch", autolaunch);
            MyUtils.savePreference(this, "autolaunched", false);
            MyUtils.savePreference(this, "autokill", autokill);
            MyUtils.savePreference(this, "log_mode", logMode);
            MyUtils.savePreference(this, "test_type", testType);

            // Saved only when present, so a previously stored location type survives a launch that
            // omits the extra.
            if (locationType != null) {
                MyUtils.savePreference(this, "location_type", locationType);
            }

            // Debug output only. The toast shows just the autokill delay.
            if (logMode) {
                Log.d("autolaunch", String.valueOf(autolaunch));
                Log.d("autokill", String.valueOf(autokill));
                Log.d("autokill_delay", String.valueOf(autokillDelay));
                Toast.makeText(this, String.valueOf(autokillDelay), Toast.LENGTH_SHORT).show();
                Log.d("location_type", String.valueOf(locationType));
                Log.d("test_type", String.valueOf(testType));
            }

        } else {
            Log.d("QOSI5GMARK", "We are in standalone mode");
        }
    }

    protected void initScenarioViewModel() {
        // The null guard keeps one view model and one observer even when authentication succeeds
        // more than once, for example from askAllPermissions and again from a permission result.
        if (scenariosListViewModel == null) {
            scenariosListViewModel = ViewModelProviders.of(BaseSplashscreenActivity.this).get(ScenariosListViewModel.class);
            // Every emission of the scenario LiveData navigates from the splash to home. The
            // emitted map itself is ignored.
            scenariosListViewModel.getScenarioMutableLiveData().observe(BaseSplashscreenActivity.this, map -> Navigator.startSplashToHome(BaseSplashscreenActivity.this));
        }
    }

    protected void askAllPermissions(String[] permissions) {
        // If anything is missing, the request uses code 0, and its outcome arrives in
        // onRequestPermissionsResult case 0, which finishes the startup steps.
        if (PermissionUtil.checkMultiplePermissions(this, permissions)) {

            // Initialise phone status helper
            SystemMetricHelper.init(getApplicationContext());

            // Authenticate QOSI
            doAuthentication();

            SystemMetricHelper.buildLocationTracker();

            if (themeInitTimer != null) themeInitTimer.start();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    protected void doAuthentication() {

        try {
            // On success, the view model is set up before the history database size is saved. On
            // error, a server-unreachable toast is shown.
            QOSI.authenticate(getApplicationContext(), "YOUR_QOSI_LOGIN", "YOUR_QOSI_PASSWORD", new IApiCompletionHandler<String>() {
                @Override
                public void onSuccess(String t) {
                    Timber.d("authentication successful ! ");

                    initScenarioViewModel();

                    saveHistoryDatabaseSize();
                }

                @Override
                public void onError(QSApiError error, String message, Object optionalObject) {
                    Timber.d("authentication error :" + error.name() + " => " + message);

                    Toast.makeText(getApplicationContext(), R.string.error_server_unreachable, Toast.LENGTH_LONG).show();
                }
            });
        } catch (IncompatibleClassChangeError e) {
            e.printStackTrace();
            Timber.d("Authentication failed: " + e.getMessage());
        } catch (QSGenericException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.error_server_unreachable, Toast.LENGTH_LONG).show();
        }
    }

    protected void saveHistoryDatabaseSize() {
        // Stores the size QOSI reports for its history database under "history_db_size".
        MyUtils.savePreference(this, "history_db_size", QOSI.getHistoryDatabaseSize());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only codes 0, 2, 3 and 4 are handled. Any other code is ignored.
        switch (requestCode) {

            case 0: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int index;

                    // Maps each permission to an index. Only indices 1 (phone state) and 0 (fine
                    // location) trigger any action below. Storage and SMS get indices that nothing
                    // handles, and unknown permissions get -1.
                    switch (permission) {
                        case Manifest.permission.READ_PHONE_STATE:
                            index = 1;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            index = 0;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            index = 2;
                            break;
                        case Manifest.permission.SEND_SMS:
                            index = 3;
                            break;
                        default:
                            index = -1;
                    }

                    switch (index) {
                        case 1:
                            // A denied phone-state permission shows a French dialog telling the
                            // user to quit and grant it. The metric helper is initialised only on
                            // grant.
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                SystemMetricHelper.init(getApplicationContext());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Permission indispensable");
                                builder.setMessage("Vous devez autoriser DébiTest 60 à effectuer et gérer des " +
                                        "appels téléphoniques afin de pouvoir utiliser l'application. Quittez l'application et " +
                                        "autorisez cette permission");
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();
                            }
                            break;
                        case 0:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                SystemMetricHelper.init(getApplicationContext());
                                SystemMetricHelper.buildLocationTracker();
                            }
                            break;
                    }
                }
                // Runs after the loop whatever was granted. A cancelled request gives empty
                // arrays, so the loop is skipped and authentication still happens.
                doAuthentication();
            }
            break;

            case 2: {
                // Reads only the first result, so this code expects a single-permission request
                // with a non-empty result array.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // coarse location request

                    Timber.d("coarse location permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                    SystemMetricHelper.buildLocationTracker();
                } else {
                    Timber.d("coarse location permission NOT granted");
                }
            }
            break;

            case 3: {
                // phone state request
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Timber.d("read phone state permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission indispensable");
                    builder.setMessage("Vous devez autoriser DébiTest 60 à effectuer et gérer des " +
                            "appels téléphoniques afin de pouvoir utiliser l'application. Quittez l'application et " +
                            "autorisez cette permission");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();

                    Timber.d("read phone state permission NOT granted");
                }
            }
            break;

            case 4: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Timber.d("write external storage permission granted");
                } else {

                    Timber.d("storage permission NOT granted");
                }
                // Authentication proceeds whether or not storage access was granted.
                doAuthentication();
            }
            break;
        }
    }
}
