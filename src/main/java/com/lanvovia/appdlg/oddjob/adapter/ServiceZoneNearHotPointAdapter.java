/*
 * Shows map input tips as load-more rows. The base adapter supplies the rows from the Tip list,
 * convert writes each tip's name and address, and highlight colours the parts of the name that
 * match the keyword fixed at construction.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.amap.api.services.help.Tip;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;

import java.util.List;

/**
 * 工作地址选点的提示列表: 每行为地点名称和它的地址, 名称中与关键字相同的部分用主色标出.
 */
public class ServiceZoneNearHotPointAdapter extends BaseLoadMoreHeaderAdapter<Tip> {
    private Context mContext;
    /**
     * 高亮的关键字; empty marks nothing.
     */
    private String keyWord;

    public ServiceZoneNearHotPointAdapter(Context context, RecyclerView recyclerView, String keyWord, List<Tip> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.mContext = context;
        this.keyWord = keyWord;
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, int position, Tip tip) {
        // Only BaseViewHolder rows are filled; holders of other types are left as they are.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_name, highlight(tip.getName()));
            ((BaseViewHolder) holder).setText(R.id.tv_address, tip.getAddress());
        }
    }

    /**
     * Marks every occurrence of keyWord in name, e.g. "大厦" in "国贸大厦".
     */
    private CharSequence highlight(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(keyWord)) {
            // Returned unchanged, so an empty keyword adds no spans and a null name passes
            // straight through.
            return name;
        }
        SpannableString spannable = new SpannableString(name);
        int color = mContext.getResources().getColor(R.color.app_main_color);
        int start = name.indexOf(keyWord);
        while (start >= 0) {
            // Each match needs a new span object, because setting the same span object again moves
            // it instead of adding a second mark.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap: keyword
            // "aa" in "aaa" marks only the first two characters.
            start = name.indexOf(keyWord, start + keyWord.length());
        }
        return spannable;
    }
}
