package qosi.fr.qosiui.Common;

/**
 * Told when the number of stored cycles changes.
 */
public interface IQSDatabaseChangesListener {
    void onDatabaseSizeChanged(Integer size);
}
