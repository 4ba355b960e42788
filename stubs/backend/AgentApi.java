/*
 * Part of the replacement of the company's HTTP API server: the agents' and the companies' side.
 * The agents' market (扩散) and transfer list (转单) of odd jobs, the transfer with the agent's cut
 * and the referral reward, a company's jobs grouped by the state of their orders with their share
 * and edit data, and the clients a user invited. State in the Agents table; the jobs and orders
 * are the hirer module's (Jobs, Orders).
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AgentApi {

    /** The share of the wage or the commission that the agent's cut and the reward may take together. */
    private static final BigDecimal AGENT_LIMIT = new BigDecimal("0.6");

    public static void register(Backend b) {

        // 代理人转单: the agent's cut and the referral reward of each unit (the wage pair for a
        // timed job, the commission pair for a piece job, both for a job of both).
        b.route("/job/task/{id}/agentshare", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Accounts.Account account = store.table(Accounts.class).byId(userid);
            if (account == null || account.role != 4) {
                throw new ApiError("只有代理人可以转单");
            }
            if (!"2".equals(account.verifyState)) {
                throw new ApiError("请先认证");
            }
            Jobs.Job job = store.table(Jobs.class).byId(call.pathParam("id"));
            if (job == null || !"job".equals(job.kind)) {
                throw new ApiError("该零工不存在");
            }
            if (!"1".equals(job.status) || JobApi.expired(job)) {
                throw new ApiError("该零工已下架");
            }
            if (!"1".equals(job.field("is_allow_agent"))) {
                throw new ApiError("该零工不允许代理人转单");
            }
            if (store.table(Agents.class).shareOf(job.id) != null) {
                throw new ApiError("该零工已被转单");
            }
            String type = job.field("cost_accounting_type");
            BigDecimal[] wage = {BigDecimal.ZERO, BigDecimal.ZERO};
            BigDecimal[] commission = {BigDecimal.ZERO, BigDecimal.ZERO};
            if (!"2".equals(type)) {
                wage = split(call, "wage", JobApi.money(job.field("price_wage")));
            }
            if (!"1".equals(type)) {
                commission = split(call, "commission", JobApi.money(job.field("price_commission")));
            }
            Agents.Share share = store.table(Agents.class).share(job.id, userid);
            share.wageOwn = wage[0];
            share.wageSubordinate = wage[1];
            share.commissionOwn = commission[0];
            share.commissionSubordinate = commission[1];
            return "转单成功";
        });

        // 我的客户: how many companies and persons the user invited.
        b.route("/user/{id}/invite/analysis", call -> {
            String userid = own(call);
            int companies = 0;
            int persons = 0;
            for (Accounts.Account client : clients(call.store(), userid)) {
                if ("1".equals(client.clienttype)) {
                    companies++;
                } else {
                    persons++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ent_count", String.valueOf(companies));
            data.put("person_count", String.valueOf(persons));
            return data;
        });

        // 客户列表: the invited companies (invite_type "1") or persons ("0"), paged.
        b.route("/user/{id}/invite/query", call -> {
            String userid = own(call);
            String type = call.require("invite_type", "参数错误");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Accounts.Account client : clients(call.store(), userid)) {
                if (!type.equals(client.clienttype)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userid", client.userid);
                row.put("name", client.name);
                row.put("nickname", client.nickname);
                row.put("phone", client.phone == null ? "" : client.phone);
                row.put("logo", client.logo);
                row.put("avatarpath", client.logo);
                row.put("audit", client.verifyState);
                row.put("clienttype", client.clienttype);
                rows.add(row);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("datalist", JobApi.page(rows, call.intParam("page_index", 0), call.intParam("page_size", 10)));
            List<Object> data = new ArrayList<>();
            data.add(page);
            return data;
        });

        // 企业的零工 (old keys, status "0" or "" for all): the user's jobs, latest start first, each
        // with its orders grouped by state; an agent also sees the jobs it transferred. Paged by
        // statindex and count.
        b.route("/api/jobTaskRest/findIncJobTaskList", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            List<Jobs.Job> jobs = new ArrayList<>();
            for (Jobs.Job job : store.table(Jobs.class).all("job")) {
                Agents.Share share = store.table(Agents.class).shareOf(job.id);
                if (job.userid.equals(userid) || (share != null && share.agentId.equals(userid))) {
                    jobs.add(job);
                }
            }
            jobs.sort(Comparator.comparing((Jobs.Job job) -> job.field("start_date")).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Jobs.Job job : jobs) {
                rows.add(oldJobRow(store, job, userid));
            }
            return JobApi.page(rows, call.intParam("statindex", 0), call.intParam("count", 10));
        });

        // 零工卡片 (old keys): the publisher's own job as the edit form reads it.
        b.route("/api/jobTaskRest/findJobTaskCard", call -> {
            String userid = call.requireUser();
            Jobs.Job job = call.store().table(Jobs.class).byId(call.require("taskId", "该零工不存在"));
            if (job == null || !"job".equals(job.kind)) {
                throw new ApiError("该零工不存在");
            }
            if (!job.userid.equals(userid)) {
                throw new ApiError("只能操作自己发布的零工");
            }
            Map<String, Object> card = JobApi.jobMap(call.store(), job);
            card.putAll(times(job));
            List<Object> data = new ArrayList<>();
            data.add(card);
            return data;
        });
    }

    // ---- the agents' market ----

    /**
     * The home list with agent_type: "1" the market (扩散), the transferred jobs with their cut
     * and reward and the worker's pay; "0" the transfer list (转单), the jobs of others that allow
     * agents and nobody transferred yet. Filters, order and pages as the home list.
     */
    static Object market(Call call) {
        String userid = call.requireUser();
        Store store = call.store();
        boolean spread = "1".equals(call.param("agent_type"));
        double x = JobApi.number(call.param("x_coordinate"));
        double y = JobApi.number(call.param("y_coordinate"));
        String query = call.param("query_text");
        List<String> postTypes = new ArrayList<>();
        for (String code : text(call.param("post_type")).split(",")) {
            if (!code.trim().isEmpty()) {
                postTypes.add(code.trim());
            }
        }
        List<Jobs.Job> jobs = new ArrayList<>();
        for (Jobs.Job job : store.table(Jobs.class).all("job")) {
            Agents.Share share = store.table(Agents.class).shareOf(job.id);
            if (!"1".equals(job.status) || JobApi.expired(job) || !"1".equals(job.field("is_allow_agent"))
                    || (spread ? share == null : share != null || job.userid.equals(userid))
                    || (query != null && !query.isEmpty() && !(job.field("task_title") + job.field("task_description") + job.field("post_type_name")).contains(query))
                    || (!postTypes.isEmpty() && !postTypes.contains(job.field("post_type")))
                    || !same(call.param("cost_accounting_type"), job.field("cost_accounting_type"))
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
            order = Comparator.comparing(JobApi::dayPay);
        } else if ("create_time".equals(field)) {
            order = Comparator.comparingLong(job -> job.createTime);
        } else if ("credit_count".equals(field)) {
            order = Comparator.comparingInt(job -> store.table(Evaluations.class).credit(job.userid));
        } else {
            order = Comparator.comparingDouble(job -> JobApi.km(x, y, JobApi.number(job.field("x_coordinate")), JobApi.number(job.field("y_coordinate"))));
        }
        if ("desc".equals(call.param("sort_order"))) {
            order = order.reversed();
        }
        jobs.sort(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Jobs.Job job : jobs) {
            Map<String, Object> row = JobApi.jobMap(store, job);
            Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
            row.put("logo", owner == null ? "" : owner.logo);
            row.put("name", owner == null ? "" : owner.name);
            row.put("nickname", owner == null ? "" : owner.nickname);
            row.put("credit", String.valueOf(store.table(Evaluations.class).credit(job.userid)));
            row.put("creater_type", owner == null ? "0" : owner.clienttype);
            row.put("distance", String.format(Locale.US, "%.2f",
                    JobApi.km(x, y, JobApi.number(job.field("x_coordinate")), JobApi.number(job.field("y_coordinate")))));
            Agents.Share share = store.table(Agents.class).shareOf(job.id);
            row.put("is_agent", share == null ? "0" : "1");
            if (share != null) {
                row.put("my_agented", share.agentId.equals(userid));
                row.put("wage_own_money", plain(share.wageOwn));
                row.put("wage_subordinate_money", plain(share.wageSubordinate));
                row.put("commission_own_money", plain(share.commissionOwn));
                row.put("commission_subordinate_money", plain(share.commissionSubordinate));
                row.put("price_wage", plain(JobApi.money(job.field("price_wage")).subtract(share.wageOwn).subtract(share.wageSubordinate)));
                row.put("price_commission", plain(JobApi.money(job.field("price_commission")).subtract(share.commissionOwn).subtract(share.commissionSubordinate)));
            }
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", JobApi.page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        return data;
    }

    /** The job was transferred by an agent (the publisher's list marks it 代发). */
    static boolean agented(Store store, Jobs.Job job) {
        return store.table(Agents.class).shareOf(job.id) != null;
    }

    /** Any agent may invite workers to a job in the market, as its publisher may. */
    static boolean mayInvite(Store store, Jobs.Job job, String userid) {
        Accounts.Account account = store.table(Accounts.class).byId(userid);
        return account != null && account.role == 4 && agented(store, job);
    }

    /** One of the two users invited the other. */
    static boolean invited(Store store, String a, String b) {
        return store.table(Agents.class).invited(a, b);
    }

    /**
     * The own and subordinate amounts of the pair, neither below zero, together
     * at most 60% of the price.
     */
    private static BigDecimal[] split(Call call, String pair, BigDecimal price) {
        String own = call.require(pair + "_own_money", "请输入我要赚取金额");
        String subordinate = call.require(pair + "_subordinate_money", "请输入我要赚取金额");
        BigDecimal[] out = {JobApi.money(own), JobApi.money(subordinate)};
        if (out[0].signum() < 0 || out[1].signum() < 0) {
            throw new ApiError("金额不能小于0");
        }
        if (out[0].add(out[1]).compareTo(price.multiply(AGENT_LIMIT)) > 0) {
            throw new ApiError("我要赚取金额与推荐奖金额之和不能超过原报酬的60%");
        }
        return out;
    }

    // ---- a company's jobs in the old keys ----

    private static Map<String, Object> oldJobRow(Store store, Jobs.Job job, String userid) {
        Accounts.Account owner = store.table(Accounts.class).byId(job.userid);
        boolean piece = "2".equals(job.field("cost_accounting_type"));
        Map<String, Object> row = new LinkedHashMap<>(times(job));
        row.put("id", job.id);
        row.put("userId", job.userid);
        row.put("userName", JobApi.name(owner));
        row.put("userLogo", owner == null ? "" : owner.logo);
        row.put("userCreditCount", String.valueOf(store.table(Evaluations.class).credit(job.userid)));
        row.put("postName", job.field("task_title"));
        row.put("postTypeName", job.field("post_type_name"));
        row.put("price", JobApi.money(job.field(piece ? "price_commission" : "price_wage")));
        row.put("jobMeterUnitName", piece ? ("2".equals(job.field("job_meter_unit_commission")) ? "次" : "件")
                : ("2".equals(job.field("job_meter_unit_wage")) ? "时" : "天"));
        row.put("isFarmersInsurance", "1".equals(job.field("is_buy_insurance")) ? 1 : 0);
        Agents.Share share = store.table(Agents.class).shareOf(job.id);
        row.put("agentLevel", share != null && share.agentId.equals(userid) ? 1 : 0);
        row.put("recruitNumber", (int) JobApi.number(job.field("recruit_number")));
        row.put("surplusRecruitNumber", JobApi.surplus(store, job));
        row.put("sex", (int) JobApi.number(job.field("sex")));
        row.put("provinceName", job.field("province_name"));
        row.put("cityName", job.field("city_name"));
        row.put("areaName", job.field("area_name"));
        row.put("workAddress", job.field("work_address"));
        row.put("taskDescription", job.field("task_description"));
        Map<Integer, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Orders.Order order : store.table(Orders.class).ofJob(job.id)) {
            OrderFlow.refresh(store, order);
            Accounts.Account worker = store.table(Accounts.class).byId(order.employeeId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("status", order.status);
            item.put("isEvaluate", "1".equals(String.valueOf(order.fields.get("employer_evaluated"))) ? "1" : "0");
            item.put("businessNumber", order.id);
            item.put("logo", worker == null ? "" : worker.logo);
            item.put("name", JobApi.name(worker));
            item.put("userName", worker == null ? "" : worker.name);
            item.put("creditCount", String.valueOf(store.table(Evaluations.class).credit(order.employeeId)));
            item.put("phone", worker == null ? "" : worker.phone);
            item.put("postName", job.field("task_title"));
            item.put("postTypeName", job.field("post_type_name"));
            item.put("price", row.get("price").toString());
            item.put("meterUnitName", row.get("jobMeterUnitName"));
            Map<String, Object> userInfo = new LinkedHashMap<>();
            userInfo.put("logo", worker == null ? "" : worker.logo);
            item.put("userInfo", userInfo);
            groups.computeIfAbsent(order.status, status -> new ArrayList<>()).add(item);
        }
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", group.getKey());
            status.put("status_name", OrderFlow.text(group.getKey()));
            status.put("count", String.valueOf(group.getValue().size()));
            status.put("list", group.getValue());
            statuses.add(status);
        }
        if (statuses.isEmpty()) {
            // A job nobody took has one empty group, on which the list offers edit and delete.
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("status", 0);
            none.put("status_name", "未接单");
            none.put("count", "0");
            none.put("list", new ArrayList<>());
            statuses.add(none);
        }
        row.put("orderStatusList", statuses);
        return row;
    }

    /** The job's kind of days and its first and last day and hour, as the old keys give them. */
    private static Map<String, Object> times(Jobs.Job job) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("demandType", "2".equals(job.field("cost_accounting_type")) ? 3 : 1);
        LocalDate start = Attendance.date(job.field("start_date"));
        LocalDate end = Attendance.date(job.field("end_date"));
        String[] hours = {"", ""};
        Object shifts = job.fields.get("job_time");
        if (shifts instanceof List && !((List<?>) shifts).isEmpty()) {
            Map<?, ?> shift = (Map<?, ?>) ((List<?>) shifts).get(0);
            hours[0] = text(shift.get("start_time"));
            hours[1] = text(shift.get("end_time"));
        }
        put(out, "start", start, hours[0]);
        put(out, "end", end, hours[1]);
        return out;
    }

    private static void put(Map<String, Object> out, String prefix, LocalDate date, String time) {
        out.put(prefix + "Year", date == null ? 0 : date.getYear());
        out.put(prefix + "Month", date == null ? 0 : date.getMonthValue());
        out.put(prefix + "Day", date == null ? 0 : date.getDayOfMonth());
        String[] parts = time.split(":");
        out.put(prefix + "Hour", parts.length > 1 ? (int) JobApi.number(parts[0]) : 0);
        out.put(prefix + "Minute", parts.length > 1 ? (int) JobApi.number(parts[1]) : 0);
    }

    // ---- helpers ----

    /** The signed-in user, who must be the user of the path. */
    private static String own(Call call) {
        String userid = call.requireUser();
        String path = call.pathParam("id") != null ? call.pathParam("id") : call.pathParam("uid");
        if (!userid.equals(path)) {
            throw new ApiError("无权操作该用户");
        }
        return userid;
    }

    private static List<Accounts.Account> clients(Store store, String userid) {
        List<Accounts.Account> out = new ArrayList<>();
        for (String client : store.table(Agents.class).clientsOf(userid)) {
            Accounts.Account account = store.table(Accounts.class).byId(client);
            if (account != null) {
                out.add(account);
            }
        }
        return out;
    }

    private static boolean same(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(actual);
    }

    private static String plain(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
