/*
 * Part of the replacement of the company's HTTP API server: the odd-job orders of the new screens
 * (/order/job/...): the lists of both sides, the detail, cancel, the attendance sheet with its day
 * settlement, make-up punch and re-scheduling, the settlement bill the hirer pays, and evaluation.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    static void register(Backend b) {
        // 零工下的雇员订单: the publisher's orders of one job; status "" all, "50" done, "90" ended.
        b.route("/job/task/{jobid}/orders", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Jobs.Job job = store.table(Jobs.class).byId(call.pathParam("jobid"));
            if (job == null || !job.userid.equals(userid)) {
                throw new ApiError("该零工不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Orders.Order> orders = store.table(Orders.class).ofJob(job.id);
            for (int i = orders.size() - 1; i >= 0; i--) {
                Orders.Order order = orders.get(i);
                OrderFlow.refresh(store, order);
                if (OrderFlow.inStage(order, call.param("status")) && !"1".equals(order.fields.get("deleted_by_employer"))) {
                    rows.add(orderRow(store, order, true));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", String.valueOf(rows.size()));
            data.put("list", JobApi.page(rows, call.intParam("pageindex", 0), call.intParam("size", 10)));
            return data;
        });

        // 零工订单列表: eeorer "ee" the worker's orders, "er" the hirer's; status a stage filter.
        b.route("/order/job/list", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            boolean employer = "er".equals(call.param("eeorer"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : store.table(Orders.class).ofUser(userid)) {
                if ("service".equals(order.fields.get("business"))) {
                    continue;
                }
                OrderFlow.refresh(store, order);
                boolean mine = employer ? order.employerId.equals(userid) : order.employeeId.equals(userid);
                String deleted = employer ? "deleted_by_employer" : "deleted_by_employee";
                if (mine && !"1".equals(order.fields.get(deleted)) && OrderFlow.inStage(order, call.param("status"))) {
                    rows.add(orderRow(store, order, employer));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", JobApi.page(rows, call.intParam("pageindex", 0), call.intParam("size", 10)));
            return data;
        });

        // 订单详情, for either side.
        b.route("/order/job/{id}/detail", call -> {
            Orders.Order order = order(call);
            return orderRow(call.store(), order, order.employerId.equals(call.userId()));
        });

        // 取消订单: either side, before work began.
        b.route("/order/job/{id}/cancel", call -> {
            Orders.Order order = order(call);
            if (order.status != 20) {
                throw new ApiError(OrderFlow.ended(order) ? "订单已取消" : "订单已开工，不能取消");
            }
            OrderFlow.cancel(call.store(), order, call.userId(), null);
            return "取消成功";
        });

        // 考勤月历: every day of the order with its state, and what was settled so far.
        b.route("/order/job/{id}/attendance", call -> {
            Orders.Order order = order(call);
            Store store = call.store();
            Attendance attendance = store.table(Attendance.class);
            BigDecimal settled = BigDecimal.ZERO;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Attendance.Day day : attendance.days(order)) {
                if (day.confirmed) {
                    settled = settled.add(day.amount);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("day_date", day.date);
                row.put("status_text", dayText(day.status()));
                row.put("work_shift", attendance.shift(order, day));
                row.put("status_pay", day.paid ? 3 : 0);
                row.put("attendance", punches(attendance, order, day));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payable_amount", settled.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            data.put("list", list);
            return data;
        });

        // 某一天的考勤, with the buttons of the caller's side.
        b.route("/order/job/{id}/attendance/{date}", call -> {
            Orders.Order order = order(call);
            Attendance.Day day = day(call, order, call.pathParam("date"));
            return dayMap(call.store(), order, day, order.employerId.equals(call.userId()));
        });

        // 核算 a day: the hirer settles it and the worker is paid at once.
        b.route("/order/job/{id}/confirm", call -> {
            Orders.Order order = employerOrder(call);
            Store store = call.store();
            Attendance attendance = store.table(Attendance.class);
            Attendance.Day day = day(call, order, call.require("daydate", "请选择日期"));
            if (day.confirmed) {
                throw new ApiError("该天已核算");
            }
            if (day.status() != 40) {
                throw new ApiError("该天还未收工，不能核算");
            }
            Jobs.Job job = OrderFlow.job(store, order);
            int accepted = day.submissionCount;
            if (!JobApi.text(call.param("acceptcount")).isEmpty()) {
                accepted = (int) JobApi.number(call.param("acceptcount"));
                if (accepted < 0 || accepted > day.submissionCount) {
                    throw new ApiError("通过数量不能大于验收件数");
                }
            }
            BigDecimal wage = attendance.wageSys(job, order, day);
            BigDecimal commission = JobApi.money(job.field("price_commission")).multiply(BigDecimal.valueOf(accepted));
            if ("1".equals(job.field("cost_accounting_type"))) {
                commission = BigDecimal.ZERO;
            }
            BigDecimal reward = JobApi.money(call.param("reward"));
            BigDecimal punishment = JobApi.money(call.param("punishment"));
            if (reward.signum() < 0 || punishment.signum() < 0) {
                throw new ApiError("金额不正确");
            }
            BigDecimal amount = wage.add(commission).add(reward).subtract(punishment);
            if (amount.signum() < 0) {
                throw new ApiError("扣款不能大于应付金额");
            }
            if (amount.signum() > 0) {
                store.table(Wallets.class).transfer(order.employerId, order.employeeId, amount,
                        "零工结算-" + job.field("task_title") + " " + day.date, order.id);
            }
            day.employeeWage = wage;
            day.employeeCommission = commission;
            day.acceptanceCount = accepted;
            day.acceptanceDesc = JobApi.text(call.param("acceptdesc"));
            day.reward = reward;
            day.punishment = punishment;
            day.rewardDesc = JobApi.text(call.param("rdesc"));
            day.punishmentDesc = JobApi.text(call.param("pdesc"));
            day.amount = amount;
            day.confirmed = true;
            day.paid = true;
            OrderFlow.afterSettle(store, order);
            store.table(Notices.class).add(order.employeeId, "考勤已核算",
                    day.date + "「" + job.field("task_title") + "」已结算" + amount.toPlainString() + "元", order.id);
            return "核算成功";
        });

        // 补打卡: the hirer records the day as worked on its planned shift.
        b.route("/order/job/{id}/fillcard", call -> {
            Orders.Order order = employerOrder(call);
            Attendance attendance = call.store().table(Attendance.class);
            Attendance.Day day = day(call, order, call.require("daydate", "请选择日期"));
            if (day.confirmed) {
                throw new ApiError("该天已核算");
            }
            if (Attendance.date(day.date).isAfter(LocalDate.now())) {
                throw new ApiError("还未到该天，不能补打卡");
            }
            if (day.fillCardTime != null || !(attendance.absent(day) || attendance.late(order, day) || attendance.earlyLeave(order, day))) {
                throw new ApiError("该天考勤正常，无需补打卡");
            }
            day.fillCardTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            if (order.status == 20) {
                OrderFlow.setStatus(order, 21);
            }
            call.store().table(Notices.class).add(order.employeeId, "雇主已为您补打卡", day.date, order.id);
            return "补打卡成功";
        });

        // 排班: the hirer moves one day of the order to another shift and/or address.
        b.route("/order/job/{id}/scheduling", call -> {
            Orders.Order order = employerOrder(call);
            Attendance.Day day = day(call, order, call.require("daydate", "请选择日期"));
            if (Attendance.date(day.date).isBefore(LocalDate.now())) {
                throw new ApiError("不能修改今天以前的排班");
            }
            if (day.clockIn != null || day.confirmed) {
                throw new ApiError("该天已开工，不能换班");
            }
            String start = call.require("starttime", "请选择排班");
            String end = call.require("endtime", "请选择排班");
            day.startTime = start;
            day.endTime = end;
            day.workShift = JobApi.text(call.param("workshift"));
            if (!JobApi.text(call.param("address")).isEmpty()) {
                day.address = call.param("address");
            }
            call.store().table(Notices.class).add(order.employeeId, "排班已调整",
                    day.date + " " + day.workShift + " " + start + "-" + end, order.id);
            return "排班成功";
        });

        // 提交结算: a bill of the order's worked days that are not settled yet (see JobBills).
        b.route("/account/{uid}/corder", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            if ("service".equals(call.param("business"))) {
                return ServiceApi.bill(store, call.require("ids", "订单不存在"), userid);
            }
            if (!"order".equals(call.param("business"))) {
                throw new ApiError("不支持的结算业务");
            }
            Orders.Order order = store.table(Orders.class).byId(call.require("ids", "订单不存在"));
            if (order == null || !order.employerId.equals(userid)) {
                throw new ApiError("订单不存在");
            }
            JobBills bills = store.table(JobBills.class);
            if (bills.waiting(order.id) != null) {
                return new Result("WAITING_PAYMENT", "该订单已经提交结算，请到【钱包】-【明细】中完成支付", null);
            }
            Attendance attendance = store.table(Attendance.class);
            Jobs.Job job = OrderFlow.job(store, order);
            List<Attendance.Day> due = new ArrayList<>();
            boolean anomaly = false;
            for (Attendance.Day day : attendance.days(order)) {
                if (day.worked() && !day.confirmed) {
                    due.add(day);
                    anomaly |= attendance.late(order, day) || attendance.earlyLeave(order, day)
                            || (day.clockIn != null && day.clockOut == null && Attendance.date(day.date).isBefore(LocalDate.now()));
                }
            }
            if (due.isEmpty()) {
                throw new ApiError("没有需要结算的考勤");
            }
            if (anomaly && !"1".equals(call.param("bconfirm"))) {
                return new Result("BATCHCONFIRM", "此订单有考勤异常,确认结算吗?", null);
            }
            JobBills.Bill bill = bills.create("order", order.id, order.employerId, order.employeeId);
            for (Attendance.Day day : due) {
                bill.dates.add(day.date);
                bill.reward = bill.reward.add(attendance.wageSys(job, order, day)).add(attendance.commissionSys(job, day));
            }
            JobBills.book(store, bill, "零工结算-" + job.field("task_title"));
            return JobBills.answer(bill);
        });

        // 评价项 of a business ("j" odd job, "s" service).
        b.route("/api/evaluateRest/findEvaluateItems", call -> {
            String[] items = "s".equals(call.param("btype"))
                    ? new String[]{"服务专业", "准时守约", "态度热情", "物有所值"}
                    : new String[]{"准时到岗", "干活麻利", "认真负责", "沟通顺畅", "报酬按时"};
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("itemCode", String.valueOf(i + 1));
                row.put("itemName", items[i]);
                list.add(row);
            }
            return list;
        });

        // 评价 an odd-job order ("j"): once per side, after the order is done.
        b.route("/order/job/{id}/evaluate/{btype}", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            String btype = call.pathParam("btype");
            Orders.Order order = store.table(Orders.class).byId(call.pathParam("id"));
            // "s" evaluates a service order (ServiceApi), whose 已完成 is 40 as well.
            boolean service = order != null && "service".equals(order.fields.get("business"));
            if (order == null || !(service ? "s" : "j").equals(btype)
                    || !(order.employerId.equals(userid) || order.employeeId.equals(userid))) {
                throw new ApiError("订单不存在");
            }
            if (!service) {
                OrderFlow.refresh(store, order);
            }
            if (order.status != 40) {
                throw new ApiError("订单完成后才能评价");
            }
            boolean employer = order.employerId.equals(userid);
            String flag = employer ? "employer_evaluated" : "employee_evaluated";
            if ("1".equals(order.fields.get(flag))) {
                throw new ApiError("您已评价过该订单");
            }
            int score = (int) JobApi.number(call.param("score"));
            if (score < 1 || score > 5) {
                throw new ApiError("请选择评分");
            }
            String other = employer ? order.employeeId : order.employerId;
            store.table(Evaluations.class).add(order.id, btype, userid, other, score, call.param("items"), call.param("content"));
            order.fields.put(flag, "1");
            store.table(Notices.class).add(other, "收到新评价", "对方给了您" + score + "星评价", order.id);
            return "评价成功";
        });
    }

    /** The order of the path; only its two sides may see it. */
    static Orders.Order order(Call call) {
        String userid = call.requireUser();
        Orders.Order order = call.store().table(Orders.class).byId(call.pathParam("id"));
        if (order == null || !(order.employerId.equals(userid) || order.employeeId.equals(userid))) {
            throw new ApiError("订单不存在");
        }
        OrderFlow.refresh(call.store(), order);
        return order;
    }

    /** The order of the path, for its hirer only. */
    private static Orders.Order employerOrder(Call call) {
        Orders.Order order = order(call);
        if (!order.employerId.equals(call.userId())) {
            throw new ApiError("只有雇主可以操作");
        }
        if (OrderFlow.ended(order)) {
            throw new ApiError("订单已" + order.statusText);
        }
        return order;
    }

    /** A day inside the order's dates. */
    private static Attendance.Day day(Call call, Orders.Order order, String date) {
        for (Attendance.Day day : call.store().table(Attendance.class).days(order)) {
            if (day.date.equals(date)) {
                return day;
            }
        }
        throw new ApiError("该天不再任务工作范围内");
    }

    static String dayText(int status) {
        switch (status) {
            case 20:
                return "已开工";
            case 40:
                return "待核算";
            case 50:
                return "已完成";
            default:
                return "未开工";
        }
    }

    private static Map<String, Object> punches(Attendance attendance, Orders.Order order, Attendance.Day day) {
        Map<String, Object> punches = new LinkedHashMap<>();
        punches.put("is_absenteeism", attendance.absent(day) ? 1 : 0);
        punches.put("is_early_leave", attendance.earlyLeave(order, day) ? 1 : 0);
        punches.put("is_late", attendance.late(order, day) ? 1 : 0);
        punches.put("start_date_time", day.clockIn == null ? "" : day.clockIn);
        punches.put("end_date_time", day.clockOut == null ? "" : day.clockOut);
        punches.put("fill_card_time", day.fillCardTime == null ? "" : day.fillCardTime);
        return punches;
    }

    /** A day as EmployeeAttendanceChildOrderBean reads it. */
    static Map<String, Object> dayMap(Store store, Orders.Order order, Attendance.Day day, boolean employer) {
        Attendance attendance = store.table(Attendance.class);
        Jobs.Job job = OrderFlow.job(store, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("day_date", day.date);
        data.put("status", day.status());
        data.put("status_text", dayText(day.status()));
        data.put("status_pay", day.paid ? 3 : 0);
        data.put("work_shift", attendance.shift(order, day));
        data.put("start_time", attendance.start(order, day));
        data.put("end_time", attendance.end(order, day));
        data.put("work_address", attendance.address(order, day));
        data.put("cost_accounting_type", job.field("cost_accounting_type"));
        data.put("amount_employee", day.amount.toPlainString());
        data.put("attendance", punches(attendance, order, day));
        Map<String, Object> accounting = new LinkedHashMap<>();
        accounting.put("is_confirm", day.confirmed ? 1 : 0);
        accounting.put("wage_sys", attendance.wageSys(job, order, day));
        accounting.put("commission_sys", attendance.commissionSys(job, day));
        accounting.put("employee_wage", day.employeeWage);
        accounting.put("employee_commission", day.employeeCommission);
        accounting.put("reward", day.reward.stripTrailingZeros().toPlainString());
        accounting.put("punishment", day.punishment.stripTrailingZeros().toPlainString());
        data.put("accounting", accounting);
        Map<String, Object> piecework = new LinkedHashMap<>();
        piecework.put("submission_count", day.submissionCount);
        piecework.put("acceptance_count", day.confirmed ? day.acceptanceCount : day.submissionCount);
        piecework.put("acceptance_desc", day.acceptanceDesc);
        data.put("piecework", piecework);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (employer && !OrderFlow.ended(order) && !day.confirmed) {
            boolean anomaly = attendance.absent(day) || attendance.late(order, day) || attendance.earlyLeave(order, day);
            if (anomaly && day.fillCardTime == null) {
                buttons.add(OrderFlow.button("fillcard", "补打卡", false, 2));
            }
            if (day.status() == 40) {
                buttons.add(OrderFlow.button("confirm", "核算", false, 1));
            }
        } else if (!employer && (order.status == 20 || order.status == 21) && day.date.equals(LocalDate.now().toString())) {
            for (Map<String, Object> button : OrderFlow.buttons(store, order, false)) {
                if (!"cancel".equals(button.get("operateStatusCode"))) {
                    buttons.add(button);
                }
            }
        }
        data.put("buttons", buttons);
        return data;
    }

    /** An order as EmployeeOrderBean, EmployeeManagerBean.ListBean and OddJobOrderDetailsBean read it. */
    static Map<String, Object> orderRow(Store store, Orders.Order order, boolean employer) {
        Jobs.Job job = OrderFlow.job(store, order);
        Attendance attendance = store.table(Attendance.class);
        BigDecimal unpaid = BigDecimal.ZERO;
        for (Attendance.Day day : attendance.days(order)) {
            if (day.worked() && !day.confirmed) {
                unpaid = unpaid.add(attendance.wageSys(job, order, day)).add(attendance.commissionSys(job, day));
            }
        }
        Map<String, Object> jobInfo = JobApi.jobMap(store, job);
        jobInfo.put("id", order.jobId);
        Accounts.Account worker = store.table(Accounts.class).byId(order.employeeId);
        Accounts.Account hirer = store.table(Accounts.class).byId(order.employerId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", order.id);
        row.put("job_id", order.jobId);
        row.put("status", order.status);
        row.put("status_text", order.statusText);
        row.put("start_date", JobApi.text(order.fields.get("start_date")));
        row.put("end_date", JobApi.text(order.fields.get("end_date")));
        row.put("create_time", JobApi.time(order.createTime));
        row.put("work_address", JobApi.text(order.fields.get("work_address")));
        row.put("is_agent", 0);
        row.put("is_farmers_insurance", "1".equals(job.field("is_buy_insurance")) ? 1 : 0);
        row.put("employee_id", order.employeeId);
        row.put("employee_client_type", worker == null ? "0" : worker.clienttype);
        row.put("employee_name", JobApi.name(worker));
        row.put("employee", JobApi.user(store, order.employeeId));
        row.put("employer_id", order.employerId);
        row.put("employer_client_type", hirer == null ? "0" : hirer.clienttype);
        row.put("employer", JobApi.user(store, order.employerId));
        row.put("agent_client_type", "");
        row.put("agent", JobApi.user(store, null));
        row.put("job_info", jobInfo);
        row.put("schedules", schedules(order, job));
        row.put("total_price", unpaid.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        row.put("buttons", OrderFlow.buttons(store, order, employer));
        return row;
    }

    /** The order's own shift first, then the job's other shifts (the 换班 choices). */
    static List<Map<String, Object>> schedules(Orders.Order order, Jobs.Job job) {
        List<Map<String, Object>> out = new ArrayList<>();
        String start = JobApi.text(order.fields.get("start_time"));
        if (!start.isEmpty()) {
            Map<String, Object> own = new LinkedHashMap<>();
            own.put("start_time", start);
            own.put("end_time", JobApi.text(order.fields.get("end_time")));
            own.put("work_shift", JobApi.text(order.fields.get("work_shift")));
            out.add(own);
        }
        if (job.fields.get("job_time") instanceof List) {
            for (Object item : (List<?>) job.fields.get("job_time")) {
                Map<?, ?> shift = (Map<?, ?>) item;
                if (!JobApi.text(shift.get("start_time")).equals(start)) {
                    Map<String, Object> other = new LinkedHashMap<>();
                    other.put("start_time", JobApi.text(shift.get("start_time")));
                    other.put("end_time", JobApi.text(shift.get("end_time")));
                    other.put("work_shift", JobApi.text(shift.get("work_shift")));
                    out.add(other);
                }
            }
        }
        return out;
    }
}
