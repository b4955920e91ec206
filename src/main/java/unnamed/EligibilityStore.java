package unnamed;

/** Holds the process-wide local Work Order eligibility. */
public final class EligibilityStore {
    public static final EligibilityState state = new EligibilityState();
}
