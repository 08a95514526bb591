/*
 * Room entity for a scenario's configuration row, holding only its own key and the key of the
 * owning scenario.
 */
package melnenix.Database.room.Entities;

import java.io.Serializable;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * The configuration row of a scenario. idScenario is the scenario's local id.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSScenario.class, parentColumns = "id", childColumns = "idScenario", onDelete = ForeignKey.CASCADE))
public class QSScenarioConfiguration implements Serializable {
    /**
     * Left at 0, it lets SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Must name an existing QSScenario.id while foreign keys are on, and deleting that scenario
     * deletes this row by cascade.
     */
    private long idScenario;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }
}
