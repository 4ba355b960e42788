/*
 * Covers the employee's work addresses. The first test starts from the mine tab with an empty list
 * and finds 国贸 through the place search. It then checks custom-tag rules, saves the address and
 * checks both the stored zone and the reloaded list. The second test seeds three addresses through
 * zone, moves the default tag to another one and deletes one. It then uses the list as a picker
 * for a service's address and returns the choice to ReleaseServiceActivity.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.ServiceZones;
import selnozo.com.dlg.Session;

public class ServiceZoneActivityTest extends ServiceTest {

    @Test
    public void addAWorkAddressFoundOnTheMapWithAnOwnTag() {
        Accounts.Account me = Session.loginAs("13900000041", UserRole.employee, true);
        located();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home).findViewById(R.id.rela_addr_manange).performClick();
        ServiceZoneActivity zones = next(ServiceZoneActivity.class);
        waitUntil("the empty list", () -> zones.findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);

        zones.findViewById(R.id.tv_ok).performClick();
        ServiceZoneLocationActivity search = next(ServiceZoneLocationActivity.class);
        // The search screen shows 北京市 as its city after located(); 国贸's row is picked by its
        // address.
        assertEquals("北京市", ((TextView) search.findViewById(R.id.tv_choose_city)).getText().toString());
        ((EditText) search.findViewById(R.id.search_text)).setText("国贸");
        waitUntil("the place found", () -> find(search.findViewById(R.id.recycler), "建国门外大街1号") != null);
        pick(search.findViewById(R.id.recycler), "建国门外大街1号");
        ServiceZoneReleaseOrEditActivity edit = next(ServiceZoneReleaseOrEditActivity.class);
        waitUntil("the reverse geocode", () -> true);

        // Tag checks run on the same box in turn: empty, longer than four characters (我的工作室 has
        // five), and already present (公司); 工地 passes and is added.
        edit.findViewById(R.id.tv_add_tag).performClick();
        edit.findViewById(R.id.tv_tag_button).performClick();
        assertEquals("请输入标签", toast());
        ((EditText) edit.findViewById(R.id.et_diy)).setText("我的工作室");
        edit.findViewById(R.id.tv_tag_button).performClick();
        assertEquals("标签不能超过4个字", toast());
        ((EditText) edit.findViewById(R.id.et_diy)).setText("公司");
        edit.findViewById(R.id.tv_tag_button).performClick();
        assertEquals("输入的标签已存在", toast());
        ((EditText) edit.findViewById(R.id.et_diy)).setText("工地");
        edit.findViewById(R.id.tv_tag_button).performClick();
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("3层");
        edit.findViewById(R.id.tv_ok).performClick();
        waitUntil("saved", () -> "新增成功".equals(toast()));
        assertTrue(edit.isFinishing());

        // The stored zone keeps the tag, the place name as work_address, its district as area_name
        // and its longitude as x_coordinate.
        ServiceZones.Zone zone = backend().store().table(ServiceZones.class).of(me.userid).get(0);
        assertEquals("工地", zone.tag);
        assertEquals("国贸", zone.fields.get("work_address"));
        assertEquals("朝阳区", zone.fields.get("area_name"));
        assertEquals("116.4605", zone.fields.get("x_coordinate"));
        // A fresh list built from the same intent shows the tag in brackets and the full address:
        // province and city (both 北京市), district, street, then the detail 3层.
        ServiceZoneActivity again = Robolectric.buildActivity(ServiceZoneActivity.class, zones.getIntent()).setup().get();
        waitUntil("the new address", () -> texts(again.findViewById(R.id.menu_listview)).contains("[工地]"));
        assertTrue(texts(again.findViewById(R.id.menu_listview)).contains("北京市北京市朝阳区建外街道建国门外大街1号3层"));
    }

    @Test
    public void theDefaultTagMovesAnAddressIsDeletedAndOneIsPickedForAService() {
        Accounts.Account me = Session.loginAs("13900000042", UserRole.employee, true);
        // Seeded in this order; only 王府井 has the tag 默认, and 西单 has an empty tag.
        zone("默认", "王府井", "116.41475", "39.911207");
        zone("家", "国贸", "116.4605", "39.9087");
        zone("", "西单", "116.374", "39.9075");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ServiceZoneActivity.class).putExtra("isFromMine", true);
        ServiceZoneActivity zones = Robolectric.buildActivity(ServiceZoneActivity.class, mine).setup().get();
        ListView rows = (ListView) zones.findViewById(R.id.menu_listview);
        waitUntil("three addresses", () -> rows.getChildCount() == 3);
        assertEquals("[默认]", texts(rows.getChildAt(0)).get(0));

        row(rows, "国贸").findViewById(R.id.iv_edit).performClick();
        ServiceZoneReleaseOrEditActivity edit = next(ServiceZoneReleaseOrEditActivity.class);
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_default)).setChecked(true);
        // Checking cb_default while editing 国贸 moves the default there: 国贸 becomes first in the
        // stored list and is the only zone tagged 默认.
        edit.findViewById(R.id.tv_ok).performClick();
        waitUntil("saved", () -> "编辑成功".equals(toast()));
        List<ServiceZones.Zone> saved = backend().store().table(ServiceZones.class).of(me.userid);
        assertEquals("国贸", saved.get(0).fields.get("work_address"));
        assertEquals("默认", saved.get(0).tag);
        assertEquals(1, saved.stream().filter(zone -> "默认".equals(zone.tag)).count());

        // Deleting 西单 from the list removes it from the store too, leaving two.
        tap(row(rows, "西单"), "删除");
        waitUntil("deleted", () -> "删除成功".equals(toast()) && rows.getChildCount() == 2);
        assertEquals(2, backend().store().table(ServiceZones.class).of(me.userid).size());

        // 到我这 is chosen before zone_text is clicked; the click starts ServiceZoneActivity for a
        // result, and there a row click finishes it.
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        pick(form.findViewById(R.id.style_recycler), "到我这");
        form.findViewById(R.id.zone_text).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        ServiceZoneActivity picker = Robolectric.buildActivity(ServiceZoneActivity.class, asked).setup().get();
        waitUntil("my addresses", () -> texts(picker.findViewById(R.id.menu_listview)).contains("国贸"));
        row(picker.findViewById(R.id.menu_listview), "国贸").findViewById(R.id.ll_zone).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is fed back to the form by hand, after which zone_text shows 国贸.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("国贸", ((TextView) form.findViewById(R.id.zone_text)).getText().toString());
    }

    /**
     * Posts one address to the save route with myToken(); is_default is 1 only for the tag 默认. The
     * owner is looked up by the phone 13900000042, so it matches only the test logged in with that
     * phone.
     */
    private void zone(String tag, String name, String x, String y) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("tag", tag);
        body.put("is_default", "默认".equals(tag) ? "1" : "0");
        body.put("work_address", name);
        body.put("x_coordinate", x);
        body.put("y_coordinate", y);
        body.put("province_name", "北京市");
        body.put("city_name", "北京市");
        post("/user/" + backend().store().table(Accounts.class).byPhone("13900000042", "0").userid + "/addr/save", myToken(), body);
    }
}
