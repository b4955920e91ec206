/*
 * Callback that receives a PointerIcon to apply.
 */
package unnamed;

import android.view.PointerIcon;

public interface PointerIconListener
{
    public void setPointerIcon(PointerIcon pointerIcon);
}
