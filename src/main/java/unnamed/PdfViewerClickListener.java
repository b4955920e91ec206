package unnamed;

import android.content.Intent;
import android.view.View;

import au.com.draretro.mobile.PdfViewerActivity;

/**
 * The PDF viewer's buttons: kinds 0 (toolbar Back) and 2 (error view Back) close the viewer; kind
 * 1 (Download) asks where to save the PDF, answered in onActivityResult.
 */
public final class PdfViewerClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;
    public final int kind;

    public PdfViewerClickListener(PdfViewerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_TITLE, activity.pdfFile.getName());
            activity.startActivityForResult(intent, activity.saveRequestCode);
        } else {
            activity.finish();
        }
    }
}
