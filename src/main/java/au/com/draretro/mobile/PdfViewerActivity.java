/*
 * Shows a PDF from the app's cache directory, named by an intent extra, with a toolbar holding
 * Back, the file name and Download above a page view. The file is opened read-only with
 * PdfRenderer, and any open failure or a zero-page document switches to a simple error screen
 * instead. Page work is handed to a single-thread executor, and onDestroy stops that executor and
 * closes the document under lock. When a save result comes back, the file is copied to the chosen
 * URI and the outcome is shown as a toast.
 */
package au.com.draretro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Checks;
import unnamed.FileUtils;
import unnamed.InsetsHelper;
import unnamed.ListUtils;
import unnamed.PdfDocumentHolder;
import unnamed.PdfPageView;
import unnamed.PdfViewerClickListener;
import unnamed.StopReporter;
import unnamed.ViewSupport;

public final class PdfViewerActivity extends Activity {
   public static final int NO_VALUE = 0;
   /**
    * One background thread, so tasks run one after another; onDestroy interrupts it with
    * shutdownNow.
    */
   public final ExecutorService executor;
   public File pdfFile;
   /**
    * Guards pdfSession while it is closed and cleared in onDestroy.
    */
   public final Object lock = new Object();
   public PdfDocumentHolder pdfSession;
   public final int saveRequestCode = 9022;

   public PdfViewerActivity() {
      super();
      ExecutorService executor = Executors.newSingleThreadExecutor();
      this.executor = executor;
   }

   public final int getPaddingPx() {
      // Converts 24 dp to pixels, truncated by the cast: density 2.0 gives 48, density 2.625 gives
      // 63.
      return (int)(24.0F * this.getResources().getDisplayMetrics().density);
   }

   /**
    * Replaces any content with a centered vertical layout holding a message and a Back button.
    */
   public final void showErrorView() {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(1);
      layout.setGravity(17);
      layout.setPadding(this.getPaddingPx(), this.getPaddingPx(), this.getPaddingPx(), this.getPaddingPx());
      TextView message = new TextView(this);
      message.setText("Unable to open PDF.");
      message.setTextSize(18.0F);
      layout.addView(message);
      Button back = new Button(this);
      back.setText("Back");
      back.setOnClickListener(new PdfViewerClickListener(this, 2));
      layout.addView(back);
      this.setContentView(layout);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == this.saveRequestCode) {
         // -1 is RESULT_OK; a cancelled save shows no toast.
         if (resultCode == -1) {
            File file = this.pdfFile;
            Uri saved;
            if (data != null) {
               saved = data.getData();
            } else {
               saved = null;
            }

            // The copy is tried only when both the file and the URI exist, because the checks
            // short-circuit; otherwise the failure message is shown.
            Toast.makeText(this, (file == null || saved == null || !ListUtils.copyToUri(this, file, saved)) ? "Unable to save PDF." : "PDF saved.", 0).show();
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
         File cacheDir = this.getCacheDir();
         // A null result covers a missing extra or a path that does not resolve inside the cache
         // directory, and leads to the error view.
         File file = FileUtils.resolveCacheFile(cacheDir, this.getIntent().getStringExtra("au.com.draretro.mobile.extra.PDF_PATH"));
         if (file == null) {
            this.showErrorView();
            return;
         }

         PdfDocumentHolder session = null;
         openSession: {
            ParcelFileDescriptor descriptor;
            try {
               // 268435456 is MODE_READ_ONLY; if opening throws, session stays null and the error
               // view is shown.
               descriptor = ParcelFileDescriptor.open(file, 268435456);
            } catch (Exception e) {
               break openSession;
            }

            try {
               PdfRenderer renderer = new PdfRenderer(descriptor);
               PdfDocumentHolder holder = new PdfDocumentHolder(descriptor, renderer);
               // A document without pages is treated as unreadable
               if (renderer.getPageCount() == 0) {
                  holder.close();
               } else {
                  session = holder;
               }
            } catch (Exception e) {
               // On a renderer failure only the descriptor needs closing, since no holder owns it
               // yet.
               descriptor.close();
            }
         }

         if (session == null) {
            this.showErrorView();
            return;
         }

         // Fields are set only after a usable document exists, so onDestroy and onActivityResult
         // never see a half-opened session.
         this.pdfSession = session;
         this.pdfFile = file;
         this.setTitle(file.getName());
         String title = file.getName();
         LinearLayout root = new LinearLayout(this);
         root.setOrientation(1);
         root.setBackgroundColor(-1);
         LinearLayout toolbar = new LinearLayout(this);
         toolbar.setGravity(16);
         Button back = new Button(this);
         back.setText("Back");
         back.setOnClickListener(new PdfViewerClickListener(this, 0));
         toolbar.addView(back);
         TextView titleView = new TextView(this);
         titleView.setText(title);
         titleView.setTextSize(18.0F);
         titleView.setTextColor(-16777216);
         titleView.setMaxLines(1);
         titleView.setEllipsize(TextUtils.TruncateAt.END);
         // Zero width with weight 1 lets the title take the space left between the two buttons,
         // ellipsized on one line.
         toolbar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
         Button download = new Button(this);
         download.setText("Download");
         download.setOnClickListener(new PdfViewerClickListener(this, 1));
         toolbar.addView(download);
         Checks insetsListener = new Checks(22);
         int viewFlags = ViewSupport.flags;
         // The inset listener is attached to the toolbar, and the requestApplyInsets call below
         // makes it run for the first layout.
         InsetsHelper.setInsetsListener(toolbar, insetsListener);
         root.addView(toolbar);
         PdfPageView pageView = new PdfPageView(this);
         root.addView(pageView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
         // Rendering work for the page view starts on the background executor before the content
         // view is set.
         this.executor.execute(new StopReporter(this, 14, pageView));
         toolbar.requestApplyInsets();
         this.setContentView(root);
      } catch (Throwable thrown) {
         // Any failure, checked or not, is rethrown unchanged; the throw keyword here only
         // satisfies flow analysis, since rethrowUnchecked never returns.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final void onDestroy() {
      // The executor is stopped before the document closes, so no new task starts on it during the
      // close.
      this.executor.shutdownNow();
      synchronized (this.lock) {
         PdfDocumentHolder session = this.pdfSession;
         if (session != null) {
            session.close();
         }

         this.pdfSession = null;
      }

      super.onDestroy();
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so a checked exception passes through without being
      // declared or wrapped.
      throw (T) thrown;
   }
}
