/*
 * Maps a Gravity value and an in/out flag to an animation resource: BOTTOM gives a slide and
 * CENTER gives a fade. Any other gravity returns -1. The method is package-private.
 */
package com.lanvovia.appdlg.user.view;

import android.view.Gravity;

import com.lanvovia.appdlg.R;

/**
 * 用户类-动画效果
 * 
 */
public class AlertAnimateUtil {

	private static final int INVALID = -1;

	static int getAnimationResource(int gravity, boolean isIn) {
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
