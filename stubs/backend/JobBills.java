/*
 * Part of the replacement of the company's HTTP API server: the settlement bills of odd-job orders
 * (结算单), made when the hirer pays for an order and paid through the wallet.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bill is made by POST /account/{uid}/corder (OrderApi, business "order"): it gathers the days of
 * one order that were worked and are not settled yet, at the pay the system computes for them
 * (Attendance.wageSys + commissionSys). achid is the bill's id and paymentid the order it pays,
 * the two the wallet's pay screens send back (ToPayBean mch_id / orderid).
 * <p>
 * book() puts the bill in the hirer's wallet as an unpaid expense (Wallets.bill, the worker as its
 * counterpart); that statement line's id is the bill's achid, so the wallet lists and pays it. The
 * wallet's balance pay calls pay(store, achid, payer): the line is settled ("余额不足" when short),
 * the worker is paid, the bill's days become settled and the order moves on
 * (OrderFlow.afterSettle). A bill stays "WAITING_PAYMENT" until then, and a second bill for the
 * same order is refused while one waits.
 */
public class JobBills {

    public static class Bill {
        public String achid;
        public String paymentid;
        /** "order", or "service" for a service order (ServiceApi.bill), which has no days. */
        public String business;
        public String orderId;
        public String payerId;
        public String payeeId;
        /** The dates (yyyy-MM-dd) the bill settles. */
        public final List<String> dates = new ArrayList<>();
        public BigDecimal reward = BigDecimal.ZERO;
        public BigDecimal tips = BigDecimal.ZERO;
        public BigDecimal punishment = BigDecimal.ZERO;
        public BigDecimal platformFee = BigDecimal.ZERO;
        public BigDecimal insuranceFee = BigDecimal.ZERO;
        /** "WAITING_PAYMENT", "PAID" or "CANCELLED". */
        public String status = "WAITING_PAYMENT";
        public long createTime;

        public BigDecimal total() {
            return reward.add(tips).subtract(punishment).add(platformFee).add(insuranceFee);
        }
    }

    private final List<Bill> bills = new ArrayList<>();
    private int nextId = 7001;

    public Bill create(String business, String orderId, String payerId, String payeeId) {
        Bill bill = new Bill();
        bill.achid = "ACH" + nextId;
        bill.paymentid = orderId;
        nextId++;
        bill.business = business;
        bill.orderId = orderId;
        bill.payerId = payerId;
        bill.payeeId = payeeId;
        bill.createTime = System.currentTimeMillis();
        bills.add(bill);
        return bill;
    }

    /** The bill, its amounts complete, as an unpaid expense in the payer's wallet. */
    public static void book(Store store, Bill bill, String title) {
        Wallets.Line line = store.table(Wallets.class).bill(bill.payerId, bill.total().negate(), "EXPENSE", title, bill.orderId);
        line.counterpart = bill.payeeId;
        line.fields.put("reward", bill.reward.toPlainString());
        line.fields.put("tips", bill.tips.toPlainString());
        line.fields.put("punishment", bill.punishment.toPlainString());
        line.fields.put("palt", bill.platformFee.toPlainString());
        line.fields.put("insurancefee", bill.insuranceFee.toPlainString());
        line.fields.put("joborderid", bill.orderId);
        bill.achid = line.id;
    }

    /** The answer to 提交结算: the bill's ids and amounts, as the pay screens read them. */
    public static Map<String, Object> answer(Bill bill) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("achid", bill.achid);
        data.put("paymentid", bill.paymentid);
        data.put("totalfee", bill.total().toPlainString());
        data.put("reward", bill.reward.toPlainString());
        data.put("tips", bill.tips.toPlainString());
        data.put("punishment", bill.punishment.toPlainString());
        data.put("paltincome", bill.platformFee.toPlainString());
        data.put("insurancefee", bill.insuranceFee.toPlainString());
        return data;
    }

    public Bill byAchid(String achid) {
        for (Bill bill : bills) {
            if (bill.achid.equals(achid)) {
                return bill;
            }
        }
        return null;
    }

    /** The unpaid bill of an order, or null. */
    public Bill waiting(String orderId) {
        for (Bill bill : bills) {
            if (bill.orderId.equals(orderId) && "WAITING_PAYMENT".equals(bill.status)) {
                return bill;
            }
        }
        return null;
    }

    /**
     * Pays a waiting bill from the payer's balance: the worker is paid, the days are settled at the
     * bill's amounts and the order moves on. Fails with the wallet's "余额不足" and leaves all as it
     * was.
     */
    public static void pay(Store store, String achid, String payerId) {
        Bill bill = store.table(JobBills.class).byAchid(achid);
        if (bill == null || !bill.payerId.equals(payerId)) {
            throw new ApiError("结算单不存在");
        }
        if (!"WAITING_PAYMENT".equals(bill.status)) {
            throw new ApiError("该结算单已支付");
        }
        Orders.Order order = store.table(Orders.class).byId(bill.orderId);
        Jobs.Job job = OrderFlow.job(store, order);
        Wallets wallets = store.table(Wallets.class);
        wallets.settle(wallets.line(bill.achid));
        Attendance attendance = store.table(Attendance.class);
        for (String date : bill.dates) {
            attendance.settle(job, order, attendance.day(order.id, date));
        }
        bill.status = "PAID";
        if ("service".equals(bill.business)) {
            ServiceApi.paid(order);
        } else {
            OrderFlow.afterSettle(store, order);
        }
        store.table(Notices.class).add(bill.payeeId, "订单已结算",
                "雇主已支付" + bill.total().toPlainString() + "元", order.id);
    }
}
