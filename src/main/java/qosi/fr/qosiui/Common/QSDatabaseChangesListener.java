package qosi.fr.qosiui.Common;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import melnenix.Database.room.QSDatabaseHelper;

/**
 * Follows the number of stored complete cycles while the owner lives and tells the listener of
 * each change (and of the count at once).
 */
public class QSDatabaseChangesListener {

    public QSDatabaseChangesListener(LifecycleOwner owner, Context context, IQSDatabaseChangesListener listener) {
        QSDatabaseHelper.getInstance(context).qsCycleDao().getCompleteCycleNumber().observe(owner, listener::onDatabaseSizeChanged);
    }
}
