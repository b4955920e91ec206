package unnamed;

/** The connection a sign-out disconnects. */
public final class ConnectionRef {
    public final ClientConnectionManager connection;

    public ConnectionRef(ClientConnectionManager connection) {
        this.connection = connection;
    }
}
