/*
 * Covers the provider's side of bookings for a published service. In the first test two hirers
 * book one service, and the provider opens it from the service list. The provider agrees to one
 * booking, refuses and deletes the other, then opens the agreed order's detail from the
 * in-progress tab. In the second test order statuses are written straight into the backend store.
 * It then checks that an unpaid order offers no actions and that the order search finds orders by
 * hirer name and keeps a history. It also checks that a finished order can be evaluated and then
 * deleted from the provider's side only.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.SearchServiceOrderMagActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import backend.Accounts;
import backend.Evaluations;
import backend.Notices;
import backend.Orders;
import selnozo.com.dlg.Session;

public class ServiceOrderManagerActivityTest extends ServiceTest {

    @Test
    public void theProviderAgreesToOneBookingAndRefusesTheOther() {
        Accounts.Account me = Session.loginAs("13900000021", UserRole.employee, true);
        String service = publish(myToken(), "上门保洁", 50, 2);
        User wang = user("13900000022", "王女士");
        User zhao = user("13900000023", "赵先生");
        String first = book(wang.token, service, me.userid);
        String second = book(zhao.token, service, me.userid);

        SeviceListActivity list = Robolectric.buildActivity(SeviceListActivity.class).setup().get();
        ListView services = (ListView) list.findViewById(R.id.menu_listview);
        // The service row reads 2人雇佣 once both bookings are counted; its ll_emploee_manage link
        // opens the manager, whose header shows the price as 50元/时.
        waitUntil("my service with its hirers", () -> texts(services).contains("2人雇佣"));
        services.getChildAt(0).findViewById(R.id.ll_emploee_manage).performClick();
        ServiceOrderManagerActivity manager = next(ServiceOrderManagerActivity.class);
        assertEquals("50元/时", ((TextView) manager.findViewById(R.id.tv_title_price)).getText().toString());

        // rb_02 shows the bookings; each 同意 or 拒绝 is confirmed with 确定 and reported by a toast.
        manager.findViewById(R.id.rb_02).performClick();
        waitUntil("the two bookings", () -> texts(page(manager)).contains("王女士") && texts(page(manager)).contains("赵先生"));
        tap(row(page(manager), "王女士"), "同意");
        tap(manager, "确定");
        waitUntil("agreed", () -> "已同意".equals(toast()));
        tap(row(page(manager), "赵先生"), "拒绝");
        tap(manager, "确定");
        waitUntil("refused", () -> "已拒绝".equals(toast()));
        // After agreeing, 王女士's booking leaves this tab, while 赵先生's stays with 已拒绝 until it is
        // deleted.
        waitUntil("the refused booking", () -> !texts(page(manager)).contains("王女士") && texts(row(page(manager), "赵先生")).contains("已拒绝"));
        Orders orders = backend().store().table(Orders.class);
        // The agreed booking becomes status 20 and the refused one 11; each hirer gets a notice,
        // one naming the service, the other titled 预约被拒绝.
        assertEquals(20, orders.byId(first).status);
        assertEquals(11, orders.byId(second).status);
        assertEquals("您预约的服务“上门保洁”对方已同意", backend().store().table(Notices.class).of(wang.account.userid).get(0).msg);
        assertEquals("预约被拒绝", backend().store().table(Notices.class).of(zhao.account.userid).get(0).title);

        tap(row(page(manager), "赵先生"), "删除");
        tap(manager, "确定");
        waitUntil("the refused booking deleted", () -> "删除成功".equals(toast()) && !texts(page(manager)).contains("赵先生"));

        // rb_03 lists orders in progress, where the agreed booking now appears.
        manager.findViewById(R.id.rb_03).performClick();
        waitUntil("the order in progress", () -> texts(page(manager)).contains("进行中"));
        RecyclerView ongoing = (RecyclerView) page(manager).findViewById(R.id.recycler_view);
        pick(ongoing, "进行中");
        HireMyServicesOrderActivity detail = next(HireMyServicesOrderActivity.class);
        // The detail is loaded once it shows 订单编号: followed by the id that book returned for the
        // agreed booking.
        waitUntil("the order detail", () -> texts(detail.findViewById(R.id.details_view)).contains("订单编号: " + first));
        List<String> shown = texts(detail.findViewById(R.id.details_view));
        assertTrue(shown.contains("王女士"));
        assertTrue(shown.contains("上门保洁"));
        assertTrue(shown.contains("联系雇主"));
    }

    @Test
    public void theProviderDeletesOnlyFinishedOrdersAndOnlyFromItsOwnList() {
        Accounts.Account me = Session.loginAs("13900000024", UserRole.employee, true);
        String service = publish(myToken(), "家电维修", 80, 1);
        User wang = user("13900000025", "王女士");
        User li = user("13900000026", "李先生");
        String done = book(wang.token, service, me.userid);
        String waiting = book(li.token, service, me.userid);
        Orders orders = backend().store().table(Orders.class);
        // Statuses are written into the stored orders before the manager is built, so it loads one
        // finished order of 160 and one unpaid order of 240.
        orders.byId(done).status = 40;
        orders.byId(done).statusText = "已完成";
        orders.byId(done).fields.put("total_price", "160");
        orders.byId(waiting).status = 30;
        orders.byId(waiting).statusText = "待付款";
        orders.byId(waiting).fields.put("total_price", "240");

        // The manager is started directly, with the service id, title, price and unit as extras.
        Intent intent = new Intent().putExtra("serviceId", service).putExtra("title", "家电维修").putExtra("price", "80").putExtra("unit", "元/单");
        ServiceOrderManagerActivity manager = Robolectric.buildActivity(ServiceOrderManagerActivity.class, intent).setup().get();
        waitUntil("both orders", () -> texts(page(manager)).contains("已完成") && texts(page(manager)).contains("待付款"));
        View unpaid = row(page(manager), "待付款");
        assertTrue(texts(unpaid).contains("240元"));
        // The unpaid row shows its total, but its button_view is GONE, so it offers no actions.
        assertEquals(View.GONE, unpaid.findViewById(R.id.button_view).getVisibility());

        manager.findViewById(R.id.lin_search).performClick();
        SearchServiceOrderMagActivity search = next(SearchServiceOrderMagActivity.class);
        waitForHotWords(search);
        EditText text = (EditText) search.findViewById(R.id.search_text);
        // An empty search is refused with 请输入搜索内容; searching 李 then shows only 李先生's unpaid order.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());
        text.setText("李");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = search.findViewById(R.id.frame_layout);
        waitUntil("the order of 李先生", () -> texts(found).contains("李先生"));
        assertTrue(texts(found).contains("待付款"));
        assertFalse(texts(found).contains("王女士"));
        // After back is pressed and the box cleared, the history shows the earlier query 李, and
        // picking it runs the same search again.
        search.onBackPressed();
        text.setText("");
        waitUntil("the history", () -> find(found, "李") != null);
        pick(found, "李");
        waitUntil("the order found again", () -> texts(found).contains("李先生"));
        assertFalse(texts(found).contains("王女士"));
        // The search screen is finished by hand before the test returns to the manager.
        search.finish();

        // Evaluating the finished order with a rating of 5 raises 王女士's credit to one above
        // BASE_CREDIT.
        tap(row(page(manager), "已完成"), "评价");
        EvaluateHirerActivity evaluate = next(EvaluateHirerActivity.class);
        // More than one child in ll_items means the evaluation items have loaded, so rating and
        // submitting act on a filled form.
        waitUntil("the evaluate items", () -> ((LinearLayout) evaluate.findViewById(R.id.ll_items)).getChildCount() > 1);
        ((RatingBar) evaluate.findViewById(R.id.rb_score)).setRating(5);
        evaluate.findViewById(R.id.tv_submit).performClick();
        waitUntil("the evaluation", () -> "评价成功".equals(toast()));
        assertEquals(Evaluations.BASE_CREDIT + 1, backend().store().table(Evaluations.class).credit(wang.account.userid));
        // rb_04 lists finished orders; after the evaluation the 评价 button no longer shows there.
        manager.findViewById(R.id.rb_04).performClick();
        waitUntil("the done tab without 评价", () -> texts(page(manager)).contains("已完成") && find(page(manager), "评价") == null);

        tap(row(page(manager), "已完成"), "删除");
        tap(manager, "确定");
        waitUntil("deleted", () -> "删除成功".equals(toast()) && !texts(page(manager)).contains("已完成"));
        // Deleting sets deleted_by_employee to 1 on the stored order, and the employer's flag
        // stays absent.
        assertEquals("1", orders.byId(done).fields.get("deleted_by_employee"));
        assertFalse(orders.byId(done).fields.containsKey("deleted_by_employer"));
    }

    /** The page of the tab shown now. */
    private static View page(ServiceOrderManagerActivity manager) {
        // The pager is fetched only to be returned when no fragment is visible with a view.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) manager.findViewById(R.id.odd_viewpager);
        for (android.support.v4.app.Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return pager;
    }
}
