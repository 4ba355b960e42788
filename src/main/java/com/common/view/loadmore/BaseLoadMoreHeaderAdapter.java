package com.common.view.loadmore;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
 * 自定义的适配器：可加头部，底部上拉加载更多
 * Scrolling down until the last row or the footer (the last adapter position) shows the footer's
 * progress and calls OnLoadMoreListener.onLoadMore once. Further loads wait until
 * completeLoadMore or setLoading(false). The footer is empty, and so takes no height, while
 * nothing loads.
 *
 * @param <T>
 */
public abstract class BaseLoadMoreHeaderAdapter<T> extends RecyclerView.Adapter {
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
     * The caller's list, used as it is: changes to it show after notifyDataSetChanged. setData
     * swaps in another list.
     */
    protected List<T> mDatas;
    private View mHeadView;
    private int mLayoutId;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTv_loading;
    private ProgressBar mProgressBar;
    private TextView onClickLoadMore;
    private boolean mShowProgress = false;
    private boolean mShowClickLoadMore = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when the bottom is reached; cleared by completeLoadMore or setLoading(false).
     */
    private boolean isLoading = false;
    //点击监听器
    private OnItemClickListener mItemClickListener;

    /**
     * Load-more needs a LinearLayoutManager (or GridLayoutManager) on the RecyclerView.
     */
    public BaseLoadMoreHeaderAdapter(Context context, RecyclerView recyclerView, List<T> datas, int layoutId) {
        mContext = context;
        mRecyclerView = recyclerView;
        mDatas = datas;
        mLayoutId = layoutId;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll counts; a layout pass reports dy 0 and starts nothing.
                if (dy > 0 && isLastItemVisible()) {
                    reachBottom();
                }
            }
        });
    }

    public abstract void convert(Context context, RecyclerView.ViewHolder holder, int position, T bean);

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<T> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * This changes the item count, the view types and the bind offset, but the adapter is not
     * notified here.
     */
    public void addHeadView(View headView) {
        mHeadView = headView;
    }

    /**
     * Whether the last row or the footer after it is laid out within the RecyclerView. The empty
     * footer takes no height, so at the end of a list longer than the screen it sits just below
     * the bottom edge and never counts as visible itself.
     */
    boolean isLastItemVisible() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getItemCount() - 2;
    }

    /**
     * 到达底部。Acts once until loading ends, and only when a listener is set.
     */
    void reachBottom() {
        if (!isLoading && mOnLoadMoreListener != null) {
            isLoading = true;
            onReachBottom();
        }
    }

    /**
     * 到达底部后直接加载
     */
    void onReachBottom() {
        loadMore();
    }

    /**
     * 显示加载中并请求更多
     */
    void loadMore() {
        showFooter(true, false);
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * @param progress      显示进度条和加载文字
     * @param clickLoadMore 显示点击加载
     */
    void showFooter(boolean progress, boolean clickLoadMore) {
        mShowProgress = progress;
        mShowClickLoadMore = clickLoadMore;
        // The views belong to the most recently created footer; they stay null until one exists,
        // and a footer created later takes the state from the two flags.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
            mTv_loading.setVisibility(progress ? View.VISIBLE : View.GONE);
            onClickLoadMore.setVisibility(clickLoadMore ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 普通布局
        if (viewType == TYPE_ITEM) {
            View convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            return new BaseViewHolder(convertView);
            // 头部
        } else if (viewType == TYPE_HEADVIEW) {
            return new HeadViewHolder(mHeadView);
            // 底部
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.onclick_item, parent, false);
            mTv_loading = (TextView) view.findViewById(R.id.tv_loading);
            mProgressBar = (ProgressBar) view.findViewById(R.id.pb);
            onClickLoadMore = (TextView) view.findViewById(R.id.tv_onclick_loading);
            onClickLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            showFooter(mShowProgress, mShowClickLoadMore);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof BaseViewHolder) {
            // With a header, adapter position 0 is the header, so the data index is pos - 1.
            bindView((BaseViewHolder) holder, mHeadView == null ? pos : pos - 1);
        }
    }

    private void bindView(BaseViewHolder holder, final int position) {
        // position here is the data index, and the click listener reports that index.
        convert(mContext, holder, position, mDatas.get(position));
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, position 0 the header when there is one.
        if (position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        } else if (position == 0 && mHeadView != null) {
            return TYPE_HEADVIEW;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, plus one for the header if set. A null list still shows
        // those rows.
        int count = mDatas == null ? 0 : mDatas.size();
        return count + 1 + (mHeadView == null ? 0 : 1);
    }

    /**
     * In a grid the header and the footer take a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /**
     * 加载结束：隐藏底部，允许下一次加载
     */
    public void completeLoadMore() {
        isLoading = false;
        showFooter(false, false);
    }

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
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View view) {
            super(view);
        }
    }

    //底部加载更多的ViewHolder
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View view) {
            super(view);
        }
    }
}
