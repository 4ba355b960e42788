/*
 * Lists ReleaseOddJobBean drafts in ListView rows. getView inflates item_drafts_odd_job only when
 * no view is recycled and caches its six text views in a ViewHolder kept as the view's tag. It
 * then writes the title (or 草稿 when the title is empty), a price line built from the cost
 * accounting type and its unit codes, and the start-end date range. Taps on the edit and delete
 * views are passed, with the row position, to the onButtonListener registered through
 * setOnButtonListener.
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
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;

import java.util.List;

public class DraftsOddJobAdapter extends BaseAdapter {
    private List<ReleaseOddJobBean> jobs;
    public Context mContext;
    private onButtonListener mOnButtonListener;


    public DraftsOddJobAdapter(Context context, List<ReleaseOddJobBean> mDatas) {
        mContext = context;
        jobs = mDatas;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is requested from it.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means layout_ attributes on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drafts_odd_job, null);
            viewHolder = new ViewHolder();
            viewHolder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            // Keeping the holder as the tag lets recycled views skip the findViewById lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ReleaseOddJobBean job = jobs.get(position);
        viewHolder.name_text.setText(TextUtils.isEmpty(job.getTask_title()) ? "草稿" : job.getTask_title());
        int type = job.getCost_accounting_type();
        // type_text is hidden on every row; the branches below only change its text.
        viewHolder.type_text.setVisibility(View.INVISIBLE);
        // Type 1 prices by time: unit code 1 reads 天 and 2 reads 时, so a wage w with unit 2 shows
        // as w followed by 元/时. Any other unit code leaves nothing after the slash.
        if (type == 1) {
            viewHolder.type_text.setText("计时");
            String unit_text = "";
            int unit_wage = job.getJob_meter_unit_wage();
            if (unit_wage == 1) {
                unit_text = "天";
            } else if (unit_wage == 2) {
                unit_text = "时";
            }

            viewHolder.tv_price.setText(job.getPrice_wage() + "元/" + unit_text);
            // The view is made visible explicitly because a recycled row may still be hidden from
            // an earlier item with a zero price.
            viewHolder.tv_price.setVisibility(View.VISIBLE);

            if (job.getPrice_wage() == 0) {
                viewHolder.tv_price.setVisibility(View.INVISIBLE);
            }

        } else if (type == 2) {
            viewHolder.type_text.setText("计件");
            String unit_text = "";
            int unit_commission = job.getJob_meter_unit_commission();
            if (unit_commission == 1) {
                unit_text = "件";
            } else if (unit_commission == 2) {
                unit_text = "次";
            }
            // Type 2 prices per piece: commission unit 1 reads 件 and 2 reads 次, and the text is
            // built the same way as the wage text.
            viewHolder.tv_price.setText(job.getPrice_commission() + "元/" + unit_text);
            viewHolder.tv_price.setVisibility(View.VISIBLE);

            if (job.getPrice_commission() == 0) {
                viewHolder.tv_price.setVisibility(View.INVISIBLE);
            }
        } else if (type == 3) {
            viewHolder.type_text.setText("计时+计件");
            String jishi_unit_text = "";
            String jijian_unit_text = "";
            int unit_wage = job.getJob_meter_unit_wage();
            int unit_commission = job.getJob_meter_unit_commission();
            if (unit_wage == 1) {
                jishi_unit_text = "天";
            } else if (unit_wage == 2) {
                jishi_unit_text = "时";
            }

            if (unit_commission == 1) {
                jijian_unit_text = "件";
            } else if (unit_commission == 2) {
                jijian_unit_text = "次";
            }

            viewHolder.tv_price.setText(job.getPrice_wage() + "元/" + jishi_unit_text + " " + job.getPrice_commission() + "元/" + jijian_unit_text);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            // Type 3 shows wage and commission side by side, separated by a space, and hides the
            // line only when both are zero. A zero wage with a non-zero commission still shows
            // both parts.
            if (job.getPrice_wage() == 0 && job.getPrice_commission() == 0) {
                viewHolder.tv_price.setVisibility(View.INVISIBLE);
            }

        }


        // If either date is missing the range is hidden; otherwise the start and end dates are
        // joined with a hyphen.
        if (TextUtils.isEmpty(job.getStart_date()) || TextUtils.isEmpty(job.getEnd_date())) {
            viewHolder.time_text.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.time_text.setText(job.getStart_date() + "-" + job.getEnd_date());
            viewHolder.time_text.setVisibility(View.VISIBLE);
        }


        // Listeners are rebuilt on every bind so that a recycled row reports the position it now
        // shows, not the one it was created for.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnButtonListener has supplied a listener.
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

    /**
     * Positions passed to these callbacks index the list given to the constructor.
     */
    public interface onButtonListener {
        void onModify(int position);

        void onDel(int position);
    }


    /**
     * The holder is static, so cached holders keep no reference to the adapter.
     */
    static class ViewHolder {
        private TextView name_text;
        private TextView type_text;
        private TextView tv_price;
        private TextView time_text;
        private TextView tv_edit;
        private TextView tv_del;
    }
}
