package melnenix.TestModule.Interfaces;

import java.util.HashMap;

/**
 * A record that turns itself into the map sent to the server.
 */
public interface IQSSerialize {
    HashMap<String, Object> getSerialized();
}
