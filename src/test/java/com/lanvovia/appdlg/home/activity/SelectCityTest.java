/*
 * Tests SelectCityActivity, whose rv_city_list holds header 0 (the located city), header 1 (the
 * hot cities) and then every city. Each header row holds its own nested rvCity list. Picking a
 * city returns it as "selectcity" and stores a SelectCityMapLocation in ACache under
 * select_city_map_location. On resume the HireFragment shows the stored city and re-sorts its
 * worker list around it. Other tests cover relocating, which clears any stored pick, and the
 * service-zone mode, which returns the name alone.
 */
package com.lanvovia.appdlg.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.fragment.NearEmployeeTest;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.HomeApi;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Picking the city the lists are near to. */
public class SelectCityTest extends AppTest {

    @Test
    public void aPickedCityMovesTheWorkerListThere() {
        // Two workers at different places. Before any pick 小王 comes first, and after 成都市 is picked
        // 阿成 does.
        NearEmployeeTest.worker("13900000021", "小王", 39.9120, 116.4150);
        NearEmployeeTest.worker("13900000022", "阿成", 30.6600, 104.0660);
        HomeApi.HotAreas hot = backend().store().table(HomeApi.HotAreas.class);
        // The hot areas are replaced, and only the entries flagged true show in header 1, so 拉萨市
        // is left out.
        hot.areas.clear();
        hot.areas.add(new HomeApi.HotAreas.Area("成都市", true));
        hot.areas.add(new HomeApi.HotAreas.Area("拉萨市", false));
        hot.areas.add(new HomeApi.HotAreas.Area("重庆市", true));
        Session.loginAs("13800000131", UserRole.hirer);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View page = NearEmployeeTest.workerPage(controller.get());
        waitUntil("the workers", () -> Arrays.asList("小王", "阿成").equals(NearEmployeeTest.names(page)));

        controller.get().getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.tv_choose_city).performClick();
        SelectCityActivity screen = next(SelectCityActivity.class);
        // A short idle lets the list's delayed work run before header 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(Arrays.asList("北京市"), header(screen, 0));
        waitUntil("the hot cities", () -> Arrays.asList("成都市", "重庆市").equals(header(screen, 1)));
        // 北京市 appears here again, in the full list below the headers.
        assertEquals(Arrays.asList("澳门特别行政区", "包头市", "宝鸡市", "保定市", "北京市", "长春市", "长沙市", "常州市", "成都市", "重庆市"), cities(screen).subList(0, 10));

        city(screen, "成都市").performClick();
        waitUntil("the pick", screen::isFinishing);
        assertEquals("成都市", shadowOf(screen).getResultIntent().getStringExtra("selectcity"));
        SelectCityMapLocation picked = (SelectCityMapLocation) ACache.get(screen).getAsObject("select_city_map_location");
        // The stored pick carries the city's latitude and province.
        assertEquals(30.659462, picked.getLatitude(), 1e-9);
        assertEquals("四川省", picked.getProvince());

        // Pausing and resuming the home screen is what makes the HireFragment read the pick back.
        controller.pause().resume();
        assertEquals("成都市", ((TextView) controller.get().getSupportFragmentManager().findFragmentByTag("HireFragment").getView()
                .findViewById(R.id.tv_choose_city)).getText().toString());
        waitUntil("the workers near 成都", () -> Arrays.asList("阿成", "小王").equals(NearEmployeeTest.names(page)));
    }

    @Test
    public void relocatingFindsTheCityAndPickingItKeepsNoOtherCity() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        SelectCityMapLocation shanghai = new SelectCityMapLocation();
        shanghai.setCity("上海市");
        // A stored Shanghai pick is seeded so the test can show that relocating removes it.
        cache.put("select_city_map_location", shanghai);
        SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Relocating shows 定位中 in header 0 until the location arrives, and tapping that
        // placeholder does not pick it.
        screen.findViewById(R.id.ll_city_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("定位中"), header(screen, 0));
        headerCity(screen, 0, "定位中").performClick();
        assertFalse(screen.isFinishing());
        // After a second of idling the location resolves to 北京市. It updates MApp's map location
        // and removes the stored pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("北京市"), header(screen, 0));
        assertEquals("北京市", MApp.getInstance().getMapLocation().getCity());
        assertNull(cache.getAsObject("select_city_map_location"));

        headerCity(screen, 0, "北京市").performClick();
        waitUntil("the pick", screen::isFinishing);
        assertEquals("北京市", shadowOf(screen).getResultIntent().getStringExtra("selectcity"));
        assertNull("the located city needs no pick", cache.getAsObject("select_city_map_location"));
    }

    @Test
    public void aServiceZoneOnlyTakesTheName() {
        SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent().putExtra("comefrom", "zoneLocation")).setup().get();
        // In zoneLocation mode the pick finishes the screen at once, with no wait, and writes
        // nothing to the cache.
        city(screen, "长沙市").performClick();
        assertTrue(screen.isFinishing());
        assertEquals("长沙市", shadowOf(screen).getResultIntent().getStringExtra("selectcity"));
        assertNull(ACache.get(screen).getAsObject("select_city_map_location"));
    }

    /** The cities of header 0 (located) or 1 (hot). */
    private static List<String> header(SelectCityActivity screen, int position) {
        // Idling first lets the row be laid out; the header's texts are read from its nested
        // rvCity list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rv_city_list);
        return texts(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rvCity));
    }

    private static View headerCity(SelectCityActivity screen, int position, String name) {
        // Searches only the laid-out children of the header's nested list, and fails the test with
        // the header's position when the name is missing.
        RecyclerView list = screen.findViewById(R.id.rv_city_list);
        RecyclerView cities = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rvCity);
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (texts(cities.getChildAt(i)).contains(name)) {
                return cities.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in header " + position);
    }

    /** The cities of the list below the headers, as far as they are laid out. */
    private static List<String> cities(SelectCityActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_city_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView city = list.getChildAt(i).findViewById(R.id.tvCity);
            // Header rows have no tvCity and are skipped.
            if (city != null) {
                out.add(city.getText().toString());
            }
        }
        return out;
    }

    private static View city(SelectCityActivity screen, String name) {
        // Only laid-out rows are searched, so a city scrolled out of view is reported as missing.
        RecyclerView list = screen.findViewById(R.id.rv_city_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView city = list.getChildAt(i).findViewById(R.id.tvCity);
            if (city != null && name.equals(city.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no city " + name);
    }
}
