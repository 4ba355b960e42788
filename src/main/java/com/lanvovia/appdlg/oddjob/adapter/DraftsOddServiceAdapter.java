/*
 * Fills the same item_drafts_odd_job row as DraftsOddJobAdapter, but for ReleaseOddServiceBean
 * items. Each row gets the service title (or 草稿 when empty) and one price with its charge unit,
 * while the type and date views are always hidden. ViewHolder caching, the null-list count and the
 * edit and delete callbacks through onButtonListener follow the same pattern as the job adapter.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.ReleaseOddServiceBean;

import java.util.List;

public class DraftsOddServiceAdapter extends BaseAdapter {
    private List<ReleaseOddServiceBean> jobs;
    public Context mContext;
    private onButtonListener mOnButtonListener;


    public DraftsOddServiceAdapter(Context context, List<ReleaseOddServiceBean> mDatas) {
        mContext = context;
        jobs = mDatas;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The null parent means layout_ attributes on the row root are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drafts_odd_job, null);
            viewHolder = new ViewHolder();
            viewHolder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ReleaseOddServiceBean job = jobs.get(position);
        viewHolder.name_text.setText(TextUtils.isEmpty(job.getService_title()) ? "草稿" : job.getService_title());


        // type_text has no use for services and stays hidden on every row.
        viewHolder.type_text.setVisibility(View.INVISIBLE);
        // Unit 1 reads 单 and 2 reads 时, so a charge c with unit 1 shows as c followed by 元/单.
        int unit = job.getService_charge_meter_unit();
        String unit_text = "";
        if (unit == 1) {
            unit_text = "单";
        } else if (unit == 2) {
            unit_text = "时";
        }
        // An unknown unit code leaves the text empty and hides the price. A zero charge with a
        // known unit is still shown.
        if (TextUtils.isEmpty(unit_text)) {
            viewHolder.tv_price.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setText(job.getService_charge() + "元/" + unit_text);
        }


        // Service rows never show a date range, and no date is read from the bean.
        viewHolder.time_text.setVisibility(View.INVISIBLE);


        // Listeners are rebuilt on every bind so recycled rows report their current position.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (mOnButtonListener != null) {
                    mOnButtonListener.onModify(position);
                }
            }
        });
        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonListener != null) {
                    mOnButtonListener.onDel(position);
                }
            }
        });
        return convertView;
    }

    public void setOnButtonListener(onButtonListener onButtonListener) {
        this.mOnButtonListener = onButtonListener;
    }

    public interface onButtonListener {
        void onModify(int position);

        void onDel(int position);
    }


    static class ViewHolder {
        private TextView name_text;
        private TextView type_text;
        private TextView tv_price;
        private TextView time_text;
        private TextView tv_edit;
        private TextView tv_del;
    }
}
