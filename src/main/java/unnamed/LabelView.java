package unnamed;

import android.content.Context;
import android.widget.TextView;

/** A cluster's count label, kept square so the round background stays round. */
public final class LabelView extends TextView {
    public LabelView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }
}
