package unnamed;

/** Something that tries a request again. */
public interface RetryTarget {
    void retry(int request);
}
