// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which Maven Central does not serve (it was
// published on JCenter only). Written from the app's callers: a LinearLayout inflatable from XML that wraps a
// support ViewPager with one page per item of the caller's own list (no endless looping, so every position given
// out is the item's index), and turns pages on a main-looper Handler, wrapping from the last page to the first.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends LinearLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator<? extends Holder<T>> creator;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private long turningMs;
    private boolean turning;

    /**
     * A touch never pauses this turning. ConvenientBanner stops turning on touch-down and resumes
     * on release.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, turningMs);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per item of data; the list is kept, so later changes show after notifyDataSetChanged. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        pager.setAdapter(new PageAdapter());
        return this;
    }

    public void notifyDataSetChanged() {
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            pager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /** Moves to the next page every ms milliseconds until stopTurning. */
    public ConvenientBanner<T> startTurning(long ms) {
        stopTurning();
        turningMs = ms;
        turning = true;
        handler.postDelayed(turnPage, ms);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnPage);
    }

    // Pages only turn while the banner is on screen; a banner that comes back resumes.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, turningMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, data.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Every page is made again on notifyDataSetChanged, so changed items show.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
