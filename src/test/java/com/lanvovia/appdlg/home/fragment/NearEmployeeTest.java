/*
 * Checks the hire tab's list of nearby workers, its search with suggestions and history, the map
 * of worker markers with their cards, and sharing a worker's service. Workers and their services
 * are made in the backend store through the public helpers at the end. The signed-in hirer's
 * coordinates, or the app's map location, set the point that distance is measured from. Each test
 * builds HomeActivity, reaches the worker page through HireFragment's nested fragments, and reads
 * rows, suggestions, markers or share records, idling the main looper wherever the UI posts work.
 */
package com.lanvovia.appdlg.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.common.cache.ACache;
import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SearchNearEmployeeActivity;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.HomeApi;
import backend.Jobs;
import backend.Orders;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;
import selnozo.com.dlg.TestMyApplication;

/** The workers near me (list, search, map and cards), and sharing one's service. */
public class NearEmployeeTest extends AppTest {

    @Test
    public void listShowsWorkersNearestFirstAndSortsByDeals() {
        Accounts.Account near = worker("13900000001", "小王", 39.9120, 116.4150);
        service(near, "家电维修", "80");
        service(near, "水管疏通", "50");
        Accounts.Account far = worker("13900000002", "老李", 39.9830, 116.3160);
        // The third worker sits far to the south, so it comes last by distance.
        worker("13900000003", "阿强", 31.2304, 121.4737);
        // The list measures distance from the hirer coordinates set just below.
        Accounts.Account me = Session.loginAs("13800000111", UserRole.hirer);
        me.nickname = "我自己";
        me.latitude = 39.9115;
        me.longitude = 116.4148;
        Orders orders = backend().store().table(Orders.class);
        // Two orders with the far worker in the first party slot give that worker the most deals,
        // so the deals sort puts that worker first.
        orders.create("1", far.userid, me.userid, 1, "");
        orders.create("2", far.userid, me.userid, 1, "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = workerPage(home);
        waitUntil("the workers", () -> names(page).size() == 3);
        assertEquals(Arrays.asList("小王", "老李", "阿强"), names(page));
        // A row shows the name, the integrity score and the distance, then the services newest
        // first, each with its charge and the unit that service() sets.
        assertEquals(Arrays.asList("小王", "诚信值", "100", "0.09km", "水管疏通", "50", "元/次", "家电维修", "80", "元/次"),
                texts(row(page, 0)));
        // The far worker is about 0.0715° of latitude and 0.0988° of longitude from the hirer. At
        // this latitude that is roughly 7.9 km by 8.4 km, about 11.6 km in a straight line.
        assertEquals("11.60km", ((TextView) row(page, 1).findViewById(R.id.tv_distance)).getText().toString());

        // rb_03 reorders the same list by number of deals.
        page.findViewById(R.id.rb_03).performClick();
        waitUntil("the workers by deals", () -> Arrays.asList("老李", "小王", "阿强").equals(names(page)));
    }

    @Test
    public void searchSuggestsNamesAndServicesThenListsTheMatches() {
        Accounts.Account wang = worker("13900000005", "小王", 39.9120, 116.4150);
        service(wang, "家电维修", "80");
        worker("13900000006", "王大锤", 39.9830, 116.3160);
        worker("13900000007", "老李", 39.9075, 116.3740);
        Session.loginAs("13800000113", UserRole.hirer);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        workerPage(home);
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.image_search).performClick();
        SearchNearEmployeeActivity search = next(SearchNearEmployeeActivity.class);
        // Waiting for the hot words lets them load before anything is typed.
        waitForHotWords(search);
        enter(search);
        assertEquals("请输入搜索内容", toast());

        MyAutoCompleteTextView text = search.findViewById(R.id.search_text);
        text.setText("王");
        // Suggestions match the query inside nicknames, so 王 brings up 小王 and 王大锤 but not 老李.
        waitUntil("the suggestions", () -> suggestions(text).size() == 2);
        assertEquals(Arrays.asList("小王", "王大锤"), suggestions(text));
        // A service title also yields a suggestion.
        text.setText("维修");
        waitUntil("the service suggestion", () -> Arrays.asList("家电维修").equals(suggestions(text)));
        // Entering the query opens a results fragment in frame_layout that lists the workers whose
        // service matches.
        enter(search);
        View results = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitUntil("the match", () -> Arrays.asList("小王").equals(names(results)));
        // The query is also saved as search history under KEY_HOT_NEAREMPLOYEE in the dlg_data
        // cache, with the newest first.
        List<DictionaryBean> history = (List<DictionaryBean>) ACache.get(search, "dlg_data").getAsObject("KEY_HOT_NEAREMPLOYEE");
        assertEquals("维修", history.get(0).getDataName());
        // The results page asks for its first page twice; both answers land before going back.
        settle();

        // Going back returns from the results to the search input, so the next query opens a fresh
        // results fragment. A query that matches no one shows the empty view.
        search.onBackPressed();
        text.setText("张三");
        enter(search);
        View none = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitUntil("the empty page", () -> none.findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mapShowsWorkersWhoseMarkersOpenTheirCards() {
        Accounts.Account wang = worker("13900000008", "小王", 39.9120, 116.4150);
        // With an id number set, the card shows the sex icon.
        wang.idNumber = "110101199003071234";
        service(wang, "家电维修", "80");
        worker("13900000009", "老李", 39.9075, 116.3740);
        Session.loginAs("13800000114", UserRole.hirer);
        // verify_state "1" makes the card's hire button stop at the in-progress toast.
        ACache.get(RuntimeEnvironment.getApplication()).put("verify_state", "1");
        MyMapLocation located = new MyMapLocation();
        located.setCity("北京市");
        located.setLatitude(39.911207);
        located.setLongitude(116.41475);
        // The app's map location is set before the activity starts, so the hire page has a located
        // position.
        MApp.getInstance().setMapLocation(located);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "雇人");
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.iv_map).performClick();
        // Advancing the looper by 600 ms runs delayed map work before the markers are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AMap map = home.getMapView().getMap();
        // Markers are matched by exact coordinates, so polling stops once a marker for this worker
        // is on screen.
        waitUntil("the worker markers", () -> marker(map, wang) != null);
        // The tap is sent as touch events on the map view at the marker's screen point.
        tap(home, map, marker(map, wang));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager cards = home.findViewById(R.id.home_hirer_pager);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // There is one card per worker: two workers give two pages.
        assertEquals(2, cards.getAdapter().getCount());
        // The card is the fragment at the pager's current item, which is the tapped worker's card.
        View card = ((FragmentPagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem()).getView();
        waitUntil("the card", () -> texts(card).contains("小王"));
        assertEquals(Arrays.asList("小王", "诚信值 100", "邀约TA", "雇佣TA"), texts(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_sex).getVisibility());
        card.findViewById(R.id.tv_hire_ta).performClick();
        assertEquals("身份认证中,请稍候", toast());
    }

    /** A worker's service, shared to WeChat with the link the server made for me. */
    @Test
    public void sharesAWorkersServiceWithItsLink() {
        Accounts.Account wang = worker("13900000004", "小王", 39.9120, 116.4150);
        String serviceId = service(wang, "家电维修", "80");
        Accounts.Account me = Session.loginAs("13800000112", UserRole.hirer);
        // Counting the earlier shares first lets the test read its own entry at that index.
        int sharedBefore = UmengShareUtil.getShared().size();
        View page = workerPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitUntil("the worker", () -> names(page).size() == 1);

        row(page, 0).findViewById(R.id.ll_order).performClick();
        // Tapping the service area of a row opens a dialog card for that service.
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("家电维修", ((TextView) card.findViewById(R.id.tv_service_title)).getText().toString());
        card.findViewById(R.id.iv_share).performClick();
        waitUntil("the share board", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_weixin).performClick();
        waitUntil("the share", () -> "分享成功".equals(toast()));

        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(sharedBefore);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("家电维修", shared.title);
        // The shared content is the service description that service() builds from the title.
        assertEquals("家电维修，上门服务", shared.content);
        String prefix = backend().baseUrl() + "/service/index.html?sharekey=";
        assertTrue(shared.url, shared.url.startsWith(prefix));
        // The part after sharekey= looks up the share record. That record ties together type "s",
        // the service id and the hirer who shared it.
        HomeApi.Shares.Share share = backend().store().table(HomeApi.Shares.class).byKey.get(shared.url.substring(prefix.length()));
        assertEquals(Arrays.asList("s", serviceId, me.userid), Arrays.asList(share.btype, share.bid, share.inviter));
    }

    /** The 雇人 tab's worker page. */
    public static View workerPage(HomeActivity home) {
        tab(home, "雇人");
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView();
        // rb_02 selects the worker page inside HireFragment.
        page.findViewById(R.id.rb_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // NearEmployeeFragment sits two levels down, as a child of one of HireFragment's child
        // fragments, so both levels are searched. The test fails if none is found.
        for (Fragment f : ((HireFragment) home.getSupportFragmentManager().findFragmentByTag("HireFragment"))
                .getChildFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NearEmployeeFragment) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no worker list");
    }

    public static List<String> names(View page) {
        // Idling first lets pending adapter updates bind. Only rows attached to the RecyclerView
        // are read, and rows without tv_name are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        RecyclerView recycler = page.findViewById(R.id.recy_list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    public static View row(View page, int position) {
        // The position must already be laid out; for one that is not,
        // findViewHolderForAdapterPosition returns null.
        return ((RecyclerView) page.findViewById(R.id.recy_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A person whose app has reported the position. */
    public static Accounts.Account worker(String phone, String nickname, double latitude, double longitude) {
        // Makes an employee account in the store. The nickname becomes the worker's shown name,
        // and the coordinates drive distance and marker placement.
        Accounts.Account account = TestMyApplication.backend().store().table(Accounts.class).create(phone, "x", "0", UserRole.employee.getRole());
        account.nickname = nickname;
        account.latitude = latitude;
        account.longitude = longitude;
        return account;
    }

    public static String service(Accounts.Account owner, String title, String charge) {
        // LinkedHashMap keeps the fields in insertion order. The unit is always 元/次, and the
        // description is the title plus a fixed suffix, which the share test expects as content.
        // Returns the new service id.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("service_title", title);
        fields.put("service_charge", charge);
        fields.put("service_charge_meter_unit_name", "元/次");
        fields.put("service_description", title + "，上门服务");
        return TestMyApplication.backend().store().table(Jobs.class).create(owner.userid, "service", fields).id;
    }

    public static void tab(HomeActivity home, String label) {
        ViewGroup tabs = home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(label)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    private static void enter(SearchNearEmployeeActivity search) {
        // Only the key-down Enter event is sent. The idle lets the search it starts run to
        // completion.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> suggestions(MyAutoCompleteTextView text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < text.getAdapter().getCount(); i++) {
            // Adapter items may carry HTML markup, so each one is turned into plain text before
            // comparing.
            out.add(Html.fromHtml(String.valueOf(text.getAdapter().getItem(i))).toString());
        }
        return out;
    }

    private static Marker marker(AMap map, Accounts.Account worker) {
        for (Marker marker : map.getMapScreenMarkers()) {
            // Compares exactly against the worker's stored coordinates, and returns null when no
            // on-screen marker matches.
            if (marker.getPosition().latitude == worker.latitude && marker.getPosition().longitude == worker.longitude) {
                return marker;
            }
        }
        return null;
    }

    private static void tap(HomeActivity home, AMap map, Marker marker) {
        // Projects the marker's map position to a screen point, then sends a down event and an up
        // event there 50 ms apart to form a tap.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        View view = home.getMapView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }
}
