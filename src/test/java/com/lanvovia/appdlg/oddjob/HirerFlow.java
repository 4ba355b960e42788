package com.lanvovia.appdlg.oddjob;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.view.SchedulingView.component.MonthView;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Accounts;
import backend.Attendance;
import backend.JobMessages;
import backend.Jobs;
import backend.Orders;
import backend.Store;
import backend.Wallets;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import selnozo.com.dlg.Session;
import selnozo.com.dlg.TestMyApplication;

/**
 * Steps the hirer's job tests share: the state a hirer starts from (a published job, an order), the
 * photos on the phone, and the taps on views that open outside the screen's layout (the alert
 * overlay, popups, the date picker dialog, the photo picker).
 */
public final class HirerFlow {

    private HirerFlow() {
    }

    /** A user of the role who has not signed in on this device. */
    public static Accounts.Account account(String phone, UserRole role, String name) {
        String clienttype = role == UserRole.employee || role == UserRole.hirer ? "0" : "1";
        Accounts.Account account = store().table(Accounts.class).create(phone, "e10adc3949ba59abbe56e057f20f883e", clienttype, role.getRole());
        account.verifyState = "2";
        account.name = name;
        return account;
    }

    /**
     * Signs the account in as a login leaves it: its cached id, role and token, and the session
     * cookie (some requests of the app carry no token).
     */
    public static void signIn(Accounts.Account account) {
        Session.signIn(account);
    }

    /** Gives the user the wallet pay password 123456 (its MD5, as the app sends it). */
    public static void payPassword(Accounts.Account account) {
        store().table(Wallets.class).setPayPassword(account.userid, "e10adc3949ba59abbe56e057f20f883e");
    }

    public static Store store() {
        return TestMyApplication.backend().store();
    }

    /** A listed timed job (a day's wage, one 09:00-18:00 shift) published by the owner. */
    public static Jobs.Job job(Accounts.Account owner, String title, int people, LocalDate start, LocalDate end) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("task_title", title);
        fields.put("post_type", "banyun");
        fields.put("post_type_name", "搬运");
        fields.put("recruit_number", String.valueOf(people));
        fields.put("sex", "3");
        fields.put("cost_accounting_type", "1");
        fields.put("price_wage", "200");
        fields.put("job_meter_unit_wage", "1");
        fields.put("price_commission", "0");
        fields.put("job_meter_unit_commission", "1");
        fields.put("start_date", start.toString());
        fields.put("end_date", end.toString());
        List<Map<String, Object>> shifts = new ArrayList<>();
        Map<String, Object> shift = new LinkedHashMap<>();
        shift.put("start_time", "09:00:00");
        shift.put("end_time", "18:00:00");
        shift.put("work_shift", "白班");
        shifts.add(shift);
        fields.put("job_time", shifts);
        fields.put("job_imgs", new ArrayList<>());
        fields.put("work_address", "杭州市西湖区文三路");
        fields.put("x_coordinate", "120.13");
        fields.put("y_coordinate", "30.27");
        fields.put("checker", "张老板");
        fields.put("checker_phone", owner.phone);
        fields.put("is_buy_insurance", "0");
        return store().table(Jobs.class).create(owner.userid, "job", fields);
    }

    /** The worker applies to the job; the application waits for the publisher's answer. */
    public static void apply(Jobs.Job job, Accounts.Account worker) {
        message(JobMessages.APPLY, job, worker.userid, job.userid);
    }

    /** The publisher invites the worker to the job; the invitation waits for the worker's answer. */
    public static void invite(Jobs.Job job, Accounts.Account worker) {
        message(JobMessages.INVITE, job, job.userid, worker.userid);
    }

    private static void message(String type, Jobs.Job job, String senderId, String receiverId) {
        JobMessages.Message message = store().table(JobMessages.class).create(type, job.id, senderId, "0");
        JobMessages.Receiver receiver = new JobMessages.Receiver();
        receiver.userid = receiverId;
        receiver.clienttype = "0";
        message.receivers.add(receiver);
    }

    /** A one-day order of yesterday, worked, settled and paid: finished, for each side to evaluate. */
    public static Orders.Order finishedOrder(Accounts.Account hirer, Accounts.Account worker) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Orders.Order order = order(job(hirer, "搬家帮手", 1, yesterday, yesterday), worker);
        Attendance.Day day = store().table(Attendance.class).day(order.id, yesterday.toString());
        day.clockIn = "09:00:00";
        day.clockOut = "18:00:00";
        day.confirmed = true;
        day.paid = true;
        return order;
    }

    /** A worker taken on for the job, as an agreed application leaves it (待开工, the job's shift). */
    public static Orders.Order order(Jobs.Job job, Accounts.Account worker) {
        Orders.Order order = store().table(Orders.class).create(job.id, worker.userid, job.userid, 20, "待开工");
        order.fields.put("start_date", job.field("start_date"));
        order.fields.put("end_date", job.field("end_date"));
        order.fields.put("work_shift", "白班");
        order.fields.put("start_time", "09:00:00");
        order.fields.put("end_time", "18:00:00");
        order.fields.put("work_address", job.field("work_address"));
        return order;
    }

    /** Taps the last shown view whose text is exactly the given one (the newest overlay's button). */
    public static void tap(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    /** The row of a list (a child of a ListView or RecyclerView) that shows the text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets the delayed work of the screen (a reload a second after an action) run. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Taps the day of the current month on the calendar (a MonthView) under the root. */
    public static void tapDay(View root, LocalDate date) {
        MonthView month = first(root, MonthView.class);
        assertNotNull("no calendar is shown", month);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(date.getYear(), date.getMonthValue() - 1, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int rows = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int index = offset + date.getDayOfMonth() - 1;
        float x = (index % 7 + 0.5f) * month.getWidth() / 7;
        float y = (index / 7 + 0.5f) * month.getHeight() / rows;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view of the type under the root, in layout order. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(View root, String text) {
        View found = null;
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inChild = find(((ViewGroup) root).getChildAt(i), text);
                if (inChild != null) {
                    found = inChild;
                }
            }
        }
        return found;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup is shown", window);
        return window.getContentView();
    }

    /** Sets the year-month-day wheels of the date picker shown last and submits. */
    public static void pickDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(date.getYear());
        wheels.get(1).setValue(date.getMonthValue());
        wheels.get(2).setMaxValue(31);
        wheels.get(2).setValue(date.getDayOfMonth());
        tap(dialog.getWindow().getDecorView(), "确定");
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A photo taken with the phone: a JPEG of the colour in the app's cache. */
    public static File photo(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Puts the photos in the phone's gallery, the media store whose images the picker lists. */
    public static void gallery(final File... photos) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File photo : photos) {
                    cursor.addRow(new Object[]{photo.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }

    /**
     * Taps the add cell of the screen's photo grid, checks the photos in the picker, taps 完成 and
     * hands the picker's answer back to the screen.
     */
    public static void pickPhotos(Activity screen, File... photos) {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no picture was asked for", request);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        ListView rows = first(picker.getWindow().getDecorView(), ListView.class);
        for (File photo : photos) {
            for (int i = 0; i < rows.getCount(); i++) {
                if (photo.getPath().equals(rows.getItemAtPosition(i))) {
                    rows.performItemClick(null, i, i);
                }
            }
        }
        tap(picker.getWindow().getDecorView(), "完成");
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
