package com.dorronix.posbilling;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.dorronix.posbilling.server.BillingServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port, points the app at it, and waits on its answers. The
 * device has the id device-1, READ_PHONE_STATE granted.
 */
public class ServerRule extends ExternalResource {
    public BillingServer server;

    @Override
    protected void before() throws Throwable {
        // Frames come only when the clock moves, so endless spinners do not keep the looper busy.
        // idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        server = BillingServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Constants.getData(app).edit()
                .putString("connectionUrl", "http://127.0.0.1:" + server.port() + "/api/").commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Points the app at a port where nothing listens, as when the server cannot be reached. */
    public static void unreachable() {
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("connectionUrl", "http://127.0.0.1:1/api/").commit();
    }

    /** Turns the device's network off. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Pulls a list down to refresh it, as the user's swipe does when it ends. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the steps while the server holds its answers back. */
    public void holding(Runnable steps) {
        synchronized (server.store) {
            steps.run();
        }
    }

    public ApiInterface api() {
        return ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
    }

    /** Registers a head office, its admin and this device through AddRegistration; answers its id. */
    public String register(String email, String password) throws IOException {
        HashMap<String, String> office = new HashMap<>();
        office.put("HeadOfficeName", "Corner Shop");
        office.put("Address1", "1 Main Road");
        office.put("CountryID", "1");
        office.put("StateID", "3");
        office.put("CityID", "6");
        office.put("MobileNO", "5550100");
        office.put("EmailID", email);
        office.put("Password", Constants.md5(password));
        office.put("Deviceid", Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        return api().AddRegistration(office).execute().body().ReturnMessage;
    }

    /** Logs in on LoginActivity as the user does, and starts the PosActivity it opens. */
    public PosActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PosActivity pos = Robolectric.buildActivity(PosActivity.class, next).setup().get();
        settle();
        return pos;
    }

    /** Picks a drawer entry as the user does, and waits for what it loads. */
    public void select(PosActivity pos, int id) {
        ((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** Clicks the view, waits, and answers the newest dialog then shown. */
    public Dialog click(View view, int id) {
        view.findViewById(id).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the newest dialog on screen that has it, and waits. */
    public void press(int id) {
        dialogWith(id).findViewById(id).performClick();
        settle();
    }

    public static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The view of a row of a list, scrolled to. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks a bill's row of a bill-wise payment, and types what is paid on it unless amount is null. */
    public static void tick(RecyclerView rows, int position, String amount) {
        ((CheckBox) row(rows, position).findViewById(R.id.check_btn)).setChecked(true);
        if (amount == null) return;
        EditText paid = row(rows, position).findViewById(R.id.edit_amt);
        paid.requestFocus();
        paid.setText(amount);
    }

    /** The texts of the view with the given id in each row of a list. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** How many dialogs are on screen. */
    public static long shownDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** The newest dialog on screen that holds a view with the given id. */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog on screen holds " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** Runs the main looper until no call is under way and none has come for a while. */
    public void settle() {
        int quiet = 0, seen = -1;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            idle();
            int answered = server.answeredRequests();
            quiet = server.openRequests() == 0 && answered == seen ? quiet + 1 : 0;
            seen = answered;
            sleep();
        }
        idle();
    }

    /** Runs the main looper until the condition holds. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
    }

    /** Runs what is due on the main looper, moving its clock on by a frame or so. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
