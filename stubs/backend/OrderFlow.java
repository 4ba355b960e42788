/*
 * Part of the replacement of the company's HTTP API server: the states of an odd-job order, the
 * buttons each side is offered in each state and the moves the buttons make.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The status codes are listed on Orders. Two kinds of buttons are offered:
 * <ul>
 * <li>the new screens' buttons (ButtonsBean: operateStatusCode a word, operateStatusText, isGray,
 * showTag 2 for a secondary one): for the hirer "cancel" (before work only), "attendance" (any other
 * word opens the 考勤表), "pay", "evaluate", "delete"; for the worker "clockin", "clockout",
 * "submit" (pieces of a piece-rate job), "cancel", "evaluate", "again", "delete";</li>
 * <li>the old screens' buttons (ButtonBean: operateStatusCode and nextStatusCode numbers), sent by
 * GET_ACTION_BUTTONS and applied by ORDER_OPERA_STATUS: 3 cancel (next 50 before work, 51 hirer /
 * 56 worker after), 21 clock in, 22 clock out, 40 pay (next 40), 53 / 57 the hirer refuses /
 * agrees the worker's cancel, 54 / 55 the worker agrees / refuses the hirer's, 60 force a stop.
 * A move is taken only when the user is offered that button in the order's state.</li>
 * </ul>
 */
public class OrderFlow {

    private static final Map<Integer, String> TEXTS = new LinkedHashMap<>();

    static {
        TEXTS.put(20, "待开工");
        TEXTS.put(21, "进行中");
        TEXTS.put(30, "待结算");
        TEXTS.put(40, "已完成");
        TEXTS.put(50, "已取消");
        TEXTS.put(51, "申请取消中");
        TEXTS.put(52, "对方拒绝取消");
        TEXTS.put(56, "对方申请取消");
        TEXTS.put(60, "已终止");
    }

    public static String text(int status) {
        String text = TEXTS.get(status);
        return text == null ? "" : text;
    }

    public static void setStatus(Orders.Order order, int status) {
        order.status = status;
        order.statusText = text(status);
    }

    /** Cancelled or stopped: the order no longer takes a place of the job. */
    public static boolean ended(Orders.Order order) {
        return order.status == 50 || order.status == 60;
    }

    /** Still running: taken on, at work, waiting for a cancel answer. */
    public static boolean active(Orders.Order order) {
        return order.status == 20 || order.status == 21 || order.status == 51 || order.status == 52 || order.status == 56;
    }

    /** Does the order's state fall in a list tab's stage filter (see Orders)? "" and "99" take all. */
    public static boolean inStage(Orders.Order order, String stage) {
        if (stage == null || stage.isEmpty() || "99".equals(stage)) {
            return true;
        }
        switch (stage) {
            case "10":
                return order.status == 20;
            case "20":
                return order.status == 21 || order.status == 51 || order.status == 52 || order.status == 56;
            case "30":
                return order.status == 30;
            case "50":
                return order.status == 40;
            case "90":
                return ended(order);
            default:
                return String.valueOf(order.status).equals(stage);
        }
    }

    /**
     * Brings a running order up to the date: once its last day is over it waits for settlement, and
     * once every worked day is settled after that it is done.
     */
    public static void refresh(Store store, Orders.Order order) {
        if ((order.status == 20 || order.status == 21) && lastDayOver(order)) {
            setStatus(order, 30);
        }
        if (order.status == 30 && !unsettledWork(store, order)) {
            setStatus(order, 40);
        }
    }

    /** After days were settled: a finished order with nothing left to settle is done. */
    public static void afterSettle(Store store, Orders.Order order) {
        refresh(store, order);
    }

    static boolean lastDayOver(Orders.Order order) {
        LocalDate end = Attendance.date(JobApi.text(order.fields.get("end_date")));
        return end != null && end.isBefore(LocalDate.now());
    }

    /** A day was worked and is not settled yet. */
    public static boolean unsettledWork(Store store, Orders.Order order) {
        for (Attendance.Day day : store.table(Attendance.class).days(order)) {
            if (day.worked() && !day.confirmed) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> button(String code, String text, boolean gray, int showTag) {
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("operateStatusCode", code);
        button.put("operateStatusText", text);
        button.put("isGray", gray);
        button.put("showTag", showTag);
        return button;
    }

    /** The new screens' buttons of an order for the hirer (employer) or the worker. */
    public static List<Map<String, Object>> buttons(Store store, Orders.Order order, boolean employer) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean unsettled = unsettledWork(store, order);
        if (employer) {
            switch (order.status) {
                case 20:
                    out.add(button("cancel", "取消订单", false, 2));
                    out.add(button("attendance", "考勤", false, 1));
                    break;
                case 21:
                case 30:
                    out.add(button("attendance", "考勤", false, 2));
                    out.add(button("pay", "结算", !unsettled, 1));
                    break;
                case 40:
                    out.add(button("attendance", "考勤", false, 2));
                    if (!"1".equals(order.fields.get("employer_evaluated"))) {
                        out.add(button("evaluate", "评价", false, 1));
                    }
                    break;
                case 50:
                case 60:
                    out.add(button("delete", "删除", false, 2));
                    break;
                default:
                    out.add(button("attendance", "考勤", false, 2));
                    break;
            }
        } else {
            switch (order.status) {
                case 20:
                case 21:
                    if (order.status == 20) {
                        out.add(button("cancel", "取消订单", false, 2));
                    }
                    Attendance.Day today = todayOf(store, order);
                    if (today != null) {
                        if (today.clockIn == null) {
                            out.add(button("clockin", "开工打卡", false, 1));
                        } else if (today.clockOut == null && !"2".equals(job(store, order).field("cost_accounting_type"))) {
                            out.add(button("clockout", "收工打卡", false, 1));
                        } else if (today.submissionCount == 0 && !"1".equals(job(store, order).field("cost_accounting_type"))) {
                            out.add(button("submit", "提交验收", false, 1));
                        }
                    }
                    break;
                case 40:
                    if (!"1".equals(order.fields.get("employee_evaluated"))) {
                        out.add(button("evaluate", "评价", false, 1));
                    }
                    out.add(button("again", "再来一单", false, 2));
                    break;
                case 50:
                case 60:
                    out.add(button("delete", "删除", false, 2));
                    break;
                default:
                    break;
            }
        }
        return out;
    }

    /** The day of the order that is today, or null when today is outside its dates. */
    static Attendance.Day todayOf(Store store, Orders.Order order) {
        String today = LocalDate.now().toString();
        for (Attendance.Day day : store.table(Attendance.class).days(order)) {
            if (day.date.equals(today)) {
                return day;
            }
        }
        return null;
    }

    static Jobs.Job job(Store store, Orders.Order order) {
        Jobs.Job job = store.table(Jobs.class).byId(order.jobId);
        return job == null ? new Jobs.Job() : job;
    }

    static Map<String, Object> oldButton(int code, int next, String text, boolean gray) {
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("operateStatusCode", code);
        button.put("nextStatusCode", next);
        button.put("operateStatusText", text);
        button.put("isGray", gray);
        button.put("showTag", 1);
        return button;
    }

    /** The old screens' buttons of an order for the hirer (employer) or the worker. */
    public static List<Map<String, Object>> oldButtons(Store store, Orders.Order order, boolean employer) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (employer) {
            switch (order.status) {
                case 20:
                    out.add(oldButton(3, 50, "取消订单", false));
                    break;
                case 21:
                    out.add(oldButton(3, 51, "取消订单", false));
                    break;
                case 30:
                    out.add(oldButton(40, 40, "去付款", false));
                    break;
                case 51:
                    out.add(oldButton(0, 51, "等待对方同意", true));
                    break;
                case 52:
                    out.add(oldButton(60, 60, "强行终止", false));
                    break;
                case 56:
                    out.add(oldButton(53, 21, "不同意", false));
                    out.add(oldButton(57, 50, "同意取消", false));
                    break;
                default:
                    break;
            }
        } else {
            switch (order.status) {
                case 20:
                    out.add(oldButton(3, 50, "取消订单", false));
                    out.add(oldButton(21, 21, "开工打卡", false));
                    break;
                case 21:
                    out.add(oldButton(3, 56, "申请取消", false));
                    Attendance.Day today = todayOf(store, order);
                    if (today != null && today.clockIn == null) {
                        out.add(oldButton(21, 21, "开工打卡", false));
                    } else if (today != null && today.clockOut == null) {
                        out.add(oldButton(22, 21, "收工打卡", false));
                    }
                    break;
                case 51:
                    out.add(oldButton(55, 52, "不同意", false));
                    out.add(oldButton(54, 50, "同意取消", false));
                    break;
                case 56:
                    out.add(oldButton(0, 56, "等待对方同意", true));
                    break;
                default:
                    break;
            }
        }
        return out;
    }

    /** Is the (operate, next) button offered to the user now? */
    public static boolean offered(Store store, Orders.Order order, boolean employer, int operate, int next) {
        for (Map<String, Object> button : oldButtons(store, order, employer)) {
            if (((Integer) button.get("operateStatusCode")) == operate && ((Integer) button.get("nextStatusCode")) == next
                    && !((Boolean) button.get("isGray"))) {
                return true;
            }
        }
        return false;
    }

    /** Cancels an order that has not begun, or ends one by agreement; the place goes back to the job. */
    public static void cancel(Store store, Orders.Order order, String byUser, String cause) {
        setStatus(order, 50);
        if (cause != null) {
            order.fields.put("cancel_cause", cause);
        }
        String other = byUser.equals(order.employerId) ? order.employeeId : order.employerId;
        store.table(Notices.class).add(other, "订单已取消",
                "「" + job(store, order).field("task_title") + "」的订单已取消", order.id);
    }

    /**
     * The hirer stops an order against the worker's will: the penalty is taken as credit points
     * (type "1") or as money to the worker (type "2"), and the worker is paid today's full pay.
     */
    public static void forceStop(Store store, Orders.Order order, String penaltyType) {
        Jobs.Job job = job(store, order);
        BigDecimal dayPay = JobApi.dayPay(job);
        Wallets wallets = store.table(Wallets.class);
        BigDecimal penalty = dayPay.multiply(new BigDecimal("0.1")).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal due = "2".equals(penaltyType) ? dayPay.add(penalty) : dayPay;
        if (due.signum() > 0) {
            wallets.transfer(order.employerId, order.employeeId, due, "强行终止-" + job.field("task_title"), order.id);
        }
        if ("1".equals(penaltyType)) {
            store.table(Evaluations.class).deduct(order.employerId, JobApi.FORCE_STOP_CREDIT);
        }
        order.fields.put("penalty_type", penaltyType);
        order.fields.put("penalty", "2".equals(penaltyType) ? penalty.toPlainString() : String.valueOf(JobApi.FORCE_STOP_CREDIT));
        setStatus(order, 60);
        store.table(Notices.class).add(order.employeeId, "订单已终止",
                "雇主强行终止了「" + job.field("task_title") + "」的订单", order.id);
    }

    /**
     * Whether the order bought accident insurance: the order says so (isFarmersInsurance) where it
     * was set on it, else its job was published with insurance (is_buy_insurance).
     */
    static boolean insured(Store store, Orders.Order order) {
        Object flag = order.fields.get("isFarmersInsurance");
        if (flag != null) {
            return "1".equals(String.valueOf(flag));
        }
        Jobs.Job job = store.table(Jobs.class).byId(order.jobId);
        return job != null && "1".equals(job.field("is_buy_insurance"));
    }
}
