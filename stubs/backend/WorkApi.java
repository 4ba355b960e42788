/*
 * Part of the replacement of the company's HTTP API server: the worker's side of the odd jobs.
 * Clocking in and out and submitting the pieces of a day (written to Attendance, where the hirer's
 * attendance sheet reads them), breaking off an order that began, the job card of a map marker and
 * grabbing a job from it, and a person's profile card.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkApi {

    static void register(Backend b) {
        // 开工打卡: the worker starts today's work; the order is then in progress.
        b.route("/order/job/{id}/clockin", call -> {
            Orders.Order order = workerOrder(call);
            Attendance.Day today = today(call, order);
            if (today.clockIn != null) {
                throw new ApiError("今天已开工打卡");
            }
            call.store().table(Attendance.class).clockIn(order, today.date, now());
            return "开工打卡成功";
        });

        // 收工打卡: a timed job ends the day; a job paid by time and pieces sends the day's pieces too.
        b.route("/order/job/{id}/clockout", call -> {
            Orders.Order order = workerOrder(call);
            Attendance.Day today = started(call, order);
            if (today.clockOut != null) {
                throw new ApiError("今天已收工打卡");
            }
            String type = OrderFlow.job(call.store(), order).field("cost_accounting_type");
            if ("2".equals(type)) {
                throw new ApiError("计件零工请提交验收");
            }
            int count = "3".equals(type) ? count(call) : 0;
            call.store().table(Attendance.class).clockOut(order, today.date, now(), count);
            return "收工打卡成功";
        });

        // 提交验收: the pieces of a day of a piece-rate job, once a day.
        b.route("/order/job/{id}/submit", call -> {
            Orders.Order order = workerOrder(call);
            Attendance.Day today = started(call, order);
            if ("1".equals(OrderFlow.job(call.store(), order).field("cost_accounting_type"))) {
                throw new ApiError("计时零工无需提交验收");
            }
            if (today.submissionCount > 0) {
                throw new ApiError("今天已提交验收");
            }
            today.submissionCount = count(call);
            return "提交成功";
        });

        // 地图标注的零工详情: [OddHirerBean] of taskId.
        b.route("/api/jobTaskRest/findJobTaskInfo", call -> {
            Jobs.Job job = call.store().table(Jobs.class).byId(call.param("taskId"));
            if (job == null || !"job".equals(job.kind)) {
                throw new ApiError("该零工不存在");
            }
            return Collections.singletonList(card(call.store(), job));
        });

        // 抢单: a verified worker takes a listed job at once, on its first shift. data: ["0"].
        b.route("/api/orderRest/grabSingleOrder", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Jobs.Job job = store.table(Jobs.class).byId(call.param("taskId"));
            if (job == null || !"job".equals(job.kind)) {
                throw new ApiError("该零工不存在");
            }
            if (!"1".equals(job.status) || JobApi.expired(job)) {
                throw new ApiError("该零工已下架");
            }
            Accounts.Account worker = store.table(Accounts.class).byId(userid);
            if (job.userid.equals(userid)) {
                throw new ApiError("不能接自己发布的零工");
            }
            if ("1".equals(worker.clienttype)) {
                throw new ApiError("您是企业用户不能接单哦");
            }
            if (!"2".equals(worker.verifyState)) {
                throw new ApiError("请先认证");
            }
            String sex = job.field("sex");
            if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(gender(worker))) {
                throw new ApiError("此零工仅限" + ("1".equals(sex) ? "男" : "女") + "性接单");
            }
            if (JobApi.surplus(store, job) == 0) {
                throw new ApiError("该零工已满员");
            }
            if (JobApi.waitingOrTaken(store, job, userid)) {
                throw new ApiError("您已申请或已接过该零工");
            }
            Orders.Order order = takeOn(store, job, userid);
            store.table(Notices.class).add(job.userid, "有人抢单",
                    JobApi.name(worker) + "抢到了您的零工「" + job.field("task_title") + "」", order.id);
            return Collections.singletonList("0");
        });

        // 个人主页: the card of the user uid (any visitor): base info, services, jobs published and taken.
        b.route("/user/{uid}/statistical", call -> {
            Store store = call.store();
            Accounts.Account account = store.table(Accounts.class).byId(call.param("uid"));
            if (account == null) {
                throw new ApiError("用户不存在");
            }
            List<Map<String, Object>> services = new ArrayList<>();
            for (Jobs.Job service : store.table(Jobs.class).all("service")) {
                if (service.userid.equals(account.userid) && "1".equals(service.status)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", service.id);
                    row.put("service_title", service.field("service_title"));
                    row.put("service_charge", service.field("service_charge"));
                    row.put("service_charge_meter_unit", service.field("service_charge_meter_unit"));
                    services.add(row);
                }
            }
            List<Map<String, Object>> published = new ArrayList<>();
            for (Jobs.Job job : store.table(Jobs.class).all("job")) {
                if (job.userid.equals(account.userid)) {
                    Map<String, Object> row = JobApi.jobMap(store, job);
                    row.put("statustext", JobApi.statusText(store, job));
                    published.add(row);
                }
            }
            List<Map<String, Object>> taken = new ArrayList<>();
            for (Orders.Order order : store.table(Orders.class).ofUser(account.userid)) {
                if (order.employeeId.equals(account.userid) && !OrderFlow.ended(order)) {
                    Map<String, Object> jobInfo = new LinkedHashMap<>();
                    jobInfo.put("task_title", OrderFlow.job(store, order).field("task_title"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", order.id);
                    row.put("job_id", order.jobId);
                    row.put("employer_id", order.employerId);
                    row.put("employee_id", order.employeeId);
                    row.put("start_date", JobApi.text(order.fields.get("start_date")));
                    row.put("end_date", JobApi.text(order.fields.get("end_date")));
                    row.put("work_address", JobApi.text(order.fields.get("work_address")));
                    row.put("status", String.valueOf(order.status));
                    row.put("job_info", jobInfo);
                    taken.add(row);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userid", account.userid);
            info.put("name", account.name);
            info.put("nickname", account.nickname);
            info.put("avatarpath", Uploads.url(account.logo));
            info.put("logo", Uploads.url(account.logo));
            info.put("credit", String.valueOf(store.table(Evaluations.class).credit(account.userid)));
            info.put("character", "");
            info.put("gender", gender(account));
            info.put("height", account.height);
            info.put("weight", account.weight);
            info.put("identityName", account.identity);
            info.put("city", account.city);
            info.put("address", account.address);
            info.put("signature", account.signature);
            info.put("desc", account.desc);
            info.put("contact", account.contact);
            info.put("contactTelephone", account.contactTelephone);
            info.put("email", account.email);
            info.put("industry", account.industry);
            info.put("enterpriseNatureName", account.natureName);
            info.put("eaudit", account.verifyState);
            info.put("sendlinggongcount", String.valueOf(published.size()));
            info.put("sendservicecount", String.valueOf(services.size()));
            info.put("servicelistcount", String.valueOf(taken.size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userbaseinfo", info);
            data.put("sendservice", services);
            data.put("sendlinggong", published);
            data.put("servicelist", taken);
            return Collections.singletonList(data);
        });
    }

    /**
     * The worker breaks off an order at work (取消订单 after it began): the penalty is the credit
     * points (compensatoryTrusty sent) or the fine, a tenth of a day's pay, paid to the hirer from
     * the worker's wallet with the pay password. The order is stopped.
     */
    static void breakOff(Call call, Orders.Order order) {
        Store store = call.store();
        Jobs.Job job = OrderFlow.job(store, order);
        String penalty;
        if (!JobApi.text(call.param("compensatoryTrusty")).isEmpty()) {
            store.table(Evaluations.class).deduct(order.employeeId, JobApi.FORCE_STOP_CREDIT);
            order.fields.put("penalty_type", "1");
            penalty = "扣除诚信值" + JobApi.FORCE_STOP_CREDIT + "分";
        } else if (!JobApi.text(call.param("compensatoryPayment")).isEmpty()) {
            Wallets wallets = store.table(Wallets.class);
            if (!wallets.hasPayPassword(order.employeeId)) {
                throw new ApiError("请先设置支付密码");
            }
            if (!wallets.payPasswordMatches(order.employeeId, call.param("payPwd"))) {
                throw new ApiError("支付密码错误");
            }
            BigDecimal fine = JobApi.dayPay(job).multiply(new BigDecimal("0.1")).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (fine.signum() > 0) {
                wallets.transfer(order.employeeId, order.employerId, fine, "违约金-" + job.field("task_title"), order.id);
            }
            order.fields.put("penalty_type", "2");
            penalty = "支付违约金" + fine.toPlainString() + "元";
        } else {
            throw new ApiError("请选择惩罚扣除方式");
        }
        String cause = call.param("cancelCause");
        if (cause != null) {
            order.fields.put("cancel_cause", cause);
        }
        OrderFlow.setStatus(order, 60);
        store.table(Notices.class).add(order.employerId, "订单已终止",
                "雇员终止了「" + job.field("task_title") + "」的订单，" + penalty, order.id);
    }

    /** The order of the path, for its worker only, while it runs. */
    private static Orders.Order workerOrder(Call call) {
        Orders.Order order = OrderApi.order(call);
        if (!order.employeeId.equals(call.userId())) {
            throw new ApiError("只有雇员可以打卡");
        }
        if (order.status != 20 && order.status != 21) {
            throw new ApiError("订单" + order.statusText + "，不能打卡");
        }
        return order;
    }

    /** Today's day of the order, not settled yet. */
    private static Attendance.Day today(Call call, Orders.Order order) {
        Attendance.Day today = OrderFlow.todayOf(call.store(), order);
        if (today == null) {
            throw new ApiError("今天不在工作日期内");
        }
        if (today.confirmed) {
            throw new ApiError("该天已核算");
        }
        return today;
    }

    /** Today's day of the order, clocked in. */
    private static Attendance.Day started(Call call, Orders.Order order) {
        Attendance.Day today = today(call, order);
        if (today.clockIn == null) {
            throw new ApiError("请先开工打卡");
        }
        return today;
    }

    /** The submissioncount of the call: a whole number of at least one. */
    private static int count(Call call) {
        String text = call.require("submissioncount", "请输入提交件数");
        int count = call.intParam("submissioncount", -1);
        if (count < 0 || !text.trim().equals(String.valueOf(count))) {
            throw new ApiError("提交件数不正确");
        }
        if (count == 0) {
            throw new ApiError("提交件数不能为0");
        }
        return count;
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /** "1" man, "2" woman by the 17th digit of a verified ID card number, "" when unknown. */
    static String gender(Accounts.Account account) {
        String number = account.idNumber;
        if (number == null || number.length() != 18 || !Character.isDigit(number.charAt(16))) {
            return "";
        }
        return (number.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** An order at 待开工 for the worker on the job's first shift, from the later of its start and today. */
    private static Orders.Order takeOn(Store store, Jobs.Job job, String worker) {
        Orders.Order order = store.table(Orders.class).create(job.id, worker, job.userid, 20, OrderFlow.text(20));
        LocalDate start = Attendance.date(job.field("start_date"));
        order.fields.put("start_date", start.isBefore(LocalDate.now()) ? LocalDate.now().toString() : start.toString());
        order.fields.put("end_date", job.field("end_date"));
        if (job.fields.get("job_time") instanceof List && !((List<?>) job.fields.get("job_time")).isEmpty()) {
            Map<?, ?> shift = (Map<?, ?>) ((List<?>) job.fields.get("job_time")).get(0);
            order.fields.put("work_shift", JobApi.text(shift.get("work_shift")));
            order.fields.put("start_time", JobApi.text(shift.get("start_time")));
            order.fields.put("end_time", JobApi.text(shift.get("end_time")));
        }
        order.fields.put("work_address", job.field("work_address").isEmpty()
                ? job.field("province_name") + job.field("city_name") + job.field("area_name") + job.field("village_name")
                : job.field("work_address"));
        return order;
    }

    /** A job as OddHirerBean reads it: the publisher, the pay of its kind, its dates and first shift. */
    private static Map<String, Object> card(Store store, Jobs.Job job) {
        Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
        boolean piece = "2".equals(job.field("cost_accounting_type"));
        LocalDate start = Attendance.date(job.field("start_date"));
        LocalDate end = Attendance.date(job.field("end_date"));
        LocalTime from = null;
        LocalTime to = null;
        if (job.fields.get("job_time") instanceof List && !((List<?>) job.fields.get("job_time")).isEmpty()) {
            Map<?, ?> shift = (Map<?, ?>) ((List<?>) job.fields.get("job_time")).get(0);
            from = Attendance.time(JobApi.text(shift.get("start_time")));
            to = Attendance.time(JobApi.text(shift.get("end_time")));
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", job.id);
        card.put("userId", job.userid);
        card.put("userName", JobApi.name(owner));
        card.put("userLogo", owner == null ? "" : owner.logo);
        card.put("userCreditCount", String.valueOf(store.table(Evaluations.class).credit(job.userid)));
        card.put("postName", job.field("task_title"));
        card.put("postTypeName", job.field("post_type_name"));
        card.put("price", JobApi.money(piece ? job.field("price_commission") : job.field("price_wage")));
        card.put("jobMeterUnitName", piece ? ("2".equals(job.field("job_meter_unit_commission")) ? "次" : "件")
                : ("2".equals(job.field("job_meter_unit_wage")) ? "时" : "天"));
        card.put("demandType", piece ? 3 : 1);
        card.put("isFarmersInsurance", "1".equals(job.field("is_buy_insurance")) ? 1 : 0);
        card.put("recruitNumber", (int) JobApi.number(job.field("recruit_number")));
        card.put("surplusRecruitNumber", JobApi.surplus(store, job));
        card.put("sex", (int) JobApi.number(job.field("sex")));
        card.put("provinceName", job.field("province_name"));
        card.put("cityName", job.field("city_name"));
        card.put("areaName", job.field("area_name"));
        card.put("workAddress", job.field("work_address"));
        card.put("taskDescription", job.field("task_description"));
        if (start != null && end != null) {
            card.put("startYear", start.getYear());
            card.put("startMonth", start.getMonthValue());
            card.put("startDay", start.getDayOfMonth());
            card.put("endYear", end.getYear());
            card.put("endMonth", end.getMonthValue());
            card.put("endDay", end.getDayOfMonth());
        }
        if (from != null && to != null) {
            card.put("startHour", from.getHour());
            card.put("startMinute", from.getMinute());
            card.put("endHour", to.getHour());
            card.put("endMinute", to.getMinute());
        }
        return card;
    }
}
