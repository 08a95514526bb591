package melnenix.Database.room.Entities;

import java.io.Serializable;
import java.util.List;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import melnenix.TestModule.Model.QSScenarioType;

/**
 * A scenario: its actions, timeout groups and configuration, which are stored in their own tables.
 * id is the local key; objectId is the server's id, unique here, which cycles refer to. A scenario
 * is active from its insertion until a fetch leaves it out.
 */
@Entity(indices = @Index(value = "objectId", unique = true))
public class QSScenario implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long objectId;
    private QSScenarioType type;
    private boolean active = true;
    @Ignore
    private QSScenarioConfiguration configuration;
    @Ignore
    private List<QSActionFactory> actions;
    @Ignore
    private List<QSTimeoutGroup> timeoutGroups;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public QSScenarioType getType() {
        return type;
    }

    public void setType(QSScenarioType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public QSScenarioConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(QSScenarioConfiguration configuration) {
        this.configuration = configuration;
    }

    public List<QSActionFactory> getActions() {
        return actions;
    }

    public void setActions(List<QSActionFactory> actions) {
        this.actions = actions;
    }

    public List<QSTimeoutGroup> getTimeoutGroups() {
        return timeoutGroups;
    }

    public void setTimeoutGroups(List<QSTimeoutGroup> timeoutGroups) {
        this.timeoutGroups = timeoutGroups;
    }

    @Override
    public String toString() {
        return "QSScenario{id=" + id + ", objectId=" + objectId + ", type=" + type + ", active=" + active + ", actions=" + actions + '}';
    }
}
