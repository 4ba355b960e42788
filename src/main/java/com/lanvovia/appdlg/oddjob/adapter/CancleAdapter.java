/*
 * Single-choice list over DictionaryBean entries. Each row shows the entry's name and a checkbox
 * that is checked only when the row index equals the stored selection. The owner moves the
 * selection with setSeleted and reads it back as an index, or through getCodeData as the chosen
 * entry's code.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

public class CancleAdapter extends BaseLoadMoreHeaderAdapter<DictionaryBean> {
    /**
     * -1 matches no row index, so no box is checked until setSeleted is called.
     */
    private int position = -1;//默认不选中
    public CancleAdapter(Context mContext, RecyclerView recyclerView, List<DictionaryBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, final int position, DictionaryBean dictionaryBean) {
        if (holder instanceof BaseViewHolder){
            ((BaseViewHolder) holder).setText(R.id.name_text,dictionaryBean.getDataName());
           CheckBox checkBox = ((BaseViewHolder) holder).getView(R.id.checkbox);
            // Taps on the box itself don't toggle it; its state comes only from the stored
            // selection.
            checkBox.setClickable(false);
            if (this.position==position){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }
    }
    public void setSeleted(int seletedPostion){
        position = seletedPostion;
        // All rows are redrawn so that the old choice is unchecked in the same pass that checks
        // the new one.
        notifyDataSetChanged();
    }

    public int getSeletetPosition(){
       return position;
    }

    public String getCodeData() {
        // Needs a selection first: at -1, List.get throws IndexOutOfBoundsException.
        return  mDatas.get(position).getDataCode();
    }
}
