package unnamed;

/**
 * Told by PdfPageView when a page comes into view, so that it can be rendered into its holder.
 */
public interface PageLoadListener {
    void onPageAttached(int index, PdfPageHolder holder);
}
