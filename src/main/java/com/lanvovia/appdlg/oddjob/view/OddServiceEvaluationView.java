/*
 * Displays a paged list of order comments in a RecyclerView embedded in an outer NestedScrollView.
 * Construction inflates include_evaluation_view, sets up the list and a GetCommentOrderViewModel,
 * and immediately requests page 0 for a fixed id. Each loaded page is appended to a shared list,
 * with page 0 replacing it. setNestedScrollView must be called once, before the first response
 * arrives, because it creates the adapter that the success callback uses without a null check.
 * onLoadMore and setUserid then drive further requests through startindex.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.view.loadmore.BaseOnClickLoadMoreWithScrollViewHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.OddServiceEvaluationAdapter;
import com.lanvovia.data.oddjob.model.CommentInfoBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.oddjob.GetCommentOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.GetCommentOrderPresenter;

import java.util.ArrayList;
import java.util.List;

public class OddServiceEvaluationView extends LinearLayout
        implements BaseOnClickLoadMoreWithScrollViewHeaderAdapter.OnLoadMoreListener, RadioGroup.OnCheckedChangeListener {
    private NestedScrollView mNestedScrollView;
    private RecyclerView mRecyListView;
    private OddServiceEvaluationAdapter mOddServiceEvaluationAdapter;
    private List<CommentInfoBean> list;
    private TextView mTvName;
    /**
     * Zero-based page index of the last request; 0 makes the next result replace the list instead
     * of appending to it.
     */
    private int startindex = 0;
    /**
     * Null until setUserid; load-more falls back to the fixed id while it is unset.
     */
    String userid;

    private GetCommentOrderViewModel mGetCommentOrderViewModel;


    public OddServiceEvaluationView(Context context) {
        this(context, null);
    }

    public OddServiceEvaluationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OddServiceEvaluationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.include_evaluation_view, this);
        initView(view);
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        if (mNestedScrollView != null) {
            // A second call throws, so the adapter and its load-more hookup are created only once.
            throw new RuntimeException("NestedScrollView is null");
        }
        mNestedScrollView = nestedScrollView;
        mOddServiceEvaluationAdapter =
                new OddServiceEvaluationAdapter(getContext(), mRecyListView, nestedScrollView, list, R.layout.item_odd_service_evaluation);
        mRecyListView.setAdapter(mOddServiceEvaluationAdapter);
        mOddServiceEvaluationAdapter.setOnLoadMoreListener(this);
    }

    private void initView(View v) {
        mRecyListView = (RecyclerView) v.findViewById(R.id.recy_list_view);
        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mRecyListView.setHasFixedSize(true);
        // Nested scrolling is off so that the outer NestedScrollView, not the RecyclerView,
        // handles scrolling.
        mRecyListView.setNestedScrollingEnabled(false);
        mRecyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        list=new ArrayList<>();
        if (mGetCommentOrderViewModel ==null){
            mGetCommentOrderViewModel=new GetCommentOrderViewModel(getContext(), new BasePresenter() {
                @Override
                public void requestStart() {

                }

                @Override
                public void requestComplete() {

                }

                @Override
                public void requestNext(String response) {

                }

                @Override
                public void requestError(String exceptionResponse) {
                    // Steps the page back after a failed request so the next load-more asks for
                    // the same page again; for example, with pages 0 and 1 loaded, load-more asks
                    // for 2, the error returns to 1, and the next load-more retries 2.
                    if (startindex > 0) {
                        startindex--;
                    }
                    if (mOddServiceEvaluationAdapter != null) {
                        // Ends the load-more state so the adapter accepts a new trigger.
                        mOddServiceEvaluationAdapter.completeLoadMore();
                        mOddServiceEvaluationAdapter.setLoading(false);
                    }
                }

                @Override
                public void logInError() {

                }
            },new GetCommentOrderPresenter(){
                @Override
                public void getCommentOrderList(List<CommentInfoBean> list) {
                    if (startindex==0){
                        OddServiceEvaluationView.this.list.clear();
                    }
                    OddServiceEvaluationView.this.list.addAll(list);
                    mOddServiceEvaluationAdapter.notifyDataSetChanged();
                    mOddServiceEvaluationAdapter.completeLoadMore();
                    mOddServiceEvaluationAdapter.setLoading(false);
                }
            });
        }
        mGetCommentOrderViewModel.getCommentOrderList(startindex,"1521769656123411000001");
    }


    @Override
    public void onLoadMore() {
        startindex++;
        mGetCommentOrderViewModel.getCommentOrderList(startindex, userid != null ? userid : "1521769656123411000001");
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.rb_01:
                break;
        }
    }

    public void setUserid(String userid) {
        this.userid = userid;
        // Resetting to page 0 makes the next response replace the current list rather than append
        // to it.
        startindex = 0;
        mGetCommentOrderViewModel.onDestroy();
        mGetCommentOrderViewModel.getCommentOrderList(startindex, userid);
    }
}
