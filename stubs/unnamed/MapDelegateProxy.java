// Stands in for the Google Maps SDK's proxy to the remote map delegate: keeps each transaction.
package unnamed;

public final class MapDelegateProxy extends BaseRemoteProxy implements MapDelegate {
}
