package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom for PdfPageView: each step scales about the focus, keeping the content under the
 * fingers in place. The pinch ends with the view's endGesture, which snaps a zoom near 1 to 1.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final PdfPageView view;

    public ScaleListener(PdfPageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.viewState.animator = new ScaleAnimator(new FloatPoint(detector.getFocusX(), detector.getFocusY()));
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        ViewState state = view.viewState;
        ScaleAnimator animator = state.animator;
        // The content point under the last focus is placed under the new focus at the new zoom.
        state.pivot = new FloatPoint(state.scrollX + animator.focus.x / state.zoom, state.scrollY + animator.focus.y / state.zoom);
        animator.focus = new FloatPoint(detector.getFocusX(), detector.getFocusY());
        state.zoom *= detector.getScaleFactor();
        state.settle();
        view.updateVisiblePages();
        view.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        view.endGesture();
        view.updateVisiblePages();
        view.invalidate();
    }
}
