package unnamed;

/**
 * A pinch in progress (ViewState.animator is non-null while one runs). It keeps the last focus, so
 * that each step zooms about it and follows it when the fingers move together.
 */
public final class ScaleAnimator {
    public FloatPoint focus;

    public ScaleAnimator(FloatPoint focus) {
        this.focus = focus;
    }
}
