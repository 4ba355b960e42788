/*
 * Stand-in for the multi-image-selector library's entry point: a builder that opens
 * MultiImageSelectorActivity for a result. The chosen file paths come back in the result intent
 * as the string list extra MultiImageSelectorActivity.EXTRA_RESULT ("select_result").
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private int mMaxCount = 9;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * 最多可选张数
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
