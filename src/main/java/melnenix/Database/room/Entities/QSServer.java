/*
 * Serializable holder of a test server's objectId, name and URL. It has no Room annotation and is
 * not in the entity list of QSDatabase, so it is never stored in a table.
 */
package melnenix.Database.room.Entities;

import java.io.Serializable;
import java.net.URL;

/**
 * A test server. Relative action resources are resolved against its url.
 */
public class QSServer implements Serializable {
    private long objectId;
    private String name;
    /**
     * java.net.URL is itself Serializable, so the whole object can be serialized together with it.
     */
    private URL url;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
