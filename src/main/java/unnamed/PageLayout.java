package unnamed;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages (android.util.Size in PDF points) stacked top to bottom at one width, with a gap between
 * neighbours. Each page keeps its aspect ratio.
 */
public final class PageLayout {
    public final int width;
    public final ArrayList<PageItem> items = new ArrayList<>();
    public final int totalHeight;

    public PageLayout(List<Size> sizes, int width, int gap) {
        this.width = width;
        int top = 0;
        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            if (i > 0) {
                top += gap;
            }
            int height = MathUtils.round((float) width * size.getHeight() / size.getWidth());
            items.add(new PageItem(top, height));
            top += height;
        }
        this.totalHeight = top;
    }
}
