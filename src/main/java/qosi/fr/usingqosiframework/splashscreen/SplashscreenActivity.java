/*
 * Concrete splash screen. It hides the action bar, inflates and binds its layout, then requests
 * the permission set, which leads through the base class to authentication and navigation. Its own
 * authentication uses different credentials. On an API error it only logs, with no toast, and it
 * handles QSGenericException but not the IncompatibleClassChangeError that the base version
 * catches.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.PermissionUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

public class SplashscreenActivity extends BaseSplashscreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.hideActionBar(this);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);
        // Timber.tag applies only to the next Timber log call made on this thread.
        Timber.tag("BaseSplashActivity");

        // Must come after setContentView, since the granted path may start the theme timer and
        // authentication immediately.
        askAllPermissions(PermissionUtil.mQosbeePermissions);
    }

    @Override
    protected void doAuthentication() {
        try {
            QOSI.authenticate(getApplicationContext(), "YOUR_QOSBEE_LOGIN", "YOUR_QOSBEE_PASSWORD",
                    new IApiCompletionHandler<String>() {
                        @Override
                        public void onSuccess(String t) {
                            Timber.d("authentication successful ! ");

                            initScenarioViewModel();
                            saveHistoryDatabaseSize();
                        }

                        @Override
                        public void onError(QSApiError error, String message, Object optionalObject) {
                            // Unlike the base handler, a failed authentication leaves the user on
                            // the splash screen with no message.
                            Timber.d("authentication error :" + error.name() + " => " + message);
                        }
                    });
        } catch (QSGenericException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.error_server_unreachable, Toast.LENGTH_LONG).show();
        }
    }
}
