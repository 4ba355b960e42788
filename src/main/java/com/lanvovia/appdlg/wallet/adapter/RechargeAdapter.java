/*
 * Lists recharge channels in a ListView adapter where at most one channel is checked. The checked
 * row is kept as an index in mPosition. Tapping a check box updates that index, reports it through
 * the getSelectInterface callback, and rebinds all rows so each check box is set from the index
 * again. getPosition exposes the same index to the caller.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 充值渠道选择
 */
public class RechargeAdapter extends BaseAdapter {

    private List<TypeBean> typeBeanList = new ArrayList<>();
    /**
     * Starts at 0, so the first channel is checked before any tap; -1 means nothing is selected.
     */
    private int mPosition = 0;
    private getSelectInterface getSelectInterface;

    private LayoutInflater inflater;

    public RechargeAdapter(List<TypeBean> typeBeanList, Context context, getSelectInterface getSelectInterface) {
        this.typeBeanList = typeBeanList;
        this.getSelectInterface = getSelectInterface;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeBeanList.size();
    }

    @Override
    public TypeBean getItem(int position) {
        return typeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TypeBean typeBean = typeBeanList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recharge, parent, false);
            viewHolder.mCheckType = (CheckBox) convertView.findViewById(R.id.check_type);
            viewHolder.mTypeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            viewHolder.mTypeName = (TextView) convertView.findViewById(R.id.type_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTypeName.setText(typeBean.getName());
        viewHolder.mTypeIcon.setBackground(typeBean.getDrawable());
        // Checked state is recomputed from mPosition on every bind, which keeps recycled views
        // from showing a stale check.
        viewHolder.mCheckType.setChecked(mPosition == position);

        viewHolder.mCheckType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the checked row clears the selection to -1, and tapping any other row
                // moves the selection there. With index 2 checked, tapping 2 gives -1 and tapping
                // 0 gives 0.
                if (mPosition != position){
                    mPosition = position;
                }else {
                    //设置为未选择的状态
                    mPosition = -1;
                }
                getSelectInterface.getSelect(mPosition);
                // The callback runs before the rebind, and the rebind unchecks the box that was
                // checked before.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox mCheckType;
        ImageView mTypeIcon;
        TextView mTypeName;
    }

    /**
     * 获取选中的position，未选中时为-1
     */
    public int getPosition(){

        return mPosition;
    }

    public interface getSelectInterface {
        void getSelect(int position);
    }
}
