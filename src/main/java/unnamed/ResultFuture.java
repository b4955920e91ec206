package unnamed;

/**
 * A pending result, read once it is ready.
 */
public abstract class ResultFuture {
    public abstract ApiResult getResult();
}
