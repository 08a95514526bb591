/*
 * Holds, unchanged, the values a history row shows for one stored cycle. It computes nothing
 * itself, so whoever builds it decides the date, score, bitrates, family and location.
 */
package qosi.fr.qosiui.History;

import android.location.Location;

import java.util.Date;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * One row of the history: a stored cycle and the values shown for it.
 */
public class QSHistoryEntry {

    private final QSCycle cycle;
    private final Date date;
    private final int score;
    private final QSBitrate dl;
    private final QSBitrate ul;
    /**
     * A network family, not a single techno; QSResourcesHelper.getTechnoIcon gives it an icon, or
     * null for unknownFamily.
     */
    private final QSNetworkFamily techno;
    private final Location location;

    /**
     * Every field is final and set only here; nothing checks dl, ul or location for null.
     */
    public QSHistoryEntry(QSCycle cycle, Date date, int score, QSBitrate dl, QSBitrate ul,
                          QSNetworkFamily techno, Location location) {
        this.cycle = cycle;
        this.date = date;
        this.score = score;
        this.dl = dl;
        this.ul = ul;
        this.techno = techno;
        this.location = location;
    }

    public QSCycle getCycle() {
        return cycle;
    }

    public Date getDate() {
        return date;
    }

    public int getScore() {
        return score;
    }

    public QSBitrate getDl() {
        return dl;
    }

    public QSBitrate getUl() {
        return ul;
    }

    public QSNetworkFamily getTechno() {
        return techno;
    }

    /** Where the cycle ran; null when it has no fix. */
    public Location getLocation() {
        return location;
    }
}
