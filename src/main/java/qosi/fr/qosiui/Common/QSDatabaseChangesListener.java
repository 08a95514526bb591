package qosi.fr.qosiui.Common;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the number of stored cycles while the owner lives and tells the listener of each
 * change.
 */
public class QSDatabaseChangesListener {

    protected final LifecycleOwner owner;
    protected final Context context;
    protected final IQSDatabaseChangesListener listener;

    public QSDatabaseChangesListener(LifecycleOwner owner, Context context, IQSDatabaseChangesListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }
}
