/*
 * Lets the user collect up to three image paths, shown in a grid under a toolbar restyled to the
 * app's main color with a white back arrow that finishes the screen. Paths arrive in
 * onActivityResult and are added to list, which the ReleaseServiceAdapter reads.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.ReleaseServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAddDemandActivity extends BaseActivity {

    private GridView mGridview;
    private List<String> list = new ArrayList<>();
    private ReleaseServiceAdapter releaseServiceAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_release_add_demand);
        initView();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("丰富需求");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridview = (GridView) findViewById(R.id.gridview);
        releaseServiceAdapter = new ReleaseServiceAdapter(ReleaseAddDemandActivity.this, list);
        mGridview.setAdapter(releaseServiceAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 2 that carry data are handled; resultCode is not checked.
        if (requestCode == 2 && data != null)  {
            List<String> paths = data.getStringArrayListExtra("select_result");//选择好的图片路径集合
            // The cap is all-or-nothing: holding 2 paths, picking 2 more gives 4 > 3, so a toast
            // is shown and none are added; picking 1 gives 3 and it is added.
            if (list.size() + paths.size() > 3) {
                Toast.makeText(mContext, "最多只能上传三张", Toast.LENGTH_SHORT).show();
            } else {
                list.addAll(paths);
                releaseServiceAdapter.notifyDataSetChanged();
            }
        }
    }
}
