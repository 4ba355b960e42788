/*
 * Drives the home screen's nearby job list against the in-process test backend. Each test seeds
 * accounts and jobs in the store, builds HomeActivity under Robolectric, and then polls with
 * waitUntil until the titles under recy_list appear in the expected order. The first test covers
 * the default order, the price sort toggle, a full job, the banner, the category tabs and the
 * more-types grid. The second covers a cached chosen city and a signed-in worker's saved
 * preference. The helpers set a job's price and coordinates, check the relative order of titles,
 * and dig the list fragment out of home's tab fragments.
 */
package com.lanvovia.appdlg.home.fragment;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.common.cache.ACache;
import com.common.view.convenientbanner.ConvenientBanner;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.MoreTypeActivity;
import com.lanvovia.appdlg.home.activity.OrderListActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.Accounts;
import backend.Jobs;
import backend.ProfileApi;
import backend.Store;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The 接单 list near the user, its categories, banner, sorts, city and preference. */
public class OrderListFragmentTest extends AppTest {

    @Test
    public void sortByPriceOpenACategoryAndAFullJobStaysShut() {
        Accounts.Account hirer = account("13800000301", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000301", UserRole.employee, "李四");
        LocalDate today = LocalDate.now();
        // Coordinates go x then y. The default order expected below (moving, leaflets, cleaning)
        // follows distance from this first point: leaflets is 0.04 off on each axis and cleaning
        // is 0.19 off. The prices 200, 300 and 100 give different orders when sorted.
        Jobs.Job moving = at(job(hirer, "搬家帮手", 2, today, today.plusDays(2)), "200", 116.41, 39.91);
        Jobs.Job cleaning = at(job(hirer, "保洁阿姨", 2, today, today.plusDays(2)), "300", 116.60, 40.10);
        // Overriding job()'s default carrying type puts only this job in the cleaning category,
        // which the category screen at the end checks.
        cleaning.fields.put("post_type", "baojie");
        cleaning.fields.put("post_type_name", "保洁");
        Jobs.Job leaflets = at(job(hirer, "发传单", 1, today, today.plusDays(2)), "100", 116.45, 39.95);
        // Leaflets recruits one person, so this single order fills it. That drives the full marker
        // and the toast further down.
        order(leaflets, worker);
        // The banner's second string is the page it opens, asserted later as the H5_URL extra.
        store().banners.add(new Store.Banner("http://127.0.0.1/banner.png", "http://127.0.0.1/welfare.html", "福利"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // ordered only checks relative positions, so other rows may sit between these titles.
        waitUntil("the nearby jobs", () -> ordered(root, "搬家帮手", "发传单", "保洁阿姨"));
        waitUntil("the categories", () -> find(root, "更多") != null);
        assertTrue(texts(root.findViewById(R.id.tablayout_employee)).containsAll(Arrays.asList("服务员", "保洁", "搬运", "促销")));
        // find returns the tab's TextView. Two parents up is the tab view whose layout width the
        // screen sets.
        View tab = (View) find(root.findViewById(R.id.tablayout_employee), "服务员").getParent().getParent();
        // Integer division: on a 1080-pixel-wide screen each tab must be exactly 216 pixels.
        assertEquals(root.getResources().getDisplayMetrics().widthPixels / 5, tab.getLayoutParams().width);

        // rb_02 toggles. The first click sorts price high to low (300, 200, 100) and the second
        // sorts low to high.
        root.findViewById(R.id.rb_02).performClick();
        waitUntil("the dearest first", () -> ordered(root, "保洁阿姨", "搬家帮手", "发传单"));
        root.findViewById(R.id.rb_02).performClick();
        waitUntil("the cheapest first", () -> ordered(root, "发传单", "搬家帮手", "保洁阿姨"));

        // row climbs from the title to the list's child, so the click lands on the row's own
        // listener.
        row(root, "发传单").performClick();
        assertEquals("该零工已满员", toast());
        assertEquals(View.VISIBLE, row(root, "发传单").findViewById(R.id.iv_people_full).getVisibility());

        waitUntil("the banner", () -> root.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        ((ConvenientBanner) root.findViewById(R.id.banner)).getViewPager().getChildAt(0).performClick();
        // getNextStartedActivity removes the banner's intent from the queue, so the next screens
        // are read fresh.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/welfare.html", web.getStringExtra("H5_URL"));

        ((View) find(root.findViewById(R.id.tablayout_employee), "更多").getParent()).performClick();
        MoreTypeActivity more = next(MoreTypeActivity.class);
        List<String> grid = texts(more.findViewById(R.id.recy_type_list));
        // The grid holds twelve types and leaves out the 全部 entry shown on the tabs.
        assertEquals(12, grid.size());
        assertTrue(grid.containsAll(Arrays.asList("服务员", "司机", "其他")));
        assertFalse(grid.contains("全部"));

        ((View) find(root.findViewById(R.id.tablayout_employee), "保洁").getParent()).performClick();
        OrderListActivity category = next(OrderListActivity.class);
        View list = category.getWindow().getDecorView();
        waitUntil("the category's jobs", () -> find(list, "保洁阿姨") != null);
        // The category screen lists only jobs of its type, so both carrying jobs must be absent.
        assertFalse(texts(list).contains("搬家帮手"));
        assertFalse(texts(list).contains("发传单"));
    }

    @Test
    public void theChosenCityAndMyPreferenceChooseTheJobs() {
        Accounts.Account hirer = account("13800000302", UserRole.hirer, "张老板");
        LocalDate today = LocalDate.now();
        at(job(hirer, "王府井搬运", 2, today, today.plusDays(1)), "200", 116.41, 39.91);
        at(job(hirer, "外滩搬运", 2, today, today.plusDays(1)), "200", 121.49, 31.24);
        // Against the Shanghai point cached below (121.4737, 31.2304), this job is 0.0063/0.0004
        // away and the other Shanghai job 0.0163/0.0096. That gives the order awaited next, with
        // the Beijing-area job last.
        Jobs.Job cleaning = at(job(hirer, "外滩保洁", 2, today, today.plusDays(1)), "200", 121.48, 31.23);
        cleaning.fields.put("post_type", "baojie");
        cleaning.fields.put("post_type_name", "保洁");
        SelectCityMapLocation shanghai = new SelectCityMapLocation();
        shanghai.setCity("上海市");
        shanghai.setLatitude(31.2304);
        shanghai.setLongitude(121.4737);
        // Home reads this cache key as the chosen city. Its name then shows on screen and its
        // point orders the list.
        ACache.get(RuntimeEnvironment.getApplication()).put("select_city_map_location", shanghai);

        HomeActivity before = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View first = before.getWindow().getDecorView();
        waitUntil("the jobs near the chosen city", () -> ordered(first, "外滩保洁", "外滩搬运", "王府井搬运"));
        assertTrue(texts(first).contains("上海市"));

        Accounts.Account me = Session.loginAs("13900000302", UserRole.employee, true);
        // This saved preference list is what later narrows the refreshed list to the cleaning job
        // alone.
        store().table(ProfileApi.Preferences.class).byUser.put(me.userid, Arrays.asList("2"));
        // Status 21 on the user's own order is what lights home's in-progress marker. The hirer
        // flag stays false because this user is a worker.
        order(cleaning, me).status = 21;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the 进行中 marker", () -> home.iv_hasdoing.getVisibility() == View.VISIBLE);
        assertFalse(home.isHirerHasDoing);
        String path = "/user/" + me.userid + "/preference/get";
        // The preference request must have been made exactly once before the refresh, or the
        // refresh could run without it.
        waitUntil("my preference", () -> backend().requests(path) == 1);
        settle();
        OrderListFragment list = (OrderListFragment) fragment(home);
        // A manual refresh reloads the list with the preference applied.
        list.onRefresh();
        waitUntil("only the preferred type", () -> find(root, "外滩保洁") != null && find(root, "外滩搬运") == null);
        assertFalse(texts(root).contains("王府井搬运"));
    }

    /**
     * Stores price and coordinates as strings like job()'s other fields, then returns the same job
     * so it can wrap job() inline.
     */
    private static Jobs.Job at(Jobs.Job job, String price, double x, double y) {
        job.fields.put("price_wage", price);
        job.fields.put("x_coordinate", String.valueOf(x));
        job.fields.put("y_coordinate", String.valueOf(y));
        return job;
    }

    /** The titles show, in this order. */
    private static boolean ordered(View root, String... titles) {
        List<String> shown = texts(root.findViewById(R.id.recy_list));
        for (int i = 0; i < titles.length; i++) {
            // A title fails if it is missing or if the previous title comes after it. For shown
            // [A, C, B] and titles A, B, C, the step for C finds B at index 2 > C at index 1 and
            // returns false. Checking adjacent pairs is enough because the order is transitive.
            if (!shown.contains(titles[i]) || (i > 0 && shown.indexOf(titles[i - 1]) > shown.indexOf(titles[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Fragment fragment(HomeActivity home) {
        // The list fragment sits one level down, as a child of one of home's tab fragments, so
        // both managers are searched.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof OrderListFragment) {
                    return child;
                }
            }
        }
        throw new AssertionError("no job list on the home screen");
    }
}
