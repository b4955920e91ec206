package unnamed;

/** Set by whichever of a call's timeout, completion or failure answers it first; the others then stay silent. */
public final class CompletionFlag {
    public boolean done;
}
