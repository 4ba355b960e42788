package com.lanvovia.appdlg.oddjob.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.GlideUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 发布零工/服务的图片格子: 已选的图片(本地路径或网址)各占一格, 右上角可删除; 不足三张时末尾多一格
 * "添加", 点它打开图片选择, 结果以请求码 REQUEST_IMAGE 回到 activity 的 onActivityResult
 * ("select_result" 中是所选路径).
 */
public class ReleaseServiceAdapter extends BaseAdapter {
    /**
     * 最多图片张数
     */
    private static final int MAX_COUNT = 3;
    /**
     * The request code the three release screens read the picked paths under.
     */
    private static final int REQUEST_IMAGE = 2;

    private Activity mActivity;
    /**
     * The screen's own list: removing a picture here removes it from what the screen uploads.
     */
    private List<String> mList;

    public ReleaseServiceAdapter(Activity activity, List<String> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // One extra cell for "添加" while fewer than three pictures are chosen.
        return mList.size() < MAX_COUNT ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_release_service_img, parent, false);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < mList.size()) {
            GlideUtils.getInstance().loadImage(mActivity, mList.get(position), holder.iv_img);
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.iv_img.setOnClickListener(null);
        } else {
            holder.iv_img.setImageResource(R.mipmap.publish);
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only as many as still fit, e.g. one picture chosen leaves two to pick.
                    MultiImageSelector.create()
                            .count(MAX_COUNT - mList.size())
                            .multi()
                            .start(mActivity, REQUEST_IMAGE);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_img;
        ImageView iv_delete;
    }
}
