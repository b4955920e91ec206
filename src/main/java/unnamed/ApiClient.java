package unnamed;

/** A client of a Play services API. */
public interface ApiClient {
    void disconnect(String reason);
}
