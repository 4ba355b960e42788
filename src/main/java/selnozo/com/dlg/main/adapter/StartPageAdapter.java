/*
 * Pager adapter over a fixed list of prebuilt views. Each page's view is added to the container on
 * demand and removed on destroy. The view itself serves as the page key.
 */
package selnozo.com.dlg.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述: 首次启动的引导页, 每页是一个已经建好的View
 */
public class StartPageAdapter extends PagerAdapter {

    private List<View> mViews;

    public StartPageAdapter(Context context, List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
