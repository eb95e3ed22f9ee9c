/*
 * A TextView that scrolls its single line of text as an endless marquee, whether or not it really
 * has focus.
 */
package com.elnolor.com.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextview extends TextView {
    public MarqueeTextview(Context context) {
        super(context);
        initMarquee();
    }

    public MarqueeTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public MarqueeTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee();
    }

    private void initMarquee() {
        this.setFocusable(true);
        this.setSingleLine();
        this.setFocusableInTouchMode(true);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setMarqueeRepeatLimit(-1);
    }

    /**
     * Reporting focus at all times keeps the marquee running, because TextView only scrolls a
     * marquee while focused; the -1 limit above makes it repeat without end.
     */
    @Override
    public boolean isFocused() {
        return true ;
    }
}
