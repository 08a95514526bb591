package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;

/**
 * Extra of a download action: the file fetched from the test server, e.g. "10MB" and ".bin".
 */
public class QSExtraConfigurationDownload implements Serializable {
    private final String filename;
    private final String fileExtension;

    public QSExtraConfigurationDownload(String filename, String fileExtension) {
        this.filename = filename;
        this.fileExtension = fileExtension;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileExtension() {
        return fileExtension;
    }
}
