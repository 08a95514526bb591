/*
 * Room entity for one action configuration, a child row of QSActionFactory through
 * idQSActionFactory. It holds the network family, the default flag, the timing values, the endless
 * flag and a free-form extra object.
 */
package melnenix.Database.room.Entities;

import java.io.Serializable;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * How an action runs on one network family (techno). isDefault marks the configuration used when
 * no family matches. extra holds the type-specific settings (e.g. QSExtraConfigurationDownload).
 * timeout and waitDuration are in seconds.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSActionFactory.class, parentColumns = "id", childColumns = "idQSActionFactory", onDelete = ForeignKey.CASCADE))
public class QSActionConfiguration implements Serializable {
    /**
     * Local key; with autoGenerate, 0 on a new object lets SQLite assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Local id of the parent QSActionFactory row. While foreign keys are on, deleting that row
     * deletes this one, and a value naming no row makes the insert fail.
     */
    private long idQSActionFactory;
    /**
     * Kept apart from id; the schema puts no unique index on it, so two rows may share a value.
     */
    private long objectId;
    /**
     * Stored in the TEXT column techno.
     */
    private QSNetworkFamily techno;
    /**
     * Package-private, unlike the other fields; code outside the package reaches it through
     * isDefault() and setDefault.
     */
    boolean isDefault;
    private long timeout;
    /**
     * Stored as INTEGER NOT NULL, so an unset value is 0.
     */
    private long waitDuration;
    private boolean endlessMode;
    /**
     * Stored in the TEXT column extra.
     */
    private Object extra;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdQSActionFactory() {
        return idQSActionFactory;
    }

    public void setIdQSActionFactory(long idQSActionFactory) {
        this.idQSActionFactory = idQSActionFactory;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public QSNetworkFamily getTechno() {
        return techno;
    }

    public void setTechno(QSNetworkFamily techno) {
        this.techno = techno;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getWaitDuration() {
        return waitDuration;
    }

    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }

    public boolean isEndlessMode() {
        return endlessMode;
    }

    public void setEndlessMode(boolean endlessMode) {
        this.endlessMode = endlessMode;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
