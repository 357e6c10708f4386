/*
 * Walks registration from the main screen and login with the server rule: a new office is stored
 * with its chosen state and city and the device is registered, a second sign-up with the same
 * email is refused, and a malformed email is stopped on the form. Login writes the session
 * preferences and later starts go straight to PosActivity, while a wrong password or a device kept
 * for another office stays put.
 */
package com.dorronix.posbilling;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronix.posbilling.Model.Login;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds RegisterActivity from the intent MainActivity started on the register click, as the
     * app itself would.
     */
    private RegisterActivity openRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next()).setup().get();
        server.settle();
        return register;
    }

    /**
     * Fills every text field; only the email changes between tests.
     */
    private void fill(RegisterActivity register, String email) {
        ((EditText) register.findViewById(R.id.headoffice)).setText("Corner Shop");
        ((EditText) register.findViewById(R.id.address)).setText("1 Main Road");
        ((EditText) register.findViewById(R.id.mobile)).setText("5550100");
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.password)).setText("secret");
    }

    /**
     * The register click raises a confirmation alert, and only its positive button sends the form.
     */
    private void confirm(RegisterActivity register) {
        register.findViewById(R.id.register).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
    }

    @Test
    public void registerStoresTheOfficeAndOpensLogin() throws Exception {
        RegisterActivity register = openRegister();
        Spinner country = register.findViewById(R.id.country);
        Spinner state = register.findViewById(R.id.state);
        Spinner city = register.findViewById(R.id.city);
        // India is the first country; the state spinner holds 3 entries.
        assertEquals("India", country.getItemAtPosition(0));
        assertEquals(3, state.getCount());
        // State position 1 and city position 2 are stored as Tamil Nadu and Chennai, checked
        // below.
        state.setSelection(1);
        city.setSelection(2);
        fill(register, "owner@shop.example");
        server.settle();

        confirm(register);

        Login login = server.api().getLogin("owner@shop.example", Constants.md5("secret"), 0).execute().body().get(0);
        assertEquals("loginsuccess", login.Loginstatus);
        assertEquals("Tamil Nadu", login.state);
        assertEquals("Chennai", login.city);
        // The office id the server returns is kept in the preferences.
        assertEquals(login.headofficeid, Constants.getData(app).getString("headofficeid", ""));
        // The device is now known to the server.
        assertEquals("Already Exists", server.api().getDeviceID("device-1").execute().body().get(0).itemcode);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // the same email again is refused, with the server's message
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        server.settle();
        fill(again, "owner@shop.example");
        confirm(again);
        // The server's refusal is shown as a toast and no activity starts.
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void malformedEmailIsRefusedOnTheForm() throws Exception {
        RegisterActivity register = openRegister();
        fill(register, "owner-at-shop");
        confirm(register);
        // The email is refused on the form, so the device stays unregistered.
        assertEquals("Invalid Email", ((EditText) register.findViewById(R.id.email)).getError().toString());
        assertEquals("Not Exists", server.api().getDeviceID("device-1").execute().body().get(0).itemcode);
    }

    @Test
    public void loginWritesTheSessionAndOpensPos() throws Exception {
        server.register("owner@shop.example", "secret");
        PosActivity pos = server.login("owner@shop.example", "secret");

        SharedPreferences prefs = Constants.getData(app);
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("admin", prefs.getString("role", ""));
        assertEquals("Corner Shop", prefs.getString("headofficename", ""));
        // The preferences keep Constants.md5 of the password, not the password itself.
        assertEquals(Constants.md5("secret"), prefs.getString("password", ""));
        assertEquals("Corner Shop", ((TextView) pos.findViewById(R.id.headoffice)).getText().toString());

        // a started app, logged in on its registered device, goes on to the POS screen
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        assertEquals(PosActivity.class.getName(), next().getComponent().getClassName());
    }

    private LoginActivity tryLogin(String email, String password) {
        // Builds a fresh LoginActivity, types the credentials and taps login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        server.settle();
        return login;
    }

    @Test
    public void wrongPasswordOrOtherOfficeIsRefused() throws Exception {
        server.register("owner@shop.example", "secret");
        LoginActivity login = tryLogin("owner@shop.example", "wrong");
        // A wrong password shows the error text and starts nothing.
        assertEquals("Invalid Credentials", ((TextView) login.findViewById(R.id.error)).getText().toString());
        assertNull(next());

        // this device belongs to another head office
        String other = server.register("other@shop.example", "secret");
        // The device's stored office id is swapped for the second office, so the first office's
        // owner is not let in.
        Constants.getData(app).edit().putString("headofficeid", other).commit();
        tryLogin("owner@shop.example", "secret");
        assertNull(next());
    }
}
