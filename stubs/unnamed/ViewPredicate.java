// Stands in for the Flutter embedding's view visitor (ViewUtils), asked whether a view matches.
package unnamed;

import android.view.View;

public interface ViewPredicate {
    boolean matchesViewType(View view);
}
