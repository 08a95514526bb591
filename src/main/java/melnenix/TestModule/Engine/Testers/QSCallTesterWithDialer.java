package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import melnenix.TestModule.Model.QSAction;

/**
 * A call test whose call is placed by the phone's dialer, as a user would place it.
 */
public class QSCallTesterWithDialer extends QSCallTester {

    public QSCallTesterWithDialer(QSAction action) {
        super(action);
    }

    @Override
    protected void placeCall(Uri number) {
        dial(context, number);
    }

    static void dial(Context context, Uri number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
