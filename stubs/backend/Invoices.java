/*
 * Part of the replacement of the company's HTTP API server: invoices. Each user keeps one invoice
 * template (title, tax number, bank, recipient) and applies for invoices over paid order bills of
 * the wallet (Wallets lines); a bill goes into one live application at most. The back office moves
 * an application's status (1 待审核, 6 待开票, 3 已开票, 7 已寄出, 4 已签收, 5 已驳回 with a remark).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Invoices {

    /** The text fields a template and an application share, under the app's keys. */
    static final String[] FIELDS = {"company_name", "taxpayer_identification_code", "register_address",
            "register_phone", "bank_name", "bank_account", "remark", "taker_name", "taker_phone",
            "taker_address", "invoice_type"};

    /** A user's invoice template; invoice_type "1" 增值税普通发票, "2" 增值税专用发票. */
    public static class Template {
        public String id;
        public String userid;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    /** An application for an invoice over some paid bills. */
    public static class Invoice {
        public String id;
        public String userid;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public BigDecimal amount;
        public BigDecimal tax;
        /** The Wallets line ids of the bills invoiced. */
        public final List<String> billIds = new ArrayList<>();
        public String status = "1";
        /** Why it was rejected (status 5). */
        public String rejectReason = "";
        public long createTime;
        public long modifyTime;
    }

    private final Map<String, Template> templates = new LinkedHashMap<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private int nextTemplateId = 1;
    private int nextInvoiceId = 1;

    public Template template(String userid) {
        return templates.get(userid);
    }

    /** The user's template, made empty on first use. */
    public Template templateFor(String userid) {
        Template template = templates.get(userid);
        if (template == null) {
            template = new Template();
            template.id = String.valueOf(nextTemplateId++);
            template.userid = userid;
            template.fields.put("invoice_type", "1");
            templates.put(userid, template);
        }
        return template;
    }

    /** Files an application (status 1) over the bills. */
    public Invoice apply(String userid, List<Wallets.Line> bills, BigDecimal amount, BigDecimal tax, Map<String, String> fields) {
        Invoice invoice = new Invoice();
        invoice.id = String.valueOf(nextInvoiceId++);
        invoice.userid = userid;
        invoice.amount = amount;
        invoice.tax = tax;
        invoice.fields.putAll(fields);
        for (Wallets.Line bill : bills) {
            invoice.billIds.add(bill.id);
        }
        invoice.createTime = invoice.modifyTime = System.currentTimeMillis();
        invoices.add(invoice);
        return invoice;
    }

    public Invoice byId(String id) {
        for (Invoice invoice : invoices) {
            if (invoice.id.equals(id)) {
                return invoice;
            }
        }
        return null;
    }

    /** A user's applications, newest first. */
    public List<Invoice> of(String userid) {
        List<Invoice> out = new ArrayList<>();
        for (int i = invoices.size() - 1; i >= 0; i--) {
            if (invoices.get(i).userid.equals(userid)) {
                out.add(invoices.get(i));
            }
        }
        return out;
    }

    /** Whether the bill is in an application that was not rejected. */
    public boolean invoiced(String billId) {
        for (Invoice invoice : invoices) {
            if (!"5".equals(invoice.status) && invoice.billIds.contains(billId)) {
                return true;
            }
        }
        return false;
    }

    /** A paid order bill of the user that no live application holds yet. */
    public boolean invoiceable(Wallets.Line line, String userid) {
        return line != null && line.userid.equals(userid) && "EXPENSE".equals(line.trxtype)
                && "SUCCESS".equals(line.status) && line.amount.signum() < 0 && !line.orderid.isEmpty()
                && !invoiced(line.id);
    }
}
