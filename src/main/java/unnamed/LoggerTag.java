/*
 * Holds a name, a tag with a prefix added in front, and an enabled flag. The two-argument
 * constructor enables the tag and the three-argument one disables it.
 */
package unnamed;

public final class LoggerTag {
    public final String name;
    public final String tag;
    public final boolean enabled;


    public LoggerTag(String name, String tag, String prefix, boolean enabled) {
        this.name = name;
        this.tag = prefix.concat(tag);
        this.enabled = enabled;
    }

    public LoggerTag(String name, String tag) {
        this(name, tag, "io.flutter.embedding.android.", true);
    }
    public LoggerTag(int kind, String name, String tag){
        this(name, tag, "io.flutter.embedding.android.", false);
    }
}
