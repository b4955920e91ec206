package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one rendered page of the PDF viewer, stretched to the size PdfPageView gives it.
 */
public final class PdfPageHolder extends ImageView {
    public PdfPageHolder(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
