/*
 * Drives two helper screens end to end under Robolectric. The first test sets a located point in
 * 北京市 and opens the map on the hirer home tab. It then starts the place search for a result, types
 * a query and picks a row. The result goes back to the paused home screen, and the test checks the
 * map centre and the cached pick. The second test opens a seeded job's detail, its address map and
 * the take-job popup, then checks the stored job message.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.home.fragment.NearEmployeeTest.tab;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.OddJobOrderSuccessActivity;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Helper screens: a place found by name moves the hirer's map; a job's place on its own map. */
public class SerachNearPointActivityTest extends AppTest {

    @Test
    public void aPlaceFoundByNameMovesTheHirersMapThere() {
        // The location is set before HomeActivity is built; the centre address awaited below is
        // 王府井, which the search list later shows first for this point.
        Session.loginAs("13800000701", UserRole.hirer, true);
        MyMapLocation located = new MyMapLocation();
        located.setCity("北京市");
        located.setLatitude(39.911207);
        located.setLongitude(116.41475);
        MApp.getInstance().setMapLocation(located);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tab(home, "雇人");
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.iv_map).performClick();
        // Runs main-looper tasks posted up to 600 ms ahead, so delayed work started by the map
        // click has run before the address view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView address = (TextView) home.findViewById(R.id.tv_address);
        waitUntil("the address of the map's centre", () -> "王府井".equals(address.getText().toString()));

        address.performClick();
        // The address click starts the search screen for a result; the request is kept so its
        // intent can build the search activity and later be matched in receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SerachNearPointActivity.class.getName(), request.intent.getComponent().getClassName());
        // Drains the same start from the application's queue of started activities, so a later
        // lookup of the next started screen does not find it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Home is paused while the search screen runs and resumed after the result, the order
        // Android uses when one activity covers another.
        controller.pause();
        SerachNearPointActivity search = Robolectric.buildActivity(SerachNearPointActivity.class, request.intent).setup().get();
        RecyclerView places = (RecyclerView) search.findViewById(R.id.recycler);
        // Each place takes two rows, its name then its address; before any query only the place of
        // the map's centre is listed.
        waitUntil("the place of the address", () -> texts(places).equals(Arrays.asList("王府井", "王府井大街255号")));
        ((EditText) search.findViewById(R.id.search_text)).setText("大街");
        waitUntil("the places on such streets", () -> texts(places).contains("武侯祠"));
        // The query 大街 gives five places in this order, e.g. 国贸 with 建国门外大街1号; the wait above is
        // on the last place, so the full check runs on a loaded list.
        assertEquals(Arrays.asList("王府井", "王府井大街255号", "西单", "西单北大街120号", "国贸", "建国门外大街1号",
                "中关村", "中关村大街27号", "武侯祠", "武侯祠大街231号"), texts(places));
        row(places, "国贸").performClick();
        waitUntil("the pick", search::isFinishing);
        // The picked row's name comes back as the backAddress extra.
        assertEquals("国贸", shadowOf(search).getResultIntent().getStringExtra("backAddress"));

        // The search screen's result code and intent are delivered to home by hand, since the two
        // activities were built separately.
        shadowOf(home).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        controller.resume();
        waitUntil("the map at 国贸", () -> "国贸".equals(address.getText().toString()));
        LatLng centre = home.getMapView().getCenterLatLng();
        // The centre moves to 国贸's point, 39.9087 by 116.4605, within a millionth of a degree.
        assertEquals(39.9087, centre.latitude, 1e-6);
        assertEquals(116.4605, centre.longitude, 1e-6);
        // The pick is also cached under select_city_map_location, carrying the district of the
        // place.
        SelectCityMapLocation picked = (SelectCityMapLocation) ACache.get(home).getAsObject("select_city_map_location");
        assertEquals("朝阳区", picked.getDistrict());
    }

    @Test
    public void aJobsPlaceShowsOnItsMapWhereItIsTaken() {
        // The job is seeded for another account, starting and ending tomorrow; only then does the
        // employee log in and open it by its id.
        Accounts.Account hirer = account("13800000702", UserRole.hirer, "张老板");
        LocalDate start = LocalDate.now().plusDays(1);
        Jobs.Job moving = job(hirer, "搬家帮手临时工", 2, start, start);
        Accounts.Account me = Session.loginAs("13900000702", UserRole.employee, true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OddJobDetailActivity.class).putExtra("id", moving.id);
        OddJobDetailActivity detail = Robolectric.buildActivity(OddJobDetailActivity.class, intent).setup().get();
        // The detail has loaded once the job's address 杭州市西湖区文三路 appears; clicking tv_work_address
        // opens the job's map.
        waitUntil("the job", () -> find(detail.getWindow().getDecorView(), "杭州市西湖区文三路") != null);
        detail.findViewById(R.id.tv_work_address).performClick();
        OrderAddressMapActivity map = next(OrderAddressMapActivity.class);
        // The toolbar shows the seven-character title as its first six characters followed by ...;
        // the card below keeps the full title.
        assertEquals("搬家帮手临时... 200天", ((TextView) map.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("搬家帮手临时工", ((TextView) map.findViewById(R.id.card_view).findViewById(R.id.tv_title)).getText().toString());
        AMap amap = ((DlgMapView) map.findViewById(R.id.map_view)).getMap();
        List<Marker> markers = amap.getMapScreenMarkers();
        // Exactly one marker is on screen, at the job's point 30.27 by 120.13.
        assertEquals(1, markers.size());
        assertEquals(30.27, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(120.13, markers.get(0).getPosition().longitude, 1e-9);

        map.findViewById(R.id.tv_active).performClick();
        // Both the cb_obey check and the rb_white_work choice are made in the popup before 立即接单 is
        // tapped.
        View picker = popup();
        picker.findViewById(R.id.cb_obey).performClick();
        picker.findViewById(R.id.rb_white_work).performClick();
        tap(picker, "立即接单");
        waitUntil("the application", () -> "接单成功".equals(toast()));
        // The first stored message of the job has the employee as sender and worktimeindex "0";
        // OddJobOrderSuccessActivity is then expected to start.
        JobMessages.Message message = store().table(JobMessages.class).ofJob(moving.id).get(0);
        assertEquals(me.userid, message.senderId);
        assertEquals("0", message.worktimeindex);
        next(OddJobOrderSuccessActivity.class);
    }
}
