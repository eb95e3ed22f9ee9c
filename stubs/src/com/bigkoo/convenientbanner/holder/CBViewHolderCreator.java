// Stand-in for ConvenientBanner 2.0.x's holder factory (com.bigkoo.convenientbanner), which Maven Central does
// not serve (it was published on JCenter only). Written from the app's callers.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    /** Called once for every page the banner makes. */
    H createHolder();
}
