/*
 * Checks the weekday and hour picker on its own. Each tap of tv_ok reports the first missing or
 * invalid choice by a toast. Once a start, a different end and some weekdays are chosen, the
 * screen finishes with RESULT_OK and returns them as extras.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Nothing in the app opens the weekday and time picker; the host starts it by its own intent. */
public class ServiceTimeActivityTest extends ServiceTest {

    @Test
    public void pickedWeekdaysAndHoursComeBackAfterTheChecks() {
        ServiceTimeActivity picker = Robolectric.buildActivity(ServiceTimeActivity.class).setup().get();
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择开始时间", toast());

        // At two slots an hour, slot 18 is 09:00; 18 for both ends gives equal times and the
        // matching toast, then slot 24 moves the end to 12:00.
        chooseTime(picker, R.id.tv_start_time, 18);
        chooseTime(picker, R.id.tv_end_time, 18);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("开始时间不能等于结束时间", toast());
        chooseTime(picker, R.id.tv_end_time, 24);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择工作日", toast());

        pick(picker.findViewById(R.id.time_recycler), "周一");
        pick(picker.findViewById(R.id.time_recycler), "周三");
        picker.findViewById(R.id.tv_ok).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("09:00", result.getStringExtra("startTime"));
        assertEquals("12:00", result.getStringExtra("endTime"));
        // Chosen days come back twice: names joined by 、 and numbers joined by commas, with 周一 as
        // 1 and 周三 as 3.
        assertEquals("周一、周三", result.getStringExtra("service_week"));
        assertEquals("1,3", result.getStringExtra("service_week_num"));
    }

    /** Opens the time wheel of the field, turns it to the slot (two a hour from 00:00) and confirms. */
    private static void chooseTime(ServiceTimeActivity picker, int field, int slot) {
        picker.findViewById(field).performClick();
        ((LoopView) popup().findViewById(R.id.loopView)).setCurrentItem(slot);
        // Lets work posted by setCurrentItem run before 确定 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(popup(), "确定");
    }
}
