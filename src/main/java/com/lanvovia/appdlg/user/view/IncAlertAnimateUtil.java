/*
 * Maps a Gravity value and an in/out flag to an animation resource id: BOTTOM gives slide in/out
 * and CENTER gives fade in/out. Any other gravity returns -1, which is not a resource id, so
 * callers must check for it.
 */
package com.lanvovia.appdlg.user.view;

import android.view.Gravity;

import com.lanvovia.appdlg.R;

/**
 * 意向编辑-动画效果
 * 
 */
public class IncAlertAnimateUtil {

	private static final int INVALID = -1;

	public static int getAnimationResource(int gravity, boolean isIn) {
		int resId = INVALID;
		switch (gravity) {
		case Gravity.BOTTOM:
			resId = isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			break;

		case Gravity.CENTER:
			resId = isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
			break;
		}
		return resId;
	}


}
