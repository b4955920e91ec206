package unnamed;

import java.util.regex.Matcher;

/**
 * One match of matcher found in input.
 */
public final class MatchWrapper {
    public final Matcher matcher;
    public final String input;

    public MatchWrapper(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }
}
