package com.lanvovia.appdlg.home;

import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Agents;
import backend.Jobs;

/**
 * Steps the agent's and the company's tests share: a job that allows agents, its transfer, and the
 * bottom tabs of Home.
 */
public final class AgentFlow {

    private AgentFlow() {
    }

    /** A listed timed job of 200 a day for two people, from today, that agents may transfer. */
    public static Jobs.Job agentJob(Accounts.Account owner, String title) {
        Jobs.Job job = job(owner, title, 2, LocalDate.now(), LocalDate.now().plusDays(3));
        job.fields.put("is_allow_agent", "1");
        return job;
    }

    /** The job transferred by the agent, who keeps own of each day's wage and offers reward. */
    public static Agents.Share transfer(Jobs.Job job, Accounts.Account agent, int own, int reward) {
        Agents.Share share = store().table(Agents.class).share(job.id, agent.userid);
        share.wageOwn = BigDecimal.valueOf(own);
        share.wageSubordinate = BigDecimal.valueOf(reward);
        return share;
    }

    /**
     * Taps the text the way a finger does: the nearest view under it that reacts to a tap (a
     * word inside a clickable row or box).
     */
    public static void press(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Pulls the shown list down to refresh it. The spinner's settle animation, after which the
     * layout calls its listener, does not run without drawing, so the listener is called as that
     * animation's end does.
     */
    public static void pullToRefresh(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = shownList(root);
        assertNotNull("no list is shown", swipe);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the row (a child of a list view) as a tap on it does. */
    public static void pick(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The view of the id that is shown (another tab of Home may hold one of the same id). */
    public static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SwipeRefreshLayout shownList(View view) {
        if (view instanceof SwipeRefreshLayout && view.isShown()) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeRefreshLayout found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the marker of the map on Home that stands at the longitude, as a finger on the map does. */
    public static void tapMarker(HomeActivity home, double longitude) {
        AMap map = home.getMapView().getMap();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition().longitude == longitude) {
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                long now = SystemClock.uptimeMillis();
                home.getMapView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                home.getMapView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
                return;
            }
        }
        throw new AssertionError("no marker at " + longitude);
    }

    /** Taps the bottom tab of Home that shows the label. */
    public static void tab(HomeActivity home, String label) {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (find(tabs.getChildAt(i), label) != null) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }
}
