/*
 * Builds a ViewPager whose pages the inner PagerAdapter creates on demand from imagesUrlList, plus
 * a counter kept in step by onPageSelected and by one direct showIndex call. Each page is an
 * ImageView loaded with Glide, and tapping it closes the activity.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: extra "ImagesUrlList" 是图片地址, "position" 是先显示的那张; 左右滑动切换, 点图片关闭
 */
public class ImageAtivity extends BaseActivity {

    private ViewPager mVpImage;
    private TextView mTvIndex;
    private List<String> imagesUrlList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_image, ToolBarType.NO);
        mVpImage = (ViewPager) findViewById(R.id.vp_image);
        mTvIndex = (TextView) findViewById(R.id.tv_index);

        imagesUrlList = getIntent().getStringArrayListExtra("ImagesUrlList");
        // A missing extra becomes an empty list, so getCount and showIndex need no null checks.
        if (imagesUrlList == null) {
            imagesUrlList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range start falls back to the first image; for example, position 5 with 3 urls
        // shows image 1.
        if (position < 0 || position >= imagesUrlList.size()) {
            position = 0;
        }
        mVpImage.setAdapter(new ImagePagerAdapter());
        mVpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        mVpImage.setCurrentItem(position);
        // Called directly because no page-change callback fires when the start page is already the
        // current one, as with position 0.
        showIndex(position);
    }

    /**
     * 多于一张时显示 "第几张/共几张"
     */
    private void showIndex(int position) {
        if (imagesUrlList.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            // For example, position 2 of 5 images shows "3/5".
            mTvIndex.setText((position + 1) + "/" + imagesUrlList.size());
        } else {
            mTvIndex.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list gives zero pages and a blank pager.
            return imagesUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageAtivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The same default picture is used while loading and on failure.
            Glide.with(ImageAtivity.this).load(imagesUrlList.get(position)).fitCenter()
                    .placeholder(R.mipmap.list_default_pic).error(R.mipmap.list_default_pic).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager drops, undoing the addView in instantiateItem.
            container.removeView((View) object);
        }
    }
}
