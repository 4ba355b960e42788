/*
 * Part of the replacement of the company's HTTP API server: the hirer's odd jobs. Publishing,
 * editing, listing and unlisting jobs, the home list of jobs near a point, the job categories and
 * share links, the applications and invitations (and the workers one can invite), computed from the
 * Jobs, Orders and JobMessages tables. The orders and their days are in OrderApi, the older
 * business-number endpoints in OldOrderApi, a job's detail and search hints in BrowseApi;
 * register() adds them all.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JobApi {

    /** Credit points a forced stop costs the hirer when it is paid with credit. */
    static final int FORCE_STOP_CREDIT = 5;

    /** The keys of a job that publish and modify take from the body. */
    private static final List<String> JOB_KEYS = Arrays.asList("task_title", "post_type", "post_type_name",
            "recruit_number", "sex", "cost_accounting_type", "price_wage", "job_meter_unit_wage", "price_commission",
            "job_meter_unit_commission", "start_date", "end_date", "job_time", "is_strict", "task_description",
            "job_requirement", "work_address", "x_coordinate", "y_coordinate", "province_id", "province_name",
            "city_id", "city_name", "area_id", "area_name", "village_id", "village_name", "checker", "checker_phone",
            "checker_email", "job_imgs", "is_allow_agent", "is_transfer_check", "is_buy_insurance", "is_sign");

    /** The reasons each side may give for cancelling, by DICTIONARY type. */
    static final Map<String, String[][]> DICTIONARY = new LinkedHashMap<>();

    static {
        DICTIONARY.put("employer.cancel.cause", new String[][]{{"1", "临时有变，不需要了"}, {"2", "雇员不合适"}, {"3", "其他原因"}});
        DICTIONARY.put("employee.cancel.cause", new String[][]{{"1", "临时有事，去不了"}, {"2", "报酬不合适"}, {"3", "其他原因"}});
    }

    public static void register(Backend b) {
        OrderApi.register(b);
        OldOrderApi.register(b);
        BrowseApi.register(b);

        // 发布零工 (JSON body). data: [job id].
        b.route("/job/task/create", call -> {
            String userid = call.requireUser();
            Accounts.Account account = call.store().table(Accounts.class).byId(userid);
            if (account == null || !"2".equals(account.verifyState)) {
                throw new ApiError("请先认证");
            }
            Map<String, Object> fields = jobFields(call);
            checkJob(fields, null);
            Jobs.Job job = call.store().table(Jobs.class).create(userid, "job", fields);
            List<String> out = new ArrayList<>();
            out.add(job.id);
            return out;
        });

        // 修改零工 (JSON body): the publisher's own job; it cannot take fewer people than it has.
        b.route("/job/task/{id}/modify", call -> {
            Jobs.Job job = ownJob(call);
            Map<String, Object> fields = jobFields(call);
            checkJob(fields, job);
            int taken = taken(call.store(), job);
            if (Integer.parseInt(text(fields.get("recruit_number"))) < taken) {
                throw new ApiError("招聘人数不能少于已接单人数");
            }
            if (taken > 0 && !job.field("cost_accounting_type").equals(text(fields.get("cost_accounting_type")))) {
                throw new ApiError("已有雇员接单，不能修改结算方式");
            }
            job.fields.putAll(fields);
            job.updateTime = System.currentTimeMillis();
            return "修改成功";
        });

        // 下架: a listed job leaves the home list and takes no more applications.
        b.route("/job/task/{id}/undercarriage", call -> {
            Jobs.Job job = ownJob(call);
            if (!"1".equals(job.status)) {
                throw new ApiError("该零工已下架");
            }
            job.status = "2";
            job.updateTime = System.currentTimeMillis();
            lapseWaiting(call.store(), job);
            return "已下架";
        });

        // 上架: an unlisted job whose dates are not over.
        b.route("/job/task/{id}/grounding", call -> {
            Jobs.Job job = ownJob(call);
            if (!"2".equals(job.status)) {
                throw new ApiError("该零工已上架");
            }
            if (expired(job)) {
                throw new ApiError("该零工已过期，请重新发布");
            }
            job.status = "1";
            job.updateTime = System.currentTimeMillis();
            return "已上架";
        });

        // 删除: not while someone is at work on it.
        b.route("/job/task/{id}/delete", call -> {
            Jobs.Job job = ownJob(call);
            for (Orders.Order order : call.store().table(Orders.class).ofJob(job.id)) {
                if (OrderFlow.active(order) || order.status == 30) {
                    throw new ApiError("该零工还有未完成的订单，不能删除");
                }
            }
            job.status = "0";
            lapseWaiting(call.store(), job);
            return "删除成功";
        });

        // 我发布的零工: status "" all, ongoing, finished, dismissal (unlisted); query_text in the title.
        b.route("/job/task/{uid}/list", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            String status = call.param("status");
            String query = call.param("query_text");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Jobs.Job> jobs = store.table(Jobs.class).all("job");
            jobs.sort(Comparator.comparingLong((Jobs.Job j) -> j.updateTime).reversed());
            for (Jobs.Job job : jobs) {
                if (!job.userid.equals(userid) || (query != null && !query.isEmpty() && !job.field("task_title").contains(query))) {
                    continue;
                }
                String text = statusText(store, job);
                boolean keep;
                if ("ongoing".equals(status)) {
                    keep = "招聘中".equals(text) || "已满员".equals(text);
                } else if ("finished".equals(status)) {
                    keep = "已完成".equals(text) || "已过期".equals(text);
                } else if ("dismissal".equals(status)) {
                    keep = "已下架".equals(text);
                } else {
                    keep = true;
                }
                if (keep) {
                    rows.add(hirerRow(store, job, text));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
            return data;
        });

        // 首页零工列表 (JSON body): listed jobs whose dates are not over, filtered, by distance from
        // x/y or as sort_field/sort_order ask, paged by pagenum/pagesize. With agent_type, the
        // agents' market or transfer list (AgentApi).
        b.route("/job/task/list", call -> call.param("agent_type") != null ? AgentApi.market(call) : homeList(call));

        // 零工/服务分类: type "j" or "s" (both share the list): "全部", then the JobTypes catalogue,
        // the codes that post_type, the list filters and the preferences use.
        b.route("/sys/jobcatgory", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(categoryRow("", "全部"));
            for (JobTypes.JobType type : call.store().table(JobTypes.class).all()) {
                list.add(categoryRow(type.ccode, type.cname));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pagelist", list);
            return data;
        });

        // 申请 (a worker, OPER_ORDER_APPLY_CODE) or 邀请 (the publisher, OPER_ORDER_INVITE_CODE), JSON
        // body with receivers [{userid, clienttype}]. data: the message id.
        b.route("/order/job/message/create", call -> createMessage(call));

        // Messages the user received: applications to its jobs, invitations to it.
        b.route("/order/job/message/receiverList", call -> messageList(call, true));

        // Messages the user sent: its applications, its invitations.
        b.route("/order/job/message/senderList", call -> messageList(call, false));

        // The people an invitation went to, each with its answer.
        b.route("/order/job/message/receiversInfo", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            JobMessages.Message message = store.table(JobMessages.class).byId(call.require("messageid", "消息不存在"));
            if (message == null || !message.senderId.equals(userid)) {
                throw new ApiError("消息不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JobMessages.Receiver receiver : message.receivers) {
                Accounts.Account account = store.table(Accounts.class).byId(receiver.userid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userid", receiver.userid);
                row.put("name", account == null ? "" : account.name);
                row.put("nickname", account == null ? "" : account.nickname);
                row.put("avatarpath", account == null ? "" : account.logo);
                row.put("status", receiver.status);
                row.put("status_text", messageStatusText(receiver.status, false));
                row.put("character", "");
                row.put("buttons", new ArrayList<>());
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });

        // 同意: the receiver agrees; the order is made. data: the order id.
        b.route("/order/job/create", call -> {
            String userid = call.requireUser();
            JobMessages.Message message = call.store().table(JobMessages.class).byId(call.require("messageid", "消息不存在"));
            JobMessages.Receiver receiver = message == null ? null : message.receiver(userid);
            if (receiver == null) {
                throw new ApiError("消息不存在");
            }
            return agree(call.store(), message, receiver).id;
        });

        // 拒绝: the receiver turns the application or invitation down.
        b.route("/order/job/message/refuse", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            JobMessages.Message message = store.table(JobMessages.class).byId(call.require("messageid", "消息不存在"));
            JobMessages.Receiver receiver = message == null ? null : message.receiver(userid);
            if (receiver == null) {
                throw new ApiError("消息不存在");
            }
            if (receiver.status != 0) {
                throw new ApiError("该消息已处理");
            }
            receiver.status = 2;
            Jobs.Job job = store.table(Jobs.class).byId(message.jobId);
            String title = job == null ? "" : job.field("task_title");
            store.table(Notices.class).add(message.senderId, JobMessages.APPLY.equals(message.type) ? "申请被拒绝" : "邀请被拒绝",
                    "「" + title + "」" + (JobMessages.APPLY.equals(message.type) ? "的申请被雇主拒绝" : "的邀请被对方拒绝"), message.jobId);
            return message.id;
        });

        // 删除消息: from the caller's own list; a message still waiting for the caller's answer stays.
        b.route("/order/job/message/delete", call -> {
            String userid = call.requireUser();
            JobMessages.Message message = call.store().table(JobMessages.class).byId(call.require("messageId", "消息不存在"));
            if (message == null) {
                throw new ApiError("消息不存在");
            }
            JobMessages.Receiver receiver = message.receiver(userid);
            if (message.senderId.equals(userid)) {
                message.deletedBySender = true;
            } else if (receiver != null) {
                if (receiver.status == 0) {
                    throw new ApiError("请先同意或拒绝");
                }
                receiver.deleted = true;
            } else {
                throw new ApiError("消息不存在");
            }
            return "删除成功";
        });

        // 历史雇员 (JSON body): the workers the employer has taken on before, latest first.
        b.route("/user/employee/history", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            List<String> seen = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order order : store.table(Orders.class).ofUser(userid)) {
                Accounts.Account account = store.table(Accounts.class).byId(order.employeeId);
                if (!order.employerId.equals(userid) || seen.contains(order.employeeId) || account == null) {
                    continue;
                }
                seen.add(order.employeeId);
                if (matches(account, call.param("query_text")) && !debarred(call, account.userid)) {
                    rows.add(workerRow(store, account, 0));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
            return data;
        });

        // 数据字典 by type: the cancel reasons; job.type, the search screens' hot words, is the JobTypes
        // catalogue; the invite search's hot keys are the workers' names.
        b.route("/api/dictionaryRest/findByType", call -> {
            String type = call.require("type", "参数错误");
            List<Map<String, Object>> list = new ArrayList<>();
            if ("job.type".equals(type)) {
                for (JobTypes.JobType jobType : call.store().table(JobTypes.class).all()) {
                    list.add(dictionaryRow(jobType.ccode, jobType.cname));
                }
            }
            String[][] entries = DICTIONARY.get(type);
            if (entries != null) {
                for (String[] entry : entries) {
                    list.add(dictionaryRow(entry[0], entry[1]));
                }
            }
            return list;
        });

        // 获取对方电话: an order or message must link the caller and the other user.
        b.route("/sys/yiyun/{uid}/getphone", call -> {
            String userid = call.requireUser();
            String other = call.require("touserid", "用户不存在");
            Accounts.Account account = call.store().table(Accounts.class).byId(other);
            if (account == null) {
                throw new ApiError("用户不存在");
            }
            if (!linked(call.store(), userid, other)) {
                throw new ApiError("暂无权限查看对方电话");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("phone", account.phone);
            return data;
        });
    }

    // ---- jobs ----

    /** The job fields of a publish or modify body; the arrays become lists. */
    private static Map<String, Object> jobFields(Call call) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String key : JOB_KEYS) {
            String value = call.param(key);
            if ("job_time".equals(key) || "job_imgs".equals(key)) {
                fields.put(key, value == null || value.isEmpty() ? new JSONArray() : JSON.parseArray(value));
            } else if (value != null) {
                fields.put(key, value);
            }
        }
        return fields;
    }

    /** What the server checks of a job, whoever sent it; an edit may keep a start that has passed. */
    private static void checkJob(Map<String, Object> fields, Jobs.Job existing) {
        String title = text(fields.get("task_title")).trim();
        if (title.isEmpty()) {
            throw new ApiError("零工名称不能为空");
        }
        if (title.length() < 2 || title.length() > 10) {
            throw new ApiError("零工名称需要2~10个字");
        }
        if (text(fields.get("post_type")).isEmpty()) {
            throw new ApiError("请选择零工类型");
        }
        if (number(text(fields.get("recruit_number"))) < 1) {
            throw new ApiError("请输入零工人数");
        }
        String type = text(fields.get("cost_accounting_type"));
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            throw new ApiError("请选择结算方式");
        }
        LocalDate start = Attendance.date(text(fields.get("start_date")));
        LocalDate end = Attendance.date(text(fields.get("end_date")));
        if (start == null || end == null) {
            throw new ApiError("请选择干活开始日期");
        }
        if (start.isBefore(LocalDate.now()) && !(existing != null && start.toString().equals(existing.field("start_date")))) {
            throw new ApiError("开始日期不能早于当前日期");
        }
        if (start.isAfter(end)) {
            throw new ApiError("开始日期不得大于结束日期");
        }
        if (!"2".equals(type) && ((List<?>) fields.get("job_time")).isEmpty()) {
            throw new ApiError("请添加上班时段");
        }
        if (text(fields.get("checker_phone")).isEmpty()) {
            throw new ApiError("请输入手机号码");
        }
        if (((List<?>) fields.get("job_imgs")).size() > 3) {
            throw new ApiError("最多只能上传三张");
        }
    }

    /** The caller's own job of the path, not deleted. */
    private static Jobs.Job ownJob(Call call) {
        String userid = call.requireUser();
        Jobs.Job job = call.store().table(Jobs.class).byId(call.pathParam("id"));
        if (job == null || !"job".equals(job.kind)) {
            throw new ApiError("该零工不存在");
        }
        if (!job.userid.equals(userid)) {
            throw new ApiError("只能操作自己发布的零工");
        }
        return job;
    }

    /** The people taken on for the job and not cancelled or stopped. */
    static int taken(Store store, Jobs.Job job) {
        int taken = 0;
        for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
            if (!OrderFlow.ended(order)) {
                taken++;
            }
        }
        return taken;
    }

    static int surplus(Store store, Jobs.Job job) {
        return Math.max(0, (int) number(job.field("recruit_number")) - taken(store, job));
    }

    static boolean expired(Jobs.Job job) {
        LocalDate end = Attendance.date(job.field("end_date"));
        return end != null && end.isBefore(LocalDate.now());
    }

    /**
     * 已下架, 进行中 (over, but an order taken has not ended), 已完成 (over, and every order taken
     * ended or done), 已过期, 已满员 or 招聘中.
     */
    static String statusText(Store store, Jobs.Job job) {
        if ("2".equals(job.status)) {
            return "已下架";
        }
        if (expired(job)) {
            boolean done = false;
            for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
                OrderFlow.refresh(store, order);
                if (order.status == 40) {
                    done = true;
                } else if (!OrderFlow.ended(order)) {
                    return "进行中";
                }
            }
            return done ? "已完成" : "已过期";
        }
        return surplus(store, job) == 0 ? "已满员" : "招聘中";
    }

    /** The buttons of a row of the hirer's list: 30 edit, 31 unlist, 32 relist, 40 delete, 50 publish again. */
    private static List<Map<String, Object>> jobButtons(Store store, Jobs.Job job, String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean busy = false;
        for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
            busy |= OrderFlow.active(order) || order.status == 30;
        }
        switch (text) {
            case "招聘中":
            case "已满员":
                out.add(OrderFlow.button("31", "下架", false, 2));
                if (!busy) {
                    out.add(OrderFlow.button("30", "编辑", false, 1));
                }
                break;
            case "已下架":
                if (!busy) {
                    out.add(OrderFlow.button("40", "删除", false, 2));
                }
                if (!expired(job)) {
                    out.add(OrderFlow.button("32", "上架", false, 1));
                }
                break;
            case "进行中":
                break;
            default:
                out.add(OrderFlow.button("40", "删除", false, 2));
                out.add(OrderFlow.button("50", "再次发布", false, 1));
                break;
        }
        return out;
    }

    /** A job as OddSendBean reads it. */
    private static Map<String, Object> hirerRow(Store store, Jobs.Job job, String text) {
        Map<String, Object> row = jobMap(store, job);
        row.put("statustext", text);
        row.put("is_agent", AgentApi.agented(store, job) ? "1" : "0");
        row.put("buttons", jobButtons(store, job, text));
        List<Map<String, Object>> heads = new ArrayList<>();
        for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
            if (!OrderFlow.ended(order)) {
                Accounts.Account worker = store.table(Accounts.class).byId(order.employeeId);
                Map<String, Object> head = new LinkedHashMap<>();
                head.put("avatarpath", worker == null ? "" : worker.logo);
                heads.add(head);
            }
        }
        Map<String, Object> orderList = new LinkedHashMap<>();
        orderList.put("text", heads.isEmpty() ? "" : "已有" + heads.size() + "人接单");
        orderList.put("list", heads);
        row.put("order_list", orderList);
        return row;
    }

    /** Every field of a job, its id, unit names, places left and times. */
    static Map<String, Object> jobMap(Store store, Jobs.Job job) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", job.id);
        for (Map.Entry<String, Object> entry : job.fields.entrySet()) {
            row.put(entry.getKey(), entry.getValue() instanceof List ? entry.getValue() : text(entry.getValue()));
        }
        row.put("job_meter_unit_wage_name", "2".equals(job.field("job_meter_unit_wage")) ? "时" : "天");
        row.put("job_meter_unit_commission_name", "2".equals(job.field("job_meter_unit_commission")) ? "次" : "件");
        row.put("surplus_recruit_number", String.valueOf(surplus(store, job)));
        row.put("create_time", time(job.createTime));
        row.put("update_time", time(job.updateTime));
        return row;
    }

    /** Waiting applications and invitations of a job that is unlisted or gone lapse. */
    private static void lapseWaiting(Store store, Jobs.Job job) {
        for (JobMessages.Message message : store.table(JobMessages.class).ofJob(job.id)) {
            for (JobMessages.Receiver receiver : message.receivers) {
                if (receiver.status == 0) {
                    receiver.status = 3;
                }
            }
        }
    }

    /** One day's full pay of a job: the day's wage (a time's price by the first shift's hours) and one piece. */
    static BigDecimal dayPay(Jobs.Job job) {
        BigDecimal pay = BigDecimal.ZERO;
        if (!"2".equals(job.field("cost_accounting_type"))) {
            BigDecimal price = money(job.field("price_wage"));
            if ("2".equals(job.field("job_meter_unit_wage"))) {
                List<?> shifts = job.fields.get("job_time") instanceof List ? (List<?>) job.fields.get("job_time") : new ArrayList<>();
                if (!shifts.isEmpty()) {
                    Map<?, ?> shift = (Map<?, ?>) shifts.get(0);
                    LocalTime from = Attendance.time(text(shift.get("start_time")));
                    LocalTime to = Attendance.time(text(shift.get("end_time")));
                    if (from != null && to != null && to.isAfter(from)) {
                        price = price.multiply(BigDecimal.valueOf(ChronoUnit.MINUTES.between(from, to))
                                .divide(BigDecimal.valueOf(60), 2, BigDecimal.ROUND_DOWN));
                    }
                }
            }
            pay = pay.add(price);
        }
        if (!"1".equals(job.field("cost_accounting_type"))) {
            pay = pay.add(money(job.field("price_commission")));
        }
        return pay.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    // ---- the home list ----

    private static Object homeList(Call call) {
        Store store = call.store();
        double x = number(call.param("x_coordinate"));
        double y = number(call.param("y_coordinate"));
        String query = call.param("query_text");
        List<String> postTypes = csv(call.param("post_type"));
        List<Jobs.Job> jobs = new ArrayList<>();
        for (Jobs.Job job : store.table(Jobs.class).all("job")) {
            if (!"1".equals(job.status) || expired(job)
                    || (query != null && !query.isEmpty() && !(job.field("task_title") + job.field("task_description") + job.field("post_type_name")).contains(query))
                    || (!postTypes.isEmpty() && !postTypes.contains(job.field("post_type")))
                    || !same(call.param("cost_accounting_type"), job.field("cost_accounting_type"))
                    || !same(call.param("is_allow_agent"), job.field("is_allow_agent"))
                    || !same(call.param("is_buy_insurance"), job.field("is_buy_insurance"))
                    || !same(call.param("city_name"), job.field("city_name"))
                    || !same(call.param("area_name"), job.field("area_name"))
                    || (call.param("sex") != null && !"3".equals(call.param("sex")) && !"3".equals(job.field("sex"))
                    && !call.param("sex").equals(job.field("sex")))) {
                continue;
            }
            jobs.add(job);
        }
        String field = call.param("sort_field");
        Comparator<Jobs.Job> order;
        if ("sort_price".equals(field)) {
            order = Comparator.comparing(job -> dayPay(job));
        } else if ("create_time".equals(field)) {
            order = Comparator.comparingLong(job -> job.createTime);
        } else if ("credit_count".equals(field)) {
            order = Comparator.comparingInt(job -> store.table(Evaluations.class).credit(job.userid));
        } else {
            order = Comparator.comparingDouble(job -> km(x, y, number(job.field("x_coordinate")), number(job.field("y_coordinate"))));
        }
        if ("desc".equals(call.param("sort_order"))) {
            order = order.reversed();
        }
        jobs.sort(order);
        if ("1".equals(call.param("random"))) {
            // Recommendations (the pages after taking a job): jobs the caller can still take, in a
            // new order each time ("换一批").
            String caller = call.userId();
            jobs.removeIf(job -> surplus(store, job) == 0
                    || (caller != null && (job.userid.equals(caller) || waitingOrTaken(store, job, caller))));
            Collections.shuffle(jobs);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Jobs.Job job : jobs) {
            Map<String, Object> row = jobMap(store, job);
            Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
            row.put("logo", owner == null ? "" : owner.logo);
            row.put("name", owner == null ? "" : owner.name);
            row.put("nickname", owner == null ? "" : owner.nickname);
            row.put("credit", String.valueOf(store.table(Evaluations.class).credit(job.userid)));
            row.put("creater_type", owner == null || "0".equals(owner.clienttype) ? "PERSONAL" : "ENTERPRISE");
            row.put("is_agent", "0");
            row.put("distance", String.format(Locale.US, "%.2f",
                    km(x, y, number(job.field("x_coordinate")), number(job.field("y_coordinate")))));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        return data;
    }

    // ---- applications and invitations ----

    private static Object createMessage(Call call) {
        String userid = call.requireUser();
        Store store = call.store();
        Accounts.Account sender = store.table(Accounts.class).byId(userid);
        String type = call.require("messagetype", "参数错误");
        Jobs.Job job = store.table(Jobs.class).byId(call.require("jobid", "该零工不存在"));
        if (job == null || !"job".equals(job.kind)) {
            throw new ApiError("该零工不存在");
        }
        if (!"1".equals(job.status) || expired(job)) {
            throw new ApiError("该零工已下架");
        }
        JobMessages messages = store.table(JobMessages.class);
        JobMessages.Message message;
        if (JobMessages.INVITE.equals(type)) {
            if (!job.userid.equals(userid) && !AgentApi.mayInvite(store, job, userid)) {
                throw new ApiError("只能邀请雇员做自己发布的零工");
            }
            JSONArray receivers = JSON.parseArray(call.param("receivers") == null ? "[]" : call.param("receivers"));
            if (receivers.isEmpty()) {
                throw new ApiError("请选择雇员");
            }
            if (receivers.size() > 10) {
                throw new ApiError("最多邀请10个");
            }
            if (surplus(store, job) == 0) {
                throw new ApiError("该零工已满员");
            }
            List<Accounts.Account> workers = new ArrayList<>();
            for (int i = 0; i < receivers.size(); i++) {
                Accounts.Account worker = store.table(Accounts.class).byId(receivers.getJSONObject(i).getString("userid"));
                if (worker != null && !waitingOrTaken(store, job, worker.userid)) {
                    workers.add(worker);
                }
            }
            if (workers.isEmpty()) {
                throw new ApiError("所选雇员已邀请过或已接单");
            }
            message = messages.create(type, job.id, userid, sender.clienttype);
            for (Accounts.Account worker : workers) {
                JobMessages.Receiver receiver = new JobMessages.Receiver();
                receiver.userid = worker.userid;
                receiver.clienttype = worker.clienttype;
                message.receivers.add(receiver);
                store.table(Notices.class).add(worker.userid, "零工邀请",
                        "雇主邀请您做「" + job.field("task_title") + "」", job.id);
            }
        } else if (JobMessages.APPLY.equals(type)) {
            if (job.userid.equals(userid)) {
                throw new ApiError("不能申请自己发布的零工");
            }
            if ("1".equals(sender.clienttype)) {
                throw new ApiError("您是企业用户不能接单哦");
            }
            String sex = job.field("sex");
            if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(WorkApi.gender(sender))) {
                throw new ApiError("此零工仅限" + ("1".equals(sex) ? "男" : "女") + "性接单");
            }
            if (surplus(store, job) == 0) {
                throw new ApiError("该零工已满员");
            }
            if (waitingOrTaken(store, job, userid)) {
                throw new ApiError("您已申请或已接过该零工");
            }
            message = messages.create(type, job.id, userid, sender.clienttype);
            Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
            JobMessages.Receiver receiver = new JobMessages.Receiver();
            receiver.userid = job.userid;
            receiver.clienttype = owner == null ? "0" : owner.clienttype;
            message.receivers.add(receiver);
            store.table(Notices.class).add(job.userid, "有人申请",
                    name(sender) + "申请了您的零工「" + job.field("task_title") + "」", job.id);
        } else {
            throw new ApiError("参数错误");
        }
        if (call.param("worktimeindex") != null) {
            message.worktimeindex = call.param("worktimeindex");
        }
        if (call.param("allowschedule") != null) {
            message.allowschedule = call.param("allowschedule");
        }
        if (call.param("shareuserid") != null) {
            message.shareUserId = call.param("shareuserid");
        }
        return message.id;
    }

    /** The worker has a waiting application or invitation for the job, or an order on it. */
    static boolean waitingOrTaken(Store store, Jobs.Job job, String worker) {
        for (JobMessages.Message message : store.table(JobMessages.class).ofJob(job.id)) {
            for (JobMessages.Receiver receiver : message.receivers) {
                if (receiver.status == 0 && message.worker(receiver).equals(worker)) {
                    return true;
                }
            }
        }
        for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
            if (order.employeeId.equals(worker) && !OrderFlow.ended(order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The receiver agrees: an order at 待开工 for the worker, on the shift the worker chose, from the
     * later of the job's start and today to the job's end.
     */
    static Orders.Order agree(Store store, JobMessages.Message message, JobMessages.Receiver receiver) {
        if (receiver.status != 0) {
            throw new ApiError("该消息已处理");
        }
        Jobs.Job job = store.table(Jobs.class).byId(message.jobId);
        if (job == null || !"1".equals(job.status) || expired(job)) {
            receiver.status = 3;
            throw new ApiError("该零工已下架");
        }
        if (surplus(store, job) == 0) {
            throw new ApiError("该零工已满员");
        }
        String worker = message.worker(receiver);
        Orders.Order order = store.table(Orders.class).create(job.id, worker, job.userid, 20, OrderFlow.text(20));
        LocalDate start = Attendance.date(job.field("start_date"));
        order.fields.put("start_date", start.isBefore(LocalDate.now()) ? LocalDate.now().toString() : start.toString());
        order.fields.put("end_date", job.field("end_date"));
        List<?> shifts = job.fields.get("job_time") instanceof List ? (List<?>) job.fields.get("job_time") : new ArrayList<>();
        int index = (int) number(message.worktimeindex);
        if (!shifts.isEmpty()) {
            Map<?, ?> shift = (Map<?, ?>) shifts.get(index >= 0 && index < shifts.size() ? index : 0);
            order.fields.put("work_shift", text(shift.get("work_shift")));
            order.fields.put("start_time", text(shift.get("start_time")));
            order.fields.put("end_time", text(shift.get("end_time")));
        }
        order.fields.put("work_address", job.field("work_address").isEmpty()
                ? job.field("province_name") + job.field("city_name") + job.field("area_name") + job.field("village_name")
                : job.field("work_address"));
        order.fields.put("message_id", message.id);
        receiver.status = 1;
        receiver.orderId = order.id;
        String other = message.senderId;
        store.table(Notices.class).add(other, JobMessages.APPLY.equals(message.type) ? "申请已通过" : "邀请已接受",
                "「" + job.field("task_title") + "」已生成订单", order.id);
        return order;
    }

    private static Object messageList(Call call, boolean received) {
        String userid = call.requireUser();
        Store store = call.store();
        String type = call.param("messagetype");
        String jobid = call.param("jobid");
        String status = call.param("status");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JobMessages.Message message : store.table(JobMessages.class).newestFirst()) {
            if ((type != null && !type.equals(message.type)) || (jobid != null && !jobid.equals(message.jobId))) {
                continue;
            }
            Jobs.Job job = store.table(Jobs.class).byId(message.jobId);
            if (job == null) {
                continue;
            }
            if (received) {
                JobMessages.Receiver receiver = message.receiver(userid);
                if (receiver == null || receiver.deleted || (status != null && !status.equals(String.valueOf(receiver.status)))) {
                    continue;
                }
                rows.add(messageRow(store, message, job, receiver.status, message.worker(receiver), true));
            } else {
                if (!message.senderId.equals(userid) || message.deletedBySender) {
                    continue;
                }
                int overall = 2;
                for (JobMessages.Receiver receiver : message.receivers) {
                    overall = receiver.status == 0 ? 0 : (overall == 0 ? 0 : (receiver.status == 1 ? 1 : overall));
                }
                if (message.receivers.size() == 1) {
                    overall = message.receivers.get(0).status;
                }
                if (status != null && !status.equals(String.valueOf(overall))) {
                    continue;
                }
                rows.add(messageRow(store, message, job, overall, message.worker(message.receivers.get(0)), false));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(rows, call.intParam("pageindex", 0), call.intParam("size", 10)));
        return data;
    }

    private static Map<String, Object> messageRow(Store store, JobMessages.Message message, Jobs.Job job, int status,
                                                  String workerId, boolean received) {
        Accounts.Account sender = store.table(Accounts.class).byId(message.senderId);
        Accounts.Account worker = store.table(Accounts.class).byId(workerId);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("sender_id", message.senderId);
        content.put("sender_name", name(sender));
        content.put("jobname", job.field("task_title"));
        content.put("startdate", job.field("start_date"));
        content.put("enddate", job.field("end_date"));
        content.put("pricewage", job.field("price_wage"));
        content.put("pricecommission", job.field("price_commission"));
        content.put("job_meter_unit_wage_name", "2".equals(job.field("job_meter_unit_wage")) ? "时" : "天");
        content.put("job_meter_unit_commission_name", "2".equals(job.field("job_meter_unit_commission")) ? "次" : "件");
        content.put("cost_accounting_type", job.field("cost_accounting_type"));
        content.put("post_type_name", job.field("post_type_name"));
        content.put("employeeid", workerId);
        content.put("employeename", name(worker));
        content.put("employeeidclienttype", worker == null ? "0" : worker.clienttype);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (received && status == 0) {
            buttons.add(OrderFlow.button("refuse", "拒绝", false, 2));
            buttons.add(OrderFlow.button("agree", "同意", false, 1));
        } else if (status != 0) {
            buttons.add(OrderFlow.button("delete", "删除", false, 2));
        }
        List<Map<String, Object>> receivers = new ArrayList<>();
        for (JobMessages.Receiver receiver : message.receivers) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userid", receiver.userid);
            r.put("clienttype", receiver.clienttype);
            receivers.add(r);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", message.id);
        row.put("status", status);
        row.put("status_text", messageStatusText(status, received));
        row.put("job_id", message.jobId);
        row.put("sender_client_type", message.senderClienttype);
        row.put("character", "");
        row.put("create_time", time(message.createTime));
        row.put("content", content);
        row.put("buttons", buttons);
        row.put("receivers", receivers);
        return row;
    }

    private static String messageStatusText(int status, boolean received) {
        switch (status) {
            case 0:
                return received ? "待处理" : "等待同意";
            case 1:
                return "已同意";
            case 2:
                return "已拒绝";
            default:
                return "已失效";
        }
    }

    /** With is_debar_invite_employees and jobid: the worker was already invited to or taken on for the job. */
    static boolean debarred(Call call, String worker) {
        if (!"1".equals(call.param("is_debar_invite_employees")) || call.param("jobid") == null) {
            return false;
        }
        Jobs.Job job = call.store().table(Jobs.class).byId(call.param("jobid"));
        return job != null && waitingOrTaken(call.store(), job, worker);
    }

    private static boolean matches(Accounts.Account account, String query) {
        return query == null || query.isEmpty() || account.name.contains(query) || account.nickname.contains(query)
                || (account.phone != null && account.phone.contains(query));
    }

    private static Map<String, Object> workerRow(Store store, Accounts.Account account, double km) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", account.userid);
        row.put("clienttype", account.clienttype);
        row.put("logo", account.logo);
        row.put("avatarpath", account.logo);
        row.put("name", account.name);
        row.put("nickname", account.nickname);
        row.put("user_name", account.name);
        row.put("phone", account.phone);
        row.put("credit", String.valueOf(store.table(Evaluations.class).credit(account.userid)));
        row.put("gender", "");
        row.put("character", "");
        row.put("distance", Math.round(km * 100) / 100.0);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", latitude(account));
        location.put("lon", longitude(account));
        row.put("location", location);
        row.put("services", new ArrayList<>());
        return row;
    }

    private static Map<String, Object> categoryRow(String code, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ccode", code);
        row.put("cname", name);
        row.put("photourl", "");
        row.put("isChecked", "0");
        return row;
    }

    private static Map<String, Object> dictionaryRow(String code, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("dataCode", code);
        row.put("dataName", name);
        row.put("dataValue", name);
        row.put("isChecked", "0");
        return row;
    }

    /** An order, a message or an invitation to register joins the two users. */
    private static boolean linked(Store store, String a, String b) {
        if (AgentApi.invited(store, a, b)) {
            return true;
        }
        for (Orders.Order order : store.table(Orders.class).ofUser(a)) {
            if (order.employeeId.equals(b) || order.employerId.equals(b)) {
                return true;
            }
        }
        for (JobMessages.Message message : store.table(JobMessages.class).newestFirst()) {
            boolean aIn = message.senderId.equals(a) || message.receiver(a) != null;
            boolean bIn = message.senderId.equals(b) || message.receiver(b) != null;
            if (aIn && bIn) {
                return true;
            }
        }
        return false;
    }

    // ---- shared helpers ----

    /** The user as OrderUserBean reads it. */
    static Map<String, Object> user(Store store, String userid) {
        Accounts.Account account = userid == null ? null : store.table(Accounts.class).byId(userid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", account == null ? "" : account.userid);
        user.put("nickname", account == null ? "" : account.nickname);
        user.put("name", account == null ? "" : account.name);
        user.put("avatarpath", account == null ? "" : account.logo);
        user.put("credit", account == null ? "" : String.valueOf(store.table(Evaluations.class).credit(account.userid)));
        user.put("phone", account == null ? "" : account.phone);
        user.put("character", "");
        return user;
    }

    static String name(Accounts.Account account) {
        if (account == null) {
            return "";
        }
        if (!account.nickname.isEmpty()) {
            return account.nickname;
        }
        return account.name.isEmpty() ? account.phone : account.name;
    }

    static <T> List<T> page(List<T> rows, int pagenum, int pagesize) {
        int size = pagesize <= 0 ? 10 : pagesize;
        int from = Math.max(0, pagenum) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Great-circle distance in km between two longitude/latitude points. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal money(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean same(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(actual);
    }

    private static List<String> csv(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** The position the app last reported for the account; 0 when it never did. */
    private static double latitude(Accounts.Account account) {
        return account.latitude == null ? 0 : account.latitude;
    }

    private static double longitude(Accounts.Account account) {
        return account.longitude == null ? 0 : account.longitude;
    }
}
