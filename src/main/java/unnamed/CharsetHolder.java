package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetHolder {
    /** Credential JSON stored as bytes is UTF-8. */
    public static final Charset charset = StandardCharsets.UTF_8;
}
