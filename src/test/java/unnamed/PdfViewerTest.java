/*
 * Drives PdfViewerActivity end to end under Robolectric, using PDFs that PDFBox writes into the
 * app cache. open passes the file path in the launch intent, and settle lets background work and
 * its main-thread results run. The tests then read the view tree by child index and feed synthetic
 * touch sequences to PdfPageView. They also answer the save-document request with a registered
 * output stream and check the error screen for unreadable or refused paths.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.draretro.mobile.PdfViewerActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    /** A red 612x792 page, then a blue 420x1000 one. */
    static File pdf(String name) throws Exception {
        // The file goes in the app cache so that its path lies where the viewer resolves files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            // Each row holds width and height in points, then the red and blue parts of the fill,
            // which gives a red page followed by a blue one.
            for (float[] p : new float[][] {{612, 792, 1, 0}, {420, 1000, 0, 1}}) {
                PDPage page = new PDPage(new PDRectangle(p[0], p[1]));
                doc.addPage(page);
                try (PDPageContentStream c = new PDPageContentStream(doc, page)) {
                    c.setNonStrokingColor(p[2], 0f, p[3]);
                    c.addRect(0, 0, p[0], p[1]);
                    c.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    static PdfViewerActivity open(String path) throws Exception {
        Intent intent = new Intent().putExtra("au.com.draretro.mobile.extra.PDF_PATH", path);
        PdfViewerActivity a = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        settle(a);
        return a;
    }

    /** Lets the loader and the page renders run, and their results reach the main thread. */
    static void settle(PdfViewerActivity a) throws Exception {
        // Each round waits for an empty task submitted after the earlier work, then drains the
        // main looper. Three rounds let a chain run in which main-thread results queue more
        // background work: the loader first, then the page renders.
        for (int i = 0; i < 3; i++) {
            a.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ViewGroup root(Activity a) {
        // android.R.id.content holds the activity's layout. The tests index its children by
        // position: toolbar and page view, or error text and back button.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static int centre(PdfPageHolder holder) {
        Bitmap b = ((BitmapDrawable) holder.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void touch(PdfPageView v, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer, and each pointer id equals its
        // index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The clock moves 10 ms before each event, so successive events are spaced in time instead
        // of sharing one timestamp; a fling's velocity is measured over those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device, edge flags,
        // source and flags are 0, and both precisions are 1.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void showsNameAndRenderedPagesStackedAtViewWidth() throws Exception {
        PdfViewerActivity a = open(pdf("two.pdf").getPath());
        // Toolbar child 1 is the title, which shows the file name.
        assertEquals("two.pdf", ((TextView) ((ViewGroup) root(a).getChildAt(0)).getChildAt(1)).getText().toString());
        PdfPageView v = (PdfPageView) root(a).getChildAt(1);
        int w = v.getWidth();
        assertEquals(w, v.layout.width);
        PageItem first = v.layout.items.get(0), second = v.layout.items.get(1);
        // Each page is scaled to the view width, so its height is the width times its
        // height-to-width ratio, rounded. At 300 px wide, the 612x792 page is 388 px tall.
        assertEquals(Math.round(w * 792f / 612f), first.height);
        assertEquals(Math.round(w * 1000f / 420f), second.height);
        // The gap between pages is 8 dp, converted with the display density and rounded.
        assertEquals(first.height + Math.round(8 * a.getResources().getDisplayMetrics().density), second.top);
        assertEquals(0xFFFF0000, centre(v.pageViews.get(0)));
        // Scrolling to the second page's top puts the whole first page and the gap above the
        // viewport. The first page's view must be dropped, and the second page is rendered blue.
        v.viewState.scrollY = second.top;
        v.updateVisiblePages();
        settle(a);
        assertEquals(0xFF0000FF, centre(v.pageViews.get(1)));
        assertFalse(v.pageViews.containsKey(0));
    }

    @Test
    public void pansPinchZoomsWithSnapAndFlings() throws Exception {
        PdfPageView v = (PdfPageView) root(open(pdf("g.pdf").getPath())).getChildAt(1);
        ViewState s = v.viewState;
        // A 100 px upward drag at zoom 1 scrolls the content down by 100.
        touch(v, MotionEvent.ACTION_DOWN, 100, 300);
        touch(v, MotionEvent.ACTION_MOVE, 100, 200);
        touch(v, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(100f, s.scrollY, 0.01f);
        // Spreading the fingers from 240 to 300 apart zooms by 1.25 about their midpoint.
        touch(v, MotionEvent.ACTION_DOWN, 60, 300);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 300, 260, 300);
        // The pinch is measured from this first move's 240 px span, not from the 200 px span at
        // pointer-down, which is why the result below is 1.25.
        touch(v, MotionEvent.ACTION_MOVE, 40, 300, 280, 300);
        touch(v, MotionEvent.ACTION_MOVE, 10, 300, 310, 300);
        assertEquals(1.25f, s.zoom, 0.001f);
        // The content point under the midpoint (160, 300) stays put: scrollX = 160 - 160 / 1.25 =
        // 32, and scrollY = 100 + 300 - 300 / 1.25 = 160.
        assertEquals(160f - 160f / 1.25f, s.scrollX, 0.01f);
        assertEquals(100f + 300f - 300f / 1.25f, s.scrollY, 0.01f);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 310, 300);
        touch(v, MotionEvent.ACTION_UP, 10, 300);
        // A zoom well above 1 is kept when the fingers lift.
        assertEquals(1.25f, s.zoom, 0.001f);
        // Pinching back to 1.0125 snaps to 1 when the pinch ends.
        touch(v, MotionEvent.ACTION_DOWN, 10, 300);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 310, 300);
        touch(v, MotionEvent.ACTION_MOVE, 30, 300, 290, 300);
        // Going from a 260 px span at the first move to 210.6 px gives 1.25 x 210.6 / 260 =
        // 1.0125.
        touch(v, MotionEvent.ACTION_MOVE, 54.7f, 300, 265.3f, 300);
        assertEquals(1.0125f, s.zoom, 0.001f);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 54.7f, 300, 265.3f, 300);
        // The snap happens as the second finger lifts. At zoom 1 the page width equals the view
        // width, so horizontal scroll clamps to 0.
        assertEquals(1f, s.zoom, 0f);
        assertEquals(0f, s.scrollX, 0f);
        touch(v, MotionEvent.ACTION_UP, 54.7f, 300);
        // A quick upward swipe flings to the end of the content and no further.
        for (int y = 400, action = MotionEvent.ACTION_DOWN; y >= 100; y -= 100, action = MotionEvent.ACTION_MOVE) {
            touch(v, action, 100, y);
        }
        touch(v, MotionEvent.ACTION_UP, 100, 100);
        // Five seconds of clock let the fling run out, and computeScroll then applies its final
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        v.computeScroll();
        // The fling stops at the bottom limit, which is the content height minus the view height
        // at zoom 1.
        assertEquals(s.contentHeight - v.getHeight(), s.scrollY, 1f);
    }

    @Test
    public void backFinishesAndDownloadSavesACopy() throws Exception {
        File file = pdf("save.pdf");
        PdfViewerActivity a = open(file.getPath());
        ViewGroup toolbar = (ViewGroup) root(a).getChildAt(0);
        // Toolbar child 2 is the download button; child 0 is back.
        toolbar.getChildAt(2).performClick();
        var request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.intent.action.CREATE_DOCUMENT", request.intent.getAction());
        assertEquals("application/pdf", request.intent.getType());
        assertEquals(a.saveRequestCode, request.requestCode);
        Uri uri = Uri.parse("content://docs/save.pdf");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow resolver returns this stream when the uri is opened for writing, so the
        // copied bytes can be compared with the file.
        shadowOf(a.getContentResolver()).registerOutputStream(uri, out);
        // Simulates the document picker returning with the chosen uri.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("PDF saved.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(file.toPath()), out.toByteArray());
        Uri broken = Uri.parse("content://docs/broken.pdf");
        // This stream fails on every write, so the save must end with the failure toast.
        shadowOf(a.getContentResolver()).registerOutputStream(broken, new OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("full");
            }
        });
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(broken));
        assertEquals("Unable to save PDF.", ShadowToast.getTextOfLatestToast());
        toolbar.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreadableFileShowsErrorWithBack() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.pdf");
        Files.write(junk.toPath(), "not a pdf".getBytes());
        // Two cases: a file that holds plain text, and a real PDF addressed through a path with a
        // parent step, which is refused.
        for (String path : new String[] {junk.getPath(), pdf("out.pdf").getParent() + "/../out.pdf"}) {
            PdfViewerActivity a = open(path);
            // The error screen shows its message as the root's first child and a back button as
            // its second.
            assertEquals("Unable to open PDF.", ((TextView) root(a).getChildAt(0)).getText().toString());
            root(a).getChildAt(1).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
