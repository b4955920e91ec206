package unnamed;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * An open PDF: the file descriptor and the renderer reading it. Closing closes both.
 */
public final class PdfDocumentHolder {
    public final ParcelFileDescriptor descriptor;
    public final PdfRenderer renderer;

    public PdfDocumentHolder(ParcelFileDescriptor descriptor, PdfRenderer renderer) {
        this.descriptor = descriptor;
        this.renderer = renderer;
    }

    public final void close() {
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
        }
    }
}
