package unnamed;

/**
 * One page's place in a PageLayout, in unzoomed content pixels.
 */
public final class PageItem {
    public final int top;
    public final int height;

    public PageItem(int top, int height) {
        this.top = top;
        this.height = height;
    }
}
