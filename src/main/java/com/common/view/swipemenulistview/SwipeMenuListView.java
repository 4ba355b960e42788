/*
 * Wraps the caller's adapter so every row becomes a SwipeMenuLayout, and splits touch handling
 * between sideways menu drags and normal list scrolling. onInterceptTouchEvent records the down
 * point and row, and decides the gesture once movement passes the touch slop. onTouchEvent then
 * moves the row's offset and, on release, opens or closes it, keeping at most one row in
 * openedView. A down anywhere except on the open row's visible menu closes that menu and swallows
 * the rest of the gesture. A built-in scroll listener triggers load-more at the bottom and toggles
 * the parent refresh layout.
 */
package com.common.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可侧滑出菜单的 ListView，并带上拉加载。
 * 每一行由 SwipeMenuCreator 建菜单，左滑超过菜单一半宽度松手即打开，点菜单项回调 OnMenuItemClickListener
 * （返回 false 时随后收起菜单）。滚动停在最后一行且不在加载中时回调 OnLoadMoreListener，加载完由调用方 setLoadState(false)。
 * 设置了外层 SwipeRefreshLayout 时，只有列表在顶部才允许下拉刷新。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states: none decided yet, sideways menu drag, and vertical list scroll.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;
    /** 按下时收起了已打开的菜单，本次手势不再传给列表 */
    private static final int TOUCH_CLOSING = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set true here before loadMore and cleared only by setLoadState(false), so each load waits
     * for the caller to finish.
     */
    private boolean isLoading;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    /**
     * Row offset at the down, so dragging an open row continues from its open position.
     */
    private int startOffset;
    /**
     * Row under the down point, or null for headers, footers or empty space.
     */
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openedView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once the list rests with its last position visible. getCount() > 0 keeps
                // an empty list from asking.
                if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null && !isLoading
                        && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
                    isLoading = true;
                    mOnLoadMoreListener.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mRefreshLayout != null) {
                    // Counts as the top when the first row is position 0 and its top has not
                    // scrolled above the padding, or when no rows are shown.
                    boolean atTop = firstVisibleItem == 0
                            && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                    mRefreshLayout.setEnabled(atTop);
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // 已经显示的行按新的 creator 重建
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /** true 表示正在加载，期间不再触发加载更多 */
    public void setLoadState(boolean loading) {
        isLoading = loading;
    }

    public void setParentRefreshlayout(SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the adapter without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 打开第 position 行的菜单（该行须在屏幕上，且有菜单项）。
     */
    public void openMenu(int position) {
        // The child index counts from the first visible row, so a row off screen gives null and
        // nothing opens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()) {
            if (openedView != null && openedView != child) {
                openedView.close();
            }
            openedView = (SwipeMenuLayout) child;
            openedView.open();
        }
    }

    private void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener the menu always closes after a click.
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!keepOpen) {
            layout.close();
            if (openedView == layout) {
                openedView = null;
            }
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Any child that is not a SwipeMenuLayout, such as a header, counts as no row.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** 根据移动方向决定本次手势是侧滑还是上下滚动，返回是否进入侧滑 */
    private boolean updateTouchState(MotionEvent ev) {
        // Decided at most once per gesture, and vertical wins ties. With a slop of 16, dx 20 and
        // dy 18 is sideways, and dx 10 and dy 20 is vertical. Rows without a menu never go
        // sideways.
        if (touchState == TOUCH_NONE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                touchState = TOUCH_Y;
            } else if (Math.abs(dx) > touchSlop && touchView != null && touchView.hasMenu()) {
                touchState = TOUCH_X;
                if (getParent() != null) {
                    // Keeps parents such as the refresh layout from stealing the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return touchState == TOUCH_X;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                touchView = rowAt(downX, downY);
                if (openedView != null) {
                    // 按在任何地方都先收起已打开的菜单；按在已打开行的菜单上则照常点菜单
                    boolean onOpenedMenu = openedView == touchView
                            && downX >= touchView.getWidth() - touchView.getOffset();
                    // The open menu's visible part starts at the width minus the offset, so on a
                    // 1080 px row opened 300 px it covers x >= 780.
                    if (!onOpenedMenu) {
                        openedView.close();
                        openedView = null;
                        touchState = TOUCH_CLOSING;
                        // Intercepting the down sends the rest of the gesture to onTouchEvent,
                        // where TOUCH_CLOSING consumes it.
                        return true;
                    }
                }
                startOffset = touchView == null ? 0 : touchView.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (updateTouchState(ev)) {
                    // After taking over mid-gesture, the child that had the touch receives
                    // ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (touchState == TOUCH_CLOSING) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The state stays until the gesture ends, so later moves and the up are swallowed
                // too.
                touchState = TOUCH_NONE;
            }
            return true;
        }
        // Reached when the list itself holds the gesture, so intercept never ran for this move and
        // the decision is made here instead.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE && updateTouchState(ev)) {
            // 列表自己已在处理这次按下：让它取消按压状态
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy from obtain is returned to the pool after use.
            cancel.recycle();
        }
        if (touchState == TOUCH_X && touchView != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                // offset = startOffset - dx: a closed row dragged 120 px left shows 120 px of
                // menu, and dragging right from closed clamps to 0.
                touchView.setOffset(startOffset - (int) (ev.getX() - downX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Opens past half the menu width: with menuWidth 300, offset 151 opens and 150
                // closes.
                if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                    touchView.open();
                    openedView = touchView;
                } else {
                    touchView.close();
                    openedView = null;
                }
                touchState = TOUCH_NONE;
            }
            // A sideways gesture never reaches ListView's own scrolling.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 把适配器的每一行包进 SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClick {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = null;
            // Reuses only layouts built with the current creator, so after setMenuCreator the
            // older ones are rebuilt and their menus match.
            if (convertView instanceof SwipeMenuLayout
                    && ((SwipeMenuLayout) convertView).getCreator() == mMenuCreator) {
                layout = (SwipeMenuLayout) convertView;
                // The wrapped adapter gets the row's previous content view as its convertView.
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    // With no creator the menu stays empty, so the row's menu width is 0 and it
                    // cannot swipe.
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, mMenuCreator, this);
                layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                layout.setContentView(mAdapter.getView(position, null, parent));
            }
            // Closes the menu if this layout previously showed a different position.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onMenuItemClick(SwipeMenuLayout layout, int index) {
            SwipeMenuListView.this.onMenuItemClick(layout, index);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * These methods forward unchanged, so counts, ids, view types and enabled state match the
         * caller's adapter, and ListView recycles rows by the caller's view types.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 行号
         * @param menu     该行的菜单
         * @param index    菜单项下标
         * @return true 保持菜单打开，false 收起
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnLoadMoreListener {
        /**
         * Called once per arrival at the bottom while not loading. The caller ends the load with
         * setLoadState(false).
         */
        void loadMore();
    }
}
