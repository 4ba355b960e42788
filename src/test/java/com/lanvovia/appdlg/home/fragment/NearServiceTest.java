/*
 * Robolectric tests of the hirer's list of nearby services and of its search screen. Each test
 * seeds the fake backend with services through publishAt, logs in as a hirer through Session,
 * builds HomeActivity, then clicks views and waits for the asynchronous loads to show. servicePage
 * reaches the NearServiceFragment through the HireFragment's nested fragment managers, and titles
 * reads the service names shown in that page's RecyclerView. Both helpers are public and static,
 * so other tests can reuse them. The search test also reads back the hot-word history that the
 * search writes to ACache.
 */
package com.lanvovia.appdlg.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SearchNearServiceActivity;
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Jobs;
import selnozo.com.dlg.Session;

/** The services near me (雇人 → 服务), sorted as asked, and their search. */
public class NearServiceTest extends ServiceTest {

    /**
     * Four services are published, and one of them is then marked with status "2". The page is
     * expected to show only the other three, so the wait is for exactly three titles.
     */
    @Test
    public void servicesNearestFirstThenByPriceAndOneOpens() {
        User li = user("13900000091", "李师傅");
        User zhao = user("13900000092", "赵师傅");
        String cleaning = publishAt(li.token, "上门保洁", 50, 39.9087, 116.4605);
        publishAt(li.token, "家电维修", 80, 39.9830, 116.3160);
        publishAt(zhao.token, "管道疏通", 30, 39.9075, 116.3740);
        String unlisted = publishAt(zhao.token, "搬家服务", 60, 39.9112, 116.4148);
        backend().store().table(Jobs.class).byId(unlisted).status = "2";
        Session.loginAs("13800000091", UserRole.hirer, true);
        located();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = servicePage(home);
        // The wait ends as soon as three rows are shown, and settle lets any remaining work finish
        // before the order and texts are asserted.
        waitUntil("the services", () -> titles(page).size() == 3);
        settle();
        assertEquals(Arrays.asList("管道疏通", "上门保洁", "家电维修"), titles(page));
        // The row's texts are asserted in view order: title, tag, distance, charge, unit and
        // working days.
        assertEquals(Arrays.asList("上门保洁", "手艺好", "3.91km", "50", "元/单", "周一、周二"),
                texts(row(page, "上门保洁")));

        // Each click on rb_02 flips the price order. The first click lists 80, 50 and 30 (dearest
        // first), and the second lists 30, 50 and 80 again.
        page.findViewById(R.id.rb_02).performClick();
        waitUntil("dearest first", () -> Arrays.asList("家电维修", "上门保洁", "管道疏通").equals(titles(page)));
        page.findViewById(R.id.rb_02).performClick();
        waitUntil("cheapest first", () -> Arrays.asList("管道疏通", "上门保洁", "家电维修").equals(titles(page)));

        row(page, "上门保洁").performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        waitUntil("the service", () -> texts(detail.getWindow().getDecorView()).contains("上门保洁"));
        // The detail screen gets the tapped service's id as the "id" extra, so it must equal the
        // id that publishAt returned.
        assertEquals(cleaning, detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void searchSuggestsServicesThenListsTheMatchesAndKeepsTheWord() {
        User li = user("13900000093", "李师傅");
        // Two titles contain 保洁, and 家电维修 does not, which keeps it out of the suggestions and the
        // matches.
        publishAt(li.token, "上门保洁", 50, 39.9087, 116.4605);
        publishAt(li.token, "保洁开荒", 70, 39.9830, 116.3160);
        publishAt(li.token, "家电维修", 80, 39.9075, 116.3740);
        Session.loginAs("13800000093", UserRole.hirer, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        servicePage(home);
        // The search screen is opened from the HireFragment's search icon, so servicePage must
        // have selected the 雇人 tab first.
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.image_search).performClick();
        SearchNearServiceActivity search = next(SearchNearServiceActivity.class);
        waitForHotWords(search);
        // Pressing Enter with an empty box only shows this toast, and no search runs.
        enter(search);
        assertEquals("请输入搜索内容", toast());

        MyAutoCompleteTextView text = search.findViewById(R.id.search_text);
        text.setText("保洁");
        // The three suggestions are the typed word itself followed by the two matching services.
        waitUntil("the suggestions", () -> text.getAdapter() != null && text.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("保洁", "保洁开荒", "上门保洁"), suggestions(text));
        // Position 2 is 上门保洁 in the list asserted just above, so only that service is expected
        // among the matches.
        text.getOnItemClickListener().onItemClick(null, null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View results = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitUntil("the matches", () -> Arrays.asList("上门保洁").equals(titles(results)));
        assertEquals(View.GONE, results.findViewById(R.id.list_choose).getVisibility());

        // Going back shows the history page again, and the picked word is kept there as a row that
        // can be tapped.
        search.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View history = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        row(history.findViewById(R.id.recycler_history), "上门保洁").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View again = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitUntil("the matches again", () -> Arrays.asList("上门保洁").equals(titles(again)));
        // 钟点工 matches no published service, so the results page shows its empty view.
        text.setText("钟点工");
        enter(search);
        View none = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitUntil("the empty page", () -> none.findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);
        // The history is stored under this cache key with the newest word first: 钟点工 from the last
        // search, then 上门保洁.
        List<DictionaryBean> words = (List<DictionaryBean>) ACache.get(search, "dlg_data").getAsObject("KEY_HOT_NEARE_SERVICEMPLOYEE");
        assertEquals(Arrays.asList("钟点工", "上门保洁"), Arrays.asList(words.get(0).getDataName(), words.get(1).getDataName()));
    }

    private static void enter(SearchNearServiceActivity search) {
        // Only an ACTION_DOWN Enter is sent, and the looper is idled so the search it triggers
        // runs before the caller goes on.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> suggestions(MyAutoCompleteTextView text) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < text.getAdapter().getCount(); i++) {
            // The adapter's items are turned to strings and parsed as HTML, so any markup in a
            // suggestion is dropped and only its plain text is compared.
            out.add(Html.fromHtml(String.valueOf(text.getAdapter().getItem(i))).toString());
        }
        return out;
    }

    /** A service of the user, published as the publish screen does, at the given place. */
    private String publishAt(String token, String title, int charge, double latitude, double longitude) {
        // The service is stored first, and its coordinates are then written straight into the
        // stored job: y_coordinate holds the latitude and x_coordinate the longitude.
        String id = publish(token, title, charge, 1);
        Jobs.Job service = backend().store().table(Jobs.class).byId(id);
        service.fields.put("y_coordinate", String.valueOf(latitude));
        service.fields.put("x_coordinate", String.valueOf(longitude));
        return id;
    }

    /** The 雇人 tab's service page. */
    public static View servicePage(HomeActivity home) {
        // The 雇人 tab is selected, and the looper is idled so its fragments are attached before
        // they are searched.
        NearEmployeeTest.tab(home, "雇人");
        shadowOf(Looper.getMainLooper()).idle();
        // The service list sits two fragment levels under the HireFragment, so the children of
        // each of its child fragments are checked in turn.
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("HireFragment").getChildFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NearServiceFragment) {
                    return child.getView();
                }
            }
        }
        // The test fails here when no NearServiceFragment is attached at either level.
        throw new AssertionError("no service list");
    }

    public static List<String> titles(View page) {
        // The main looper is idled first so that pending adapter updates are laid out before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        RecyclerView recycler = page.findViewById(R.id.recy_list);
        // Only the attached children of the RecyclerView are read, so the result holds the rows
        // that are laid out, in screen order.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.tv_service_name);
            // Children without a service-name view are skipped, so they do not add blank entries.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
