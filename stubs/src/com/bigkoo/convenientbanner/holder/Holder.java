// Stand-in for ConvenientBanner 2.0.x's page holder (com.bigkoo.convenientbanner), which Maven Central does not
// serve (it was published on JCenter only). Written from the app's callers: one holder per page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /** Makes the page's view. */
    View createView(Context context);

    /** Shows the item at this position of the banner's list in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
