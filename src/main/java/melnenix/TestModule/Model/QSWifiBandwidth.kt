package melnenix.TestModule.Model

/**
 * Wi-Fi channel width, from ScanResult.channelWidth.
 */
enum class QSWifiBandwidth(val stringValue: String) {
    width20MHz("20MHz"),
    width40MHz("40MHz"),
    width80MHz("80MHz"),
    width160MHz("160MHz"),
    width80Plus80MHz("80+80MHz"),
    width320MHz("320MHz"),
    unknown("unknown");

    companion object {
        /**
         * Treats the width code as an ordinal: 0 gives width20MHz and 4 gives width80Plus80MHz,
         * while negative codes and codes of 6 or more give unknown.
         */
        @JvmStatic
        fun enumFromInt(channelWidth: Int): QSWifiBandwidth = values().getOrNull(channelWidth)?.takeIf { it != unknown } ?: unknown
    }
}
