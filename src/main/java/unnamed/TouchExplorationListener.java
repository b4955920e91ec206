/*
 * Reacts when the system switches touch exploration for a Flutter AccessibilityBridge. When it
 * turns off, accessible navigation is cleared and any hovered node gets a hover-exit event. The
 * host view's draw flag is then set from the current accessibility and touch-exploration states.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityBridge bridge;
    public final AccessibilityManager accessibilityManager;
    public TouchExplorationListener(AccessibilityBridge bridge, AccessibilityManager accessibilityManager) {
        this.bridge = bridge;
        this.accessibilityManager = accessibilityManager;
    }
    @Override
    public final void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        AccessibilityBridge bridge = this.bridge;
        // A released bridge is left alone, with no events sent and no view changed.
        if (bridge.isReleased) {
            return;
        }
        if (!touchExplorationEnabled) {
            bridge.setAccessibleNavigation(false);
            AccessibilityNode hovered = bridge.hoveredObject;
            if (hovered != null) {
                bridge.sendAccessibilityEvent(hovered.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                // Clearing the hovered node means a later switch-off sends no second exit event
                // for it.
                bridge.hoveredObject = null;
            }
        }
        SessionStore listener = bridge.onAccessibilityChangeListener;
        if (listener != null) {
            boolean isEnabled = this.accessibilityManager.isEnabled();
            FlutterHostView hostView = (FlutterHostView) listener.target;
            if (!hostView.engine.renderer.flutterJni.getIsSoftwareRenderingEnabled()) {
                // Without software rendering, the view skips drawing only when accessibility and
                // touch exploration are both off; with software rendering it always draws.
                hostView.setWillNotDraw(!isEnabled && !touchExplorationEnabled);
            } else {
                hostView.setWillNotDraw(false);
            }
        }
    }
}
