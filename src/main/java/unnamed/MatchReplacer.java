package unnamed;

/**
 * A replacement for a regex match, chosen by kind. Kind 3 (AppUtils.parseIsoDateToMillis) renders
 * a fraction of a second, group 1 holding its one to six digits, as exactly three digits of
 * milliseconds: ".5" gives ".500", ".123456" gives ".123".
 */
public final class MatchReplacer {
    public final int kind;

    public MatchReplacer(int kind) {
        this.kind = kind;
    }

    public CharSequence render(MatchWrapper match) {
        String digits = match.matcher.group(1);
        return "." + (digits + "00").substring(0, 3);
    }
}
