/*
 * Drives the booking endpoints over HTTP as several server-only users, with no screen involved,
 * and checks the refusal text each bad request gets and what the store holds afterwards. Each test
 * publishes a fresh service for one user and books it as another through the ServiceTest helpers,
 * then sends requests the server must refuse. message reads the msg of any answer without failing,
 * while post fails the test on anything but SUCCESS.
 */
package com.lanvovia.appdlg.oddjob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import backend.Notices;
import backend.Orders;

/**
 * What the server checks of a booking (made by the home screens) and of the answers to it, beyond
 * the checks the booking screen makes itself.
 */
public class ServiceBookingRulesTest extends ServiceTest {

    @Test
    public void aBookingIsRefusedForOnesOwnAnUnlistedOrATwiceBookedService() {
        User li = user("13900000061", "李师傅");
        User wang = user("13900000062", "王女士");
        String service = publish(li.token, "上门保洁", 50, 2);

        // The owner booking its own service is refused before any of the hirer cases are tried.
        assertEquals("不能预约自己的服务", message("/job/service/" + service + "/appointment", li.token, booking(li.account.userid)));
        Map<String, Object> online = booking(li.account.userid);
        // Mode 3 is not among the modes 1 and 2 that publish lists, so an otherwise valid booking
        // by another user is refused.
        online.put("service_mode", 3);
        assertEquals("该服务不提供此服务方式", message("/job/service/" + service + "/appointment", wang.token, online));
        Map<String, Object> yesterday = booking(li.account.userid);
        yesterday.put("start_date", LocalDate.now().minusDays(1).toString());
        assertEquals("开始日期不能早于当前日期", message("/job/service/" + service + "/appointment", wang.token, yesterday));
        Map<String, Object> nowhere = booking(li.account.userid);
        // Each case changes one field of a fresh booking body, so only that field can cause its
        // refusal.
        nowhere.put("service_address", "");
        assertEquals("地址不能为空", message("/job/service/" + service + "/appointment", wang.token, nowhere));

        String first = book(wang.token, service, li.account.userid);
        // The same hirer's repeat is refused while the first booking still waits for the owner.
        assertEquals("您已预约过该服务，请等待对方同意", message("/job/service/" + service + "/appointment", wang.token, booking(li.account.userid)));
        assertEquals("有人预约您的服务", backend().store().table(Notices.class).of(li.account.userid).get(0).title);
        // A single order for the service shows that neither the refused attempts nor the repeat
        // stored anything.
        assertEquals(1, backend().store().table(Orders.class).ofJob(service).size());

        post("/job/service/" + service + "/undercarriage", li.token, new HashMap<>());
        User zhao = user("13900000063", "赵先生");
        assertEquals("该服务已下架", message("/job/service/" + service + "/appointment", zhao.token, booking(li.account.userid)));
        // A hirer trying to relist someone else's service is answered as if the service did not
        // exist.
        assertEquals("服务不存在", message("/job/service/" + service + "/grounding", wang.token, new HashMap<>()));
        // The pending booking made earlier reads status 10 after the delisting.
        assertEquals(10, backend().store().table(Orders.class).byId(first).status);
    }

    @Test
    public void onlyTheRightSideAnswersABookingAndOnlyOnce() {
        User li = user("13900000064", "李师傅");
        User wang = user("13900000065", "王女士");
        String service = publish(li.token, "上门保洁", 50, 2);
        String reservation = book(wang.token, service, li.account.userid);

        // Refusing belongs to the owner and cancelling to the hirer, so each side trying the
        // other's action gets the same not-found answer.
        assertEquals("预约不存在", message("/job/service/refuseReservationService/" + reservation, wang.token, new HashMap<>()));
        assertEquals("预约不存在", message("/job/service/cancleReservationService/" + reservation, li.token, new HashMap<>()));
        Map<String, Object> byHirer = new HashMap<>();
        byHirer.put("delete_role", "reservations");
        assertEquals("预约还在等待同意，不能删除", message("/job/service/deleteReservationService/" + reservation, wang.token, byHirer));
        // Completing is refused as order not found while the reservation is still unagreed.
        assertEquals("订单不存在", message("/job/service/order/" + reservation + "/complete", wang.token, new HashMap<>()));

        post("/job/service/cancleReservationService/" + reservation, wang.token, new HashMap<>());
        // The agreement body copies a booking body and adds the reservation id and the hirer's id.
        Map<String, Object> agree = new HashMap<>(booking(li.account.userid));
        agree.put("msgid", reservation);
        agree.put("reservations_id", wang.account.userid);
        assertEquals("该预约已取消", message("/job/service/" + service + "/subscribe", li.token, agree));
        assertEquals(12, backend().store().table(Orders.class).byId(reservation).status);
        assertEquals("服务不存在", message("/job/service/service_message/" + service, wang.token, new HashMap<>()));
    }

    @Test
    public void aServiceOrderStaysOutOfTheOddJobOrderLists() {
        User li = user("13900000066", "李师傅");
        User wang = user("13900000067", "王女士");
        String service = publish(li.token, "上门保洁", 50, 2);
        String order = book(wang.token, service, li.account.userid);
        agree(li.token, service, order, wang.account.userid);
        // The end date is moved to yesterday straight in the store, so the list request below
        // meets an order whose dates are over.
        backend().store().table(Orders.class).byId(order).fields.put("end_date", LocalDate.now().minusDays(1).toString());

        Map<String, Object> taken = new HashMap<>();
        taken.put("eeorer", "ee");
        assertEquals(0, answer("/order/job/list", li.token, taken).getJSONObject("data").getJSONArray("list").size());
        assertEquals(20, backend().store().table(Orders.class).byId(order).status);
    }

    /**
     * Unlike post, this returns msg whatever the code is, which lets the tests assert refusal
     * texts.
     */
    private static String message(String path, String token, Map<String, Object> body) {
        return answer(path, token, body).getString("msg");
    }
}
