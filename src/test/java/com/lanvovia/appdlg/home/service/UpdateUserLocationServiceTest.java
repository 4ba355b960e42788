/*
 * Checks that HomeActivity starts UpdateUserLocationService and that the service reports the
 * signed-in user's position on a ten-minute period. Time is advanced with the main looper's clock.
 * Each report writes the position to the user's backend account and caches a MyMapLocation that
 * carries the town and city. Positions come from AMapLocationClient's mock location, which the
 * after-hook resets.
 */
package com.lanvovia.appdlg.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.common.cache.ACache;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Accounts;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Home starts the service that keeps the signed-in user's position on the server. */
public class UpdateUserLocationServiceTest extends AppTest {

    @After
    public void backToTheDefaultPosition() {
        // Null clears the mock, so later tests start from the default position asserted below.
        AMapLocationClient.setMockLocation(null, null);
    }

    @Test
    public void homeStartsItAndItReportsThePositionEveryTenMinutes() {
        Accounts.Account me = Session.loginAs("13800000101", UserRole.employee);
        startService();
        waitUntil("the first report", () -> me.latitude != null);
        // This is the default mock position, reported as soon as the service is created.
        assertEquals(39.911207, me.latitude, 1e-9);
        assertEquals(116.41475, me.longitude, 1e-9);
        waitUntil("the town", () -> "东华门街道".equals(cachedLocation().getTownship()));

        AMapLocationClient.setMockLocation(31.2304, 121.4737);
        // Nine minutes are not enough: the latitude must still be the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(39.911207, me.latitude, 1e-9);
        // The tenth minute completes the period, and the next report carries the new mock position
        // and city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitUntil("the next report", () -> me.latitude == 31.2304);
        assertEquals(121.4737, me.longitude, 1e-9);
        assertEquals("上海市", cachedLocation().getCity());
    }

    @Test
    public void reportsNothingUntilAUserSignsIn() {
        startService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Nothing is cached while nobody is signed in, so the service has not reported.
        assertNull(cachedLocation());

        Accounts.Account me = Session.loginAs("13800000102", UserRole.hirer);
        // Nine more minutes after the first one makes ten since start, the next period, when the
        // newly signed-in user gets reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        waitUntil("the report after sign-in", () -> me.latitude != null);
        assertEquals(39.911207, me.latitude, 1e-9);
    }

    private void startService() {
        // Robolectric only records the service start, so home is set up just to capture the
        // intent.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateUserLocationService.class.getName(), started.getComponent().getClassName());
        // The service is then created by hand from the captured intent.
        Robolectric.buildService(UpdateUserLocationService.class, started).create();
    }

    private static MyMapLocation cachedLocation() {
        // Returns null when nothing has been cached under this key.
        return (MyMapLocation) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("map_location_latlng");
    }
}
