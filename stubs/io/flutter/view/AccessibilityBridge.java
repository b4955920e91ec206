// Stands in for the Flutter embedding's AccessibilityBridge: the hovered semantics node, the
// accessibility change listener of the host view, and the accessibility events it sends (kept
// here as {virtual view id, event type} for the caller to read).
package io.flutter.view;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessibilityNode;
import unnamed.SessionStore;

public final class AccessibilityBridge {
    public boolean isReleased;
    public boolean accessibleNavigation;
    public AccessibilityNode hoveredObject;
    public SessionStore onAccessibilityChangeListener;
    public final List<int[]> sentEvents = new ArrayList<>();

    public void setAccessibleNavigation(boolean value) {
        accessibleNavigation = value;
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        sentEvents.add(new int[]{virtualViewId, eventType});
    }
}
