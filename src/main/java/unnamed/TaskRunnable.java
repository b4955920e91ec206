/*
 * Runnable whose kind picks one of twelve jobs on target, each job casting target to the type it
 * needs, so kind and target must be set together. The jobs include dismiss and fragment callbacks,
 * handing a pending observable value to setValue, registering map listeners through binder
 * transactions, connection-manager events, and a tracking tick that reposts itself every second
 * and stops the service at its first failed check. Only the tracking tick posts itself again.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import au.com.draretro.mobile.TrackingService;

import java.util.Objects;
import java.util.UUID;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Always builds kind 11, and only the callback is kept, not the broker argument.
     */
    public TaskRunnable(ServiceBroker broker, PendingCallback callback) {
        kind = 11;
        target = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DismissibleDialogFragment owner = (DismissibleDialogFragment) target;
                owner.dismissListener.onDismiss(owner.dialog);
                break;
            }
            case 1: {
                FragmentBase owner = (FragmentBase) target;
                if (owner.view != null) {
                    // Only when the fragment has a view is requireHost called, and its result is
                    // null-checked. Nothing else happens.
                    owner.requireHost().getClass();
                }
                break;
            }
            case 2: {
                PendingActionRunner owner = (PendingActionRunner) target;
                owner.runPending(true);
                break;
            }
            case 3: {
                ObservableValue owner = (ObservableValue) target;
                Object value;
                // The pending value is taken and reset to NOT_SET under the lock, but setValue
                // runs outside it. A value stored during setValue therefore stays pending instead
                // of being cleared by this reset.
                synchronized (owner.lock) {
                    value = owner.pendingValue;
                    owner.pendingValue = ObservableValue.NOT_SET;
                }
                owner.setValue(value);
                break;
            }
            case 4: {
                MapListenerBinder owner = (MapListenerBinder) target;
                MapHandle provider = owner.map;
                // With no map handle yet, nothing is registered.
                if (provider != null) {
                    MapDelegate service = (MapDelegateProxy) provider.delegate;
                    // Registers the owner as five listener types in turn, each as a binder written
                    // into a fresh parcel and sent with its own transaction code. A
                    // RemoteException goes to Checks.propagate, and the remaining registrations
                    // are skipped.
                    try {
                        ListenerStub request = new ListenerStub(provider, (InfoWindowClickListener) owner);
                        Parcel data = service.obtainData();
                        ParcelHelper.writeBinder(data, request);
                        service.transact(data, 32);
                    } catch (RemoteException error) {
                        Checks.propagate(error);
                        break;
                    }
                    try {
                        ListenerStub request = new ListenerStub(provider, (InfoWindowLongClickListener) owner);
                        Parcel data = service.obtainData();
                        ParcelHelper.writeBinder(data, request);
                        service.transact(data, 84);
                    } catch (RemoteException error) {
                        Checks.propagate(error);
                        break;
                    }
                    try {
                        ListenerStub request = new ListenerStub(provider, (MarkerClickListener) owner);
                        Parcel data = service.obtainData();
                        ParcelHelper.writeBinder(data, request);
                        service.transact(data, 30);
                    } catch (RemoteException error) {
                        Checks.propagate(error);
                        break;
                    }
                    try {
                        ListenerStub request = new ListenerStub(provider, (MarkerDragListener) owner);
                        Parcel data = service.obtainData();
                        ParcelHelper.writeBinder(data, request);
                        service.transact(data, 31);
                    } catch (RemoteException error) {
                        Checks.propagate(error);
                        break;
                    }
                    try {
                        ListenerStub request = new ListenerStub(provider, owner);
                        Parcel data = service.obtainData();
                        ParcelHelper.writeBinder(data, request);
                        service.transact(data, 33);
                    } catch (RemoteException error) {
                        Checks.propagate(error);
                    }
                }
                break;
            }
            case 5: {
                TelemetryState store = TelemetryStatus.state;
                TrackingService owner = (TrackingService) target;
                // A tick from an earlier start, whose generation no longer matches, ends here
                // without reposting, and so does any tick after telemetry stops.
                if (!TelemetryStatus.running || TelemetryStatus.generation != owner.generation)
                    break;
                // The first failed check stops tracking with its own message and ends the loop.
                // The order is expiry, eligibility, location permission, then credential validity.
                if (SystemClock.elapsedRealtime() >= owner.expiresAt) {
                    owner.stopTracking("Broadcasting hours ended; explicit restart required");
                    break;
                }
                if (!TrackingService.isEligible()) {
                    owner.stopTracking("Local Work Order eligibility ended or unavailable; sharing stopped");
                    break;
                }
                if (!owner.hasLocationPermission()) {
                    owner.stopTracking("Location permission revoked; reopen Fieldwise");
                    break;
                }
                if (!owner.credentialSession.isValidAt(SystemClock.elapsedRealtime())) {
                    owner.stopTracking("GPS credentials expired; explicit restart required");
                    break;
                }
                // A renewal starts only if none is in progress and the session asks for one now,
                // and running is checked again before one is created.
                if (owner.renewal == null && owner.credentialSession.shouldRenewAt(SystemClock.elapsedRealtime())) {
                    if (TelemetryStatus.running && owner.renewal == null) {
                        WorkOrder order = owner.credentialSession.workOrder();
                        // Without a work order no renewal is created, but this tick still sends a
                        // sample.
                        if (order != null) {
                            // Each renewal gets a fresh random UUID string and the current
                            // elapsed-realtime timestamp, and its deadline is checked straight
                            // away.
                            owner.renewal = new RenewalState(order, Objects.requireNonNull(UUID.randomUUID().toString()), SystemClock.elapsedRealtime(), 1);
                            owner.checkRenewalDeadline(owner.renewal);
                        }
                    }
                }
                // Each tick that passes every check sends one sample and reposts this same
                // runnable 1000 ms later, so the loop runs until a check fails.
                owner.sendLocationSample();
                owner.handler.postDelayed(this, 1000L);
                break;
            }
            case 6: {
                PendingViewPost owner = (PendingViewPost) target;
                View view = owner.view;
                io.flutter.plugin.platform.a action = owner.action;
                // Posts the stored action to the view's own queue with a 128 ms delay instead of
                // running it here.
                view.postDelayed(action, 128L);
                break;
            }
            case 7: {
                OneShotDrawListener owner = (OneShotDrawListener) target;
                ViewTreeObserver observer = owner.view.getViewTreeObserver();
                // Detaches the listener from the view's current tree observer, so later draws do
                // not call it.
                observer.removeOnDrawListener(owner);
                break;
            }
            case 8: {
                ClientConnectionManager owner = (ClientConnectionManager) target;
                owner.handleConnected();
                break;
            }
            case 9: {
                ConnectionRef owner = (ConnectionRef) target;
                ClientConnectionManager host = owner.connection;
                ApiClient client = host.client;
                // The message is the client's class name followed by the fixed text, for example
                // SomeClient disconnecting because it was signed out.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 10: {
                ConnectionCallbacksHolder owner = (ConnectionCallbacksHolder) target;
                // Reports a status built with code 4 and no further data to the stored callbacks.
                owner.callbacks.report(new ConnectionStatus(4, null, null));
                break;
            }
            case 11: {
                PendingCallback owner = (PendingCallback) target;
                owner.run();
                break;
            }
            default:
                throw null;
        }
    }

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
