package com.example.LuxxHavenApp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import api.BookingApiStub;

/** Base of the tests: a fresh API stand-in for each test, and waits on the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected BookingApiStub api;

    @Before
    public void startApi() throws Exception { api = BookingApiStub.start(); }

    @After
    public void stopApi() { api.stop(); }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("Timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each row of the list, bound afresh, so rows off the screen are read too. */
    protected static List<View> rows(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts of a row's TextViews (buttons included), joined by " | ". */
    protected static String text(View row) {
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = text(group.getChildAt(i));
                if (!child.isEmpty()) sb.append(sb.length() == 0 ? "" : " | ").append(child);
            }
        }
        return sb.toString();
    }

    protected static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) out.add(text(row));
        return out;
    }

    /** The live network threads of every Volley request queue. */
    protected static Set<Thread> dispatchers() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof NetworkDispatcher) out.add(t);
        return out;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the next activity that activity started. */
    protected static String opened(Activity activity) { return nextStarted(activity).getComponent().getClassName(); }

    /** Where the admin side keeps its login flag. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AdminPrefs", Context.MODE_PRIVATE);
    }
}
