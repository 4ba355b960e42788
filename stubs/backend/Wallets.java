/*
 * Part of the replacement of the company's HTTP API server: each user's money. Payments between
 * users (an order settled, a service paid) go through transfer(); the wallet module keeps the rest
 * (bills, statement, bound accounts, pay password).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallets {

    /** One line of a user's statement: money in (positive) or out (negative). */
    public static class Line {
        public String id;
        public String userid;
        public BigDecimal amount;
        public String title;
        public String orderid;
        public long time;
    }

    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private int nextId = 1;

    public BigDecimal balance(String userid) {
        BigDecimal balance = balances.get(userid);
        return balance == null ? BigDecimal.ZERO : balance;
    }

    public Line add(String userid, BigDecimal amount, String title, String orderid) {
        balances.put(userid, balance(userid).add(amount));
        Line line = new Line();
        line.id = String.valueOf(nextId++);
        line.userid = userid;
        line.amount = amount;
        line.title = title;
        line.orderid = orderid == null ? "" : orderid;
        line.time = System.currentTimeMillis();
        lines.add(line);
        return line;
    }

    /** Moves money from one user to another; a short balance fails with "余额不足". */
    public void transfer(String from, String to, BigDecimal amount, String title, String orderid) {
        if (balance(from).compareTo(amount) < 0) {
            throw new ApiError("余额不足");
        }
        add(from, amount.negate(), title, orderid);
        add(to, amount, title, orderid);
    }

    /** A user's statement, newest first. */
    public List<Line> lines(String userid) {
        List<Line> out = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).userid.equals(userid)) {
                out.add(lines.get(i));
            }
        }
        return out;
    }
}
