/*
 * Checks where MainActivity sends the user at start-up: on to LoginActivity for a registered
 * device, a permission request first when phone state is denied, and nowhere for an unregistered
 * device until one of its buttons is tapped.
 */
package com.dorronix.posbilling;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The activity argument is unused; each call takes the next started intent off the
     * application's queue, so two calls see two different starts.
     */
    private Intent next(MainActivity activity) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registeredDeviceGoesOnToLogin() throws Exception {
        server.register("owner@shop.example", "secret");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();

        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void firstStartAsksAgainOncePhoneStateIsAllowed() throws Exception {
        server.register("owner@shop.example", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The static device id is cleared so start-up has none stored.
        Constants.Deviceid = null;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        // Only the permission request starts; the second read finds nothing else queued.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        assertNull(next(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Request code 1 with a granted result makes the activity go on to LoginActivity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        server.settle();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void unknownDeviceStaysWithItsButtons() {
        // No office is registered here, so nothing starts on its own.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        assertNull(next(activity));

        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
