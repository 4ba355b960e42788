/*
 * Backs a RecyclerView placed inside a NestedScrollView with a list of items, an optional header
 * view and one footer row that offers tap-to-load-more. getItemCount and getItemViewType lay
 * positions out as the header at 0 when one is set, then the data rows, then the footer at the
 * last position. onBindViewHolder shifts the index past the header before handing the bean to the
 * subclass's convert. When the scroll view reaches its bottom, its listener shows the footer's
 * load-more text and sets isLoading; tapping that text shows the progress views and calls the
 * OnLoadMoreListener. completeLoadMore hides the footer views after a delay, and setLoading(false)
 * lets the bottom check fire again.
 */
package com.common.view.loadmore;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import demo.java.com.common.R;

import java.util.List;

/**
 * 自定义的适配器
 *
 * @param <T>
 */

public abstract class BaseOnClickLoadMoreWithScrollViewHeaderAdapter<T> extends
        RecyclerView.Adapter {
    /**
     * item显示类型
     */
    // 头部
    private static final int TYPE_HEADVIEW = 100;
    // 普通Item View
    private static final int TYPE_ITEM = 101;
    // 底部 FootView
    private static final int TYPE_PROGRESS = 102;
    /**
     * Backing list. updateData and addAll change it in place, so it must be a modifiable list, and
     * the caller's list object changes with it.
     */
    protected List<T> mDatas;
    private View mHeadView;
    private int mLayoutId;
    /**
     * The three footer views are assigned only when onCreateViewHolder builds a footer holder, so
     * they stay null until the footer is first laid out.
     */
    private TextView mTv_loading;
    private ProgressBar mProgressBar;
    private TextView onClickLoadMore;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set to true once the bottom is reached and the footer is shown; it stays true until
     * setLoading(false), which stops repeated reveals while a load is pending.
     */
    private boolean isLoading = false;
    //点击监听器
    private OnItemClickListener mItemClickListener;
    private onLongItemClickListener mLongItemClickListener;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;

    public BaseOnClickLoadMoreWithScrollViewHeaderAdapter(Context context,RecyclerView recyclerView,NestedScrollView nestedScrollView, List<T> datas,
                                                          int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
        mRecyclerView=recyclerView;
        mNestedScrollView=nestedScrollView;
        init(recyclerView,nestedScrollView);
    }

    /**
     * The bottom check is attached only when a scroll view is given; without one, the footer text
     * is shown or hidden only at creation and on tap.
     */
    private void init(final RecyclerView recyclerView, NestedScrollView nestedScrollView) {
        if(nestedScrollView!=null){
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height, e.g. 3000 px of content in a 1000 px view is at the bottom when
                    // scrollY is 2000; the test is exact equality.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {


                        // The layout manager is cast, so the RecyclerView must use a
                        // LinearLayoutManager or a subclass. The footer is visible when the last
                        // visible position is at least itemCount - 1, e.g. position 10 of 11 rows.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (!isLoading) {
                            if (lastVisibleItemPosition >= totalItemCount - 1) {
                                onClickLoadMore.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                mTv_loading.setVisibility(View.GONE);
                                isLoading = true;
                            }
                        }
                    }

                }
            });

        }
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void updateData(List<T> list) {
        // Clears and refills the same list object rather than replacing it, then redraws every
        // row.
        mDatas.clear();
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<T> list) {
        // Swaps in the caller's list, so later updateData and addAll calls change that list.
        mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Subclasses fill a data row here; position is already an index into mDatas with the header
     * removed.
     */
    public abstract void convert(Context context, RecyclerView.ViewHolder holder, int position,
                                 T bean);

    public List<T> getData() {
        return mDatas;
    }

    /**
     * No notify call is made, so the header appears only after the next layout or data change
     * recomputes the count and view types.
     */
    public void addHeadView(View headView) {
        mHeadView = headView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 普通布局
        if (viewType == TYPE_ITEM) {
            View convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new BaseViewHolder(convertView);
            // 头部
        } else if (viewType == TYPE_HEADVIEW) {
            // The same header view instance is used for the holder each time one is created.
            return new HeadViewHolder(mHeadView);
            // 底部
        } else {
            // The footer holder stores its views in fields, so show and hide calls always act on
            // the most recently created footer.
            View view = LayoutInflater.from(mContext).inflate(R.layout.onclick_item, parent, false);
            mTv_loading = (TextView) view.findViewById(R.id.tv_loading);
            mProgressBar = (ProgressBar) view.findViewById(R.id.pb);
            onClickLoadMore = (TextView) view.findViewById(R.id.tv_onclick_loading);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // If the list is shorter than the screen height, the load-more text starts hidden.
            if (layoutManager.getHeight() < mContext.getResources().getDisplayMetrics().heightPixels) {
                onClickLoadMore.setVisibility(View.GONE);
            }
            onClickLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping does nothing and the text stays visible.
                    if (mOnLoadMoreListener != null) {
                        onClickLoadMore.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTv_loading.setVisibility(View.VISIBLE);
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
            });

            ProgressViewHolder loadViewHolder = new ProgressViewHolder(view);
            return loadViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Only data rows are bound; header and footer holders keep their own views unchanged.
        if (holder instanceof BaseViewHolder) {
            //如果头视图空为空，则不设置头视图
            if (mHeadView == null) {
                bindView(holder, pos);
            } else {
                // With a header, adapter position 1 maps to mDatas index 0.
                bindView(holder, pos - 1);
            }
        }
    }

    private void bindView(RecyclerView.ViewHolder holder, final int position) {
        // Click listeners are re-attached on every bind and capture the position at bind time, so
        // the callback receives the data index.
        convert(mContext, holder, position, mDatas.get(position));
        ((BaseViewHolder) holder).mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        ((BaseViewHolder) holder).mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongItemClickListener != null) {
                    mLongItemClickListener.onLongItemClick(v, position);
                }
                // The long click is consumed even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null) {
            // The footer test runs before the header test; with a header and no data, the count is
            // 2, so 0 is the header and 1 is the footer.
            if (position == (getItemCount() - 1)) {
                return TYPE_PROGRESS;
            } else if (position == 0) {
                return TYPE_HEADVIEW;
            } else {
                return TYPE_ITEM;
            }
        } else {
            if (position == (getItemCount() - 1)) {
                return TYPE_PROGRESS;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the footer row, and the header row when set, are still
        // laid out.
        if (mHeadView != null)
            if (mDatas == null)
                return 2;//要显示一个头布局和一个尾布局
            else
                return mDatas.size() + 2;
        else
        if (mDatas == null)
            return 1;//只显示一个尾布局
        else
            return mDatas.size() + 1;
    }

    /**
     * Call with false after a load finishes so the next bottom scroll can show the load-more text
     * again.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;

    }

    /**
     * item点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface onLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    public void setonLongItemClickListener(onLongItemClickListener listener) {
        mLongItemClickListener = listener;
    }


    /**
     * 需要加载更多接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }


    //头部的ViewHolder
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View view) {
            super(view);
        }
    }

    //底部加载更多的ViewHolder
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public void completeLoadMore(){
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread. The views are hidden 500 ms later, and the null checks
        // cover a footer that was never created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }

                if (mTv_loading != null) {
                    mTv_loading.setVisibility(View.GONE);
                }
                if (onClickLoadMore != null) {
                    onClickLoadMore.setVisibility(View.GONE);
                }

            }
        }, 500);
    }

}
