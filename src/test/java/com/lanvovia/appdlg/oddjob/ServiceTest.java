package com.lanvovia.appdlg.oddjob;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.amap.api.services.core.PlaceTable;
import com.common.cache.ACache;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Accounts;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.TestMyApplication;

/**
 * Base of the service tests, with the steps they share: what other users do on the backend replacement while a test drives
 * the app as one user (publish a service, book one as the home screens do), each through the real
 * endpoint with that user's token; and the taps on views outside a screen's own layout (the alert
 * overlay, popups, dialogs).
 */
public abstract class ServiceTest extends AppTest {

    public static class User {
        public final Accounts.Account account;
        public final String token;

        User(Accounts.Account account, String token) {
            this.account = account;
            this.token = token;
        }
    }

    /** The device's location as the start page leaves it in MApp: the stand-in's default place. */
    protected static void located() {
        PlaceTable.Place place = PlaceTable.defaultPlace();
        MyMapLocation location = new MyMapLocation();
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setProvince(place.province);
        location.setCity(place.city);
        location.setCityCode(place.cityCode);
        location.setDistrict(place.district);
        location.setAdCode(place.adCode);
        location.setTownship(place.township);
        location.setTowncode(place.townCode);
        location.setStreet(place.road);
        location.setStreetNum(place.number);
        location.setPoiName(place.name);
        location.setAddress(place.getFormatAddress());
        MApp.getInstance().setMapLocation(location);
    }

    /** The token of the user the app is signed in as. */
    protected static String myToken() {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString("access_token");
    }

    /** Another user, signed in on the server only. */
    protected static User user(String phone, String name) {
        Backend backend = TestMyApplication.backend();
        Accounts.Account account = backend.store().table(Accounts.class).create(phone, "e10adc3949ba59abbe56e057f20f883e", "0", UserRole.employee.getRole());
        account.name = name;
        account.verifyState = "2";
        return new User(account, backend.openSession(account.userid)[0]);
    }

    /** A listed service of the user (modes 到我这 and 去你那, Mondays and Tuesdays, 09:00-18:00); its id. */
    protected static String publish(String token, String title, int charge, int unit) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("service_title", title);
        body.put("service_description", "十年经验，认真负责，按时上门，价格公道，欢迎预约");
        body.put("self_strength", "手艺好");
        body.put("post_type", "baojie");
        body.put("post_type_name", "保洁");
        body.put("service_mode", JSON.parseArray("[{\"code\":1,\"value\":\"到我这\"},{\"code\":2,\"value\":\"去你那\"}]"));
        body.put("service_charge", charge);
        body.put("service_charge_meter_unit", unit);
        body.put("service_period", JSON.parseArray("[{\"code\":1,\"value\":\"周一\"},{\"code\":2,\"value\":\"周二\"}]"));
        body.put("job_time", JSON.parseArray("[{\"start_time\":\"09:00\",\"end_time\":\"18:00\"}]"));
        body.put("work_address", "国贸");
        body.put("x_coordinate", 116.4605);
        body.put("y_coordinate", 39.9087);
        body.put("city_name", "北京市");
        body.put("clienttype", "0");
        body.put("service_imgs", JSON.parseArray("[]"));
        return post("/job/service/create", token, body).getString("data");
    }

    /** A booking of the service by mode 2 (去你那) from tomorrow for two days; the reservation's id. */
    protected static String book(String token, String serviceId, String ownerId) {
        JSONObject answer = post("/job/service/" + serviceId + "/appointment", token, booking(ownerId));
        return answer.getJSONObject("data").getString("id");
    }

    /** The body of such a booking, as the booking screen sends it. */
    protected static Map<String, Object> booking(String ownerId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("service_owner_id", ownerId);
        body.put("service_owner_clienttype", "0");
        body.put("clienttype", "0");
        body.put("service_mode", 2);
        body.put("start_date", LocalDate.now().plusDays(1).toString());
        body.put("end_date", LocalDate.now().plusDays(2).toString());
        body.put("job_time", JSON.parseArray("[{\"start_time\":\"10:00\",\"end_time\":\"12:00\"}]"));
        body.put("service_address", "朝阳区建国门外大街1号");
        return body;
    }

    /** The owner agrees to the reservation on its terms, as the 有人雇佣 list does. */
    protected static void agree(String ownerToken, String serviceId, String reservationId, String hirerId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("msgid", reservationId);
        body.put("reservations_id", hirerId);
        body.put("reservations_clienttype", "0");
        body.put("service_mode", 2);
        body.put("start_date", LocalDate.now().plusDays(1).toString());
        body.put("end_date", LocalDate.now().plusDays(2).toString());
        body.put("job_time", JSON.parseArray("[{\"start_time\":\"10:00\",\"end_time\":\"12:00\"}]"));
        body.put("service_address", "朝阳区建国门外大街1号");
        post("/job/service/" + serviceId + "/subscribe", ownerToken, body);
    }

    /** The answer's envelope; a failure fails the test. */
    protected static JSONObject post(String path, String token, Map<String, Object> body) {
        JSONObject answer = answer(path, token, body);
        if (!"SUCCESS".equals(answer.getString("code"))) {
            throw new AssertionError(path + ": " + answer.getString("msg"));
        }
        return answer;
    }

    /** The answer's envelope to a JSON post of the body with the user's token. */
    protected static JSONObject answer(String path, String token, Map<String, Object> body) {
        body.put("access_token", token);
        Request request = new Request.Builder().url(TestMyApplication.backend().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Mine tab of Home for the signed-in user. */
    protected static View mineTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(4).performClick();
        waitUntil("the mine tab", () -> home.getSupportFragmentManager().findFragmentByTag("MineFragment") != null
                && home.getSupportFragmentManager().findFragmentByTag("MineFragment").getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
    }

    /** Taps the last shown view whose text is exactly the given one (the newest overlay's button). */
    protected static void tap(View root, String text) {
        HirerFlow.tap(root, text);
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The row of a list (a child of a ListView or RecyclerView) that shows the text. */
    protected static View row(View root, String text) {
        return HirerFlow.row(root, text);
    }

    /** Taps the list row that shows the text, as the user picks a row of a ListView or RecyclerView. */
    protected static void pick(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    protected static View find(View root, String text) {
        return HirerFlow.find(root, text);
    }

    /** Lets the delayed work of a screen (a reload a second after an action) run. */
    protected static void later() {
        HirerFlow.later();
    }

    /** Whether a popup window shows the text. */
    protected static boolean popupShows(String text) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() && find(window.getContentView(), text) != null;
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return HirerFlow.popup();
    }

    /** The window of the dialog shown last. */
    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        return dialog.getWindow().getDecorView();
    }
}
