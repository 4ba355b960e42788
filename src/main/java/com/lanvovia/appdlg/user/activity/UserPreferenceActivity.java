/*
 * Shows a three-column grid of preference categories and sends the user onward once a save
 * succeeds. On create, the role number read from the cache sets the header texts and the button
 * label. If a user id is cached, a view model is asked to load preference data. Its page list
 * arrives in getDictionary, which refills the list the adapter draws from. When
 * savePreferenceSuccess is called, agent and enterprise roles are sent back to the home screen and
 * every other role just closes this screen, while back presses only show a reminder toast.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.loadmore.BaseAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.adapter.UserPreferenceAdapter;
import com.lanvovia.data.home.model.PreferenceBean;
import com.lanvovia.data.home.model.PreferencePyBean;
import com.lanvovia.viewmodel.home.UserAddPreferenceViewModel;
import com.lanvovia.viewmodel.home.UserpreferenceViewModel;
import com.lanvovia.viewmodel.home.presenter.SavePreferencePresenter;
import com.lanvovia.viewmodel.home.presenter.UserPreferencePresenter;
import com.lanvovia.viewmodel.home.presenter.UserPreferencePyPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for both loading the preference list and saving a preference choice.
 */
public class UserPreferenceActivity extends BaseActivity implements View.OnClickListener, UserPreferencePresenter, SavePreferencePresenter
{
    private UserpreferenceViewModel dictionaryViewModel;
    private RecyclerView pergerence_recycler;
    private TextView text_left,text_user_type,text_info2;
    private UserPreferenceAdapter mAdapter;
    /**
     * Backing list for the adapter, created once and changed in place so the adapter built in
     * initView keeps seeing the same instance.
     */
    private List<PreferenceBean> list=new ArrayList<>();
    String userId;
    /**
     * Holds 0 when no role is cached, and is compared against the UserRole agent and enterprise
     * values here and in savePreferenceSuccess.
     */
    int user; //角色状态
    private Button  bt_jiedan;
    private UserAddPreferenceViewModel userAddPreferenceViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        initView();
        setOnClickListener();

    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initView()
    {
        setSwipeBackEnable(false);
        text_left                    =       (TextView)findViewById(R.id.text_left);
        text_user_type               =       (TextView)findViewById(R.id.text_user_type);
        text_info2                   =       (TextView)findViewById(R.id.text_info2);
        bt_jiedan                    =       (Button)findViewById(R.id.bt_jiedan);
        pergerence_recycler          =       (RecyclerView)findViewById(R.id.pergerence_recycler);
        // A missing or empty cached role falls back to 0, while a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String role =mACache.getAsString("user_role");
        user=TextUtils.isEmpty(role)? 0:Integer.parseInt(role);
        // Agent and enterprise roles get hiring wording, and every other role, including the
        // fallback 0, gets wording for taking gig work.
        if(user==UserRole.agent.getRole()||user==UserRole.enterprise.getRole()){
            text_left.setText("选择您想雇的");
            text_user_type.setText("员工类型");
            text_info2.setText("精准匹配为您推荐最合适的雇员");
            bt_jiedan.setText("雇人干活");
        }else {
            text_left.setText("选择您想接的");
            text_user_type.setText("零工类型");
            text_info2.setText("精准推荐让你更快接到合适的零工");
            bt_jiedan.setText("接单赚钱");
        }

        getToolBarHelper().getToolbarTitle().setVisibility(View.GONE);
        getToolBarHelper().getToolbarBack().setVisibility(View.GONE);
        userId=mACache.getAsString("my_user_id");
        // Without a cached user id no load is requested, and the grid stays empty.
        if(!TextUtils.isEmpty(userId)){
            // The anonymous callback unwraps the page list from the response and passes it to this
            // activity's own getDictionary, so the data reaches the adapter through one refresh
            // method.
            dictionaryViewModel = new UserpreferenceViewModel(this, this, new UserPreferencePyPresenter() {
                @Override
                public void getDictionary(PreferencePyBean preferencePyBean) {
                    UserPreferenceActivity.this.getDictionary(preferencePyBean.getPagelist());
                }
            });
            dictionaryViewModel.getUerPreferenceData(userId);
        }

        // Three columns per row.
        GridLayoutManager layoutManage = new GridLayoutManager(this,3 );
        pergerence_recycler.setLayoutManager(layoutManage);
        mAdapter=new UserPreferenceAdapter(this,list,R.layout.items_users_preference);
        pergerence_recycler.setAdapter(mAdapter);

        // A click ends in notifyDataSetChanged, which redraws every item rather than only the
        // clicked one.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                for(int i=0;i<list.size();i++){
                    PreferenceBean bean=list.get(i);
                    if(position==i){
                        break;

                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });



    }
    private void setOnClickListener()
    {
        bt_jiedan.setOnClickListener(this);
    }




    @Override
    public void onClick(View v)
    {

    }


    @Override
    public void getDictionary(List<PreferenceBean> dictionaryBean)
    {
        // Clearing and refilling in place keeps the adapter's list reference valid, and an empty
        // result clears the grid.
        list.clear();
        list.addAll(dictionaryBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void savePreferenceSuccess(String msg) {
        Toast.makeText(mContext, "选择成功", Toast.LENGTH_SHORT).show();
        // Same role test as in initView: hiring roles return to HomeActivity, and the others just
        // close this screen.
        if(user==UserRole.agent.getRole()||user==UserRole.enterprise.getRole()){
            Intent intent=new Intent(this, HomeActivity.class);
            intent.putExtra("preference","preference");
            // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity on the stack,
            // removing the screens above it and passing it the extra through onNewIntent instead
            // of creating a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else {
            finish();
        }

    }


    /**
     * Does not call super, so the back key never closes this screen and the save path is the way
     * out.
     */
    @Override
    public void onBackPressed()
    {
        Toast.makeText(mContext, "请设置您的偏好", Toast.LENGTH_SHORT).show();
    }



}
