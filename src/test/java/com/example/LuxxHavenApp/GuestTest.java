/*
 * Tests the guest path one screen at a time: unit details, the check-in and check-out calendar,
 * the booking form with its payment hand-off, and the payment web view. Each test builds one
 * activity with the extras the previous screen would pass. It then taps views or calls listeners,
 * pumps the main looper until BookingApiStub's replies are bound, and checks views, toasts, result
 * codes and the next started intent. calendar(), tap() and form() put a screen into the state a
 * test needs. midnight() gives the epoch milliseconds the calendar is expected to pass for a day
 * counted from today.
 */
package com.example.LuxxHavenApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import api.BookingApiStub;

/** Each guest job, from its screen through the API stand-in and back. */
public class GuestTest extends StubTest {

    /**
     * Reads a TextView's text by id; a missing id or a view that is not a TextView throws and
     * fails the test.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void unitDetails() {
        UnitDetailsActivity screen = Robolectric.buildActivity(UnitDetailsActivity.class, new Intent().putExtra("UNIT_ID", 1)).setup().get();
        // A non-empty title shows the details reply has been bound, so the field asserts below
        // read loaded values.
        waitFor("details", () -> !text(screen, R.id.tv_details_title).isEmpty());
        assertEquals("Makati City", text(screen, R.id.tv_details_location));
        assertEquals("A bright suite for couples.\nWalk to the malls.", text(screen, R.id.tv_details_description));
        assertEquals("₱2500 / night", text(screen, R.id.tv_details_price));
        assertEquals("2:00 PM", text(screen, R.id.tv_check_in_time));
        assertEquals("12:00 PM", text(screen, R.id.tv_check_out_time));
        assertEquals("2 Guests", text(screen, R.id.tv_max_guests));
        assertEquals(List.of("Wi-Fi", "Aircon", "Netflix"), texts(screen.findViewById(R.id.rv_amenities)));
        assertEquals(List.of("Ana Reyes | Spotless and cosy. | 2026-06-02"), texts(screen.findViewById(R.id.rv_reviews)));
        // text() skips the RatingBar, so the rating is read from the first bound review row; delta
        // 0 requires exactly 5.
        assertEquals(5f, ((RatingBar) rows(screen.findViewById(R.id.rv_reviews)).get(0).findViewById(R.id.rb_review_rating)).getRating(), 0);

        // Both gallery images (one "../", one "/src/" path) load from the stand-in
        RecyclerView gallery = screen.findViewById(R.id.rv_unit_gallery);
        // Images load asynchronously, so the wait needs both children and both drawables.
        waitFor("gallery images", () -> gallery.getChildCount() == 2
                && ((ImageView) gallery.getChildAt(0)).getDrawable() != null && ((ImageView) gallery.getChildAt(1)).getDrawable() != null);

        screen.findViewById(R.id.btn_book_now).performClick();
        Intent book = nextStarted(screen);
        assertEquals(CalendarActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("UNIT_ID", -1));
        assertEquals("Luxx Suite", book.getStringExtra("UNIT_NAME"));
        assertEquals("Makati City", book.getStringExtra("UNIT_LOCATION"));
        assertEquals("2500", book.getStringExtra("UNIT_PRICE"));
        // No date was picked on the details screen, so the pre-selected check-in extra is the
        // empty string, not null.
        assertEquals("", book.getStringExtra("PRE_SELECTED_CHECK_IN"));

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());

        // Without the unit's details, here for a network error, Book Now starts nothing
        api.stop();
        // The stub is stopped before this build, so the details request fails and the network
        // toast is shown.
        UnitDetailsActivity offline = Robolectric.buildActivity(UnitDetailsActivity.class, new Intent().putExtra("UNIT_ID", 1)).setup().get();
        waitForToast("Network Error: Please check your connection.");
        offline.findViewById(R.id.btn_book_now).performClick();
        // A null result means the click queued no intent.
        assertNull(nextStarted(offline));
    }

    @Test
    public void unitDetailsWithoutUnitId() {
        // Without UNIT_ID the screen toasts and finishes inside setup(), so no waiting is needed.
        UnitDetailsActivity screen = Robolectric.buildActivity(UnitDetailsActivity.class).setup().get();
        assertEquals("Error: Unit ID missing", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Converts a day offset to the epoch millis of local start of day. For example, midnight(6) is
     * 00:00 six days from today in the JVM default zone, the value CHECK_IN must equal.
     */
    private static long midnight(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Opens the date picker for Luxx Suite once its blocked dates have come. */
    private static CalendarActivity calendar() {
        Intent intent = new Intent().putExtra("UNIT_ID", 1).putExtra("UNIT_NAME", "Luxx Suite").putExtra("UNIT_PRICE", "2500");
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // blockedDates is private and is read by reflection. The wait ends once the unit's
        // unavailable dates have arrived, so the taps that follow are checked against them.
        waitFor("blocked dates", () -> !((Collection<?>) ReflectionHelpers.getField(screen, "blockedDates")).isEmpty());
        return screen;
    }

    private static void tap(CalendarActivity screen, int days) {
        CalendarView view = screen.findViewById(R.id.calendar_view);
        // CalendarView keeps its listener in a private field of its delegate. The test fetches it
        // and calls it the way a user's tap would.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        LocalDate d = LocalDate.now().plusDays(days);
        // The listener takes a zero-based month, hence getMonthValue() - 1; a date in March is
        // passed as 2.
        listener.onSelectedDayChange(view, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    @Test
    public void pickDates() {
        CalendarActivity screen = calendar();
        // Next with no dates chosen starts nothing.
        screen.findViewById(R.id.btn_next).performClick();
        assertNull(nextStarted(screen));

        // The first tap sets check-in and the second sets check-out, as the instruction text
        // shows; days 6 to 9 miss every booked day.
        tap(screen, 6);
        assertEquals("Now select Check-out Date", text(screen, R.id.tv_instruction));
        tap(screen, 9);
        assertEquals("Dates Selected", text(screen, R.id.tv_instruction));
        screen.findViewById(R.id.btn_next).performClick();

        Intent form = nextStarted(screen);
        assertEquals(BookingFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("UNIT_ID", -1));
        assertEquals("Luxx Suite", form.getStringExtra("UNIT_NAME"));
        assertEquals("2500", form.getStringExtra("UNIT_PRICE"));
        // Both extras equal local midnights, so the screen must turn a tapped day into its start
        // of day.
        assertEquals(midnight(6), form.getLongExtra("CHECK_IN", 0));
        assertEquals(midnight(9), form.getLongExtra("CHECK_OUT", 0));
    }

    @Test
    public void pickDatesRefusals() {
        CalendarActivity screen = calendar();
        screen.findViewById(R.id.ll_check_out).performClick();
        assertEquals("Please select Check-in first", ShadowToast.getTextOfLatestToast());

        // Day 3 is a booked night: refused, nothing changes
        tap(screen, 3);
        assertEquals("This date is unavailable. Please select another.", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Date", text(screen, R.id.tv_check_in_date));

        tap(screen, 6);
        // Tapping check-in's own day again as check-out is refused, because check-out must come
        // strictly later.
        tap(screen, 6);
        assertEquals("Check-out must be after Check-in", ShadowToast.getTextOfLatestToast());
        tap(screen, 16); // over booked nights 10 and 11 and the blocked 15th
        assertEquals("Your selected range includes unavailable dates.", ShadowToast.getTextOfLatestToast());
        // After a refused range, check-out stays unset.
        assertEquals("Select Date", text(screen, R.id.tv_check_out_date));

        // The check-in box switches back: the next tap is a new check-in
        screen.findViewById(R.id.ll_check_in).performClick();
        assertEquals("Select Check-in Date", text(screen, R.id.tv_instruction));
        // Days 7 to 8 are one night clear of every blocked day, so this pair is accepted.
        tap(screen, 7);
        screen.findViewById(R.id.ll_check_out).performClick();
        assertEquals("Select Check-out Date", text(screen, R.id.tv_instruction));
        tap(screen, 8);
        screen.findViewById(R.id.btn_next).performClick();
        Intent form = nextStarted(screen);
        assertEquals(midnight(7), form.getLongExtra("CHECK_IN", 0));
        assertEquals(midnight(8), form.getLongExtra("CHECK_OUT", 0));
    }

    /**
     * Builds the form for unit 1 at 2500 a night with the given day offsets and fills the five
     * contact fields. values and fields are matched by index, so both arrays must keep the same
     * order and length.
     */
    private static BookingFormActivity form(int in, int out) {
        Intent intent = new Intent().putExtra("UNIT_ID", 1).putExtra("UNIT_NAME", "Luxx Suite").putExtra("UNIT_PRICE", "2500")
                .putExtra("CHECK_IN", midnight(in)).putExtra("CHECK_OUT", midnight(out));
        BookingFormActivity screen = Robolectric.buildActivity(BookingFormActivity.class, intent).setup().get();
        String[] values = {"Mia", "Lopez", "mia@mail.example", "mia@mail.example", "09171234567"};
        int[] fields = {R.id.et_first_name, R.id.et_last_name, R.id.et_email, R.id.et_confirm_email, R.id.et_phone};
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        return screen;
    }

    @Test
    public void bookAndPay() throws Exception {
        BookingFormActivity screen = form(6, 9);
        assertEquals("Luxx Suite", text(screen, R.id.tv_summary_unit));
        // Days 6 to 9 are three nights, and 3 × 2500 = 7500, shown as ₱7,500.00.
        assertTrue(text(screen, R.id.tv_summary_dates).endsWith("(3 nights)"));
        assertEquals("₱7,500.00", text(screen, R.id.tv_total_price));

        screen.findViewById(R.id.btn_next_details).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Submitting first creates the booking through the stub, so the test waits until the
        // payment screen is started for a result.
        waitFor("payment", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());

        // The seventh stored row is the new booking. Its id of 7 appears as booking_id in the
        // checkout URL and later as the reference LH-0007.
        JSONObject booking = api.rows("bookings").get(6);
        assertEquals("Pending", booking.getString("status"));
        // The stored check-in must equal the stub's own formatting of the same six-day offset.
        assertEquals(BookingApiStub.day(6), booking.getString("check_in"));
        assertEquals(7500, booking.getDouble("total_price"), 0);
        assertEquals("https://app-host.example/src/backend/api/checkout.php?booking_id=7", pay.intent.getStringExtra("CHECKOUT_URL"));

        // A cancelled result only shows a toast, and the form stays open.
        shadow.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Payment was cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // An OK result for the same request shows the reference, opens MainActivity and finishes
        // the form.
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals("Booking confirmed! Reference: LH-0007", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), opened(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bookingFormRefusals() {
        // Days 3 to 5 include the booked day 3, so once the local checks pass the server refuses
        // the submit.
        BookingFormActivity screen = form(3, 5);
        ((EditText) screen.findViewById(R.id.et_confirm_email)).setText("mia@other.example");
        screen.findViewById(R.id.btn_next_details).performClick();
        assertEquals("Emails do not match", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("");
        screen.findViewById(R.id.btn_next_details).performClick();
        // The confirm email is still mismatched here, yet the fill-in message wins, so the
        // empty-field check runs before the email match.
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());

        // Dates that were taken meanwhile
        ((EditText) screen.findViewById(R.id.et_phone)).setText("09171234567");
        ((EditText) screen.findViewById(R.id.et_confirm_email)).setText("mia@mail.example");
        screen.findViewById(R.id.btn_next_details).performClick();
        waitForToast("Those dates are no longer available.");
        // Refused dates start no payment screen.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /**
     * Builds a minimal main-frame GET request with a user gesture, so shouldOverrideUrlLoading can
     * be called directly.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void payment() {
        String url = "https://app-host.example/src/backend/api/checkout.php?booking_id=6";
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("CHECKOUT_URL", url)).setup().get();
        WebView web = screen.findViewById(R.id.webview_payment);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen must turn on JavaScript and DOM storage for the checkout page.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each non-web link, including an intent: URI that names a component, must be overridden.
        // It is handed off as an intent with no component or selector and with the BROWSABLE
        // category, so the system picks the handler.
        for (String link : new String[]{"intent://pay#Intent;scheme=gcash;component=com.other/.Steal;end", "gcash://pay?id=6", "paymaya://pay?id=6"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, request(link)));
            Intent handed = nextStarted(screen);
            assertNull(handed.getComponent());
            assertNull(handed.getSelector());
            assertTrue(handed.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
        // An https link stays in the web view: it is not overridden and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://app-host.example/other")));
        assertNull(nextStarted(screen));

        // Finishing the checkout page itself leaves the screen open; a page whose URL holds
        // app_payment_cancel ends it with RESULT_CANCELED.
        client.onPageFinished(web, url);
        assertFalse(screen.isFinishing());
        client.onPageFinished(web, "https://app-host.example/app_payment_cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("CHECKOUT_URL", url)).setup().get();
        WebView paidWeb = paid.findViewById(R.id.webview_payment);
        // A finished page on the process-order path ends this second screen with RESULT_OK.
        shadowOf(paidWeb).getWebViewClient().onPageFinished(paidWeb, "https://app-host.example/process-order?booking_id=6");
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void paymentWithoutUrl() {
        // Without CHECKOUT_URL the screen shows a toast, sets RESULT_CANCELED and finishes during
        // setup().
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("Payment Error", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
