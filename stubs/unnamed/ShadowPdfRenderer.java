// Stands in for the native part of Android's android.graphics.pdf.PdfRenderer (pdfium), which
// Robolectric lacks: a Robolectric shadow of PdfRenderer and PdfRenderer.Page that parses and
// renders with Apache PDFBox. Registered in src/test/resources/robolectric.properties.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    PdfRenderer realRenderer;
    ParcelFileDescriptor input;
    PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: closing it would close the descriptor, which the renderer owns.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        this.document = Loader.loadPDF(bytes);
        this.input = input;
    }

    @Implementation
    protected void close() {
        checkOpen();
        try {
            document.close();
            input.close();
        } catch (IOException e) {
        }
        document = null;
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkOpen();
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Unlike Android's PdfRenderer, which throws IllegalStateException while another page is
        // still open, this shadow opens any number of pages at once.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    private void checkOpen() {
        if (document == null) {
            throw new IllegalStateException("Document already closed");
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        ShadowPdfRenderer renderer;
        int index;
        int width;
        int height;

        @Implementation
        protected void __constructor__(PdfRenderer owner, int index) {
            this.renderer = Shadow.extract(owner);
            this.index = index;
            // Size in points, after the page's rotation, as pdfium reports it.
            PDPage page = renderer.document.getPage(index);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            this.width = (int) (turned ? box.getHeight() : box.getWidth());
            this.height = (int) (turned ? box.getWidth() : box.getHeight());
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /** With no clip and no transform, as the app calls it: the page fills the bitmap. */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            // The clip, the transform and the mode are ignored here, and so is the bitmap's
            // config, while Android's render applies the clip and the matrix and rejects a bitmap
            // that is not ARGB_8888.
            int w = destination.getWidth();
            int h = destination.getHeight();
            int[] pixels = new int[w * h];
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D graphics = image.createGraphics();
            try {
                new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics, (float) w / width, (float) h / height);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                graphics.dispose();
            }
            image.getRGB(0, 0, w, h, pixels, 0, w);
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /**
         * Android's Page.close releases the page and throws when called twice; this one does
         * nothing.
         */
        @Implementation
        protected void close() {
        }
    }
}
