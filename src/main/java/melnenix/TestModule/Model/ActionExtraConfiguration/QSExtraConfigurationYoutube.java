package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;

/**
 * Extra of a video-site action: the quality asked for, as the site's format number (itag), e.g.
 * "18".
 */
public class QSExtraConfigurationYoutube implements Serializable {
    private final String quality;

    public QSExtraConfigurationYoutube(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }
}
