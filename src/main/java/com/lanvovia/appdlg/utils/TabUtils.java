/*
 * Builds the five bottom-tab definitions for HomeActivity as four parallel arrays: labels, normal
 * icons, highlighted icons and fragment classes, all indexed by tab position. The constructor
 * starts from the field defaults and then overrides tabs 0 and 1, and for one role tab 3, based on
 * the role cached under "user_role" and the login state. The getters then hand out these arrays.
 */
package com.lanvovia.appdlg.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.fragment.HireFragment;
import com.lanvovia.appdlg.home.fragment.MessageFragment;
import com.lanvovia.appdlg.home.fragment.MineFragment;
import com.lanvovia.appdlg.home.fragment.MyOddFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketHireFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketShareFragment;
import com.lanvovia.appdlg.home.fragment.OrderFragment;
import com.lanvovia.appdlg.oddjob.fragment.CompanyControlFragment;
import com.lanvovia.viewmodel.key.UserRole;

public class TabUtils {
    private Activity mContext;
    private String[] tabsText = new String[]{"接单", "雇人", "发布", "消息", " 我"};
    private int[] tabsImg={R.mipmap.oder,R.mipmap.hire,R.mipmap.publish_light,R.mipmap.message,R.mipmap.mine};
    private int[] tabsImgLight={R.mipmap.order_light,R.mipmap.hire_light,R.mipmap.publish,R.mipmap.message_light,R.mipmap.mine_light};
    /**
     * Slot 2 never has a fragment class, and slot 3 is null for a logged-out user unless the agent
     * branch fills it; callers must handle null entries.
     */
    private Class[] clz = new Class[]{OrderFragment.class, HireFragment.class, null, MessageFragment.class, MineFragment.class};

    public TabUtils(Activity context){
        mContext = context;
        int userRole=0;
        // A missing or empty cache entry gives role 0, and any role that matches no branch below
        // keeps the defaults. A non-numeric string makes parseInt throw NumberFormatException.
        String userRoleText = ACache.get(context).getAsString("user_role");
        if(!TextUtils.isEmpty(userRoleText)){
            userRole=Integer.parseInt(userRoleText);
        }else{
            userRole=0;
        }

        // The cast requires the Activity to be a HomeActivity, otherwise it throws
        // ClassCastException. The messages fragment is set only for a logged-in user.
        clz[3] = ((HomeActivity)mContext).isLogIn()?MessageFragment.class:null;

        // Employee and hirer roles set the same values as the defaults.
        if(userRole == UserRole.employee.getRole()|| userRole == UserRole.hirer.getRole()){
            tabsText[0] = "接单";
            tabsText[1] = "雇人";
            tabsImg[0] = R.mipmap.oder;
            tabsImg[1] = R.mipmap.hire;
            tabsImgLight[0] = R.mipmap.order_light;
            tabsImgLight[1] = R.mipmap.hire_light;
            clz[0] = OrderFragment.class;
            clz[1] = HireFragment.class;

        }else if(userRole == UserRole.enterprise.getRole()){
            tabsText[0] = "操作台";
            tabsText[1] = "我的零工";
            tabsImg[0] = R.mipmap.operate_table;
            tabsImg[1] = R.mipmap.oder;
            tabsImgLight[0] = R.mipmap.operate_table_light;
            tabsImgLight[1] = R.mipmap.order_light;
            clz[0] = CompanyControlFragment.class;
            clz[1] = MyOddFragment.class;
        }else if(userRole == UserRole.agent.getRole()){
            tabsText[0] = "扩散";
            tabsText[1] = "转单";
            tabsText[3] = "雇人";
            tabsImg[0] = R.mipmap.odd_market;
            tabsImg[1] = R.mipmap.oder;
            tabsImg[3] = R.mipmap.hire;
            tabsImgLight[0] = R.mipmap.odd_market_light;
            tabsImgLight[1] = R.mipmap.order_light;
            tabsImgLight[3] = R.mipmap.hire_light;
            clz[0] = OddMarketFragment.class;
            clz[1] = OddMarketShareFragment.class;
            clz[3] = OddMarketHireFragment.class;
        }
    }

    /**
     * The getters return the internal arrays, not copies, so a caller that changes an element
     * changes this object's tabs.
     */
    public String[] getTabsText() {
        return tabsText;
    }

    public int[] getTabsImg() {
        return tabsImg;
    }

    public int[] getTabsImgLight() {
        return tabsImgLight;
    }

    public Class[] getFragments() {
        return clz;
    }
}
