package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import melnenix.TestModule.Model.QSAction;

/**
 * Listens to a live radio stream (MP3, as broadcast servers send it) until the action's timeout.
 * The seconds of audio received come from the bitrate in the first frame header.
 */
public class QSAudioLiveTester extends QSStreamTester {
    /** kbit/s by the header's bitrate index, MPEG-1 layer III. */
    private static final int[] BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private int bitrate;

    public QSAudioLiveTester(QSAction action, Context context) {
        super(action, context);
    }

    @Override
    protected boolean readHeader(byte[] head, int length) {
        for (int i = 0; i + 2 < length; i++) {
            // frame sync, MPEG-1 layer III
            if ((head[i] & 0xFF) == 0xFF && (head[i + 1] & 0xFE) == 0xFA) {
                int index = (head[i + 2] >> 4) & 0x0F;
                if (index > 0 && index < BITRATES.length) {
                    bitrate = BITRATES[index] * 1000;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected double mediaSeconds(long bytes) {
        return bytes * 8.0 / bitrate;
    }

    @Override
    protected boolean live() {
        return true;
    }
}
