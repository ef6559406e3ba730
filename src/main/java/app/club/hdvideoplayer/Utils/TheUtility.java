package app.club.hdvideoplayer.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * A byte count as text: below one unit in bytes ("600 B"), else with one decimal in the
     * largest unit it reaches. si counts in units of 1000 (kB, MB...), otherwise 1024 (KiB,
     * MiB...).
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        double value = bytes;
        int exp = 0;
        while (value >= unit) {
            value /= unit;
            exp++;
        }
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }
}
