package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Local Work Order eligibility of the bound owner (normalised: trimmed, root-lowercased). binding
 * counts "bind" calls; revision is the newest accepted "localEligibility" revision for it.
 */
public final class EligibilityState {
    public String owner;
    public boolean eligible;
    public long binding;
    public long revision = -1L;

    public final synchronized boolean isEligibleFor(String appId) {
        return eligible && appId != null
                && StringsKt.trim(appId).toString().toLowerCase(Locale.ROOT).equals(owner);
    }
}
