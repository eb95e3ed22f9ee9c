// Stand-in for ConvenientBanner 2.0.x's click listener (com.bigkoo.convenientbanner), which Maven Central does
// not serve (it was published on JCenter only). Written from the app's callers.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position: index of the clicked page's item in the banner's list. */
    void onItemClick(int position);
}
