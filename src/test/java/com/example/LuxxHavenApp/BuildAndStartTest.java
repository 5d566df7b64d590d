/*
 * Drives the app's start-up screens under Robolectric against the BookingApiStub that StubTest
 * starts before each test and stops after it. Each test builds an activity, pumps the main looper
 * until the stub's replies are bound, then checks views, toasts and the next started intent.
 * adminLogin leaves the login flag in AdminPrefs, and that flag decides whether a later login
 * screen goes straight to the dashboard. The last test creates every activity in the manifest with
 * the extras the detail, price and payment screens read.
 */
package com.example.LuxxHavenApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app starts, the home screen lists units, admin login works, every screen opens. */
public class BuildAndStartTest extends StubTest {

    @Test
    public void homeListsActiveUnitsAndOpensDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.rv_units);
        // The list fills from an asynchronous request, so the looper is pumped until the adapter
        // has rows; reading them earlier would see an empty list.
        waitFor("units", () -> rv.getAdapter().getItemCount() > 0);

        List<String> units = texts(rv);
        assertEquals(3, units.size());
        assertEquals("Luxx Suite | City views and a king bed | ₱2500 / night", units.get(0));
        // These checks pin the stub's fixture: exactly three listed units, with Closed Cabin left
        // out.
        assertFalse(String.join("\n", units).contains("Closed Cabin"));

        // rows() binds fresh views, so this click runs the adapter's click handler for the second
        // row, whose unit id must be 2.
        rows(rv).get(1).performClick();
        Intent opened = nextStarted(main);
        assertEquals(UnitDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("UNIT_ID", -1));

        main.findViewById(R.id.iv_main_logo).performClick();
        assertEquals(AdminLoginActivity.class.getName(), opened(main));
    }

    @Test
    public void adminLogin() {
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.et_admin_username);
        EditText pass = login.findViewById(R.id.et_admin_password);
        Button btn = login.findViewById(R.id.btn_admin_login);

        // An empty form is refused without a request, so the toast is already there and needs no
        // wait.
        btn.performClick();
        assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());

        user.setText("admin");
        pass.setText("wrong");
        btn.performClick();
        // A wrong password is only known once the server replies, hence the wait and the check
        // that nothing was started.
        waitForToast("Invalid username or password");
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());

        pass.setText("havenadmin");
        btn.performClick();
        waitFor("dashboard", login::isFinishing);
        assertEquals(AdminDashboardActivity.class.getName(), opened(login));
        assertTrue(prefs().getBoolean("is_admin_logged_in", false));

        // A second start with the flag set goes straight to the dashboard
        AdminLoginActivity again = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(AdminDashboardActivity.class.getName(), opened(again));
    }

    @Test
    public void everyManifestActivityIsCreated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is written before any screen starts, so every screen that reads it is created
        // in its logged-in state.
        prefs().edit().putBoolean("is_admin_logged_in", true).apply();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Adding or removing an activity in the manifest means this count of fourteen must change.
        assertEquals(14, activities.length);
        for (ActivityInfo info : activities) {
            // Every activity gets the same extras: unit 1, the price string 2500 and a checkout
            // URL. Screens that don't read an extra ignore it.
            Intent intent = new Intent().setClassName(context, info.name).putExtra("UNIT_ID", 1)
                    .putExtra("UNIT_PRICE", "2500").putExtra("CHECKOUT_URL", "https://app-host.example/");
            // setup() runs create, start and resume, and any exception thrown there fails the
            // test.
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        }
    }
}
