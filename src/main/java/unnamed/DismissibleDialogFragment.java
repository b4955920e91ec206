package unnamed;

import android.content.DialogInterface;

/**
 * A dialog fragment whose dismiss task (TaskRunnable kind 0) tells dismissListener that dialog
 * was dismissed.
 */
public final class DismissibleDialogFragment {
    public final DialogInterface dialog;
    public final DialogInterface.OnDismissListener dismissListener;

    public DismissibleDialogFragment(DialogInterface dialog, DialogInterface.OnDismissListener dismissListener) {
        this.dialog = dialog;
        this.dismissListener = dismissListener;
    }
}
