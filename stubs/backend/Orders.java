/*
 * Part of the replacement of the company's HTTP API server: the orders, one per worker taken on for
 * a job or a service booked. Its id is the business number the app passes around; the order flow
 * (apply, agree, clock in, settle, evaluate, cancel) moves its status.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Meaning of an odd-job order (the hirer's module JobApi keeps it; OrderFlow holds the buttons and
 * moves between states). One order is one worker taken on for one job: it is made when the worker's
 * application is agreed by the publisher, or when the worker agrees to the publisher's invitation
 * (JobMessages). Its id is the business number both the new (/order/job/{id}/...) and the old
 * (businessNumber) endpoints take.
 * <p>
 * status, the codes the app's order screens switch on:
 * <pre>
 * 20 待开工   taken on, no day clocked in yet
 * 21 进行中   a day has been clocked in (Attendance.clockIn)
 * 30 待结算   the last work day is over, worked days are still to be settled and paid
 * 40 已完成   every worked day settled and paid; each side may evaluate the other
 * 50 已取消   cancelled before work, or by agreement of both sides
 * 51 雇主申请取消  the hirer asked to cancel after work began; the worker answers 54 agree / 55 refuse
 * 52 对方拒绝取消  the worker refused the hirer's cancel; the hirer may force a stop (60)
 * 56 雇员申请取消  the worker asked to cancel; the hirer answers 57 agree / 53 refuse
 * 60 强行终止  stopped by the hirer against the worker's will, with a penalty
 * </pre>
 * The list tabs of the new screens send stage filters, not statuses: WorkStation "10" (status 20),
 * "20" (21, 51, 52, 56), "30" (30); EmployeeManager and the worker's list "50" (40) and "90" (50, 60).
 * <p>
 * fields (strings unless said): start_date, end_date (yyyy-MM-dd, the days of the order: from the
 * later of the job's start and the day it was made, to the job's end), work_shift, start_time,
 * end_time (the shift the worker took, from the job's job_time at worktimeindex), work_address, message_id (the application or invitation it came
 * from), employer_evaluated / employee_evaluated ("1" once that side evaluated), deleted_by_employer /
 * deleted_by_employee ("1" once that side removed it from its lists), status_before_cancel (the
 * status a refused cancel returns to), cancel_cause, penalty_type and penalty (of a forced stop).
 * The days worked are in Attendance; the money in Wallets, through JobBills and the day settlement.
 */
public class Orders {

    public static class Order {
        /** The business number. */
        public String id;
        public String jobId;
        public String employeeId;
        public String employerId;
        public int status;
        public String statusText = "";
        /** A service booking has business = "service" here; its status codes and fields: ServiceApi. */
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public long createTime;
    }

    private final Map<String, Order> byId = new LinkedHashMap<>();
    private long nextId = 2024000001L;

    public Order create(String jobId, String employeeId, String employerId, int status, String statusText) {
        Order order = new Order();
        order.id = String.valueOf(nextId++);
        order.jobId = jobId;
        order.employeeId = employeeId;
        order.employerId = employerId;
        order.status = status;
        order.statusText = statusText;
        order.createTime = System.currentTimeMillis();
        byId.put(order.id, order);
        return order;
    }

    public Order byId(String id) {
        return id == null ? null : byId.get(id);
    }

    public List<Order> ofJob(String jobId) {
        List<Order> out = new ArrayList<>();
        for (Order order : byId.values()) {
            if (order.jobId.equals(jobId)) {
                out.add(order);
            }
        }
        return out;
    }

    /** The orders where the user is the worker or the one who hired, newest first. */
    public List<Order> ofUser(String userid) {
        List<Order> out = new ArrayList<>();
        for (Order order : byId.values()) {
            if (userid.equals(order.employeeId) || userid.equals(order.employerId)) {
                out.add(0, order);
            }
        }
        return out;
    }
}
