/*
 * Part of the replacement of the company's HTTP API server: the attendance of each odd-job order,
 * one record a work day (the hirer's 考勤表 and the worker's 排班/考勤 calendar read it).
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A day of an order runs from the order's start_date to its end_date. Its planned shift and address
 * are the order's unless the hirer re-scheduled that day. The worker's side writes clockIn, clockOut
 * and submissionCount (through clockIn / clockOut); the hirer's side
 * writes fillCardTime (补打卡), the acceptance and the settlement.
 * <p>
 * status of a day: 10 未开工 (nothing recorded), 20 已开工 (clocked in), 40 待核算 (clocked out, or
 * made up by the hirer, or pieces submitted), 50 已完成 (settled: the money went to the worker,
 * paid = true, shown as status_pay 3). A day before today with nothing recorded is 旷工 (absent).
 * <p>
 * Money of a day: wageSys is the timed pay (price_wage a day, or a time's price by the hours: the
 * planned hours when the job is strict, else the hours between the punches), commissionSys the
 * piece pay (price_commission by the pieces submitted). Settling fixes employeeWage,
 * employeeCommission (by the pieces accepted), reward (tip) and punishment (deduction); the worker
 * gets wage + commission + reward - punishment.
 */
public class Attendance {

    public static class Day {
        public String orderId;
        /** yyyy-MM-dd */
        public String date;
        /** A re-scheduled shift of this day; null keeps the order's. */
        public String workShift, startTime, endTime, address;
        /** HH:mm:ss of the punches, null when not punched. */
        public String clockIn, clockOut;
        /** yyyy-MM-dd HH:mm:ss of the hirer's make-up punch, null when none. */
        public String fillCardTime;
        public int submissionCount;
        public int acceptanceCount;
        public String acceptanceDesc = "";
        public boolean confirmed;
        public boolean paid;
        public BigDecimal employeeWage = BigDecimal.ZERO, employeeCommission = BigDecimal.ZERO;
        public BigDecimal reward = BigDecimal.ZERO, punishment = BigDecimal.ZERO;
        public String rewardDesc = "", punishmentDesc = "";
        /** What the worker got for the day. */
        public BigDecimal amount = BigDecimal.ZERO;

        public boolean worked() {
            return clockIn != null || fillCardTime != null || submissionCount > 0;
        }

        public int status() {
            if (confirmed) {
                return 50;
            }
            if (fillCardTime != null || clockOut != null || submissionCount > 0) {
                return 40;
            }
            return clockIn != null ? 20 : 10;
        }
    }

    /** orderId -> date -> day */
    private final Map<String, Map<String, Day>> days = new LinkedHashMap<>();

    /** The record of a day of an order, made on first use. */
    public Day day(String orderId, String date) {
        Map<String, Day> ofOrder = days.computeIfAbsent(orderId, k -> new LinkedHashMap<>());
        Day day = ofOrder.get(date);
        if (day == null) {
            day = new Day();
            day.orderId = orderId;
            day.date = date;
            ofOrder.put(date, day);
        }
        return day;
    }

    /** Every day of the order from start to end (inclusive), in date order. */
    public List<Day> days(Orders.Order order) {
        List<Day> out = new ArrayList<>();
        LocalDate start = date(JobApi.text(order.fields.get("start_date")));
        LocalDate end = date(JobApi.text(order.fields.get("end_date")));
        if (start == null || end == null) {
            return out;
        }
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            out.add(day(order.id, d.toString()));
        }
        return out;
    }

    public String shift(Orders.Order order, Day day) {
        return day.workShift != null ? day.workShift : JobApi.text(order.fields.get("work_shift"));
    }

    public String start(Orders.Order order, Day day) {
        return day.startTime != null ? day.startTime : JobApi.text(order.fields.get("start_time"));
    }

    public String end(Orders.Order order, Day day) {
        return day.endTime != null ? day.endTime : JobApi.text(order.fields.get("end_time"));
    }

    public String address(Orders.Order order, Day day) {
        return day.address != null ? day.address : JobApi.text(order.fields.get("work_address"));
    }

    /** Nothing recorded on a day that is over. */
    public boolean absent(Day day) {
        LocalDate date = date(day.date);
        return !day.worked() && date != null && date.isBefore(LocalDate.now());
    }

    /** Punched in after the planned start (a make-up punch clears it). */
    public boolean late(Orders.Order order, Day day) {
        LocalTime planned = time(start(order, day));
        LocalTime punched = time(day.clockIn);
        return day.fillCardTime == null && planned != null && punched != null && punched.isAfter(planned);
    }

    /** Punched out before the planned end (a make-up punch clears it). */
    public boolean earlyLeave(Orders.Order order, Day day) {
        LocalTime planned = time(end(order, day));
        LocalTime punched = time(day.clockOut);
        return day.fillCardTime == null && planned != null && punched != null && punched.isBefore(planned);
    }

    /** The worker clocks in: the day is started, and the order is in progress. */
    public void clockIn(Orders.Order order, String date, String time) {
        day(order.id, date).clockIn = time;
        if (order.status == 20) {
            OrderFlow.setStatus(order, 21);
        }
    }

    public void clockOut(Orders.Order order, String date, String time, int submissionCount) {
        Day day = day(order.id, date);
        day.clockOut = time;
        if (submissionCount > 0) {
            day.submissionCount = submissionCount;
        }
    }

    /** Timed pay of the day by the job's price and unit, before the hirer settles it. */
    public BigDecimal wageSys(Jobs.Job job, Orders.Order order, Day day) {
        String type = job.field("cost_accounting_type");
        if ("2".equals(type) || !(day.worked())) {
            return BigDecimal.ZERO;
        }
        BigDecimal price = JobApi.money(job.field("price_wage"));
        if (!"2".equals(job.field("job_meter_unit_wage"))) {
            return price;
        }
        LocalTime from;
        LocalTime to;
        if ("0".equals(job.field("is_strict")) && day.fillCardTime == null && day.clockIn != null && day.clockOut != null) {
            from = time(day.clockIn);
            to = time(day.clockOut);
        } else {
            from = time(start(order, day));
            to = time(end(order, day));
        }
        if (from == null || to == null || !to.isAfter(from)) {
            return BigDecimal.ZERO;
        }
        BigDecimal hours = BigDecimal.valueOf(ChronoUnit.MINUTES.between(from, to)).divide(BigDecimal.valueOf(60), 2, BigDecimal.ROUND_DOWN);
        return price.multiply(hours).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Piece pay of the pieces submitted. */
    public BigDecimal commissionSys(Jobs.Job job, Day day) {
        if ("1".equals(job.field("cost_accounting_type"))) {
            return BigDecimal.ZERO;
        }
        return JobApi.money(job.field("price_commission")).multiply(BigDecimal.valueOf(day.submissionCount));
    }

    /** What the worked days of the order that are not settled yet come to at the system's pay. */
    public BigDecimal unsettledPay(Jobs.Job job, Orders.Order order) {
        BigDecimal pay = BigDecimal.ZERO;
        for (Day day : days(order)) {
            if (day.worked() && !day.confirmed) {
                pay = pay.add(wageSys(job, order, day)).add(commissionSys(job, day));
            }
        }
        return pay;
    }

    /** Settles a day at the system's pay, its pieces all accepted: the worker has been paid it. */
    public void settle(Jobs.Job job, Orders.Order order, Day day) {
        day.employeeWage = wageSys(job, order, day);
        day.employeeCommission = commissionSys(job, day);
        day.acceptanceCount = day.submissionCount;
        day.amount = day.employeeWage.add(day.employeeCommission);
        day.confirmed = true;
        day.paid = true;
    }

    static LocalDate date(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalTime time(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalTime.parse(text.length() == 5 ? text + ":00" : text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
