package qosi.fr.usingqosiframework.qosbee;

/**
 * Class containing the QOSbee protocol types used in measurements and results
 */
public enum QOSProtocol {
    /**
     * Codes are the map keys in QOSCarrierResult and must stay unique across all constants.
     */
    DL(0), UL(1), LATENCY(2), WEB(3), WAIT(4), STREAM(5), SMS(6), CALL(7), LIST(8), ELSE(
            9),VOICE_CALL(98), VOICE_QUALITY(99);

    private int code;

    QOSProtocol(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
