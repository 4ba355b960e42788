/*
 * Drives SearchActivity from the home search bar. An empty enter is refused, and typed text brings
 * suggestions. Picking a suggestion searches and rewrites the hot-word history kept in ACache
 * "dlg_data" under KEY_HOT. A second SearchActivity opened with page 1 searches from that history,
 * and going back returns to it. Scroll and login listeners are counted by reflection before the
 * search and after going back, to check the results list removed what it registered. Clearing the
 * history hides it and removes the cached list.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.common.cache.ACache;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.AppTest;

/** Search odd jobs by a suggestion, then again from the search history. */
public class SearchActivityTest extends AppTest {

    @Test
    public void searchBySuggestionThenFromHistory() throws Exception {
        Accounts.Account hirer = account("13800000401", UserRole.hirer, "张老板");
        LocalDate today = LocalDate.now();
        job(hirer, "搬家帮手", 2, today, today.plusDays(1));
        job(hirer, "搬运工", 2, today, today.plusDays(1));
        Jobs.Job cleaning = job(hirer, "保洁阿姨", 2, today, today.plusDays(1));
        // This job's post_type_name is 保洁, and a search for 搬运 must not return it.
        cleaning.fields.put("post_type_name", "保洁");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_search).performClick();
        SearchActivity search = next(SearchActivity.class);
        View root = search.getWindow().getDecorView();
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", toast());

        MyAutoCompleteTextView text = (MyAutoCompleteTextView) search.findViewById(R.id.search_text);
        text.setText("搬运");
        // Two suggestions are expected, the matching job title and the typed text itself;
        // suggestions() turns each item from HTML into plain text before comparing.
        waitUntil("the suggestions", () -> text.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("搬运工", "搬运"), suggestions(text));
        // Ten names are kept: a name searched again moves to the front and no other is lost.
        ACache cache = ACache.get(search, "dlg_data");
        ArrayList<DictionaryBean> names = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            DictionaryBean older = new DictionaryBean();
            // 搬运工 is placed at index 4 of a full list of ten. After the pick, the assertion below
            // expects it first, 旧10 still last and the size 10. If the duplicate were kept and the
            // list cut to ten, 旧10 would be lost, and keeping it uncut would make the size 11.
            older.setDataName(i == 5 ? "搬运工" : "旧" + i);
            names.add(older);
        }
        cache.put("KEY_HOT", names);
        // The user picks the first line of the drop-down.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Waiting until 搬家帮手 is gone means the results have replaced the home list's jobs.
        waitUntil("the jobs found", () -> find(root, "搬运工") != null && find(root, "搬家帮手") == null);
        assertEquals(null, find(root, "保洁阿姨"));
        List<DictionaryBean> kept = (List<DictionaryBean>) cache.getAsObject("KEY_HOT");
        assertEquals(Arrays.asList("搬运工", "旧10", 10), Arrays.asList(kept.get(0).getDataName(), kept.get(kept.size() - 1).getDataName(), kept.size()));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("page", 1)).setup().get();
        View history = again.getWindow().getDecorView();
        // Both counts are taken before this screen searches, so the later checks compare against
        // the state with no results list.
        int windowListeners = scrollListeners(history);
        int loginListeners = loginListeners();
        row(history.findViewById(R.id.recycler_history), "搬运工").performClick();
        waitUntil("the jobs found again", () -> find(history, "搬家帮手") == null && find(history.findViewById(R.id.recy_list), "搬运工") != null);

        again.onBackPressed();
        // Going back from the results returns to the history view and its clear button.
        waitUntil("the history", () -> history.findViewById(R.id.history_clear) != null);
        // The results list left the window, and its scroll and login listeners with it.
        assertEquals(windowListeners, scrollListeners(history));
        assertEquals(loginListeners, loginListeners());
        // Clearing hides the history block and removes KEY_HOT from the cache.
        history.findViewById(R.id.history_clear).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.llayout_history).getVisibility());
        assertNull(ACache.get(again, "dlg_data").getAsObject("KEY_HOT"));
    }

    private static int scrollListeners(View view) throws Exception {
        // Reads ViewTreeObserver's private listener field; it is null until a scroll listener has
        // been added, which counts as zero.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnScrollChangedListeners");
        field.setAccessible(true);
        Object listeners = field.get(view.getViewTreeObserver());
        if (listeners == null) {
            return 0;
        }
        // size is looked up on the runtime class of whatever the field holds and called
        // reflectively.
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }

    private static int loginListeners() throws Exception {
        // RxBus keeps its subscriptions in a private map from tag to a list. The number of
        // subscriptions under LOGIN_SUCCESS is that list's size, or 0 when the tag has no entry.
        Field field = RxBus.class.getDeclaredField("mSubjects");
        field.setAccessible(true);
        List<?> subjects = (List<?>) ((Map<?, ?>) field.get(RxBus.get())).get("LOGIN_SUCCESS");
        return subjects == null ? 0 : subjects.size();
    }

    private static List<String> suggestions(MyAutoCompleteTextView text) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < text.getAdapter().getCount(); i++) {
            // Adapter items may hold HTML markup, so they are converted to plain text before
            // comparing.
            out.add(android.text.Html.fromHtml(String.valueOf(text.getAdapter().getItem(i))).toString());
        }
        return out;
    }
}
