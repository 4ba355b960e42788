/*
 * UI tests of applying for invoices over paid wallet bills, from both the invoice manager and the
 * older invoice screens. Helpers seed a signed-in company with a pay password and funds, and add
 * paid expense bills that the invoice list offers. They also fill an invoice template in the
 * backend, without which the app refuses to continue. Each test drives its screens, waits for
 * their requests and toasts, and then checks the `Invoices` and `Wallets` tables. Bills and
 * applications are listed newest first. The tax is 6% of the selected amount and is paid from the
 * balance after the pay password is entered.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.enterPayPassword;
import static com.lanvovia.appdlg.wallet.Screens.rowText;
import static com.lanvovia.appdlg.wallet.Screens.rows;
import static com.lanvovia.appdlg.wallet.Screens.text;
import static com.lanvovia.appdlg.wallet.Screens.yuan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.InvoiceActivity;
import com.lanvovia.appdlg.wallet.activity.InvoiceHistoryActivity;
import com.lanvovia.appdlg.wallet.activity.InvoiceHistoryDetailsActivity;
import com.lanvovia.appdlg.wallet.activity.InvoiceManagerActivity;
import com.lanvovia.appdlg.wallet.activity.InvoiceSettingsActivity;
import com.lanvovia.appdlg.wallet.activity.InvoiceToPayActivity;
import com.lanvovia.appdlg.wallet.activity.OrderBillActivity;
import com.lanvovia.appdlg.wallet.activity.OrderMoreInfoActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Accounts;
import backend.Invoices;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class InvoiceTest extends AppTest {

    /**
     * Stored as-is by `setPayPassword`; the backend compares the password the screen sends against
     * it.
     */
    private static final String PAY_PWD_MD5 = "e10adc3949ba59abbe56e057f20f883e";//123456

    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    private Invoices invoices() {
        return backend().store().table(Invoices.class);
    }

    /** A verified company with its pay password and this much money in the wallet. */
    private Accounts.Account company(String phone, String money) {
        // Signs the company in, so the wallet screens that follow belong to it; a money of "0"
        // adds an empty payment line.
        Accounts.Account company = Session.loginAs(phone, UserRole.enterprise, true);
        company.name = "蓝蜗科技";
        wallets().setPayPassword(company.userid, PAY_PWD_MD5);
        wallets().add(company.userid, new BigDecimal(money), "打款", "");
        return company;
    }

    /** An order bill of the company, paid from its balance. */
    private Wallets.Line paidBill(Accounts.Account company, String amount, String orderid) {
        // The bill is stored as a negative expense against the order id, while `reward` holds the
        // positive amount the list shows. For example, "100" gives a line of -100 and a reward of
        // "100"; `settle` then marks it paid and takes it from the balance.
        Wallets.Line bill = wallets().bill(company.userid, new BigDecimal(amount).negate(), "EXPENSE", "消费", orderid);
        bill.fields.put("reward", amount);
        wallets().settle(bill);
        return bill;
    }

    private void template(Accounts.Account company) {
        // Fills the fields map that `templateFor` returns in place. Until this runs, the company
        // has no template and the next step is refused.
        Map<String, String> fields = invoices().templateFor(company.userid).fields;
        fields.put("company_name", "蓝蜗科技");
        fields.put("taxpayer_identification_code", "91330100MA2B0X");
        fields.put("taker_name", "张会计");
        fields.put("taker_phone", "13700000000");
        fields.put("taker_address", "杭州市西湖区1号");
    }

    /** 我的钱包 -> 发票管理, with its first tab's list of bills loaded. */
    private InvoiceManagerActivity manager(Accounts.Account company) {
        Screens.wallet().activity.findViewById(R.id.tv_invoice_manage).performClick();
        InvoiceManagerActivity manager = next(InvoiceManagerActivity.class);
        // Exactly one request to the bills endpoint means the first tab has loaded; `settle` then
        // lets its rows render.
        waitUntil("bills", () -> backend().requests("/account/" + company.userid + "/history/recharge") == 1);
        settle();
        return manager;
    }

    /** 开票设置 refuses an empty (or one-space) tax number, saves the template, and shows it again. */
    @Test
    public void settingsSaveTemplate() {
        Accounts.Account company = company("13600000001", "0");
        // Set on the account and not on the template; the settings screen later shows it as the
        // company address.
        company.address = "杭州市滨江区2号";
        InvoiceManagerActivity manager = manager(company);
        manager.getToolBarHelper().getToolbarTextRight().performClick();
        InvoiceSettingsActivity settings = next(InvoiceSettingsActivity.class);
        String query = "/sys/" + company.userid + "/0/1/invoice_template_query";
        waitUntil("template", () -> backend().requests(query) == 1);
        settle();
        ((EditText) settings.findViewById(R.id.et_taxpayer_distinguish_number)).setText(" ");
        // A single space reads back as empty, so the field drops spaces; confirming then fails the
        // required-field check.
        assertEquals("", text(settings, R.id.et_taxpayer_distinguish_number));
        settings.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写纳税人识别号", toast());

        ((EditText) settings.findViewById(R.id.et_taxpayer_distinguish_number)).setText("91330100MA2B0X");
        ((EditText) settings.findViewById(R.id.et_addressee)).setText("张会计");
        ((EditText) settings.findViewById(R.id.et_relation_telephone)).setText("13700000000");
        ((EditText) settings.findViewById(R.id.et_bankaccount_address)).setText("杭州市西湖区1号");
        ((EditText) settings.findViewById(R.id.et_bank_account)).setText("工商银行");
        settings.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes only after a successful save.
        waitUntil("saved", settings::isFinishing);
        assertEquals("成功", toast());
        Invoices.Template saved = invoices().template(company.userid);
        assertEquals("张会计", saved.fields.get("taker_name"));
        assertEquals("蓝蜗科技", saved.fields.get("company_name"));

        // A fresh settings screen, built directly, proves the saved template is loaded back from
        // the backend.
        InvoiceSettingsActivity again = Robolectric.buildActivity(InvoiceSettingsActivity.class).setup().get();
        waitUntil("template again", () -> "蓝蜗科技".equals(text(again, R.id.et_company_title)));
        assertEquals("杭州市滨江区2号", text(again, R.id.et_company_address));
        assertEquals("工商银行", text(again, R.id.et_bank_account));
        ((EditText) again.findViewById(R.id.et_addressee)).setText("李会计");
        again.findViewById(R.id.tv_confirm).performClick();
        waitUntil("saved again", again::isFinishing);
        assertEquals("李会计", invoices().template(company.userid).fields.get("taker_name"));
        // Equality with the first save's result shows that the second save updated the same
        // template.
        assertEquals(saved, invoices().template(company.userid));
    }

    /**
     * Two paid bills selected give 250 元 and a 6% tax of 15 元; without a template the next
     * step asks for one; the type is picked; a wrong pay password files nothing; the right one
     * files the application and pays the tax from the balance.
     */
    @Test
    public void applyForInvoiceOverPaidBills() {
        // A balance of 1000 covers both bills (250) and the tax (15).
        Accounts.Account company = company("13600000002", "1000");
        Wallets.Line first = paidBill(company, "100", "2024000201");
        Wallets.Line second = paidBill(company, "150", "2024000202");
        InvoiceManagerActivity manager = manager(company);
        RecyclerView bills = manager.findViewById(R.id.lv_invoice_listing);
        waitUntil("bills", () -> rows(bills, R.id.invoice_list_tv_money).size() == 2);
        // The newer bill of 150 is row 0.
        assertEquals("150.00元", rowText(bills, 0, R.id.invoice_list_tv_money));
        rows(bills, R.id.invoice_list_tv_money).get(0).performClick();
        rows(bills, R.id.invoice_list_tv_money).get(1).performClick();
        // The running total shows one decimal here, while the next screen formats amounts with two
        // decimals and 元.
        assertEquals("250.0", text(manager, R.id.tv_invoice_all_money));
        manager.findViewById(R.id.next_btn).performClick();
        // With no template the next screen does not open; only the toast appears.
        waitUntil("no template", () -> "请去开票设置里面设置模板".equals(ShadowToast.getTextOfLatestToast()));

        template(company);
        manager.findViewById(R.id.next_btn).performClick();
        waitUntil("apply screen", Screens::started);
        InvoiceToPayActivity apply = next(InvoiceToPayActivity.class);
        assertEquals("250.00元", text(apply, R.id.tv_kaimoney));
        // The tax is 6% of the selected amount: 250 × 0.06 = 15, so the total is 250 + 15 = 265.
        assertEquals("15.00元", text(apply, R.id.shuifei));
        assertEquals("265.00元", text(apply, R.id.piao_money));
        assertEquals("张会计", text(apply, R.id.et_addressee));
        assertEquals("增值税普通发票", text(apply, R.id.tv_type_shui));
        apply.findViewById(R.id.ll_pay_timeunit).performClick();
        // The type picker is a popup whose content is a `ListView`; position 1 is the second type.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 1, 1);
        assertEquals("增值税专用发票", text(apply, R.id.tv_type_shui));

        confirm(apply);
        enterPayPassword(apply, "654321");
        waitUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves no application behind.
        assertTrue(invoices().of(company.userid).isEmpty());

        confirm(apply);
        enterPayPassword(apply, "123456");
        waitUntil("filed", apply::isFinishing);
        assertEquals("提交成功等待开发票", toast());
        Invoices.Invoice invoice = invoices().of(company.userid).get(0);
        // Bill ids follow the order of selection: row 0 (`second`) was tapped first.
        assertEquals(Arrays.asList(second.id, first.id), invoice.billIds);
        assertEquals("蓝蜗科技", invoice.fields.get("company_name"));
        // The type picked at position 1 is filed as "2".
        assertEquals("2", invoice.fields.get("invoice_type"));
        assertEquals("15", yuan(invoice.tax));
        // 1000 − 100 − 150 for the bills − 15 for the tax = 735.
        assertEquals("735", yuan(wallets().balance(company.userid)));
    }

    /** 申请开票 -> the tax dialog's 确认支付, which asks for the pay password. */
    private static void confirm(InvoiceToPayActivity apply) {
        apply.findViewById(R.id.tv_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("15.00元", ((TextView) dialog.findViewById(R.id.tv_shuifei)).getText().toString());
        dialog.findViewById(R.id.bt_recharge).performClick();
    }

    /**
     * The list leaves out bills in a live application but offers those of a rejected one again; a
     * bill invoiced meanwhile from elsewhere is refused, and so is a tax the balance cannot pay.
     */
    @Test
    public void invoicedBillsAreRefused() {
        // 300 covers exactly the three bills of 100, leaving 0, so no 6 元 tax can be paid later.
        Accounts.Account company = company("13600000003", "300");
        Wallets.Line filed = paidBill(company, "100", "2024000301");
        Wallets.Line rejected = paidBill(company, "100", "2024000302");
        Wallets.Line open = paidBill(company, "100", "2024000303");
        template(company);
        Map<String, String> fields = new LinkedHashMap<>(invoices().template(company.userid).fields);
        // A live application, so its bill is not offered.
        invoices().apply(company.userid, Collections.singletonList(filed), new BigDecimal("100"), new BigDecimal("6"), fields);
        // Status "5" marks the application rejected, so its bill is offered again.
        invoices().apply(company.userid, Collections.singletonList(rejected), new BigDecimal("100"), new BigDecimal("6"), fields).status = "5";

        InvoiceManagerActivity manager = manager(company);
        RecyclerView bills = manager.findViewById(R.id.lv_invoice_listing);
        // Two rows: the rejected one's bill and `open`, with `filed` left out.
        waitUntil("bills", () -> rows(bills, R.id.invoice_list_tv_money).size() == 2);
        // Filed after the list has loaded, so the screen still offers `open`, its newest row 0,
        // and the server must refuse it.
        invoices().apply(company.userid, Collections.singletonList(open), new BigDecimal("100"), new BigDecimal("6"), fields);
        rows(bills, R.id.invoice_list_tv_money).get(0).performClick();
        InvoiceToPayActivity apply = submitSelection(manager);
        waitUntil("invoiced already", () -> "账单已开票".equals(ShadowToast.getTextOfLatestToast()));

        // the invoiced bill off, the one of the rejected application on
        rows(bills, R.id.invoice_list_tv_money).get(0).performClick();
        // Row 1 is the bill of the rejected application.
        rows(bills, R.id.invoice_list_tv_money).get(1).performClick();
        apply = submitSelection(manager);
        // The bills are accepted this time, but the balance of 0 cannot pay the 6 元 tax.
        waitUntil("short", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Only the three seeded applications exist, so neither attempt filed anything and nothing
        // was charged.
        assertEquals(3, invoices().of(company.userid).size());
        assertEquals("0", yuan(wallets().balance(company.userid)));
        assertTrue(!apply.isFinishing());
    }

    /**
     * Goes from the current selection to the password with the right password; the caller checks
     * the outcome.
     */
    private InvoiceToPayActivity submitSelection(InvoiceManagerActivity manager) {
        manager.findViewById(R.id.next_btn).performClick();
        waitUntil("apply screen", Screens::started);
        InvoiceToPayActivity apply = next(InvoiceToPayActivity.class);
        apply.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_recharge).performClick();
        enterPayPassword(apply, "123456");
        return apply;
    }

    /**
     * The older screens (opened by their own intent): 发票 -> 按订单开票 files the selected
     * bill only, once 更多信息 is filled and saved to the template; 开票历史 then lists it.
     */
    @Test
    public void olderScreensFileSelectedBill() {
        // Balance 1000, two bills of 100 and 60.
        Accounts.Account company = company("13600000005", "1000");
        Wallets.Line first = paidBill(company, "100", "2024000501");
        paidBill(company, "60", "2024000502");
        template(company);
        // The older screen is opened directly by its own intent, not from the wallet.
        InvoiceActivity screen = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        RecyclerView bills = screen.findViewById(R.id.lv_invoice_listing);
        waitUntil("bills", () -> rows(bills, R.id.invoice_list_tv_money).size() == 2);
        // Newest first, so row 1 is the bill of 100, and its tax is 6.00元.
        rows(bills, R.id.invoice_list_tv_money).get(1).performClick();
        screen.findViewById(R.id.next_btn).performClick();
        OrderBillActivity bill = next(OrderBillActivity.class);
        waitUntil("template", () -> "张会计".equals(text(bill, R.id.et_addressee)));
        assertEquals("6.00元", text(bill, R.id.tv_select_receipt_price));
        bill.findViewById(R.id.tv_btn_payment).performClick();
        // Paying is refused until the extra details have been filled in.
        assertEquals("请填写更多信息", toast());

        bill.findViewById(R.id.rl_more_info).performClick();
        // Robolectric does not run a started activity, so the test builds 更多信息 from the started
        // intent and later hands its result back with `receiveResult`.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderMoreInfoActivity more = Robolectric.buildActivity(OrderMoreInfoActivity.class, started).setup().get();
        // The tax number is prefilled from the template.
        assertEquals("91330100MA2B0X", text(more, R.id.et_taxpayer_distinguish_number));
        ((EditText) more.findViewById(R.id.et_company_address)).setText("杭州市滨江区2号");
        ((EditText) more.findViewById(R.id.et_company_phone)).setText("057188000000");
        ((EditText) more.findViewById(R.id.et_bank_account)).setText("工商银行");
        ((EditText) more.findViewById(R.id.et_bank_account_number)).setText("6222000011112222");
        more.findViewById(R.id.tv_confirm).performClick();
        shadowOf(bill).receiveResult(started, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        bill.findViewById(R.id.tv_btn_payment).performClick();
        waitUntil("password asked", Screens::started);
        enterPayPassword(bill, "123456");
        waitUntil("filed", bill::isFinishing);
        assertEquals("提交成功等待开发票", toast());
        // Saving the extra details also wrote them into the template.
        assertEquals("057188000000", invoices().template(company.userid).fields.get("register_phone"));
        Invoices.Invoice invoice = invoices().of(company.userid).get(0);
        // Only the selected bill, not the bill of 60.
        assertEquals(Collections.singletonList(first.id), invoice.billIds);
        assertEquals("6222000011112222", invoice.fields.get("bank_account"));

        // The older screen's toolbar action opens 开票历史.
        screen.getToolBarHelper().getToolbarTextRight().performClick();
        InvoiceHistoryActivity history = next(InvoiceHistoryActivity.class);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("history", () -> {
            list[0] = history.findViewById(R.id.lv_invoice_history_list);
            return list[0] != null && rows(list[0], R.id.tv_invoice_type_advance).size() == 1;
        });
        // A newly filed application is shown as awaiting review.
        assertEquals("待审核", rowText(list[0], 0, R.id.tv_invoice_type_advance));
    }

    /** 开票历史 lists the applications newest first with their status; a row opens its detail and bills. */
    @Test
    public void historyListsApplicationsAndOpensOne() {
        Accounts.Account company = company("13600000004", "300");
        Wallets.Line a = paidBill(company, "100", "2024000401");
        Wallets.Line b = paidBill(company, "50", "2024000402");
        Wallets.Line c = paidBill(company, "80", "2024000403");
        template(company);
        Map<String, String> fields = new LinkedHashMap<>(invoices().template(company.userid).fields);
        fields.put("invoice_type", "2");
        // 6% of 150 is 9; status "7" is expected to show as 已寄出.
        Invoices.Invoice sent = invoices().apply(company.userid, Arrays.asList(a, b), new BigDecimal("150"), new BigDecimal("9"), fields);
        sent.status = "7";
        // 6% of 80 is 4.8; status "5" is expected to show as 已驳回 with the rejection reason.
        Invoices.Invoice refused = invoices().apply(company.userid, Collections.singletonList(c), new BigDecimal("80"), new BigDecimal("4.8"), fields);
        refused.status = "5";
        refused.rejectReason = "抬头与营业执照不符";

        InvoiceManagerActivity manager = manager(company);
        // Switches the manager to its history tab.
        manager.findViewById(R.id.rb_expend).performClick();
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("history", () -> {
            list[0] = manager.findViewById(R.id.lv_invoice_history_list);
            return list[0] != null && rows(list[0], R.id.tv_invoice_type_advance).size() == 2;
        });
        // Newest first, so the rejected application is row 0.
        assertEquals("已驳回", rowText(list[0], 0, R.id.tv_invoice_type_advance));
        assertEquals("抬头与营业执照不符", rowText(list[0], 0, R.id.tv_bohui));
        assertEquals("4.80元", rowText(list[0], 0, R.id.tv_invoice_history_price));
        assertEquals("已寄出", rowText(list[0], 1, R.id.tv_invoice_type_advance));
        // `rows` yields each row containing `lin_bohui`; a row that was not rejected has its
        // reason box hidden.
        assertEquals(View.GONE, rows(list[0], R.id.lin_bohui).get(1).findViewById(R.id.lin_bohui).getVisibility());

        rows(list[0], R.id.tv_invoice_type_advance).get(1).performClick();
        InvoiceHistoryDetailsActivity detail = next(InvoiceHistoryDetailsActivity.class);
        RecyclerView included = detail.findViewById(R.id.lv_hdetail_list);
        // The detail screen loads the application's bills asynchronously; two rows means both
        // bills arrived.
        waitUntil("detail", () -> rows(included, R.id.tv_receipt_bill_price).size() == 2);
        assertEquals("已寄出", text(detail, R.id.tv_hdetail_receipt_type));
        assertEquals("增值税专用发票", text(detail, R.id.tv_hdetail_bill_type));
        assertEquals("9.00元", text(detail, R.id.tv__hdetail_bill_money));
        assertEquals("张会计", text(detail, R.id.tv_hdetail_recipients_name));
        // The bills are listed in the order they were filed in: 100, then 50.
        assertEquals("100.00元", rowText(included, 0, R.id.tv_receipt_bill_price));
        assertEquals("50.00元", rowText(included, 1, R.id.tv_receipt_bill_price));
    }
}
