/*
 * An enterprise user searches their own jobs in SearchEmployeeMagActivity, started directly with
 * page 1. A search runs from the keyboard's search action, and going back shows it kept in the
 * history. Pressing that history entry searches again with the same result.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.home.AgentFlow.agentJob;
import static com.lanvovia.appdlg.home.AgentFlow.press;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The search of my jobs that nothing in the tree opens, started by its own intent. */
public class SearchEmployeeMagActivityTest extends AppTest {

    @Test
    public void aSearchIsKeptInTheHistoryAndFoundAgainFromIt() {
        Accounts.Account me = Session.loginAs("13800000141", UserRole.enterprise, true);
        // Two jobs are created, and only 仓库搬运 matches 搬运.
        agentJob(me, "仓库搬运");
        agentJob(me, "商场保洁");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEmployeeMagActivity.class).putExtra("page", 1);
        SearchEmployeeMagActivity search = Robolectric.buildActivity(SearchEmployeeMagActivity.class, intent).setup().get();
        View root = search.getWindow().getDecorView();
        waitForHotWords(search);
        EditText text = (EditText) search.findViewById(R.id.search_text);
        text.setText("搬运");
        // The search starts from the keyboard's search action, not from a button.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the found job", () -> find(root, "仓库搬运") != null);
        assertFalse(texts(root).contains("商场保洁"));

        search.onBackPressed();
        // The field is emptied after going back, and the test then waits until the history list is
        // present and holds 搬运.
        text.setText("");
        waitUntil("the history", () -> search.findViewById(R.id.recycler_history) != null
                && find(search.findViewById(R.id.recycler_history), "搬运") != null);
        // The history entry is pressed with AgentFlow's press helper.
        press(search.findViewById(R.id.recycler_history), "搬运");
        waitUntil("the job found again", () -> find(root, "仓库搬运") != null);
        assertFalse(texts(root).contains("商场保洁"));
    }
}
