/*
 * Part of the replacement of the company's HTTP API server: services ("卖自己"), their bookings and
 * orders, and the users' work addresses. A worker publishes a service; a hirer books it (a
 * reservation), the worker agrees or refuses; an agreed booking is an order the hirer confirms with
 * a count, pays, or cancels.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A service is a Jobs record of kind "service": its fields are the publish body under the app's
 * keys (service_title, post_type, post_type_name, service_charge, service_charge_meter_unit 1 单 /
 * 2 时, self_strength, service_description, work_address, x_coordinate (longitude), y_coordinate
 * (latitude), province/city/area/village _id and _name, clienttype; service_mode, service_period,
 * job_time and service_imgs as JSON arrays) plus audit_status ("2" passed, "3" rejected) and
 * reject_cause. Job.status "1" listed (it shows in the nearby list and takes bookings), "2"
 * unlisted, "0" deleted.
 * <p>
 * A booking is an Orders record with fields.business = "service" (the odd-job orders of JobApi have
 * none): jobId the service, employeeId the service's owner, employerId the hirer who booked. Its
 * status is one of the codes below. Its fields: service_mode (1 到我这, 2 去你那, 3 在线服务),
 * start_date, end_date (yyyy-MM-dd), job_time (JSON array of {start_time, end_time}),
 * service_address, reservations_clienttype (the hirer's), service_info (the service as it was
 * booked), unit_price, amount (the count the hirer confirmed), total_price, amount_paid and
 * cancel_reason (of a cancel), deleted_by_employer / deleted_by_employee ("1" once that side removed
 * it from its lists), employer_evaluated / employee_evaluated ("1" once that side evaluated),
 * update_time.
 */
public class ServiceApi {

    /** 等待同意: booked, the owner has not answered (the reservation lists). */
    static final int RESERVED = 10;
    /** 已拒绝 by the owner. */
    static final int REFUSED = 11;
    /** 已取消 by the hirer before the owner agreed. */
    static final int WITHDRAWN = 12;
    /** 进行中: the owner agreed (the order lists from here on). */
    static final int ONGOING = 20;
    /** 待付款: the hirer confirmed the work done; total_price is due, through a bill (bill()). */
    static final int WAITING_PAYMENT = 30;
    /** 已完成: the bill is paid (paid()). */
    static final int COMPLETED = 40;
    /** 已终止: cancelled by the hirer after the owner agreed, paying amount_paid. */
    static final int TERMINATED = 50;

    static final String DEFAULT_TAG = "默认";

    private static final String[] MODES = {"", "到我这", "去你那", "在线服务"};

    private static final List<String> TEXT_KEYS = Arrays.asList("service_title", "service_description",
            "self_strength", "post_type", "post_type_name", "service_charge", "service_charge_meter_unit",
            "service_area", "work_address", "x_coordinate", "y_coordinate", "province_id", "province_name",
            "city_id", "city_name", "area_id", "area_name", "village_id", "village_name", "clienttype");
    private static final List<String> ARRAY_KEYS = Arrays.asList("service_mode", "service_period", "job_time",
            "service_imgs");

    private static final List<String> ZONE_KEYS = Arrays.asList("work_address", "detail_address", "x_coordinate",
            "y_coordinate", "privince_id", "province_name", "city_id", "city_name", "area_id", "area_name",
            "village_id", "village_name");

    public static void register(Backend b) {
        // 发布服务 (JSON body).
        b.route("/job/service/create", call -> {
            String userid = call.requireUser();
            Map<String, Object> fields = serviceFields(call);
            checkService(fields);
            fields.put("audit_status", "2");
            fields.put("reject_cause", "");
            return call.store().table(Jobs.class).create(userid, "service", fields).id;
        });

        // 编辑服务 (JSON body): the fields are replaced, the listing stays as it was.
        b.route("/job/service/{id}/edit", call -> {
            Jobs.Job service = ownService(call);
            Map<String, Object> fields = serviceFields(call);
            checkService(fields);
            fields.put("audit_status", "2");
            fields.put("reject_cause", "");
            service.fields.clear();
            service.fields.putAll(fields);
            service.updateTime = System.currentTimeMillis();
            return "编辑成功";
        });

        b.route("/job/service/{id}/undercarriage", call -> {
            Jobs.Job service = ownService(call);
            if (!"1".equals(service.status)) {
                throw new ApiError("服务已下架");
            }
            service.status = "2";
            service.updateTime = System.currentTimeMillis();
            return "已下架";
        });

        b.route("/job/service/{id}/grounding", call -> {
            Jobs.Job service = ownService(call);
            if (!"2".equals(service.status)) {
                throw new ApiError("服务已上架");
            }
            service.status = "1";
            service.updateTime = System.currentTimeMillis();
            return "已上架";
        });

        // 删除服务: only an unlisted service whose bookings are all over.
        b.route("/job/service/{id}/delete", call -> {
            Jobs.Job service = ownService(call);
            if ("1".equals(service.status)) {
                throw new ApiError("请先下架服务");
            }
            for (Orders.Order order : bookings(call.store(), service.id)) {
                if (order.status == RESERVED || order.status == ONGOING || order.status == WAITING_PAYMENT) {
                    throw new ApiError("该服务还有未完成的订单，不能删除");
                }
            }
            service.status = "0";
            return "删除成功";
        });

        // A user's services: the owner sees all of them, filtered by status (0 listed, 10 unlisted)
        // or audit_status; anyone else sees the listed ones. Newest change first.
        b.route("/job/service/{uid}/list", call -> {
            String uid = call.pathParam("uid");
            boolean owner = uid.equals(call.userId());
            String status = owner ? call.param("status") : "0";
            String audit = owner ? call.param("audit_status") : null;
            String query = call.param("query_text");
            List<Jobs.Job> services = call.store().table(Jobs.class).all("service");
            services.sort(Comparator.comparingLong((Jobs.Job s) -> s.updateTime).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Jobs.Job service : services) {
                if (!service.userid.equals(uid)
                        || ("0".equals(status) && !"1".equals(service.status))
                        || ("10".equals(status) && !"2".equals(service.status))
                        || (audit != null && !audit.equals(service.field("audit_status")))
                        || (query != null && !service.field("service_title").contains(query))) {
                    continue;
                }
                rows.add(serviceRow(call.store(), service, owner));
            }
            return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        });

        // 附近的服务 (JSON body): listed services, nearest first unless sort_field asks otherwise.
        b.route("/job/service/near", call -> nearList(call));

        // 服务搜索提示 (JSON body): the titles and types of the services the nearby list would
        // show that contain query_text, each once, the matched text marked.
        b.route("/job/service/hint", call -> {
            String query = call.param("query_text") == null ? "" : call.param("query_text").trim();
            List<String> hints = new ArrayList<>();
            for (Jobs.Job service : call.store().table(Jobs.class).all("service")) {
                if (query.isEmpty() || !listed(service)) {
                    continue;
                }
                for (String text : new String[]{service.field("service_title"), service.field("post_type_name")}) {
                    if (text.contains(query) && !hints.contains(text)) {
                        hints.add(text);
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String hint : page(hints, call.intParam("pagenum", 0), call.intParam("pagesize", 10))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("hint_text", hint);
                row.put("highlight", escape(hint).replace(escape(query), "<font color='#FF7E00'>" + escape(query) + "</font>"));
                rows.add(row);
            }
            return list(rows);
        });

        b.route("/job/service/{id}/detail", call -> {
            Jobs.Job service = call.store().table(Jobs.class).byId(call.pathParam("id"));
            if (service == null || !"service".equals(service.kind)) {
                throw new ApiError("服务不存在");
            }
            Map<String, Object> data = serviceMap(service);
            putUser(call.store(), data, service.userid);
            return data;
        });

        // 预约服务 (JSON body) by the hirer: a reservation the owner answers.
        b.route("/job/service/{id}/appointment", call -> book(call));

        // 同意预约 (JSON body) by the owner: msgid is the reservation; the agreed terms are sent again.
        b.route("/job/service/{id}/subscribe", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Orders.Order order = booking(store, call.param("msgid"));
            if (order == null || !order.jobId.equals(call.pathParam("id")) || !order.employeeId.equals(userid)
                    || !order.employerId.equals(call.param("reservations_id"))) {
                throw new ApiError("预约不存在");
            }
            if (order.status != RESERVED) {
                throw new ApiError("该预约" + statusText(order.status));
            }
            order.fields.putAll(terms(call));
            move(order, ONGOING);
            store.table(Notices.class).add(order.employerId, "预约已同意",
                    "您预约的服务“" + title(order) + "”对方已同意", order.id);
            return "成功";
        });

        // 有人雇佣: the reservations on one of the owner's services (JSON body).
        b.route("/job/service/service_message/{id}", call -> {
            String userid = call.requireUser();
            Jobs.Job service = call.store().table(Jobs.class).byId(call.pathParam("id"));
            if (service == null || !"service".equals(service.kind) || !service.userid.equals(userid)) {
                throw new ApiError("服务不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : bookings(call.store(), service.id)) {
                if (reservation(order) && !flag(order, "deleted_by_employee")) {
                    rows.add(reservationRow(call.store(), order, false));
                }
            }
            return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        });

        b.route("/job/service/refuseReservationService/{id}", call -> {
            Orders.Order order = reservationOf(call, false);
            if (order.status != RESERVED) {
                throw new ApiError("该预约" + statusText(order.status));
            }
            move(order, REFUSED);
            call.store().table(Notices.class).add(order.employerId, "预约被拒绝",
                    "您预约的服务“" + title(order) + "”对方已拒绝", order.id);
            return "已拒绝";
        });

        b.route("/job/service/cancleReservationService/{id}", call -> {
            Orders.Order order = reservationOf(call, true);
            if (order.status != RESERVED) {
                throw new ApiError("该预约" + statusText(order.status));
            }
            move(order, WITHDRAWN);
            call.store().table(Notices.class).add(order.employeeId, "预约已取消",
                    "雇主取消了对您的服务“" + title(order) + "”的预约", order.id);
            return "已取消";
        });

        // delete_role "service" (the owner) or "reservations" (the hirer) removes an answered
        // reservation from that side's list.
        b.route("/job/service/deleteReservationService/{id}", call -> {
            boolean hirer = "reservations".equals(call.param("delete_role"));
            Orders.Order order = reservationOf(call, hirer);
            if (order.status == RESERVED) {
                throw new ApiError("预约还在等待同意，不能删除");
            }
            order.fields.put(hirer ? "deleted_by_employer" : "deleted_by_employee", "1");
            return "删除成功";
        });

        // 我雇的人: the hirer's service orders, by group_code ("" all, ongoing, completed, terminate).
        b.route("/job/service/{uid}/employorders", call -> {
            String userid = ownPath(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : serviceOrders(call.store(), userid, true)) {
                if (!reservation(order) && inGroup(order, call.param("group_code"))
                        && matches(call.store(), order, order.employeeId, call.param("query_text"))) {
                    rows.add(orderRow(call.store(), order, true));
                }
            }
            return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        });

        // 等待同意: the hirer's reservations.
        b.route("/job/service/{uid}/employmessages", call -> {
            String userid = ownPath(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : serviceOrders(call.store(), userid, true)) {
                if (reservation(order)) {
                    rows.add(reservationRow(call.store(), order, true));
                }
            }
            return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        });

        // The orders on one of the owner's services, by group_code; query_text finds the hirer.
        b.route("/job/service/{id}/orders", call -> {
            String userid = call.requireUser();
            Jobs.Job service = call.store().table(Jobs.class).byId(call.pathParam("id"));
            if (service == null || !"service".equals(service.kind) || !service.userid.equals(userid)) {
                throw new ApiError("服务不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : bookings(call.store(), service.id)) {
                if (!reservation(order) && !flag(order, "deleted_by_employee") && inGroup(order, call.param("group_code"))
                        && matches(call.store(), order, order.employerId, call.param("query_text"))) {
                    rows.add(orderRow(call.store(), order, false));
                }
            }
            return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        });

        // user_role "employer" (the hirer) or "employee" (the owner): the other side is shown.
        b.route("/job/service/order/{id}/detail", call -> {
            String userid = call.requireUser();
            Orders.Order order = booking(call.store(), call.pathParam("id"));
            boolean hirer = "employer".equals(call.param("user_role"));
            if (order == null || !userid.equals(hirer ? order.employerId : order.employeeId)) {
                throw new ApiError("订单不存在");
            }
            return orderRow(call.store(), order, hirer);
        });

        // 确认完成 by the hirer: amount is the count of units done; total_price = count × unit price.
        b.route("/job/service/order/{id}/complete", call -> {
            Orders.Order order = hirerOrder(call);
            if (order.status != ONGOING) {
                throw new ApiError("订单" + statusText(order.status));
            }
            int count = call.intParam("amount", 0);
            if (count <= 0) {
                throw new ApiError("请输入单数");
            }
            BigDecimal total = new BigDecimal(String.valueOf(order.fields.get("unit_price"))).multiply(BigDecimal.valueOf(count));
            order.fields.put("amount", String.valueOf(count));
            order.fields.put("total_price", plain(total));
            move(order, WAITING_PAYMENT);
            call.store().table(Notices.class).add(order.employeeId, "服务已确认完成",
                    "雇主确认了服务“" + title(order) + "”完成，共" + plain(total) + "元，等待付款", order.id);
            return "确认成功";
        });

        // 取消订单 by the hirer after the owner agreed: amount_paid goes from the hirer's wallet to
        // the owner's.
        b.route("/job/service/order/{id}/cancel", call -> {
            Orders.Order order = hirerOrder(call);
            if (order.status != ONGOING) {
                throw new ApiError("订单" + statusText(order.status));
            }
            String reason = call.require("cancel_reason", "请输入取消原因");
            BigDecimal paid;
            try {
                paid = new BigDecimal(call.require("amount_paid", "请输入金额").trim());
            } catch (NumberFormatException e) {
                throw new ApiError("请输入金额");
            }
            if (paid.signum() < 0) {
                throw new ApiError("请输入金额");
            }
            if (paid.signum() > 0) {
                call.store().table(Wallets.class).transfer(order.employerId, order.employeeId, paid,
                        "服务订单取消: " + title(order), order.id);
            }
            order.fields.put("amount_paid", plain(paid));
            order.fields.put("cancel_reason", reason);
            move(order, TERMINATED);
            call.store().table(Notices.class).add(order.employeeId, "服务订单已取消",
                    "雇主取消了服务“" + title(order) + "”，原因：" + reason + "，支付" + plain(paid) + "元", order.id);
            return "取消成功";
        });

        // 删除订单: either side removes a finished order from its own lists.
        b.route("/job/service/order/{id}/delete", call -> {
            String userid = call.requireUser();
            Orders.Order order = booking(call.store(), call.pathParam("id"));
            if (order == null || reservation(order) || !(userid.equals(order.employerId) || userid.equals(order.employeeId))) {
                throw new ApiError("订单不存在");
            }
            if (order.status != COMPLETED && order.status != TERMINATED) {
                throw new ApiError("订单未结束，不能删除");
            }
            order.fields.put(userid.equals(order.employerId) ? "deleted_by_employer" : "deleted_by_employee", "1");
            return "删除成功";
        });

        // 工作地址: the path's user is the signed-in one.
        b.route("/user/{uid}/addr/query", call -> {
            String userid = ownPath(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServiceZones.Zone zone : call.store().table(ServiceZones.class).of(userid)) {
                rows.add(zoneRow(zone));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("addrlist", page(rows, call.intParam("page_index", 0), call.intParam("page_size", 10)));
            return data;
        });

        // 新增 (no id) or 编辑 a work address; tagging one 默认 takes the tag off the former default.
        b.route("/user/{uid}/addr/save", call -> {
            String userid = ownPath(call);
            ServiceZones zones = call.store().table(ServiceZones.class);
            ServiceZones.Zone zone = null;
            if (call.param("id") != null) {
                zone = zones.of(userid, call.param("id"));
                if (zone == null) {
                    throw new ApiError("地址不存在");
                }
            }
            call.require("work_address", "请选择工作地址");
            String tag = call.param("tag") == null ? "" : call.param("tag").trim();
            if (tag.length() > 4) {
                throw new ApiError("标签不能超过4个字");
            }
            if ("1".equals(call.param("is_default"))) {
                tag = DEFAULT_TAG;
            }
            if (zone == null) {
                zone = zones.create(userid);
            }
            if (DEFAULT_TAG.equals(tag)) {
                for (ServiceZones.Zone other : zones.of(userid)) {
                    if (other != zone && DEFAULT_TAG.equals(other.tag)) {
                        other.tag = "";
                    }
                }
            }
            zone.tag = tag;
            for (String key : ZONE_KEYS) {
                String value = call.param(key);
                zone.fields.put(key, value == null ? "" : value);
            }
            return "保存成功";
        });

        b.route("/user/{uid}/addr/{id}/delete", call -> {
            String userid = ownPath(call);
            ServiceZones zones = call.store().table(ServiceZones.class);
            ServiceZones.Zone zone = zones.of(userid, call.pathParam("id"));
            if (zone == null) {
                throw new ApiError("地址不存在");
            }
            zones.remove(zone);
            return "删除成功";
        });
    }

    // ---- services ----

    private static Map<String, Object> serviceFields(Call call) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String key : TEXT_KEYS) {
            String value = call.param(key);
            fields.put(key, value == null ? "" : value);
        }
        for (String key : ARRAY_KEYS) {
            fields.put(key, array(call.param(key)));
        }
        return fields;
    }

    /** What the server checks of a service, with the messages of the publish screen. */
    private static void checkService(Map<String, Object> fields) {
        String title = text(fields.get("service_title")).trim();
        if (title.isEmpty()) {
            throw new ApiError("请输入服务名称");
        }
        if (title.length() > 10) {
            throw new ApiError("服务名称不得多于10个字");
        }
        if (text(fields.get("post_type")).isEmpty()) {
            throw new ApiError("请选择服务类型");
        }
        JSONArray modes = (JSONArray) fields.get("service_mode");
        if (modes.isEmpty()) {
            throw new ApiError("请选择服务方式");
        }
        BigDecimal charge = number(text(fields.get("service_charge")));
        if (charge == null || charge.signum() < 0
                || (charge.signum() == 0 && !"志愿义工".equals(text(fields.get("post_type_name"))))) {
            throw new ApiError("请输入报酬");
        }
        if (!"1".equals(text(fields.get("service_charge_meter_unit"))) && !"2".equals(text(fields.get("service_charge_meter_unit")))) {
            throw new ApiError("请选择计价单位");
        }
        if (((JSONArray) fields.get("service_period")).isEmpty()) {
            throw new ApiError("请选择服务时段");
        }
        if (hasMode(modes, 1) && text(fields.get("work_address")).isEmpty()) {
            throw new ApiError("请选择服务地址");
        }
        String description = text(fields.get("service_description")).trim();
        if (description.isEmpty()) {
            throw new ApiError("请输入服务描述");
        }
        if (description.length() < 20) {
            throw new ApiError("服务描述不得少于20个字");
        }
        if (((JSONArray) fields.get("service_imgs")).size() > 3) {
            throw new ApiError("最多只能上传三张");
        }
    }

    private static Jobs.Job ownService(Call call) {
        String userid = call.requireUser();
        Jobs.Job service = call.store().table(Jobs.class).byId(call.pathParam("id"));
        if (service == null || !"service".equals(service.kind) || !service.userid.equals(userid)) {
            throw new ApiError("服务不存在");
        }
        return service;
    }

    /** Every field of a service with its id, owner, client type and unit name. */
    private static Map<String, Object> serviceMap(Jobs.Job service) {
        Map<String, Object> row = new LinkedHashMap<>(service.fields);
        row.put("id", service.id);
        row.put("userid", service.userid);
        row.put("service_charge_meter_unit_name", unitName(service.field("service_charge_meter_unit")));
        row.put("status", service.status);
        row.put("create_time", time(service.createTime));
        row.put("update_time", time(service.updateTime));
        return row;
    }

    /** A row of a user's service list; the owner gets the status text, buttons and the hirers. */
    private static Map<String, Object> serviceRow(Store store, Jobs.Job service, boolean owner) {
        Map<String, Object> row = serviceMap(service);
        row.put("statustext", "3".equals(service.field("audit_status")) ? "已驳回" : "1".equals(service.status) ? "展示中" : "已下架");
        List<Map<String, Object>> buttons = new ArrayList<>();
        List<Map<String, Object>> hirers = new ArrayList<>();
        if (owner) {
            if ("1".equals(service.status)) {
                buttons.add(button("31", "下架", false));
                buttons.add(button("30", "编辑", true));
            } else {
                buttons.add(button("32", "上架", false));
                buttons.add(button("30", "编辑", true));
                buttons.add(button("40", "删除", true));
            }
            for (Orders.Order order : bookings(store, service.id)) {
                if (order.status != REFUSED && order.status != WITHDRAWN) {
                    Map<String, Object> hirer = new LinkedHashMap<>();
                    Accounts.Account account = store.table(Accounts.class).byId(order.employerId);
                    hirer.put("avatarpath", account == null ? "" : account.logo);
                    hirers.add(hirer);
                }
            }
        }
        row.put("buttons", buttons);
        Map<String, Object> orderList = new LinkedHashMap<>();
        orderList.put("text", hirers.isEmpty() ? "" : hirers.size() + "人雇佣");
        orderList.put("list", hirers);
        row.put("order_list", orderList);
        return row;
    }

    /** Listed and passed: it shows in the nearby list and its search. */
    private static boolean listed(Jobs.Job service) {
        return "1".equals(service.status) && "2".equals(service.field("audit_status"));
    }

    private static Object nearList(Call call) {
        Store store = call.store();
        double x = decimal(call.param("x_coordinate"));
        double y = decimal(call.param("y_coordinate"));
        String query = call.param("query_text");
        String postType = call.param("post_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Jobs.Job service : store.table(Jobs.class).all("service")) {
            if (!listed(service)
                    || (postType != null && !postType.isEmpty() && !postType.equals(service.field("post_type")))
                    || (query != null && !(service.field("service_title").contains(query)
                    || service.field("post_type_name").contains(query) || service.field("service_description").contains(query)))
                    || !sameName(call.param("province_name"), service.field("province_name"))
                    || !sameName(call.param("city_name"), service.field("city_name"))
                    || !sameName(call.param("area_name"), service.field("area_name"))) {
                continue;
            }
            Map<String, Object> row = serviceMap(service);
            double km = km(x, y, decimal(service.field("x_coordinate")), decimal(service.field("y_coordinate")));
            row.put("distance", Math.round(km * 100) / 100.0);
            row.put("credit_count", credit(store, service.userid));
            row.put("create_time_millis", service.createTime);
            rows.add(row);
        }
        String sortField = call.param("sort_field");
        Comparator<Map<String, Object>> order;
        if ("service_charge".equals(sortField)) {
            order = Comparator.comparing(row -> number(text(row.get("service_charge"))));
        } else if ("create_time".equals(sortField)) {
            order = Comparator.comparingLong(row -> (Long) row.get("create_time_millis"));
        } else if ("credit_count".equals(sortField)) {
            order = Comparator.comparingInt(row -> Integer.parseInt(text(row.get("credit_count"))));
        } else {
            order = Comparator.comparingDouble(row -> (Double) row.get("distance"));
        }
        if ("desc".equals(call.param("sort_order"))) {
            order = order.reversed();
        }
        rows.sort(order);
        if (call.param("random") != null) {
            Collections.shuffle(rows);
        }
        for (Map<String, Object> row : rows) {
            row.remove("create_time_millis");
        }
        return list(page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
    }

    // ---- bookings and orders ----

    /**
     * 提交结算 of a service order (the pay button of the hirer's list, through the job module's
     * corder route): a bill of its total_price to the owner, booked in the hirer's wallet, which
     * pays it (JobBills.pay, then paid()).
     */
    static Object bill(Store store, String orderId, String userid) {
        Orders.Order order = booking(store, orderId);
        if (order == null || reservation(order) || !order.employerId.equals(userid)) {
            throw new ApiError("订单不存在");
        }
        if (order.status != WAITING_PAYMENT) {
            throw new ApiError("订单" + statusText(order.status));
        }
        JobBills bills = store.table(JobBills.class);
        if (bills.waiting(order.id) != null) {
            return new Result("WAITING_PAYMENT", "该订单已经提交结算，请到【钱包】-【明细】中完成支付", null);
        }
        JobBills.Bill bill = bills.create("service", order.id, order.employerId, order.employeeId);
        bill.reward = new BigDecimal(text(order.fields.get("total_price")));
        JobBills.book(store, bill, "服务订单-" + title(order));
        return JobBills.answer(bill);
    }

    /** The service order's bill is paid: the order is complete. */
    static void paid(Orders.Order order) {
        move(order, COMPLETED);
    }

    private static Object book(Call call) {
        String userid = call.requireUser();
        Store store = call.store();
        Jobs.Job service = store.table(Jobs.class).byId(call.pathParam("id"));
        if (service == null || !"service".equals(service.kind) || !service.userid.equals(call.param("service_owner_id"))) {
            throw new ApiError("服务不存在");
        }
        if (!"1".equals(service.status)) {
            throw new ApiError("该服务已下架");
        }
        if (service.userid.equals(userid)) {
            throw new ApiError("不能预约自己的服务");
        }
        for (Orders.Order order : bookings(store, service.id)) {
            if (order.employerId.equals(userid) && order.status == RESERVED) {
                throw new ApiError("您已预约过该服务，请等待对方同意");
            }
        }
        Map<String, Object> terms = terms(call);
        if (!hasMode((JSONArray) service.fields.get("service_mode"), Integer.parseInt(text(terms.get("service_mode"))))) {
            throw new ApiError("该服务不提供此服务方式");
        }
        Orders.Order order = store.table(Orders.class).create(service.id, service.userid, userid, RESERVED, statusText(RESERVED));
        order.fields.put("business", "service");
        order.fields.put("reservations_clienttype", call.param("clienttype") == null ? "0" : call.param("clienttype"));
        Map<String, Object> info = serviceMap(service);
        order.fields.put("service_info", info);
        order.fields.put("unit_price", text(info.get("service_charge")));
        order.fields.put("total_price", "0");
        order.fields.put("amount_paid", "0");
        order.fields.putAll(terms);
        Accounts.Account hirer = store.table(Accounts.class).byId(userid);
        store.table(Notices.class).add(service.userid, "有人预约您的服务",
                displayName(hirer) + "预约了您的服务“" + service.field("service_title") + "”", order.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", order.id);
        return data;
    }

    /** The mode, dates, times and address of a booking, checked as the booking screen does. */
    private static Map<String, Object> terms(Call call) {
        int mode = call.intParam("service_mode", 0);
        if (mode < 1 || mode > 3) {
            throw new ApiError("请选择服务方式");
        }
        LocalDate start = date(call.require("start_date", "开始日期不能为空"));
        LocalDate end = date(call.require("end_date", "结束日期不能为空"));
        if (start.isBefore(LocalDate.now())) {
            throw new ApiError("开始日期不能早于当前日期");
        }
        if (start.isAfter(end)) {
            throw new ApiError("开始日期不得大于结束日期");
        }
        JSONArray times = array(call.param("job_time"));
        if (times.isEmpty() || text(times.getJSONObject(0).get("start_time")).isEmpty()) {
            throw new ApiError("时间不能为空");
        }
        String address = call.param("service_address") == null ? "" : call.param("service_address");
        if (mode != 3 && address.trim().isEmpty()) {
            throw new ApiError("地址不能为空");
        }
        Map<String, Object> terms = new LinkedHashMap<>();
        terms.put("service_mode", String.valueOf(mode));
        terms.put("start_date", start.toString());
        terms.put("end_date", end.toString());
        terms.put("job_time", times);
        terms.put("service_address", mode == 3 ? "" : address);
        terms.put("update_time", time(System.currentTimeMillis()));
        return terms;
    }

    /** A service order of this id, or null. */
    private static Orders.Order booking(Store store, String id) {
        Orders.Order order = store.table(Orders.class).byId(id);
        return order == null || !"service".equals(order.fields.get("business")) ? null : order;
    }

    /** The bookings of a service, newest first. */
    private static List<Orders.Order> bookings(Store store, String serviceId) {
        List<Orders.Order> out = new ArrayList<>();
        for (Orders.Order order : store.table(Orders.class).ofJob(serviceId)) {
            if ("service".equals(order.fields.get("business"))) {
                out.add(0, order);
            }
        }
        return out;
    }

    /** The user's bookings on one side (hirer or owner) that the side has not deleted, newest first. */
    private static List<Orders.Order> serviceOrders(Store store, String userid, boolean hirer) {
        List<Orders.Order> out = new ArrayList<>();
        for (Orders.Order order : store.table(Orders.class).ofUser(userid)) {
            if ("service".equals(order.fields.get("business")) && userid.equals(hirer ? order.employerId : order.employeeId)
                    && !flag(order, hirer ? "deleted_by_employer" : "deleted_by_employee")) {
                out.add(order);
            }
        }
        return out;
    }

    private static boolean reservation(Orders.Order order) {
        return order.status == RESERVED || order.status == REFUSED || order.status == WITHDRAWN;
    }

    /** The reservation of the path, which must be the caller's as the hirer or as the owner. */
    private static Orders.Order reservationOf(Call call, boolean hirer) {
        String userid = call.requireUser();
        Orders.Order order = booking(call.store(), call.pathParam("id"));
        if (order == null || !reservation(order) || !userid.equals(hirer ? order.employerId : order.employeeId)) {
            throw new ApiError("预约不存在");
        }
        return order;
    }

    /** The order of the path, which must be the caller's as the hirer. */
    private static Orders.Order hirerOrder(Call call) {
        String userid = call.requireUser();
        Orders.Order order = booking(call.store(), call.pathParam("id"));
        if (order == null || reservation(order) || !order.employerId.equals(userid)) {
            throw new ApiError("订单不存在");
        }
        return order;
    }

    private static boolean inGroup(Orders.Order order, String group) {
        if (group == null || group.isEmpty()) {
            return true;
        }
        switch (group) {
            case "ongoing":
                return order.status == ONGOING || order.status == WAITING_PAYMENT;
            case "completed":
                return order.status == COMPLETED;
            case "terminate":
                return order.status == TERMINATED;
            default:
                return false;
        }
    }

    private static boolean matches(Store store, Orders.Order order, String otherId, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        Accounts.Account other = store.table(Accounts.class).byId(otherId);
        return title(order).contains(query) || (other != null && (other.name.contains(query)
                || other.nickname.contains(query) || (other.phone != null && other.phone.contains(query))));
    }

    private static void move(Orders.Order order, int status) {
        order.status = status;
        order.statusText = statusText(status);
        order.fields.put("update_time", time(System.currentTimeMillis()));
    }

    static String statusText(int status) {
        switch (status) {
            case RESERVED:
                return "等待同意";
            case REFUSED:
                return "已拒绝";
            case WITHDRAWN:
                return "已取消";
            case ONGOING:
                return "进行中";
            case WAITING_PAYMENT:
                return "待付款";
            case COMPLETED:
                return "已完成";
            default:
                return "已终止";
        }
    }

    /**
     * An order as the hirer's list, the owner's list and the detail read it; the user fields are
     * the other side's.
     */
    private static Map<String, Object> orderRow(Store store, Orders.Order order, boolean hirer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", order.id);
        row.put("status", String.valueOf(order.status));
        row.put("statustext", order.statusText);
        for (String key : Arrays.asList("start_date", "end_date", "job_time", "service_address", "unit_price",
                "total_price", "amount_paid", "cancel_reason", "update_time")) {
            row.put(key, order.fields.containsKey(key) ? order.fields.get(key) : "");
        }
        row.put("amount", order.fields.containsKey("amount") ? order.fields.get("amount") : "0");
        row.put("service_mode", text(order.fields.get("service_mode")));
        row.put("service_mode_name", modeName(text(order.fields.get("service_mode"))));
        row.put("service_id", order.jobId);
        row.put("service_info", order.fields.get("service_info"));
        row.put("service_order_title", title(order));
        row.put("service_owner_id", order.employeeId);
        row.put("service_owner_clienttype", text(((Map<?, ?>) order.fields.get("service_info")).get("clienttype")));
        row.put("reservations_id", order.employerId);
        row.put("reservations_clienttype", text(order.fields.get("reservations_clienttype")));
        row.put("create_time", time(order.createTime));
        putUser(store, row, hirer ? order.employeeId : order.employerId);
        row.put("buttons", hirer ? hirerButtons(order) : ownerButtons(order));
        return row;
    }

    private static List<Map<String, Object>> hirerButtons(Orders.Order order) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == ONGOING) {
            buttons.add(button("30", "确认完成", false));
            buttons.add(button("31", "取消订单", true));
        } else if (order.status == WAITING_PAYMENT) {
            buttons.add(button("40", "去支付", false));
        } else if (order.status == COMPLETED || order.status == TERMINATED) {
            if (order.status == COMPLETED && !flag(order, "employer_evaluated")) {
                buttons.add(button("10", "评价", false));
            }
            buttons.add(button("20", "删除", true));
        }
        return buttons;
    }

    private static List<Map<String, Object>> ownerButtons(Orders.Order order) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == COMPLETED && !flag(order, "employee_evaluated")) {
            buttons.add(button("10", "评价", false));
        }
        if (order.status == COMPLETED || order.status == TERMINATED) {
            buttons.add(button("20", "删除", true));
        }
        return buttons;
    }

    /**
     * A reservation as the owner's 有人雇佣 list (the hirer's name and face, 同意/拒绝) or the
     * hirer's 等待同意 list (the service's title, 取消预约) reads it.
     */
    private static Map<String, Object> reservationRow(Store store, Orders.Order order, boolean hirer) {
        Map<String, Object> row = new LinkedHashMap<>();
        Accounts.Account employer = store.table(Accounts.class).byId(order.employerId);
        row.put("id", order.id);
        row.put("employer_id", order.employerId);
        row.put("employer_client_type", text(order.fields.get("reservations_clienttype")));
        row.put("name", hirer ? title(order) : employer == null ? "" : employer.name);
        row.put("nickname", hirer || employer == null ? "" : employer.nickname);
        row.put("logo", hirer || employer == null ? "" : employer.logo);
        row.put("character", "");
        row.put("statustext", order.statusText);
        Map<?, ?> info = (Map<?, ?>) order.fields.get("service_info");
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("start_date", order.fields.get("start_date"));
        content.put("end_date", order.fields.get("end_date"));
        content.put("job_time", order.fields.get("job_time"));
        content.put("service_mode", Integer.parseInt(text(order.fields.get("service_mode"))));
        content.put("service_mode_name", modeName(text(order.fields.get("service_mode"))));
        content.put("service_address", order.fields.get("service_address"));
        content.put("service_charge", text(info.get("service_charge")));
        content.put("service_charge_meter_unit_name", text(info.get("service_charge_meter_unit_name")));
        row.put("content", content);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == RESERVED) {
            if (hirer) {
                buttons.add(button("70", "取消预约", true));
            } else {
                buttons.add(button("50", "同意", false));
                buttons.add(button("60", "拒绝", true));
            }
        } else {
            buttons.add(button("80", "删除", true));
        }
        row.put("buttons", buttons);
        return row;
    }

    private static String title(Orders.Order order) {
        return text(((Map<?, ?>) order.fields.get("service_info")).get("service_title"));
    }

    // ---- work addresses ----

    private static Map<String, Object> zoneRow(ServiceZones.Zone zone) {
        Map<String, Object> row = new LinkedHashMap<>(zone.fields);
        row.put("id", zone.id);
        row.put("tag", zone.tag);
        return row;
    }

    // ---- shared helpers ----

    /** The signed-in user, who must be the {uid} of the path. */
    private static String ownPath(Call call) {
        String userid = call.requireUser();
        if (!userid.equals(call.pathParam("uid"))) {
            throw new ApiError("登录失败");
        }
        return userid;
    }

    /** The user's face, names, phone and credit under the keys the order beans read. */
    private static void putUser(Store store, Map<String, Object> row, String userid) {
        Accounts.Account account = store.table(Accounts.class).byId(userid);
        row.put("avatarpath", account == null ? "" : account.logo);
        row.put("nickname", account == null ? "" : account.nickname);
        row.put("name", account == null ? "" : account.name);
        row.put("phone", account == null ? "" : account.phone);
        row.put("clienttype", account == null ? "" : account.clienttype);
        row.put("credit", credit(store, userid));
        row.put("character", "");
        row.put("gender", "");
    }

    /** The user's credit points, as the evaluations give them. */
    private static String credit(Store store, String userid) {
        return String.valueOf(store.table(Evaluations.class).credit(userid));
    }

    private static String displayName(Accounts.Account account) {
        if (account == null) {
            return "";
        }
        if (!account.nickname.isEmpty()) {
            return account.nickname;
        }
        return account.name.isEmpty() ? account.phone : account.name;
    }

    private static Map<String, Object> button(String code, String text, boolean secondary) {
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("operateStatusCode", code);
        button.put("operateStatusText", text);
        button.put("isGray", false);
        button.put("showTag", secondary ? 2 : 1);
        return button;
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return data;
    }

    private static <T> List<T> page(List<T> rows, int pagenum, int pagesize) {
        int size = pagesize <= 0 ? 10 : pagesize;
        int from = Math.max(0, pagenum) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static boolean hasMode(JSONArray modes, int code) {
        for (int i = 0; i < modes.size(); i++) {
            if (modes.getJSONObject(i).getIntValue("code") == code) {
                return true;
            }
        }
        return false;
    }

    private static String modeName(String code) {
        int mode = code.isEmpty() ? 0 : Integer.parseInt(code);
        return mode >= 1 && mode <= 3 ? MODES[mode] : "";
    }

    private static String unitName(String unit) {
        return "2".equals(unit) ? "元/时" : "元/单";
    }

    private static boolean sameName(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    private static boolean flag(Orders.Order order, String key) {
        return "1".equals(order.fields.get(key));
    }

    private static JSONArray array(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JSONArray();
        }
        try {
            return JSON.parseArray(json);
        } catch (RuntimeException e) {
            throw new ApiError("参数格式错误");
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new ApiError("时间选择异常,请检查");
        }
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Great-circle distance in km between two longitude/latitude points. */
    private static double km(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
