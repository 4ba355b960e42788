/*
 * Shows a drop-down grid of caller-supplied items under an anchor view and hands each cell's
 * rendering and each tap back to the caller. The constructor stores the context, the item list and
 * an IpopupWindow callback, and show() builds a new popup every time it is called.
 * GridViewPopupAdapter asks the callback for each cell view, and the grid's click listener passes
 * the tap to the callback before closing the popup.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.adapter.GridViewPopupAdapter;

import java.util.List;

/**
 * Generic over the item type T so that the list, the adapter and the callback all share one
 * element type.
 */
public class GridViewPopupWindow<T> {
    private Context context;
    private List<T> data;
    /**
     * Every cell view and every item tap goes through this; if it is null, the popup still opens
     * but throws as soon as the grid asks for its first cell.
     */
    private IpopupWindow<T> ipopupWindow;

    public GridViewPopupWindow(Context context, List<T> data, IpopupWindow<T> ipopupWindow) {
        this.context = context;
        this.data = data;
        this.ipopupWindow = ipopupWindow;
    }

    /**
     * The popup is exactly as wide as the anchor and as tall as the given height in pixels, so a
     * height of 400 gives a 400-pixel-tall grid under the anchor.
     */
    public void show(View anchor, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.inc_layout_grid_view, null);
        // The anchor must already be laid out, because an anchor that has not been measured
        // returns a width of 0 and the popup has no width.
        final PopupWindow popupWindow = new PopupWindow(view, anchor.getWidth(), height);
        // Focusable lets the popup take key events, such as the back key, away from the screen
        // behind it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));//点击空白 弹框隐藏
        popupWindow.setOutsideTouchable(true);
        GridView gridView = (GridView) view.findViewById(R.id.gv_grid_view);
        GridViewPopupAdapter<T> adapter = new GridViewPopupAdapter<>(data, new GridViewPopupAdapter.IListViewPopupAdapter<T>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent, List<T> datas) {
                if (ipopupWindow == null) {
                    throw new IllegalArgumentException("IpopupWindow不能为空");
                } else {
                    return ipopupWindow.getView(position, convertView, parent, datas);
                }
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ipopupWindow == null) {
                    throw new IllegalArgumentException("IpopupWindow不能为空");
                } else {
                    ipopupWindow.onItemClick(parent, view, position, id);
                    // The popup closes only after the callback returns, so one tap acts on one
                    // item at a time.
                    popupWindow.dismiss();
                }
            }
        });

        // The showAsDropDown overload that takes a gravity exists only from API 19, so older
        // devices fall back to the plain anchor-relative placement.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public interface IpopupWindow<T> {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        View getView(int position, View convertView, ViewGroup parent, List<T> datas);
    }
}
