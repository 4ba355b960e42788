/*
 * Part of the replacement of the company's HTTP API server: each user's money. Payments between
 * users (an order settled, a service paid) go through transfer(); the wallet module keeps the rest
 * (bills, statement, bound accounts, pay password).
 *
 * A statement line is also a bill (its id is the app's achid): add() books a line at once; bill()
 * makes one still to pay, which settle() books (the balance pay) or cancel() drops. Money that came
 * from a recharge or an exchange code cannot be withdrawn ("unbalance"); it is spent first.
 */
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
        /** RECHARGE 充值, EXPENSE 消费, INCOME 打款, WITHDRAW 取现, EXCHANGE 兑换; "" tells by the sign. */
        public String trxtype = "";
        /** SUCCESS booked; CREATED a bill to pay; WAITING_PAYMENT a recharge to pay; CANCELLED; PROCESSING a withdrawal paid out. */
        public String status = "SUCCESS";
        /** The other user of an order payment: the one paid on the payer's line, the payer on the payee's. */
        public String counterpart = "";
        /** A bill's fees (reward, tips, palt, insurancefee, punishment) and what lists show (jobname, startdate, enddate, joborderid). */
        public final Map<String, String> fields = new LinkedHashMap<>();
        public long mtime;

        public String field(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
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
        line.time = line.mtime = System.currentTimeMillis();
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

    // The wallet module's part: bills, non-withdrawable money, pay password, bound accounts,
    // exchange codes and withdrawals.

    /** A bound payout account; one per type and user. */
    public static class Bound {
        /** ALIPAY, WXPAY or ZJPAY (bank card). */
        public String bindtype;
        public String name;
        /** The Alipay account, WeChat openid or card number. */
        public String cardid;
        public String idCard = "";
        public String mobile = "";
    }

    /** An exchange code worth an amount, redeemed once. */
    public static class ExchangeCode {
        public String code;
        public BigDecimal amount;
        public String usedBy;
    }

    /** A withdrawal to a bound account, with its statement line. */
    public static class Withdrawal {
        public String userid;
        public BigDecimal amount;
        public String bindtype;
        public String cardid;
        public String lineId;
    }

    private final Map<String, BigDecimal> unwithdrawable = new HashMap<>();
    private final Map<String, String> payPasswords = new HashMap<>();
    private final Map<String, Map<String, Bound>> bound = new HashMap<>();
    private final Map<String, ExchangeCode> exchangeCodes = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();

    /**
     * A bill still to pay (status CREATED; WAITING_PAYMENT for a recharge): a line whose amount is
     * not yet in the balance. An expense is negative; fill fields and counterpart before settling.
     */
    public Line bill(String userid, BigDecimal amount, String trxtype, String title, String orderid) {
        Line line = add(userid, BigDecimal.ZERO, title, orderid);
        line.amount = amount;
        line.trxtype = trxtype;
        line.status = "RECHARGE".equals(trxtype) ? "WAITING_PAYMENT" : "CREATED";
        return line;
    }

    public Line line(String id) {
        for (Line line : lines) {
            if (line.id.equals(id)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Books a bill from the balance: fails "余额不足" when short. The counterpart gets the reward and
     * tips less the punishment as an "打款" line; the platform keeps its fee and the insurance.
     */
    public void settle(Line bill) {
        BigDecimal due = bill.amount.negate();
        if (balance(bill.userid).compareTo(due) < 0) {
            throw new ApiError("余额不足");
        }
        balances.put(bill.userid, balance(bill.userid).subtract(due));
        unwithdrawable.put(bill.userid, unwithdrawable(bill.userid).subtract(due).max(BigDecimal.ZERO));
        bill.status = "SUCCESS";
        bill.mtime = System.currentTimeMillis();
        if (!bill.counterpart.isEmpty()) {
            BigDecimal paid = money(bill.field("reward")).add(money(bill.field("tips"))).subtract(money(bill.field("punishment")));
            Line income = add(bill.counterpart, paid, "打款", bill.orderid);
            income.trxtype = "INCOME";
            income.counterpart = bill.userid;
            income.fields.putAll(bill.fields);
        }
    }

    public void cancel(Line bill) {
        bill.status = "CANCELLED";
        bill.mtime = System.currentTimeMillis();
    }

    /** The part of the balance that came from recharges and exchange codes, capped at the balance. */
    public BigDecimal unwithdrawable(String userid) {
        BigDecimal amount = unwithdrawable.get(userid);
        return amount == null ? BigDecimal.ZERO : amount.min(balance(userid));
    }

    /** An exchange code redeemed: its amount goes in as money that cannot be withdrawn. */
    public Line redeem(String userid, ExchangeCode code) {
        code.usedBy = userid;
        unwithdrawable.put(userid, unwithdrawable(userid).add(code.amount));
        Line line = add(userid, code.amount, "兑换", "");
        line.trxtype = "EXCHANGE";
        return line;
    }

    /** Takes the amount out of the balance to a bound account; the line stays PROCESSING. */
    public Withdrawal withdraw(String userid, BigDecimal amount, Bound account) {
        Line line = add(userid, amount.negate(), "取现", "");
        line.trxtype = "WITHDRAW";
        line.status = "PROCESSING";
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.userid = userid;
        withdrawal.amount = amount;
        withdrawal.bindtype = account.bindtype;
        withdrawal.cardid = account.cardid;
        withdrawal.lineId = line.id;
        withdrawals.add(withdrawal);
        return withdrawal;
    }

    public List<Withdrawal> withdrawals(String userid) {
        List<Withdrawal> out = new ArrayList<>();
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.userid.equals(userid)) {
                out.add(withdrawal);
            }
        }
        return out;
    }

    /** Keeps the pay password as the app sends it (MD5 hex), hashed once more. */
    public void setPayPassword(String userid, String md5) {
        payPasswords.put(userid, sha256(md5));
    }

    public boolean hasPayPassword(String userid) {
        return payPasswords.containsKey(userid);
    }

    public boolean payPasswordMatches(String userid, String md5) {
        return md5 != null && sha256(md5).equals(payPasswords.get(userid));
    }

    /** The user's bound accounts, by type. */
    public Map<String, Bound> bound(String userid) {
        Map<String, Bound> accounts = bound.get(userid);
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
            bound.put(userid, accounts);
        }
        return accounts;
    }

    public ExchangeCode addExchangeCode(String code, BigDecimal amount) {
        ExchangeCode exchangeCode = new ExchangeCode();
        exchangeCode.code = code;
        exchangeCode.amount = amount;
        exchangeCodes.put(code, exchangeCode);
        return exchangeCode;
    }

    public ExchangeCode exchangeCode(String code) {
        return code == null ? null : exchangeCodes.get(code);
    }

    /** A money text ("12.5"), 0 when empty or not a number. */
    static BigDecimal money(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
