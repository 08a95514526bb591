package melnenix.Utils.StreamingUtils;

/**
 * A video format of the site, known by its number (itag). Two formats are equal when their numbers
 * are.
 */
public class Format {
    private final int id;

    /** From a fmt_list entry "itag/WIDTHxHEIGHT/...", e.g. "22/1280x720/9/0/115" gives 22. */
    public Format(String fmtListEntry) {
        this(Integer.parseInt(fmtListEntry.split("/")[0]));
    }

    public Format(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Format && ((Format) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
