package qosi.fr.qosiui.History;

/**
 * The criteria the history can be sorted by.
 */
public enum QSHistorySort {
    date,
    score,
    dlBitrate,
    ulBitrate,
    techno
}
