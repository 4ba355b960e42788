/*
 * Shows an agent's clients: enterprise and personal client counts, a paged client list, invitation
 * sharing to social platforms or as QR-code dialogs, and calling a client. onCreate builds the
 * views and creates view models, which report back through the presenter callbacks this activity
 * implements (getData, getDataList, getCreateShareLink, requestError). currPage and type are
 * shared by refresh, load-more and the radio buttons, and getDataList uses currPage to choose
 * between replacing and appending. A share click must set yaoqingtype before it requests a link,
 * because the link callback reads it to pick the target. Calls go through an action sheet and a
 * CALL_PHONE permission check.
 */
package com.lanvovia.appdlg.client.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.SystemUtil;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.client.adapter.IncClientListAdapter;
import com.lanvovia.appdlg.client.view.ClientShowTwoCodeDialog;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.wallet.model.ClientBean;
import com.lanvovia.data.wallet.model.ClientListPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.client.ClientLIstPyViewModel;
import com.lanvovia.viewmodel.client.ClientPresenter;
import com.lanvovia.viewmodel.client.ClientViewModel;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.lanvovia.viewmodel.common.presenter.ShareClientPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.example.umengshare.UmengShareUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 *
 *  代理商的客户界面
 */

public class IncAgentClientActivity extends BaseActivity implements
        View.OnClickListener,CreateSharePresenter, ClientPresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener ,
        IncClientListAdapter.TellOnclickInterface , ShareClientPresenter , GetPhoneByUserIdPresenter{
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView mTvClientIncNumber;
    private TextView mTvClientPersonalNumber;
    private TextView mTvClientMoney;
    private LinearLayout mLlClientWechat;
    private LinearLayout mLlClientPyq;
    private LinearLayout mLlClientWeibo;
    private LinearLayout mLlClientQq;
    private LinearLayout mLlClientQqkj;
    private LinearLayout mLlClientInc;
    private LinearLayout mLlClientPersonal;
    private RadioButton rb_client_inc;       // 1 企业
    private RadioButton rb_client_personal;  // 0 个人

    private RecyclerView mRvClientList;

    private ClientViewModel clientViewModel;
    private CreateShareViewModel mCreateShareViewModel;

    /**
     * Set by onClick before each share-link request and read by getCreateShareLink when the link
     * arrives. Values used are weixin, weixin_circle, sina, qq, qq_zone, qiye and geren; while it
     * is still null, a link response does nothing.
     */
    private String yaoqingtype;
    /**
     * Overwritten by each share-link response.
     */
    private String shareUrl;

    /**
     * Zero-based page index, sent to the view model as a string. 0 means the result replaces
     * dataList; any higher value means it is appended.
     */
    private int currPage=0;
    /**
     * True only from onLoadMore until the next list result or error, so requestError can tell a
     * failed page fetch apart from other failures.
     */
    private boolean loadingMore;
    /**
     * Starts at "1" to match the enterprise radio button and the adapter style set in initData.
     */
    private String type = "1";
    /**
     * The same list instance is handed to the adapter, so it is cleared and filled in place and
     * then followed by notifyDataSetChanged instead of being reassigned.
     */
    private List<ClientListPyBean.ClintListPyBean> dataList = new ArrayList<>();
    private IncClientListAdapter adapter;
    private TextView tv_line;
    private LinearLayout lin_shouyi;
    private ClientLIstPyViewModel clientLIstViewModel;
    /**
     * The most recent QR-code dialog. It is kept so that a second invite tap while it is showing
     * dismisses it instead of stacking another.
     */
    private ClientShowTwoCodeDialog dialog;
    private LinearLayout ll_list_empty;
    /**
     * Created on the first direct call and reused for every later lookup.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which uses mRvClientList and mSwipeRefresh.
        // initListener runs last, because the radio-button handlers call the adapter that initData
        // creates.
        setContentView(R.layout.inc_page_client, ToolBarType.Default);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mTvClientIncNumber = (TextView) findViewById(R.id.tv_inc_number);
        mTvClientPersonalNumber = (TextView) findViewById(R.id.tv_personal_number);
        mTvClientMoney = (TextView) findViewById(R.id.tv_money);
        mLlClientWechat = (LinearLayout) findViewById(R.id.ll_client_wechat);
        mLlClientPyq = (LinearLayout) findViewById(R.id.ll_client_pyq);
        mLlClientWeibo = (LinearLayout) findViewById(R.id.ll_client_weibo);
        mLlClientQq = (LinearLayout) findViewById(R.id.ll_client_qq);
        mLlClientQqkj = (LinearLayout) findViewById(R.id.ll_client_qqkj);
        mLlClientInc = (LinearLayout) findViewById(R.id.ll_client_inc);
        mLlClientPersonal = (LinearLayout) findViewById(R.id.ll_client_personal);
        rb_client_inc = (RadioButton) findViewById(R.id.rb_client_inc);
        rb_client_personal = (RadioButton) findViewById(R.id.rb_client_personal);

        mRvClientList = (RecyclerView) findViewById(R.id.lv_invoice_history_list);
        mRvClientList.setLayoutManager(new LinearLayoutManager(mContext));
        tv_line = (TextView) findViewById(R.id.tv_line);
        lin_shouyi = (LinearLayout) findViewById(R.id.lin_shouyi);
        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);
        // A missing or empty cached role counts as 0. The earnings row and its divider are shown
        // only when the role equals the agent role.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRole;
        if (TextUtils.isEmpty(role)){
            userRole = 0;
        }else {
            userRole = Integer.parseInt(role);
        }
        if (userRole == UserRole.agent.getRole()) {
            tv_line.setVisibility(View.VISIBLE);
            lin_shouyi.setVisibility(View.VISIBLE);
        } else {
            tv_line.setVisibility(View.GONE);
            lin_shouyi.setVisibility(View.GONE);
        }
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("我的客户");
        // The null checks keep each view model to a single instance. Each one receives this
        // activity both as context and as its presenter callback target.
        if (clientViewModel == null) {
            clientViewModel = new ClientViewModel(mContext,this,this);
        }
        if (clientLIstViewModel == null) {
            clientLIstViewModel = new ClientLIstPyViewModel (mContext,this,this);
        }
        if (mCreateShareViewModel == null) {
            mCreateShareViewModel = new CreateShareViewModel(mContext,this,this);
        }
        // Fetches the client counts and page 0 of the enterprise list.
        clientViewModel.getData();
        clientLIstViewModel.getDataList(""+currPage,type);
        // The list layout and the initial style "1" match the default type.
        adapter = new IncClientListAdapter(mContext, mRvClientList, dataList, R.layout.inc_item_client_list,this);
        mRvClientList.setAdapter(adapter);
        adapter.setStyle("1");
        adapter.setOnLoadMoreListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        // Only turns the spinner on. Setting refreshing from code does not invoke onRefresh, so
        // the list request started above is what eventually clears the spinner in getDataList or
        // requestError.
        autoRefresh();
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posting defers setRefreshing until the layout has run, so the indicator appears even
            // on the first frame.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    private void initListener() {
        mLlClientWechat.setOnClickListener(this);
        mLlClientPyq.setOnClickListener(this);
        mLlClientWeibo.setOnClickListener(this);
        mLlClientQq.setOnClickListener(this);
        mLlClientQqkj.setOnClickListener(this);
        mLlClientInc.setOnClickListener(this);
        mLlClientPersonal.setOnClickListener(this);
        rb_client_inc.setOnClickListener(this);
        rb_client_personal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every share case records the target and then requests a link. Only the enterprise invite
        // asks with "re"; all the others use "rp".
        switch (v.getId()) {
            case R.id.ll_client_wechat:
                LogUtils.d("点击了微信");
                yaoqingtype = "weixin";
                mCreateShareViewModel.getCreateShareLink("", "rp");
                break;
            case R.id.ll_client_pyq:
                LogUtils.d("点击了朋友圈");
                yaoqingtype = "weixin_circle";
                mCreateShareViewModel.getCreateShareLink("","rp" );
                break;
            case R.id.ll_client_weibo:
                LogUtils.d("点击了微博");
                yaoqingtype = "sina";
                mCreateShareViewModel.getCreateShareLink("", "rp");
                break;
            case R.id.ll_client_qq:
                LogUtils.d("点击了QQ");
                yaoqingtype = "qq";
                mCreateShareViewModel.getCreateShareLink("", "rp");
                break;
            case R.id.ll_client_qqkj:
                LogUtils.d("点击了QQ空间");
                yaoqingtype = "qq_zone";
                mCreateShareViewModel.getCreateShareLink("","rp");
                break;
            case R.id.ll_client_inc:
                LogUtils.d("点击了邀请企业");
                yaoqingtype = "qiye";
                mCreateShareViewModel.getCreateShareLink("", "re");
                break;
            case R.id.ll_client_personal:
                LogUtils.d("点击了邀请个人");
                yaoqingtype = "geren";
                mCreateShareViewModel.getCreateShareLink("", "rp");
                break;
            case R.id.rb_client_inc:
                // Switching tabs resets to page 0 and restyles the rows. Old rows stay in dataList
                // until the page-0 result arrives and clears it. For example, tapping personal
                // sets type "0" and page 0, then requests page "0" of type "0".
                type = "1";
                currPage=0;
                adapter.setStyle("1");
                adapter.notifyDataSetChanged();
                clientLIstViewModel.getDataList(""+currPage,type);
                break;
            case R.id.rb_client_personal:
                type = "0";
                currPage=0;
                adapter.setStyle("0");
                adapter.notifyDataSetChanged();
                clientLIstViewModel.getDataList(""+currPage,type);
                break;
            default:
                break;
        }
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        shareUrl = createShareBean.getSharelink();
        // The two invite types open a QR-code dialog, whose third argument is true for enterprise
        // and false for personal. The five platform types hand the link to UmengShareUtil.
        if ("qiye".equals(yaoqingtype)){
            //邀请企业
            if (!TextUtils.isEmpty(shareUrl)){
                // Acts as a toggle: if the earlier dialog is still showing, this response only
                // dismisses it and creates no new one.
                if(dialog != null && dialog.ad.isShowing()){
                    dialog.dismiss();
                }else{
                    dialog = new ClientShowTwoCodeDialog(mContext, shareUrl,true);
                }
            }else{
                // An empty link opens no dialog and shows a QR-load failure toast instead.
                Toast.makeText(mContext, "二维码加载失败", Toast.LENGTH_SHORT).show();
            }
        }else if ("geren".equals(yaoqingtype)){
            //邀请个人
            if (!TextUtils.isEmpty(shareUrl)){
                if(dialog != null && dialog.ad.isShowing()){
                    dialog.dismiss();
                }else{
                    dialog = new ClientShowTwoCodeDialog(mContext, shareUrl,false);
                }
            }else{
                Toast.makeText(mContext, "二维码加载失败", Toast.LENGTH_SHORT).show();
            }
        }else if ("weixin".equals(yaoqingtype)) {
            //微信
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.WEIXIN,
                            "邀请注册打零工",
                            "现在加入打零工，手机赚钱也轻松",
                            shareUrl,
                            "")
                    .share();
        } else if ("weixin_circle".equals(yaoqingtype)) {
            //朋友圈
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.WEIXIN_CIRCLE,
                            "邀请注册打零工",
                            "现在加入打零工，手机赚钱也轻松",
                            shareUrl,
                            "")
                    .share();
        } else if ("sina".equals(yaoqingtype)) {
            //微博
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.SINA,
                            "邀请注册打零工",
                            "现在加入打零工，手机赚钱也轻松",
                            shareUrl,
                            "")
                    .share();
        } else if ("qq".equals(yaoqingtype)) {
            //QQ
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.QQ,
                            "邀请注册打零工",
                            "现在加入打零工，手机赚钱也轻松",
                            shareUrl,
                            "")
                    .share();
        } else if ("qq_zone".equals(yaoqingtype)) {
            //QQ空间
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(SHARE_MEDIA.QZONE,
                            "邀请注册打零工",
                            "现在加入打零工，手机赚钱也轻松",
                            shareUrl,
                            "")
                    .share();
        }
    }

    @Override
    public void getData(ClientBean data) {
        LogUtils.d("得到了代理商详情");
        if(data!=null){
            mTvClientIncNumber.setText(TextUtils.isEmpty(data.getEnt_count())?"0":data.getEnt_count());
            mTvClientPersonalNumber.setText(TextUtils.isEmpty(data.getPerson_count())?"0":data.getPerson_count());
            mTvClientMoney.setText("0");
        }
    }

    @Override
    public void getDataList(List<ClientListPyBean> data) {
        LogUtils.d("得到代理商客户列表 "+(data == null ? 0 : data.size()));
        // The loading state is reset before anything else, so the load-more footer and the spinner
        // stop even when the result is then ignored.
        loadingMore = false;
        adapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // The result is accepted when it is non-null and either has elements or is page 0. With
        // currPage 2 and an empty result, nothing changes and the current rows stay. With currPage
        // 0 and an empty result, dataList is cleared and the empty view is shown.
        if (data!=null&& (data.size()!=0|| currPage ==0)){
            if (currPage ==0){
                dataList.clear();
            }
            if (data.size() > 0) {
                // Only the first element's inner list is taken; any further elements are ignored.
                dataList.addAll(data.get(0).getDatalist());
            }
            adapter.notifyDataSetChanged();
            // The empty placeholder is hidden whenever rows exist, but it is shown only after a
            // page-0 load, so an empty later page never brings it back.
            if (dataList != null&&dataList.size()>0) {
                ll_list_empty.setVisibility(View.GONE);
            }else {
                if(currPage ==0){
                    ll_list_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes getDataList clear the list before adding the new rows.
        currPage=0;
        clientLIstViewModel.getDataList(""+currPage,type);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so that the result is appended. If the request
        // fails, requestError steps it back: page 1 goes to 2, the request fails, and it returns
        // to 1, so the next load-more asks for page 2 again.
        currPage++;
        loadingMore = true;
        clientLIstViewModel.getDataList(""+currPage,type);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Only a failed load-more steps back: the counts and share link report here too.
        if (loadingMore && currPage > 0) {
            currPage--;
        }
        // Whatever failed, the footer and the spinner are stopped so the user can try again.
        loadingMore = false;
        adapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void send(String touserid,String phone, String name, String logo, String toclienttype) {
        LogUtils.d("点击了打电话"+phone);
        call(touserid,phone,name,logo,toclienttype);
    }

    /****************************获得分享的数据****************************/
    private ShareDataBean mShareDataBean;
    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        LogUtils.d("客户页面 得到分享信息成功  ");
        mShareDataBean = shareDataBean;
    }


    /**
     * Builds an action sheet with a cancel button and two options, anonymous or direct. It then
     * shows the sheet on the main thread after a 100 ms delay.
     */
    private void call(String touserid,String phone, String name, String logo,String toclienttype) {
        if(this instanceof Activity){
            AlertView alertView = new AlertView("呼叫 "+name, null, "取消",
                    null,new String[]{"匿名拨打", "直接拨打"},
                    this,
                    AlertView.Style.ActionSheet , new OnItemClickListener(){
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 (anonymous) opens CallPhoneActivity with every client field.
                    // Position 1 (direct) first looks up the phone number by user id and client
                    // type, then dials it.
                    switch ((position)) {
                        case 0:
                            callPhone(touserid,phone,name,logo,toclienttype);
                            break;
                        case 1 :
                            if (mGetPhoneByUserIdViewModel == null) {
                                // This presenter reacts only to errors. It shows the message
                                // unless it is empty or the login-failure text, and it replaces
                                // the message with a network notice when no network is available.
                                mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel (IncAgentClientActivity.this, new BasePresenter() {
                                    @Override
                                    public void requestStart() {

                                    }

                                    @Override
                                    public void requestComplete() {

                                    }

                                    @Override
                                    public void requestNext(String msg) {

                                    }

                                    @Override
                                    public void requestError(String msg) {
                                        if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)){
                                            if(!SystemUtil.isNetworkAvailable(IncAgentClientActivity.this)){
                                                msg = "网络异常";
                                            }
                                            Toast.makeText(IncAgentClientActivity.this,msg,Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void logInError() {
                                    }
                                }, new GetPhoneByUserIdPresenter() {
                                    @Override
                                    public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
                                        // The looked-up number goes straight to the direct-dial
                                        // path.
                                        callPhone(getPhoneByUserIdBean.getPhone());
                                    }
                                });
                            }
                            mGetPhoneByUserIdViewModel.getPhoneByUserId(touserid,toclienttype);
                            break;
                    }
                }
            });
            final AlertView finalAlertView = alertView;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalAlertView.show();
                }
            }, 100);
        }
    }

    @Override
    public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
        callPhone(getPhoneByUserIdBean.getPhone());
    }


    /**
     * Asks for CALL_PHONE first. Only if it is granted does it open CallPhoneActivity, with the
     * user id, phone, name, logo and client type under the keys below; a denial shows a toast.
     */
    private void callPhone(final String userid,final String phone, final String username, final String logo, final String toclienttype) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(IncAgentClientActivity.this,CallPhoneActivity.class);
                            intent.putExtra("touserid",userid);
                            intent.putExtra("phone",phone);
                            intent.putExtra("username",username);
                            intent.putExtra("logo",logo);
                            intent.putExtra("toclienttype",toclienttype);
                            startActivity(intent);
                        } else {
                            Toast.makeText(IncAgentClientActivity.this, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL dials the tel: URI without further confirmation and needs CALL_PHONE at runtime,
     * which is why the intent is sent only after the permission is granted.
     */
    private void callPhone(final String phone) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent= new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
