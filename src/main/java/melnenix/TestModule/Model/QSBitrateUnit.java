package melnenix.TestModule.Model;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Unit of a bitrate. ops: octets (bytes) per second; the others count bits per second.
 */
public enum QSBitrateUnit {
    ops(8, "B/s"),
    bps(1, "bps"),
    kbps(1e3, "kbps"),
    Mbps(1e6, "Mbps"),
    Gbps(1e9, "Gbps");

    /** Bits per second in one of this unit. */
    final double bitsPerSecond;
    private final String shortName;

    QSBitrateUnit(double bitsPerSecond, String shortName) {
        this.bitsPerSecond = bitsPerSecond;
        this.shortName = shortName;
    }

    /** The unit's symbol in the context's language (octets are "o" in French). */
    public String getLocalizedShortName(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return this == ops && "fr".equals(locale.getLanguage()) ? "o/s" : shortName;
    }
}
