package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;

/**
 * Extra of an upload of an embedded file: "FILE" or "STREAM", the file's name and extension (with
 * its dot, e.g. ".bin"), and where to download it when the app does not hold it.
 */
public class QSExtraConfigurationUploadEmbedded implements Serializable {
    private final String sendingMode;
    private final String filename;
    private final String fileExtension;
    private final String url;

    public QSExtraConfigurationUploadEmbedded(String sendingMode, String filename, String fileExtension, String url) {
        this.sendingMode = sendingMode;
        this.filename = filename;
        this.fileExtension = fileExtension;
        this.url = url;
    }

    public String getSendingMode() {
        return sendingMode;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getUrl() {
        return url;
    }
}
