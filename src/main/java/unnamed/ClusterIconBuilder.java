/*
 * Renders a text label into a bitmap by drawing an off-screen view tree: a frame container that
 * holds a rotation layout. setBackground sets the container's drawable and padding, and textView,
 * when set, takes the label. makeIcon then measures, lays out and draws the container into a new
 * bitmap, so each icon uses whatever background and text were set before the call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

/** Draws marker icons: a background with a text label, laid out in a rotation layout. */
public final class ClusterIconBuilder {
    public final Context context;
    public final ViewGroup container;
    public final RotationLayout rotationLayout;
    public TextView textView;

    public ClusterIconBuilder(Context context) {
        this.context = context;
        this.container = new FrameLayout(context);
        this.rotationLayout = new RotationLayout(context);
        // Wrap-content lets the container's measured size follow the rotation layout's content.
        container.addView(rotationLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The background's padding becomes the container's, so the label sits inside it. */
    public void setBackground(Drawable background) {
        container.setBackground(background);
        Rect padding = new Rect();
        if (background != null && background.getPadding(padding)) {
            container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            container.setPadding(0, 0, 0, 0);
        }
    }

    public Bitmap makeIcon(String text) {
        // With no text view, the text is dropped and the icon is drawn from the views as they are.
        if (textView != null) {
            textView.setText(text);
        }
        // The view is never attached to a window, so an unspecified spec lets it take its natural
        // size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        container.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap starts fully transparent, so pixels the background leaves undrawn stay
        // see-through.
        bitmap.eraseColor(Color.TRANSPARENT);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
