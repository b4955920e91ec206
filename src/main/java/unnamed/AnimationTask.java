/*
 * Animates a marker from one position to another: perform starts a 0-to-1 ValueAnimator with the
 * renderer's interpolator and duration, each update places the marker at the linear blend of the
 * two points, and the end records the target in the wrapper's position.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

/** Moves a new marker from where its cluster was to where it belongs. */
public final class AnimationTask extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final ClusterRenderer renderer;
    public final MarkerWrapper wrapper;
    public final LatLng from;
    public final LatLng to;

    public AnimationTask(ClusterRenderer renderer, MarkerWrapper wrapper, LatLng from, LatLng to) {
        this.renderer = renderer;
        this.wrapper = wrapper;
        this.from = from;
        this.to = to;
    }

    public void perform() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(ClusterRenderer.ANIMATION_INTERPOLATOR);
        animator.setDuration(renderer.animationDuration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 at the start to 1 at the end, so the marker moves from from
        // towards to.
        double fraction = animation.getAnimatedFraction();
        double lngDelta = to.longitude - from.longitude;
        // Take the short way round the antimeridian.
        if (Math.abs(lngDelta) > 180) {
            // From 170 to -170 the delta is -340, which becomes 20, so the marker crosses 180
            // instead of sweeping back across 0.
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        wrapper.marker.setPosition(new LatLng((to.latitude - from.latitude) * fraction + from.latitude,
                lngDelta * fraction + from.longitude));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The wrapper's recorded position changes only when the animation ends, while the marker
        // has moved frame by frame.
        wrapper.position = to;
    }
}
