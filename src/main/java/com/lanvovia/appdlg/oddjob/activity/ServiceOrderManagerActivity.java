/*
 * Shows the orders for one service as five status tabs (all, someone hired, in progress, finished,
 * terminated) in a pager, under a custom header with the service's title and price. initView reads
 * the title, price, unit and serviceId extras and passes serviceId to every page fragment and to
 * the search screen. It also registers this activity as listener for the radio group, the pager
 * and the search bar. Tab and page are kept in step in both directions by onCheckedChanged and
 * onPageSelected.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.SearchServiceOrderMagActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.HavePeopleHireFragment;
import com.lanvovia.appdlg.oddjob.fragment.ServiceOrderManagerFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderManagerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,View.OnClickListener {
    private TextView mToolbarTitle;
    private ImageView mToolbarBack;
    private TextView mTvTitlePrice;
    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;
    /**
     * The list order is the page order, and the list is handed to EmployeeCardAdapter as built.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private NoScrollViewPager mOddViewpager;
    private LinearLayout lin_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolBarType.NO leaves out the base toolbar, which is why initView looks up toolbar_back
        // and toolbar_title in this layout directly.
        setContentView(R.layout.activity_employee_manager, ToolBarType.NO);
        initView();
    }

    private void initView() {
        mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvTitlePrice = (TextView)findViewById( R.id.tv_title_price );
        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        lin_search = (LinearLayout)findViewById( R.id.lin_search );
        lin_search.setOnClickListener( this );
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mRb05 = (RadioButton) findViewById(R.id.rb_05);

        mRb01.setText("全部");
        mRb02.setText("有人雇佣");
        mRb03.setText("进行中");
        mRb04.setText("已完成");
        mRb05.setText("已终止");

        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        // A limit of 5 covers the other four pages from any position, so every fragment is created
        // once the adapter is set and stays alive while the user switches tabs.
        mOddViewpager.setOffscreenPageLimit(5);

        mToolbarTitle.setText( getIntent().getStringExtra( "title") );
        // Price and unit are joined without a separator, so price 50 and unit 元/次 give 50元/次. A
        // missing extra appears as the text null.
        mTvTitlePrice.setText( getIntent().getStringExtra( "price") + getIntent().getStringExtra( "unit" ) );

        mRgOrderact.setOnCheckedChangeListener(this);
        mFragments.clear();

        // Page 1 (someone hired) uses HavePeopleHireFragment and the other pages use
        // ServiceOrderManagerFragment. Every fragment gets its page number as index and the same
        // serviceId.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();

            Fragment serviceOrderFragment = null;
            if (i ==  1) {
                serviceOrderFragment = new HavePeopleHireFragment();
            }else {
                serviceOrderFragment = new ServiceOrderManagerFragment();
            }
            setTitleText(i, 10);
            bundle.putInt("index", i);
            bundle.putString( "serviceId" , getIntent().getStringExtra( "serviceId" ));
            serviceOrderFragment.setArguments(bundle);
            mFragments.add(serviceOrderFragment);
        }

        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);

        // Closes the screen without setting a result for the caller.
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the matching button fires onCheckedChanged for the page already shown, which
        // ViewPager ignores, so the sync ends there.
        switch (position) {
            case 0:
                mRb01.setChecked(true);
                break;
            case 1:
                mRb02.setChecked(true);

                break;
            case 2:
                mRb03.setChecked(true);

                break;
            case 3:
                mRb04.setChecked(true);

                break;
            case 4:
                mRb05.setChecked(true);

                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setTitleText(int reqViewPageindex, int hasPopList) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab id maps to its page with no animation; any other id changes nothing.
        if (checkedId == R.id.rb_01) {
            mOddViewpager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb_02) {
            mOddViewpager.setCurrentItem(1, false);
        } else if (checkedId == R.id.rb_03) {
            mOddViewpager.setCurrentItem(2, false);
        } else if (checkedId == R.id.rb_04) {
            mOddViewpager.setCurrentItem(3, false);
        } else if (checkedId == R.id.rb_05) {
            mOddViewpager.setCurrentItem(4, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search bar is registered with this listener. It opens the search screen with
        // page set to 1 and this activity's serviceId passed on.
        switch (view.getId()){
            case R.id.lin_search:
                Intent intent = new Intent(this,SearchServiceOrderMagActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt( "page" , 1 );
                mBundle.putString( "serviceId" , getIntent().getStringExtra( "serviceId" ));
                intent.putExtras( mBundle );
                startActivity(intent);
                break;
        }

    }
}
