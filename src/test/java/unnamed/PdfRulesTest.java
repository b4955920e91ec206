/*
 * Checks three rules with fixed numbers: how PdfPageView stacks pages and picks which pages get
 * child views for a scroll position and zoom, how ViewState clamps scroll and bounds zoom, and how
 * FileUtils.resolveCacheFile accepts only paths that end up inside the cache directory. The layout
 * test sets the page sizes and lays out once. It then steps through pairs of scroll position and
 * zoom, calling updateVisiblePages after each pair.
 */
package unnamed;

import static org.junit.Assert.*;

import android.util.Size;

import au.com.draretro.mobile.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PdfRulesTest {
    @Test
    public void layoutStacksPagesAndShowsOnlyThoseInView() {
        PdfPageView v = new PdfPageView(Robolectric.buildActivity(PdfViewerActivity.class).create().get());
        v.pageSpecs = List.of(new Size(100, 100), new Size(200, 100), new Size(100, 200));
        v.layout(0, 0, 300, 400);
        // 300 wide with an 8 px gap: heights 300, 150, 600 at tops 0, 308, 466.
        assertEquals(466, v.layout.items.get(2).top);
        assertEquals(1066, v.layout.totalHeight);
        // Each pair is scrollY then zoom. The viewport spans scrollY to scrollY + 400 / zoom in
        // content pixels, and a page that only touches an edge is left out. So {300, 1} covers
        // 300..700 and drops page 0, which ends at 300, and {458, 4} covers 458..558 and drops
        // page 1, which ends at 458.
        float[][] views = {{0, 1}, {300, 1}, {208, 4}, {301, 4}, {458, 4}};
        Object[] visible = {Set.of(0, 1), Set.of(1, 2), Set.of(0), Set.of(1), Set.of(2)};
        for (int i = 0; i < views.length; i++) {
            v.viewState.scrollY = views[i][0];
            v.viewState.zoom = views[i][1];
            v.updateVisiblePages();
            assertEquals(visible[i], v.pageViews.keySet());
            // Page views are added and removed as real children, so the child count always tracks
            // the map.
            assertEquals(v.pageViews.size(), v.getChildCount());
        }
    }

    @Test
    public void scrollStaysInContentAndZoomInBounds() {
        ViewState s = new ViewState();
        s.viewWidth = 300;
        s.viewHeight = 400;
        s.contentHeight = 1066;
        s.zoom = 2;
        s.scrollX = 500;
        s.scrollY = 5000;
        // The limits are the content size minus the view size divided by zoom: 300 - 300 / 2 = 150
        // across and 1066 - 400 / 2 = 866 down.
        s.clampScroll();
        assertEquals(150, s.scrollX, 0);
        assertEquals(866, s.scrollY, 0);
        s.scrollX = -5;
        s.scrollY = -5;
        s.clampScroll();
        assertEquals(0, s.scrollX + s.scrollY, 0);
        s.contentHeight = 100;
        s.scrollY = 50;
        s.zoom = 9;
        // Zoom 9 is cut to 4. At zoom 4 the 400 px view shows 100 content pixels, which is all of
        // the 100 px content, so scrollY can only be 0.
        s.settle();
        assertEquals(4, s.zoom, 0);
        assertEquals(0, s.scrollY, 0);
        s.zoom = 0.2f;
        // Zoom below 1 is raised back to 1.
        s.settle();
        assertEquals(1, s.zoom, 0);
    }

    @Test
    public void pathsResolveOnlyInsideTheCache() throws Exception {
        File cache = Files.createTempDirectory("cache").toFile();
        // This sibling's path starts with the cache path as a string, but the directory lies
        // outside the cache.
        File outside = new File(cache.getParentFile(), cache.getName() + "x");
        outside.mkdir();
        // A link inside the cache that leads out of it.
        Files.createSymbolicLink(new File(cache, "link").toPath(), outside.toPath());
        assertEquals(new File(cache, "a/b.pdf").getCanonicalFile(), FileUtils.resolveCacheFile(cache, "a/../a/b.pdf"));
        assertEquals(new File(cache, "b.pdf").getCanonicalFile(), FileUtils.resolveCacheFile(cache, cache + "/b.pdf"));
        // Each of these must give null: no path, a parent step, the cache directory itself, the
        // look-alike sibling, and the symlink that leads out.
        for (String escape : new String[] {null, "../b.pdf", cache.getPath(), outside + "/b.pdf", "link/b.pdf"}) {
            assertNull(escape, FileUtils.resolveCacheFile(cache, escape));
        }
    }
}
