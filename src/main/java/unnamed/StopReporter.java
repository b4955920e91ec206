package unnamed;

/**
 * Kind 0 reports a tracking stop to the server (TrackingService); kind 14 loads the PDF viewer's
 * pages (PdfViewerActivity).
 */
public final class StopReporter implements Runnable {
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 14:
                break;
            default:
                break;
        }
    }
}
