package melnenix.Utils.StreamingUtils;

/**
 * The id of a playlist on the video site.
 */
public class PlaylistId {
    private final String id;

    public PlaylistId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
