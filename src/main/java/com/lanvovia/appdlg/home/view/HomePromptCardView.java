/*
 * Card holding the map-center address text and the release button. It exposes both views and lets
 * the host attach click listeners, but handles no clicks itself.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

/**
 * 首页地图下方的提示卡片: 地图中心的地址(点击去搜索附近地点)和发布按钮
 */
public class HomePromptCardView extends LinearLayout {

    private TextView mTvAddress;
    private Button mBtnReleaseJobs;

    public HomePromptCardView(Context context) {
        super(context);
        init();
    }

    public HomePromptCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePromptCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot true, the address view and button become children of this card.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_prompt_card, this, true);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mBtnReleaseJobs = (Button) view.findViewById(R.id.btn_release_jobs);
    }

    /**
     * 地图中心地址, 由地图的逆地理编码填写
     */
    public TextView getTvAddress() {
        return mTvAddress;
    }

    /**
     * Returns the same button that setBtnReleaseJobsClick wires up.
     */
    public Button getBtnReleaseJobs() {
        return mBtnReleaseJobs;
    }

    /**
     * The listener replaces any earlier one on the address view.
     */
    public void setTvAddressClick(OnClickListener listener) {
        mTvAddress.setOnClickListener(listener);
    }

    public void setBtnReleaseJobsClick(OnClickListener listener) {
        mBtnReleaseJobs.setOnClickListener(listener);
    }
}
