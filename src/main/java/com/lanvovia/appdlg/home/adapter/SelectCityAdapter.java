/*
 * Binds each CityBean in the city picker list to one row by writing its city name into the tvCity
 * view; the order is whatever the caller's list holds.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;

import com.common.recyclerViewUtils.CommonAdapter;
import com.common.recyclerViewUtils.ViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.view.IndexBar.bean.CityBean;

import java.util.List;

/**
 * 选择城市: 按拼音排好序的城市列表, 每行一个城市名
 */
public class SelectCityAdapter extends CommonAdapter<CityBean> {

    public SelectCityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean) {
        holder.setText(R.id.tvCity, cityBean.getCity());
    }
}
