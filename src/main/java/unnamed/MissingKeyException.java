package unnamed;

public final class MissingKeyException extends UnsupportedOperationException {
    public final ResultKey key;

    public MissingKeyException(ResultKey key) {
        this.key = key;
    }

    /**
     * The message is built from key each time it is read.
     */
    @Override
    public final String getMessage() {
        return "Missing " + key;
    }



}
