/*
 * Shows a list of data as swipeable pages in a ViewPager, with a row of indicator dots laid over
 * its bottom edge. setPages copies the data and installs BannerPagerAdapter, which maps each pager
 * position onto a data index with a modulo, so a looping pager can run far past the data size.
 * Every page change repaints the dots from the same mapping. Automatic paging is one Runnable that
 * reposts itself: startTurning and stopTurning set the flags it checks, touches pause and resume
 * it, and detaching from the window removes the pending post but keeps the flags, so reattaching
 * resumes it.
 */
package com.common.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.view.convenientbanner.holder.CBViewHolderCreator;
import com.common.view.convenientbanner.holder.Holder;
import com.common.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 加底部圆点指示器。
 * 可循环时（默认，且多于一页）页数放大为数据量的若干倍，从中间开始，左右都能一直滑；
 * startTurning 后按间隔自动翻页，手指按住时暂停，stopTurning 后不再自动翻页。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 可循环时页数为数据量的倍数 */
    private static final int LOOP_MULTIPLE = 200;

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    /**
     * One dot per data item, rebuilt by setPageIndicator; it stays empty until indicator images
     * are given, which keeps updateIndicator a no-op.
     */
    private final List<ImageView> pointViews = new ArrayList<>();
    /**
     * The banner's own copy of the data: setPages clears and refills it, so later changes to the
     * caller's list do not show.
     */
    private final List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private BannerPagerAdapter pagerAdapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept so that setPages can rebuild the dots for new data; null means no dots are shown.
     */
    private int[] pageIndicatorId;
    private boolean canLoop = true;
    /** 调用方要求自动翻页 */
    private boolean canTurn;
    /** 此刻正在自动翻页（按住时暂停） */
    private boolean turning;
    /**
     * Delay in milliseconds before each automatic page change, and after a touch is released.
     */
    private long autoTurningTime;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none the task ends without reposting; only startTurning, a touch
            // release while canTurn is set, or a reattach posts it again.
            if (!turning || pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                return;
            }
            // Wraps past the last virtual page back to 0; e.g. with 3 items looping, page 599 of
            // 600 goes to 0, which is data index 0.
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pagerAdapter.getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next);
            // Reposting keeps the chain going; stopTurning or a touch down breaks it by removing
            // the pending post.
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicatorContainer, lp);

        // Keeps the dots in step both with swipes and with automatic paging, since both end in a
        // page selection.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * The adapter must see the new data before the pager jumps to the start position, and the dots
     * are rebuilt last so their count matches the data. Passing null leaves an empty banner.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Starts in the middle of the virtual range without animation; e.g. 3 items give 600 pages
        // and a start of 300, data index 0, leaving 300 pages of room to the left.
        viewPager.setCurrentItem(startPosition(), false);
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /** 循环与否改变后重建页面并回到第一页 */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pagerAdapter != null) {
            // Because getItemPosition returns POSITION_NONE, this destroys and rebuilds every live
            // page, and getCount switches between the looping and the plain size.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(startPosition(), false);
        }
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Clearing any pending post first means a repeated call never leaves two chains running.
        removeCallbacks(adSwitchTask);
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        canTurn = false;
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 指示器图片：[0] 未选中，[1] 选中
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        indicatorContainer.removeAllViews();
        pointViews.clear();
        // One dot per data item, so calling this before setPages creates none; setPages then
        // rebuilds the dots from the saved ids.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            indicatorContainer.addView(point);
            pointViews.add(point);
        }
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorContainer.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        indicatorContainer.setLayoutParams(lp);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Half of LOOP_MULTIPLE times the data size, so there is equal room in both directions; 0 when
     * not looping.
     */
    private int startPosition() {
        return isLooping() ? mDatas.size() * (LOOP_MULTIPLE / 2) : 0;
    }

    private boolean isLooping() {
        // A single item never loops, so it cannot be swiped past itself.
        return canLoop && mDatas.size() > 1;
    }

    private int realPosition(int position) {
        // Empty data maps to 0 so the modulo never divides by zero; e.g. position 301 with 3 items
        // is index 1.
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void updateIndicator() {
        if (pageIndicatorId == null || pageIndicatorId.length < 2 || pointViews.isEmpty()) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touches pause and resume paging only after startTurning; after stopTurning they leave
        // paging off.
        if (canTurn) {
            if (action == MotionEvent.ACTION_DOWN) {
                // 按住时暂停自动翻页
                turning = false;
                removeCallbacks(adSwitchTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                turning = true;
                removeCallbacks(adSwitchTask);
                // Resuming waits a full interval from the release rather than changing page at
                // once.
                postDelayed(adSwitchTask, autoTurningTime);
            }
        }
        // The event still goes on to the pager, so swipes and clicks work while paging is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // turning survives a detach, so a banner that was paging when it left the window starts
        // again when it returns.
        if (turning) {
            removeCallbacks(adSwitchTask);
            postDelayed(adSwitchTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending post stops page changes while the view is out of a window.
        removeCallbacks(adSwitchTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Converts dp to pixels for this display, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // e.g. 3 items looping give 600 pages; without looping, or with a single item, the
            // count equals the data size.
            return isLooping() ? mDatas.size() * LOOP_MULTIPLE : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which
            // setCanLoop relies on.
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = realPosition(position);
            // A fresh Holder for each page; holderCreator is set by setPages before this adapter
            // is created.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), realPosition, mDatas.get(realPosition));
            // The click reports the data index captured when the page was built, not the virtual
            // pager position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }
    }
}
