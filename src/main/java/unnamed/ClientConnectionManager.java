package unnamed;

/**
 * Tracks a client's connection: connected once it connects, and the cause of the last suspension
 * (0 while none) once the service drops.
 */
public final class ClientConnectionManager {
    public final ApiClient client;
    public boolean connected;
    public int suspendedCause;

    public ClientConnectionManager(ApiClient client) {
        this.client = client;
    }

    public void handleConnected() {
        connected = true;
        suspendedCause = 0;
    }

    public void handleSuspended(int cause) {
        connected = false;
        suspendedCause = cause;
    }
}
