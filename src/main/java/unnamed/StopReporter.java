package unnamed;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.util.Size;

import au.com.draretro.mobile.PdfViewerActivity;
import au.com.draretro.mobile.TrackingService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Kind 0 reports a tracking stop to the server (TrackingService); kind 14 loads the PDF viewer's
 * pages (PdfViewerActivity).
 */
public final class StopReporter implements Runnable, PageLoadListener {
    public final int kind;
    public PdfViewerActivity activity;
    public PdfPageView pageView;

    public StopReporter(PdfViewerActivity activity, int kind, PdfPageView pageView) {
        this.activity = activity;
        this.kind = kind;
        this.pageView = pageView;
    }

    // Kind 0: the server base and the credentials of the session to end.
    public String base;
    public WorkOrder order;

    public StopReporter(TrackingService service, String base, WorkOrder order) {
        this.kind = 0;
        this.base = base;
        this.order = order;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                reportStop();
                break;
            case 14:
                loadPages();
                break;
            default:
                break;
        }
    }

    /**
     * Kind 0, on the service's executor: ends the session on the server (DELETE {base}/me/session)
     * with its stop credential. The reply changes nothing here; without a stop credential nothing
     * is sent.
     */
    public final void reportStop() {
        if (order.stopCredential != null) {
            TrackingService.sendJsonRequest(base, "DELETE", "/me/session", "GPS-Stop", order.stopCredential,
                    new JSONObject(Collections.singletonMap("session_id", order.sessionId)), false);
        }
    }

    /** Kind 14, on the viewer's executor: reads the page sizes, then lays the pages out. */
    public final void loadPages() {
        ArrayList<Size> sizes = new ArrayList<>();
        synchronized (activity.lock) {
            PdfDocumentHolder session = activity.pdfSession;
            if (session == null) {
                return;
            }
            for (int i = 0; i < session.renderer.getPageCount(); i++) {
                PdfRenderer.Page page = session.renderer.openPage(i);
                sizes.add(new Size(page.getWidth(), page.getHeight()));
                page.close();
            }
        }
        pageView.post(() -> {
            pageView.pageSpecs = sizes;
            pageView.pageListener = this;
            pageView.updateSize(pageView.getWidth(), pageView.getHeight());
        });
    }

    /** Kind 14: renders a page that came into view, at its laid-out size, into its holder. */
    @Override
    public final void onPageAttached(int index, PdfPageHolder holder) {
        if (activity.executor.isShutdown()) {
            return;
        }
        int width = pageView.layout.width;
        int height = pageView.layout.items.get(index).height;
        activity.executor.execute(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            synchronized (activity.lock) {
                PdfDocumentHolder session = activity.pdfSession;
                if (session == null) {
                    return;
                }
                PdfRenderer.Page page = session.renderer.openPage(index);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
            }
            holder.post(() -> holder.setImageBitmap(bitmap));
        });
    }
}
