/*
 * Compound card that inflates its own layout into itself in every constructor. setUserInfo fills
 * the avatar, display name, gender icon, credit and character tags from a UserBaseInfo.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.UserBaseInfo;

/**
 * 雇主地图上雇员卡片的内容: 头像, 昵称, 性别, 诚信值和性格标签
 */
public class HirerContentCardView extends LinearLayout {

    private ImageView mIvHead;
    private TextView mTvName;
    private ImageView mIvSex;
    private TextView mTvCredit;
    private TextView mTvCharacter;

    public HirerContentCardView(Context context) {
        super(context);
        init();
    }

    public HirerContentCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HirerContentCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's children become children of this LinearLayout, so
        // the returned view is this card.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_hirer_content_card, this, true);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mIvSex = (ImageView) view.findViewById(R.id.iv_sex);
        mTvCredit = (TextView) view.findViewById(R.id.tv_credit);
        mTvCharacter = (TextView) view.findViewById(R.id.tv_character);
    }

    public void setUserInfo(UserBaseInfo userInfo) {
        // A null info leaves whatever the card showed before.
        if (userInfo == null) {
            return;
        }
        //昵称优先, 没有昵称用真实姓名
        mTvName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getName() : userInfo.getNickname());
        // The launcher icon is shown while the avatar loads and if the load fails.
        Glide.with(getContext()).load(userInfo.getAvatarpath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(mIvHead);
        //1: 男 2: 女, 其他不显示
        if ("1".equals(userInfo.getGender())) {
            mIvSex.setVisibility(VISIBLE);
            mIvSex.setImageResource(R.mipmap.sex_nan_py);
        } else if ("2".equals(userInfo.getGender())) {
            mIvSex.setVisibility(VISIBLE);
            mIvSex.setImageResource(R.mipmap.sex_nv_py);
        } else {
            mIvSex.setVisibility(GONE);
        }
        // An empty or null credit shows as 0, for example "诚信值 0".
        mTvCredit.setText("诚信值 " + (TextUtils.isEmpty(userInfo.getCredit()) ? "0" : userInfo.getCredit()));
        //性格标签逗号分隔, 显示时用空格隔开
        if (TextUtils.isEmpty(userInfo.getCharacter())) {
            mTvCharacter.setVisibility(GONE);
        } else {
            mTvCharacter.setVisibility(VISIBLE);
            // Each comma becomes two spaces, so "a,b" shows as "a  b".
            mTvCharacter.setText(userInfo.getCharacter().replace(",", "  "));
        }
    }
}
