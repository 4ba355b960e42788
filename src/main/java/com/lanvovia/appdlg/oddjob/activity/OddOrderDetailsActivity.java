/*
 * Shows one job's orders split across five tabs of OddOrderDetailsFragment, with a two-line title
 * built from the first entry of the OrderStatusListBean passed in as "statusBean". Each page
 * receives its tab position as "index" and the caller's "jobId" extra. The tabs and the pager keep
 * each other in step through onCheckedChanged and onPageSelected.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.OddOrderDetailsFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;
import com.lanvovia.data.oddjob.model.ListBean;
import com.lanvovia.data.oddjob.model.OrderStatusListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 零工订单详情
 */

public class OddOrderDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;

    private List<Fragment> mFragments = new ArrayList<>();
    private NoScrollViewPager mOddViewpager;
    private EmployeeCardAdapter mCardAdapter;
    private OrderStatusListBean mStatusBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_odd_order_details);
        // Read before initView, which dereferences it: the caller must pass a "statusBean" extra
        // whose list has at least one entry.
        mStatusBean = (OrderStatusListBean) getIntent().getSerializableExtra("statusBean");
        initView();
    }

    private void initView() {
        List<ListBean> plist = mStatusBean.list;
        // Lets the title wrap so the <br/> in the HTML below shows as a second line. The length
        // filter applies when setText runs and caps the whole title, both lines together, at 30
        // characters.
        getToolBarHelper().getToolbarTitle().setSingleLine(false);
        getToolBarHelper().getToolbarTitle().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The second title line is small and red. It shows the fixed volunteer label for that post
        // type, and otherwise the price per meter unit; for example, price 50 with unit "天" gives
        // "50 元/天".
        if ("志愿义工".equals(plist.get(0).getPostTypeName())) {
            getToolBarHelper().getToolbarTitle()
                    .setText(Html.fromHtml(plist.get(0).getPostName() + "<br/>"
                            + "<font color='#fb5454'><small>志愿义工</small></font>"));
        } else {
            getToolBarHelper().getToolbarTitle()
                    .setText(Html.fromHtml(plist.get(0).getPostName() + "<br/>"
                            + "<font color='#fb5454'><small>" + plist.get(0).getPrice() + " 元/" + plist.get(0).getMeterUnitName()
                            + "</small></font>"));
        }


        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mRb05 = (RadioButton) findViewById(R.id.rb_05);

        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        // With five pages, a limit of 5 keeps every created page alive, so switching tabs does not
        // rebuild a fragment.
        mOddViewpager.setOffscreenPageLimit(5);
        mRgOrderact.setOnCheckedChangeListener(this);
        mFragments.clear();
        // All five pages share the same jobId and differ only in "index" 0 to 4, matching rb_01 to
        // rb_05.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putString("jobId", getIntent().getStringExtra("jobId"));
            OddOrderDetailsFragment mOddOrderDetailsFragment = new OddOrderDetailsFragment();
            mOddOrderDetailsFragment.setArguments(bundle);
            mFragments.add(mOddOrderDetailsFragment);
        }
        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // After a tab click the button is already checked, so setChecked fires nothing further.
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to its page without animation; other ids are ignored.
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
}
