// Stand-in: a copy of AndroidAnnotations 3.x's HasViews whose findViewById is generic like Activity's since
// API 26, so that the hand-written X_ activities implement it. It comes first on the class path.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
