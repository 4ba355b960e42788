/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the wallet endpoints (WalletUrl, and OddUrl.ACCOUNT_BALANCE): balance,
 * statement and bills, balance and third-party pay, recharge, withdrawal and its SMS code, bound
 * accounts, exchange codes, the pay password and the settlement of odd-job orders. State is the
 * shared Wallets table; the third-party channels only ever hand out a prepay, no money arrives.
 */
package backend;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WalletApi {

    /** The merchant number the pay channels know the company by. */
    private static final String MCH_ID = "1480000001";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Backend b) {
        // 钱包余额: [{balance, settamount 可提现, unbalance 不可提现, securitymoney 保证金}].
        b.route("/account/{userid}/getaccount", call -> {
            String user = owner(call);
            Wallets wallets = call.store().table(Wallets.class);
            BigDecimal unbalance = wallets.unwithdrawable(user);
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("userid", user);
            account.put("balance", money(wallets.balance(user)));
            account.put("settamount", money(wallets.balance(user).subtract(unbalance)));
            account.put("unbalance", money(unbalance));
            account.put("securitymoney", money(BigDecimal.ZERO));
            return Collections.singletonList(account);
        });

        // 收支明细: one page of the statement, newest first, [{acclist}]; paytype ALL, SUB (out) or ADD (in).
        b.route("/account/{userid}/getacchistory", call -> {
            String user = owner(call);
            String paytype = call.param("paytype");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Wallets.Line line : call.store().table(Wallets.class).lines(user)) {
                int sign = line.amount.signum();
                if (("SUB".equals(paytype) && sign >= 0) || ("ADD".equals(paytype) && sign <= 0)) {
                    continue;
                }
                rows.add(entry(call, line));
            }
            return acclist(page(call, rows));
        });

        // 账单详情 (also read for the pay step of a statement row): [{..., orderlist: [fees, payer, payee]}].
        b.route("/account/{userid}/{achid}/getorderinfo", call -> {
            Wallets.Line line = ownBill(call, call.pathParam("achid"));
            Map<String, Object> detail = entry(call, line);
            detail.put("mtime", time(line.mtime));
            Map<String, Object> order = fees(line);
            String counterpart = name(call, line.counterpart);
            String self = name(call, line.userid);
            boolean paying = line.amount.signum() < 0;
            order.put("name", paying ? counterpart : self);
            order.put("payername", paying ? self : counterpart);
            detail.put("orderlist", Collections.singletonList(order));
            return Collections.singletonList(detail);
        });

        // 待支付订单: the user's expense bills still to pay, [{acclist}].
        b.route("/account/{userid}/waitpay", call -> {
            String user = owner(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Wallets.Line line : call.store().table(Wallets.class).lines(user)) {
                if ("CREATED".equals(line.status) && line.amount.signum() < 0) {
                    Map<String, Object> row = entry(call, line);
                    row.putAll(fees(line));
                    Accounts.Account payee = call.store().table(Accounts.class).byId(line.counterpart);
                    row.put("name", payee == null ? "" : payee.name);
                    row.put("nickname", payee == null ? "" : payee.nickname);
                    for (String key : new String[]{"jobname", "startdate", "enddate", "joborderid"}) {
                        row.put(key, line.field(key));
                    }
                    rows.add(row);
                }
            }
            return acclist(page(call, rows));
        });

        // 取消订单: an unpaid bill is dropped.
        b.route("/account/{userid}/cancelorder", call -> {
            Wallets.Line line = ownBill(call, call.require("achid", "账单不存在"));
            if (!pending(line)) {
                throw new ApiError("账单已支付或已取消");
            }
            call.store().table(Wallets.class).cancel(line);
            return line.id;
        });

        // 余额支付 of a bill: achid, paypwd (MD5); the code PAYSUCCESS tells the app it is paid.
        b.route("/account/{userid}/{orderid}/balancepay", call -> {
            Wallets.Line line = ownBill(call, call.require("achid", "账单不存在"));
            if (!line.orderid.equals(call.pathParam("orderid"))) {
                throw new ApiError("账单不存在");
            }
            if (!pending(line)) {
                throw new ApiError("账单已支付或已取消");
            }
            if ("RECHARGE".equals(line.trxtype)) {
                throw new ApiError("充值账单不能用余额支付");
            }
            checkPayPassword(call, line.userid, call.param("paypwd"));
            if (call.store().table(JobBills.class).byAchid(line.id) != null) {
                // 零工结算单: the order's days are settled with it.
                JobBills.pay(call.store(), line.id, line.userid);
            } else {
                call.store().table(Wallets.class).settle(line);
            }
            return new Result("PAYSUCCESS", "支付成功", line.id);
        });

        // 第三方支付 of a bill (WXPAY, ALIPAY): a prepay; the bill stays unpaid until the channel says paid.
        b.route("/account/{userid}/{orderid}/online", call -> {
            Wallets.Line line = ownBill(call, call.require("achid", "账单不存在"));
            if (!line.orderid.equals(call.pathParam("orderid"))) {
                throw new ApiError("账单不存在");
            }
            if (!pending(line)) {
                throw new ApiError("账单已支付或已取消");
            }
            String paytype = call.param("paytype");
            if (!"WXPAY".equals(paytype) && !"ALIPAY".equals(paytype)) {
                throw new ApiError("请选择支付方式");
            }
            return Collections.singletonList(prepay(line));
        });

        // 充值: a recharge bill to pay through WXPAY, ALIPAY (a prepay) or CMBPAY (the bank's pay page and its request).
        b.route("/account/{userid}/recharge", call -> {
            String user = owner(call);
            String paytype = call.param("paytype");
            if (!"WXPAY".equals(paytype) && !"ALIPAY".equals(paytype) && !"CMBPAY".equals(paytype)) {
                throw new ApiError("请选择充值方式");
            }
            BigDecimal amount = Wallets.money(call.param("totalfee"));
            if (amount.signum() <= 0) {
                throw new ApiError("充值金额不能为零");
            }
            Wallets wallets = call.store().table(Wallets.class);
            Wallets.Line line = wallets.bill(user, amount, "RECHARGE", "充值", "");
            line.orderid = "CZ" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(line.time)) + line.id;
            Map<String, Object> answer = prepay(line);
            if ("CMBPAY".equals(paytype)) {
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("merchantNo", MCH_ID);
                request.put("orderNo", line.orderid);
                request.put("amount", money(amount));
                request.put("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(line.time)));
                answer.put("url", "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay");
                answer.put("code", JSON.toJSONString(request));
            }
            return Collections.singletonList(answer);
        });

        // 绑定提现账户列表: [{bindlist: [{bindtype, name, cardid}]}].
        b.route("/account/{userid}/gbindcard", call -> {
            String user = owner(call);
            List<Map<String, Object>> bindlist = new ArrayList<>();
            for (Wallets.Bound account : call.store().table(Wallets.class).bound(user).values()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("bindtype", account.bindtype);
                row.put("name", account.name);
                row.put("cardid", account.cardid);
                bindlist.add(row);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("bindlist", bindlist);
            return Collections.singletonList(answer);
        });

        // 绑定 (or bind again) an ALIPAY account, a WXPAY openid or a ZJPAY bank card: [bindtype].
        b.route("/account/{userid}/bindcard", call -> {
            String user = owner(call);
            String bindtype = call.param("bindtype");
            if (!"ALIPAY".equals(bindtype) && !"WXPAY".equals(bindtype) && !"ZJPAY".equals(bindtype)) {
                throw new ApiError("绑定类型错误");
            }
            Wallets.Bound account = new Wallets.Bound();
            account.bindtype = bindtype;
            account.cardid = call.require("cardid", "请输入账号");
            account.name = call.require("name", "ZJPAY".equals(bindtype) ? "请输入持卡人姓名" : "请先完成实名认证");
            if ("ZJPAY".equals(bindtype)) {
                account.idCard = call.require("idCard", "请输入您的身份证号");
                account.mobile = call.require("mobile", "请输入银行开户预留手机号");
                Accounts.Account me = call.store().table(Accounts.class).byId(user);
                if (me != null && !me.name.isEmpty() && !me.name.equals(account.name)) {
                    throw new ApiError("持卡人须与实名认证的姓名一致");
                }
            }
            call.store().table(Wallets.class).bound(user).put(bindtype, account);
            return Collections.singletonList(bindtype);
        });

        // 解绑 a payout account by type.
        b.route("/account/{userid}/dbindcard", call -> {
            String user = owner(call);
            if (call.store().table(Wallets.class).bound(user).remove(call.param("bindtype")) == null) {
                throw new ApiError("该账户未绑定");
            }
            return null;
        });

        // 提现验证码: an SMS code to the user's own phone after the session's picture code (vcode).
        b.route("/sys/{userid}/smscode", call -> {
            String user = owner(call);
            String vcode = call.require("vcode", "请输入图形验证码");
            Codes codes = call.store().table(Codes.class);
            codes.usePicture(call.cookies.get("JSESSIONID"), vcode);
            codes.send(call.store().table(Accounts.class).byId(user).phone, false);
            return null;
        });

        // 提现: paytype (a bound account), totalfee, paypwd (MD5), vcode (the SMS code).
        b.route("/account/{userid}/thaw", call -> {
            String user = owner(call);
            Wallets wallets = call.store().table(Wallets.class);
            Wallets.Bound account = wallets.bound(user).get(call.require("paytype", "请勾选提现方式"));
            if (account == null) {
                throw new ApiError("请先绑定提现账户");
            }
            BigDecimal amount = Wallets.money(call.param("totalfee"));
            if (amount.signum() <= 0) {
                throw new ApiError("输入金额不能为零");
            }
            if ("WXPAY".equals(account.bindtype) && amount.compareTo(new BigDecimal(20000)) > 0) {
                throw new ApiError("微信单笔单日提现金额不能超过2W");
            }
            checkSmsCode(call, user);
            checkPayPassword(call, user, call.param("paypwd"));
            if (amount.compareTo(wallets.balance(user).subtract(wallets.unwithdrawable(user))) > 0) {
                throw new ApiError("可提现余额不足");
            }
            wallets.withdraw(user, amount, account);
            return null;
        });

        // 是否设置过支付密码: {set: "1" set, "0" not}.
        b.route("/account/{userid}/checkpwd", call -> {
            String user = owner(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("set", call.store().table(Wallets.class).hasPayPassword(user) ? "1" : "0");
            return answer;
        });

        // 修改支付密码: oldpwd (MD5, checked when one is set), pwd (MD5), vcode.
        b.route("/account/{userid}/paypassword", call -> {
            String user = owner(call);
            String pwd = call.require("pwd", "请输入新密码");
            checkSmsCode(call, user);
            Wallets wallets = call.store().table(Wallets.class);
            if (wallets.hasPayPassword(user) && !wallets.payPasswordMatches(user, call.param("oldpwd"))) {
                throw new ApiError("原支付密码错误");
            }
            wallets.setPayPassword(user, pwd);
            return new ArrayList<String>();
        });

        // 设置或重置支付密码: pwd (MD5), vcode.
        b.route("/account/{userid}/reset/paypassword", call -> {
            String user = owner(call);
            String pwd = call.require("pwd", "请输入新密码");
            checkSmsCode(call, user);
            call.store().table(Wallets.class).setPayPassword(user, pwd);
            return new ArrayList<String>();
        });

        // 兑换码 of the signed-in user: ["0"] redeemed, ["1"] no such code, ["2"] used already.
        b.route("/api/exchangeCodeRest/exchangeCodeNumber", call -> {
            String user = call.requireUser();
            Wallets wallets = call.store().table(Wallets.class);
            Wallets.ExchangeCode code = wallets.exchangeCode(call.require("exchangeCode", "请输入兑换码").trim());
            if (code == null) {
                return Collections.singletonList("1");
            }
            if (code.usedBy != null) {
                return Collections.singletonList("2");
            }
            wallets.redeem(user, code);
            return Collections.singletonList("0");
        });

        // 订单结算 with the pay password: orders "业务号#小费," (comma separated), payPassword
        // Base64(MD5 + "/."). The hirer pays each order's price (its worked days not settled yet,
        // the totalPrice of the lists), tip and insurance; the worker gets the price and tip, the
        // days are settled and the order moves on. All or none are paid.
        b.route("/api/userAccountRest/orderSettlement", call -> {
            String user = call.requireUser();
            String orders = call.require("orders", "没有需要支付的订单");
            String sent = new String(Base64.getDecoder().decode(call.require("payPassword", "请输入支付密码")), StandardCharsets.UTF_8);
            checkPayPassword(call, user, sent.endsWith("/.") ? sent.substring(0, sent.length() - 2) : "");
            Wallets wallets = call.store().table(Wallets.class);
            List<Wallets.Line> bills = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (String item : orders.split(",")) {
                if (item.trim().isEmpty()) {
                    continue;
                }
                String[] parts = item.trim().split("#", 2);
                Orders.Order order = call.store().table(Orders.class).byId(parts[0]);
                if (order == null || !user.equals(order.employerId)) {
                    throw new ApiError("订单不存在");
                }
                for (Wallets.Line line : wallets.lines(user)) {
                    if (line.orderid.equals(order.id) && "EXPENSE".equals(line.trxtype) && "SUCCESS".equals(line.status)) {
                        throw new ApiError("订单已结算");
                    }
                }
                BigDecimal reward = call.store().table(Attendance.class).unsettledPay(OrderFlow.job(call.store(), order), order);
                BigDecimal tips = Wallets.money(parts.length > 1 ? parts[1] : "");
                BigDecimal insurance = !OrderFlow.insured(call.store(), order) ? BigDecimal.ZERO
                        : Wallets.money(String.valueOf(order.fields.get("insuranceAmount")));
                BigDecimal due = reward.add(tips).add(insurance);
                Wallets.Line bill = new Wallets.Line();
                bill.userid = user;
                bill.amount = due.negate();
                bill.orderid = order.id;
                bill.counterpart = order.employeeId;
                bill.fields.put("reward", money(reward));
                bill.fields.put("tips", money(tips));
                bill.fields.put("insurancefee", money(insurance));
                bill.fields.put("totalfee", money(due));
                bills.add(bill);
                total = total.add(due);
            }
            if (bills.isEmpty()) {
                throw new ApiError("没有需要支付的订单");
            }
            if (wallets.balance(user).compareTo(total) < 0) {
                throw new ApiError("余额不足");
            }
            List<String> paid = new ArrayList<>();
            for (Wallets.Line planned : bills) {
                Wallets.Line bill = wallets.bill(user, planned.amount, "EXPENSE", "消费", planned.orderid);
                bill.counterpart = planned.counterpart;
                bill.fields.putAll(planned.fields);
                wallets.settle(bill);
                Orders.Order order = call.store().table(Orders.class).byId(planned.orderid);
                Attendance attendance = call.store().table(Attendance.class);
                for (Attendance.Day day : attendance.days(order)) {
                    if (day.worked() && !day.confirmed) {
                        attendance.settle(OrderFlow.job(call.store(), order), order, day);
                    }
                }
                OrderFlow.afterSettle(call.store(), order);
                paid.add(planned.orderid);
            }
            return paid;
        });
    }

    /** The signed-in user, who must be the {userid} of the path. */
    static String owner(Call call) {
        String user = call.requireUser();
        if (!user.equals(call.pathParam("userid"))) {
            throw new ApiError("无权操作");
        }
        return user;
    }

    /** A statement line of the path's user. */
    private static Wallets.Line ownBill(Call call, String achid) {
        String user = owner(call);
        Wallets.Line line = call.store().table(Wallets.class).line(achid);
        if (line == null || !line.userid.equals(user)) {
            throw new ApiError("账单不存在");
        }
        return line;
    }

    private static boolean pending(Wallets.Line line) {
        return "CREATED".equals(line.status) || "WAITING_PAYMENT".equals(line.status);
    }

    static void checkPayPassword(Call call, String user, String md5) {
        Wallets wallets = call.store().table(Wallets.class);
        if (!wallets.hasPayPassword(user)) {
            throw new ApiError("请先设置支付密码");
        }
        if (!wallets.payPasswordMatches(user, md5)) {
            throw new ApiError("支付密码错误");
        }
    }

    /** The vcode must be the last SMS code sent to the user's phone. */
    private static void checkSmsCode(Call call, String user) {
        String vcode = call.require("vcode", "请输入验证码");
        Accounts.Account account = call.store().table(Accounts.class).byId(user);
        if (account == null) {
            throw new ApiError("验证码错误");
        }
        call.store().table(Codes.class).checkCode(account.phone, vcode);
    }

    /** One statement row as the lists read it. */
    static Map<String, Object> entry(Call call, Wallets.Line line) {
        Map<String, Object> row = new LinkedHashMap<>();
        boolean out = line.amount.signum() < 0;
        String trxtype = line.trxtype.isEmpty() ? (out ? "EXPENSE" : "INCOME") : line.trxtype;
        row.put("achid", line.id);
        row.put("orderid", line.orderid);
        row.put("amount", money(line.amount.abs()));
        row.put("totalfee", money(line.amount.abs()));
        row.put("funddirectiontype", out ? "SUB" : "ADD");
        row.put("trxtype", trxtype);
        row.put("trxtypename", line.title);
        row.put("paystatus", line.status);
        row.put("paystatusname", statusName(line.status));
        row.put("timespace", time(line.time));
        row.put("ctime", time(line.time));
        return row;
    }

    private static Map<String, Object> fees(Wallets.Line line) {
        Map<String, Object> fees = new LinkedHashMap<>();
        for (String key : new String[]{"reward", "tips", "palt", "insurancefee", "punishment"}) {
            fees.put(key, money(Wallets.money(line.field(key))));
        }
        fees.put("totalfee", money(line.amount.abs()));
        return fees;
    }

    private static String statusName(String status) {
        switch (status) {
            case "CREATED":
            case "WAITING_PAYMENT":
                return "待支付";
            case "CANCELLED":
                return "已取消";
            case "PROCESSING":
                return "处理中";
            default:
                return "交易成功";
        }
    }

    /** The page "startindex" (from 0) of "count" rows, 10 when not given. */
    private static List<Map<String, Object>> page(Call call, List<Map<String, Object>> rows) {
        int count = Math.max(1, call.intParam("count", 10));
        int from = Math.max(0, call.intParam("startindex", 0)) * count;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + count));
    }

    private static List<Map<String, Object>> acclist(List<Map<String, Object>> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("acclist", new ArrayList<>(rows));
        return Collections.singletonList(answer);
    }

    /** A pay channel's prepay for the bill, signed over its fields. */
    private static Map<String, Object> prepay(Wallets.Line line) {
        Map<String, Object> prepay = new LinkedHashMap<>();
        prepay.put("mch_id", MCH_ID);
        // The prepay_id is made here from local random bytes, unlike a real WeChat Pay prepay_id,
        // which WeChat's payment service issues when an order is placed, so no pay channel knows
        // this id or will report the bill as paid.
        prepay.put("prepay_id", "wx" + hex(16));
        prepay.put("nonce_str", hex(16));
        prepay.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("orderid", line.orderid);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> field : prepay.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        prepay.put("sign", UserApi.md5(signed.append("total=").append(money(line.amount.abs())).toString()).toUpperCase(Locale.ROOT));
        return prepay;
    }

    /** Name, else nickname, else phone of a user; "" for none. */
    static String name(Call call, String userid) {
        Accounts.Account account = call.store().table(Accounts.class).byId(userid);
        if (account == null) {
            return "";
        }
        return !account.name.isEmpty() ? account.name : !account.nickname.isEmpty() ? account.nickname : account.phone;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
