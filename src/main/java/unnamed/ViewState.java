package unnamed;

/**
 * Zoom and scroll of the PDF page view. Scroll is the content point at the view's top left, in
 * unzoomed content pixels; the content is viewWidth wide and contentHeight high.
 */
public final class ViewState {
    public static final float MIN_ZOOM = 1.0F;
    public static final float MAX_ZOOM = 4.0F;

    public float zoom;
    /** During a pinch, the content point that stays under the focus. */
    public FloatPoint pivot;
    public float scrollX;
    public float scrollY;
    public float viewWidth;
    public float viewHeight;
    public float contentHeight;
    public ScaleAnimator animator;

    /**
     * Brings zoom within its bounds and, during a pinch, scrolls so that the pivot stays under the
     * focus; then clamps the scroll.
     */
    public final void settle() {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (animator != null) {
            scrollX = pivot.x - animator.focus.x / zoom;
            scrollY = pivot.y - animator.focus.y / zoom;
        }
        clampScroll();
    }

    /** Keeps the visible part (the view's size divided by zoom) within the content. */
    public final void clampScroll() {
        scrollX = Math.max(0.0F, Math.min(scrollX, viewWidth - viewWidth / zoom));
        scrollY = Math.max(0.0F, Math.min(scrollY, contentHeight - viewHeight / zoom));
    }
}
