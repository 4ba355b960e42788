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
