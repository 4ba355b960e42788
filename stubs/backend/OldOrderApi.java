/*
 * Part of the replacement of the company's HTTP API server: the older order endpoints keyed by
 * business number (/api/orderRest/..., /api/orderFlowConfigRest/...), used by the order detail
 * screens of the first app version: the detail, the buttons of each side, the status moves, the
 * negotiated cancel and the forced stop, deleting and the batch answer to applications. They work
 * on the same Orders (the business number is the order id) and JobMessages as the new endpoints.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OldOrderApi {

    static void register(Backend b) {
        // 订单详情 by business number: [DoingTaskOrderDetailBean], the other side's person in it.
        b.route("/api/orderRest/findDoingTaskDetailList", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            return Collections.singletonList(detail(call.store(), order, call.userId()));
        });

        // 雇员/雇主有没有进行中的订单 (Home's 进行中 marker): [true] when one of the caller's odd-job
        // orders on that side is at work (stage "20", as the ongoing desks list them), else [false].
        b.route("/api/orderRest/workerIsTasking", call -> Collections.singletonList(tasking(call, false)));
        b.route("/api/orderRest/bossIsTasking", call -> Collections.singletonList(tasking(call, true)));

        // 零工下的订单 (OddOrderDetailsActivity's tabs), for the job's publisher, by status: "99" all,
        // "10" the applications still to answer (their businessNumber is the message id, which the
        // batch 同意/拒绝 takes), "22" the orders running, "30" waiting for settlement, "40" done;
        // paged by pageIndex/pageSize. Rows as OddOrderDetailsBean reads them.
        b.route("/api/orderRest/findOrderListByJobId", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Jobs.Job job = store.table(Jobs.class).byId(call.param("jobId"));
            if (job == null || !userid.equals(job.userid)) {
                throw new ApiError("该零工不存在");
            }
            String status = JobApi.text(call.param("status"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JobMessages.Message message : store.table(JobMessages.class).ofJob(job.id)) {
                JobMessages.Receiver receiver = message.receiver(userid);
                if (("99".equals(status) || "10".equals(status)) && JobMessages.APPLY.equals(message.type)
                        && receiver != null && receiver.status == 0) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("businessNumber", message.id);
                    row.put("employeeId", message.senderId);
                    row.put("employerId", userid);
                    row.put("status", 10);
                    row.put("statusText", "待同意");
                    row.put("postName", job.field("task_title"));
                    row.put("auditPermission", true);
                    row.put("serverRate", "0");
                    row.put("userInfo", person(store, message.senderId));
                    row.put("buttonList", Arrays.asList(OrderFlow.oldButton(20, 20, "同意", false), OrderFlow.oldButton(11, 11, "拒绝", false)));
                    rows.add(row);
                }
            }
            for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
                OrderFlow.refresh(store, order);
                if (!"1".equals(order.fields.get("deleted_by_employer")) && ("99".equals(status)
                        || ("22".equals(status) && OrderFlow.active(order)) || String.valueOf(order.status).equals(status))) {
                    Map<String, Object> row = detail(store, order, userid);
                    row.put("statusText", order.statusText);
                    row.put("serverRate", "0");
                    row.put("userInfo", person(store, order.employeeId));
                    row.put("buttonList", OrderFlow.oldButtons(store, order, true));
                    rows.add(row);
                }
            }
            return JobApi.page(rows, call.intParam("pageIndex", 0), call.intParam("pageSize", 10));
        });

        // 当前状态下可操作的按钮: [ActionButtonsBean] for the caller's side.
        b.route("/api/orderFlowConfigRest/findByBusinessNumber", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            Map<String, Object> buttons = new LinkedHashMap<>();
            buttons.put("statusCode", order.status);
            buttons.put("statusText", order.statusText);
            buttons.put("buttonList", OrderFlow.oldButtons(call.store(), order, order.employerId.equals(call.userId())));
            buttons.put("assistButtonList", new ArrayList<>());
            return Collections.singletonList(buttons);
        });

        // 更新订单状态: the (operateStatusCode, nextStatusCode) button the caller is offered.
        b.route("/api/orderRest/updateOrderOperaStatus", call -> {
            Store store = call.store();
            Orders.Order order = order(call, call.param("businessNumber"));
            String userid = call.userId();
            boolean employer = order.employerId.equals(userid);
            int operate = (int) JobApi.number(call.param("operateStatusCode"));
            int next = (int) JobApi.number(call.param("nextStatusCode"));
            if (!OrderFlow.offered(store, order, employer, operate, next)) {
                throw new ApiError("订单状态已改变，请刷新");
            }
            String other = employer ? order.employeeId : order.employerId;
            String title = OrderFlow.job(store, order).field("task_title");
            switch (operate) {
                case 3:
                    if (next == 50) {
                        OrderFlow.cancel(store, order, userid, null);
                    } else {
                        order.fields.put("status_before_cancel", String.valueOf(order.status));
                        OrderFlow.setStatus(order, next);
                        store.table(Notices.class).add(other, "对方申请取消订单", "「" + title + "」的订单对方申请取消", order.id);
                    }
                    break;
                case 21:
                    store.table(Attendance.class).clockIn(order, LocalDate.now().toString(), LocalTime.now().withNano(0).toString());
                    break;
                case 22:
                    store.table(Attendance.class).clockOut(order, LocalDate.now().toString(), LocalTime.now().withNano(0).toString(), 0);
                    break;
                case 54:
                case 57:
                    if (duty(store, order)) {
                        Attendance.Day today = OrderFlow.todayOf(store, order);
                        BigDecimal price = JobApi.dayPay(OrderFlow.job(store, order));
                        store.table(Wallets.class).transfer(order.employerId, order.employeeId, price, "协商取消-" + title, order.id);
                        today.employeeWage = today.amount = price;
                        today.confirmed = today.paid = true;
                    }
                    OrderFlow.cancel(store, order, userid, null);
                    break;
                case 53:
                case 55:
                    OrderFlow.setStatus(order, operate == 55 ? 52 : (int) JobApi.number(JobApi.text(order.fields.get("status_before_cancel"))));
                    store.table(Notices.class).add(other, "对方拒绝取消订单", "「" + title + "」的订单对方不同意取消", order.id);
                    break;
                default:
                    throw new ApiError("订单状态已改变，请刷新");
            }
            return order.status;
        });

        // 协商取消协议详情: after work began today the hirer owes today's full pay (isDuty).
        b.route("/api/orderRest/findCancelProtocolDetail", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            Attendance.Day today = OrderFlow.todayOf(call.store(), order);
            boolean started = duty(call.store(), order);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("startMinute", String.valueOf(started ? minutesSince(today.clockIn) : 0));
            detail.put("cancelPrice", started ? JobApi.dayPay(OrderFlow.job(call.store(), order)).toPlainString() : "0");
            detail.put("isDuty", started);
            return Collections.singletonList(detail);
        });

        // 强行终止需扣的诚信值和违约金: the credit points, the money (a tenth of a day's pay) and today's full pay.
        b.route("/api/orderRest/findCancelTrustyAndMoney", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            BigDecimal dayPay = JobApi.dayPay(OrderFlow.job(call.store(), order));
            Map<String, Object> penalty = new LinkedHashMap<>();
            penalty.put("compensatoryTrusty", JobApi.FORCE_STOP_CREDIT);
            penalty.put("compensatoryPayment", dayPay.multiply(new BigDecimal("0.1")).setScale(2, BigDecimal.ROUND_HALF_UP));
            penalty.put("price", dayPay);
            return Collections.singletonList(penalty);
        });

        // 协商取消 (orderNextStatus 50): an order that has not begun, or that owes no duty today, is
        // cancelled at once, with a reason.
        b.route("/api/orderRest/protocolCancelOrder", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            if (!"50".equals(call.param("orderNextStatus")) || order.status != 20 && (order.status != 21 || duty(call.store(), order))) {
                throw new ApiError("订单已开工，请与对方协商取消");
            }
            OrderFlow.cancel(call.store(), order, call.userId(), reason(call));
            return order.status;
        });

        // 取消订单: before work; or a forced stop of an order whose cancel the worker refused, paid
        // with credit (compensatoryTrusty) or money (compensatoryPayment) and the pay password (payPwd,
        // MD5), as PaymentActivity sends it; or the worker breaking off an order at work (isWY, see
        // WorkApi.breakOff).
        b.route("/api/orderRest/cancelOrder", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            if (order.status == 20) {
                OrderFlow.cancel(call.store(), order, call.userId(), reason(call));
            } else if (order.status == 52 && order.employerId.equals(call.userId())) {
                WalletApi.checkPayPassword(call, order.employerId, call.param("payPwd"));
                OrderFlow.forceStop(call.store(), order, JobApi.text(call.param("compensatoryPayment")).isEmpty() ? "1" : "2");
            } else if (order.status == 21 && order.employeeId.equals(call.userId()) && "1".equals(call.param("isWY"))) {
                WorkApi.breakOff(call, order);
            } else {
                throw new ApiError("订单已开工，请与对方协商取消");
            }
            return order.status;
        });

        // 删除订单: an ended order leaves the caller's lists. data: ["0"].
        b.route("/api/orderRest/deleteOrder", call -> {
            Orders.Order order = order(call, call.param("businessNumber"));
            if (!OrderFlow.ended(order) && order.status != 40) {
                throw new ApiError("订单未结束，不能删除");
            }
            order.fields.put(order.employerId.equals(call.userId()) ? "deleted_by_employer" : "deleted_by_employee", "1");
            return Collections.singletonList("0");
        });

        // 批量同意(20)/拒绝(11) applications to the caller's jobs: businessNumbers are message ids.
        b.route("/api/orderRest/updateLotsOrderStatus", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            String operate = call.require("orderCurrentOperateStatus", "参数错误");
            List<JobMessages.Message> chosen = new ArrayList<>();
            for (String id : JobApi.text(call.param("businessNumbers")).split(",")) {
                JobMessages.Message message = store.table(JobMessages.class).byId(id.trim());
                if (message != null && message.receiver(userid) != null) {
                    chosen.add(message);
                }
            }
            if (chosen.isEmpty()) {
                throw new ApiError("请选择雇员");
            }
            for (JobMessages.Message message : chosen) {
                JobMessages.Receiver receiver = message.receiver(userid);
                if ("20".equals(operate)) {
                    JobApi.agree(store, message, receiver);
                } else if ("11".equals(operate)) {
                    if (receiver.status == 0) {
                        receiver.status = 2;
                        store.table(Notices.class).add(message.senderId, "申请被拒绝", "您的申请被雇主拒绝", message.jobId);
                    }
                } else {
                    throw new ApiError("参数错误");
                }
            }
            return String.valueOf(chosen.size());
        });
    }

    /** The order of a business number, for its two sides. */
    private static Orders.Order order(Call call, String businessNumber) {
        String userid = call.requireUser();
        Orders.Order order = call.store().table(Orders.class).byId(businessNumber);
        if (order == null || !(order.employerId.equals(userid) || order.employeeId.equals(userid))) {
            throw new ApiError("订单不存在");
        }
        OrderFlow.refresh(call.store(), order);
        return order;
    }

    private static boolean tasking(Call call, boolean employer) {
        String userid = call.requireUser();
        for (Orders.Order order : call.store().table(Orders.class).ofUser(userid)) {
            if (!"service".equals(order.fields.get("business")) && userid.equals(employer ? order.employerId : order.employeeId)) {
                OrderFlow.refresh(call.store(), order);
                if (OrderFlow.inStage(order, "20")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String reason(Call call) {
        String code = call.param("cancelCause");
        return code == null ? JobApi.text(call.param("cancelDesc")) : code;
    }

    /** 协商取消的责任: work began today (clocked in), so the hirer owes today's full pay. */
    private static boolean duty(Store store, Orders.Order order) {
        Attendance.Day today = OrderFlow.todayOf(store, order);
        return today != null && today.clockIn != null;
    }

    private static long minutesSince(String clockIn) {
        LocalTime time = Attendance.time(clockIn);
        return time == null ? 0 : Math.max(0, ChronoUnit.MINUTES.between(time, LocalTime.now()));
    }

    private static String millis(LocalDate date, String time) {
        LocalTime at = Attendance.time(time);
        return String.valueOf(LocalDateTime.of(date, at == null ? LocalTime.MIDNIGHT : at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** A worker as OddOrderDetailsBean.UserInfo reads it. */
    private static Map<String, Object> person(Store store, String userid) {
        Accounts.Account account = store.table(Accounts.class).byId(userid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("logo", account == null ? "" : account.logo);
        info.put("name", account == null ? "" : account.name);
        info.put("username", JobApi.name(account));
        info.put("creditCount", String.valueOf(store.table(Evaluations.class).credit(userid)));
        return info;
    }

    /** An order as DoingTaskOrderDetailBean reads it; the person is the other side of the caller. */
    static Map<String, Object> detail(Store store, Orders.Order order, String userid) {
        Jobs.Job job = OrderFlow.job(store, order);
        boolean employer = order.employerId.equals(userid);
        String otherId = employer ? order.employeeId : order.employerId;
        Accounts.Account other = store.table(Accounts.class).byId(otherId);
        Evaluations evaluations = store.table(Evaluations.class);
        Attendance attendance = store.table(Attendance.class);
        int finished = 0;
        for (Orders.Order o : store.table(Orders.class).ofUser(otherId)) {
            if (o.status == 40) {
                finished++;
            }
        }
        int high = 0;
        int low = 0;
        for (Evaluations.Evaluation e : evaluations.received(otherId)) {
            if (e.score >= 4) {
                high++;
            } else if (e.score <= 2) {
                low++;
            }
        }
        BigDecimal unpaid = attendance.unsettledPay(job, order);
        boolean piece = "2".equals(job.field("cost_accounting_type"));
        LocalDate start = Attendance.date(JobApi.text(order.fields.get("start_date")));
        LocalDate end = Attendance.date(JobApi.text(order.fields.get("end_date")));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("businessNumber", order.id);
        detail.put("employeeId", order.employeeId);
        detail.put("employerId", order.employerId);
        detail.put("logo", other == null ? "" : other.logo);
        detail.put("name", other == null ? "" : other.name);
        detail.put("userName", other == null ? "" : other.nickname);
        detail.put("creditCount", String.valueOf(evaluations.credit(otherId)));
        detail.put("scoreCount", String.valueOf(high));
        detail.put("phone", other == null ? "" : other.phone);
        detail.put("uFinishCount", finished);
        detail.put("uHighOpinion", high);
        detail.put("uLowOpinion", low);
        detail.put("postName", job.field("task_title"));
        detail.put("postTypeName", job.field("post_type_name"));
        detail.put("demandType", piece ? 3 : 1);
        detail.put("demandTypeName", piece ? "计件" : "工作日");
        detail.put("isFarmersInsurance", "1".equals(job.field("is_buy_insurance")) ? 1 : 0);
        detail.put("price", piece ? job.field("price_commission") : job.field("price_wage"));
        detail.put("meterUnitName", piece ? ("2".equals(job.field("job_meter_unit_commission")) ? "次" : "件")
                : ("2".equals(job.field("job_meter_unit_wage")) ? "时" : "天"));
        detail.put("jobId", order.jobId);
        detail.put("status", String.valueOf(order.status));
        detail.put("isEvaluate", "1".equals(order.fields.get(employer ? "employer_evaluated" : "employee_evaluated")) ? "1" : "0");
        detail.put("isAgent", "0");
        detail.put("auditPermission", true);
        detail.put("currentOperateStatus", order.status);
        detail.put("insuranceAmount", "0");
        detail.put("totalPrice", unpaid.doubleValue());
        detail.put("tipAmount", "0");
        detail.put("meterUnit", (int) JobApi.number(piece ? job.field("job_meter_unit_commission") : job.field("job_meter_unit_wage")));
        detail.put("workDays", start == null || end == null ? "0" : String.valueOf(ChronoUnit.DAYS.between(start, end) + 1));
        detail.put("workHours", JobApi.text(order.fields.get("start_time")) + "-" + JobApi.text(order.fields.get("end_time")));
        detail.put("recruitNumber", job.field("recruit_number"));
        detail.put("startDate", start == null ? "0" : millis(start, JobApi.text(order.fields.get("start_time"))));
        detail.put("endDate", end == null ? "0" : millis(end, JobApi.text(order.fields.get("end_time"))));
        detail.put("createTime", String.valueOf(order.createTime));
        detail.put("workAddress", JobApi.text(order.fields.get("work_address")));
        detail.put("location", job.field("city_name") + job.field("area_name"));
        Map<String, Object> xy = new LinkedHashMap<>();
        xy.put("jobXCoordinate", job.field("x_coordinate"));
        xy.put("jobYCoordinate", job.field("y_coordinate"));
        detail.put("xyCoordinateVo", xy);
        return detail;
    }
}
