/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: invoices and insurance records (WalletUrl). The invoice template and the
 * applications live in the Invoices table; what can be invoiced is a paid order bill of the wallet
 * (Wallets), and applying pays the 6% tax from the balance with the pay password. The insurance
 * records are read from the orders that bought insurance (OrderFlow.insured; the price is the
 * order's insuranceAmount): the worker is the insured, the one who hired the policy holder.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvoiceApi {

    /** The tax the platform collects on an invoice, of the invoiced amount. */
    private static final BigDecimal TAX_RATE = new BigDecimal("0.06");

    public static void register(Backend b) {
        // 可开票账单: the user's paid order bills not yet invoiced, newest first, [{acclist}];
        // pageindex from 0, pagesize rows.
        b.route("/account/{userid}/history/recharge", call -> {
            String user = WalletApi.owner(call);
            Invoices invoices = call.store().table(Invoices.class);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Wallets.Line line : call.store().table(Wallets.class).lines(user)) {
                if (invoices.invoiceable(line, user)) {
                    Map<String, Object> row = WalletApi.entry(call, line);
                    row.put("ordersubject", line.field("jobname"));
                    rows.add(row);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("acclist", page(rows, call.intParam("pageindex", 0), call.intParam("pagesize", 10)));
            return Collections.singletonList(answer);
        });

        // 开票模板: {data: [the user's template] or [], bill: []}; template_id "0" is the user's own.
        b.route("/sys/{userid}/{template_id}/{use_role}/invoice_template_query", call -> {
            String user = WalletApi.owner(call);
            Invoices.Template template = call.store().table(Invoices.class).template(user);
            String wanted = call.pathParam("template_id");
            List<Map<String, Object>> data = new ArrayList<>();
            if (template != null && ("0".equals(wanted) || template.id.equals(wanted))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("template_id", template.id);
                row.putAll(template.fields);
                data.add(row);
            }
            return history(data, new ArrayList<>());
        });

        // 保存开票模板: the fields sent replace the template's; the title and registered address
        // are the account's until the app sends its own.
        b.route("/sys/invoice_template_update", call -> {
            String user = sender(call);
            call.require("taxpayer_identification_code", "请填写纳税人识别号");
            call.require("taker_name", "请填写收件人");
            call.require("taker_phone", "请填写联系电话");
            call.require("taker_address", "请填写收件人详细地址");
            Invoices invoices = call.store().table(Invoices.class);
            String templateId = call.param("template_id");
            if (templateId != null && (invoices.template(user) == null || !invoices.template(user).id.equals(templateId))) {
                throw new ApiError("模板不存在");
            }
            String type = call.param("invoice_type");
            if (type != null && !"1".equals(type) && !"2".equals(type)) {
                throw new ApiError("请选择发票类型");
            }
            Invoices.Template template = invoices.templateFor(user);
            for (String key : Invoices.FIELDS) {
                if (call.param(key) != null) {
                    template.fields.put(key, call.param(key).trim());
                }
            }
            Accounts.Account account = call.store().table(Accounts.class).byId(user);
            if (isEmpty(template.fields.get("company_name"))) {
                template.fields.put("company_name", account == null ? "" : account.name);
            }
            if (isEmpty(template.fields.get("register_address"))) {
                template.fields.put("register_address", account == null ? "" : account.address);
            }
            return Collections.singletonList(template.id);
        });

        // 申请开票: bill_no (achids joined by commas), invoice_amount (their sum), invoice_tax (6%
        // of it, paid from the balance), the title and recipient, pwd (MD5 of the pay password).
        b.route("/sys/invoice_process_insert", call -> {
            String user = sender(call);
            Wallets wallets = call.store().table(Wallets.class);
            Invoices invoices = call.store().table(Invoices.class);
            List<Wallets.Line> bills = new ArrayList<>();
            BigDecimal amount = BigDecimal.ZERO;
            for (String achid : call.require("bill_no", "请选择开票账单").split(",")) {
                if (achid.trim().isEmpty()) {
                    continue;
                }
                Wallets.Line line = wallets.line(achid.trim());
                if (line == null || !line.userid.equals(user)) {
                    throw new ApiError("账单不存在");
                }
                if (invoices.invoiced(line.id) || bills.contains(line)) {
                    throw new ApiError("账单已开票");
                }
                if (!invoices.invoiceable(line, user)) {
                    throw new ApiError("该账单不能开票");
                }
                bills.add(line);
                amount = amount.add(line.amount.negate());
            }
            if (bills.isEmpty()) {
                throw new ApiError("请选择开票账单");
            }
            if (amount.compareTo(Wallets.money(call.param("invoice_amount"))) != 0) {
                throw new ApiError("开票金额与账单不符");
            }
            BigDecimal tax = amount.multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP);
            if (tax.subtract(Wallets.money(call.param("invoice_tax"))).abs().compareTo(new BigDecimal("0.01")) > 0) {
                throw new ApiError("税费有误");
            }
            String type = call.param("invoice_type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError("请选择发票类型");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (String key : Invoices.FIELDS) {
                fields.put(key, call.param(key) == null ? "" : call.param(key).trim());
            }
            Invoices.Template template = invoices.template(user);
            if (fields.get("company_name").isEmpty() && template != null) {
                fields.put("company_name", template.fields.get("company_name"));
            }
            if (isEmpty(fields.get("company_name"))) {
                throw new ApiError("公司抬头不能为空");
            }
            if (fields.get("taker_name").isEmpty()) {
                throw new ApiError("收件人不能为空");
            }
            if (fields.get("taker_phone").isEmpty()) {
                throw new ApiError("联系电话不能为空");
            }
            if (fields.get("taker_address").isEmpty()) {
                throw new ApiError("收件地址不能为空");
            }
            WalletApi.checkPayPassword(call, user, call.param("pwd"));
            if (wallets.balance(user).compareTo(tax) < 0) {
                throw new ApiError("余额不足");
            }
            wallets.settle(wallets.bill(user, tax.negate(), "EXPENSE", "开票税费", ""));
            Invoices.Invoice invoice = invoices.apply(user, bills, amount, tax, fields);
            return Collections.singletonList(invoice.id);
        });

        // 开票历史 (invoice_id "0": a page of the user's applications, newest first) or one
        // application with a page of its bills: [{data, bill}].
        b.route("/sys/{userid}/{invoice_id}/{clienttype}/invoice_process_query", call -> {
            String user = WalletApi.owner(call);
            Invoices invoices = call.store().table(Invoices.class);
            int index = call.intParam("page_index", 0);
            int size = call.intParam("page_size", 10);
            String invoiceId = call.pathParam("invoice_id");
            List<Map<String, Object>> data = new ArrayList<>();
            List<Map<String, Object>> bill = new ArrayList<>();
            if ("0".equals(invoiceId)) {
                for (Invoices.Invoice invoice : invoices.of(user)) {
                    data.add(invoiceRow(invoice));
                }
                data = page(data, index, size);
            } else {
                Invoices.Invoice invoice = invoices.byId(invoiceId);
                if (invoice == null || !invoice.userid.equals(user)) {
                    throw new ApiError("发票不存在");
                }
                data.add(invoiceRow(invoice));
                Wallets wallets = call.store().table(Wallets.class);
                for (String billId : invoice.billIds) {
                    bill.add(WalletApi.entry(call, wallets.line(billId)));
                }
                bill = page(bill, index, size);
            }
            return Collections.singletonList(history(data, bill));
        });

        // 保险记录 of the insured (the worker) and of the policy holder (the one who hired):
        // pagenum from 0, pagesize rows, [{result}].
        b.route("/insurance/myInsuranceList/{userid}", call -> insurance(call, true));
        b.route("/insurance/policyHolderInsuranceList/{userid}", call -> insurance(call, false));
    }

    /** The signed-in user, who must be the userid the app sent. */
    private static String sender(Call call) {
        String user = call.requireUser();
        if (!user.equals(call.param("userid"))) {
            throw new ApiError("无权操作");
        }
        return user;
    }

    private static Object insurance(Call call, boolean insured) {
        String user = WalletApi.owner(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Orders.Order order : call.store().table(Orders.class).ofUser(user)) {
            if (OrderFlow.insured(call.store(), order)
                    && user.equals(insured ? order.employeeId : order.employerId)) {
                rows.add(policy(call, order));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", page(rows, call.intParam("pagenum", 0), call.intParam("pagesize", 10)));
        return Collections.singletonList(answer);
    }

    /** The accident cover an order bought: the order's day, at its insurance price. */
    private static Map<String, Object> policy(Call call, Orders.Order order) {
        Object price = order.fields.get("insuranceAmount");
        Jobs.Job job = call.store().table(Jobs.class).byId(order.jobId);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(order.createTime));
        Accounts.Account holder = call.store().table(Accounts.class).byId(order.employerId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("insurance_type_name", "意外保险");
        row.put("policy_no", "BX" + order.id);
        row.put("create_time", day);
        row.put("validate_code", UserApi.md5("BX" + order.id).substring(0, 6).toUpperCase(Locale.ROOT));
        row.put("source_name", job == null || job.field("task_title").isEmpty() ? "零工订单" : job.field("task_title"));
        row.put("insurance_price", WalletApi.money(Wallets.money(price == null ? "2" : String.valueOf(price))));
        row.put("insurance_meter_unit_name", "元/天");
        row.put("insure_start", day + " 00:00");
        row.put("insure_end", day + " 23:59");
        row.put("policy_holder_name", WalletApi.name(call, order.employerId));
        row.put("policy_phone", holder == null ? "" : holder.phone);
        return row;
    }

    private static Map<String, Object> invoiceRow(Invoices.Invoice invoice) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("invoice_id", invoice.id);
        row.putAll(invoice.fields);
        if ("5".equals(invoice.status)) {
            row.put("remark", invoice.rejectReason);
        }
        row.put("invoice_amount", WalletApi.money(invoice.amount));
        row.put("invoice_tax", WalletApi.money(invoice.tax));
        row.put("status", invoice.status);
        row.put("create_time", WalletApi.time(invoice.createTime));
        row.put("modify_time", WalletApi.time(invoice.modifyTime));
        return row;
    }

    /** The app reads both lists of the answer, so both are always sent. */
    private static Map<String, Object> history(List<Map<String, Object>> data, List<Map<String, Object>> bill) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        answer.put("bill", bill);
        return answer;
    }

    /** Page "index" (from 0) of "size" rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int index, int size) {
        size = Math.max(1, size);
        int from = Math.max(0, index) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
