/*
 * Drives each admin screen in Robolectric against BookingApiStub and checks both what the screen
 * shows and what the stub stored. A login flag in preferences is set before every test. Each test
 * builds its activity, waits for the asynchronous replies, then clicks buttons and rows. It
 * asserts on row texts, badge colours, toasts, started activities and the stub's tables. The units
 * and FAQ tests also build a form from an intent the list screen started, to check saving against
 * stale and edited data.
 */
package com.example.LuxxHavenApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import api.BookingApiStub;

/** Each admin job, from its screen through the API stand-in and back. */
public class AdminTest extends StubTest {

    @Before
    public void logIn() { prefs().edit().putBoolean("is_admin_logged_in", true).apply(); }

    @Test
    public void dashboard() {
        AdminDashboardActivity dash = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        TextView revenue = dash.findViewById(R.id.tv_total_revenue);
        // The revenue label reads ₱0.00 until the stats reply is shown, so waiting for a change
        // avoids asserting too early.
        waitFor("stats", () -> !revenue.getText().toString().equals("₱0.00"));
        assertEquals("₱27,500.00", revenue.getText().toString());
        assertEquals("4", ((TextView) dash.findViewById(R.id.tv_active_bookings)).getText().toString());

        // cards and screens are index-paired: clicking cards[i] must start screens[i].
        int[] cards = {R.id.card_bookings, R.id.card_reschedules, R.id.card_manage_units, R.id.card_manage_reviews, R.id.card_manage_faqs};
        Class<?>[] screens = {AdminBookingsActivity.class, AdminReschedulesActivity.class, AdminManageUnitsActivity.class,
                AdminReviewsActivity.class, AdminManageFaqsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dash.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), opened(dash));
        }
        // The content card only shows a coming-soon toast and opens nothing.
        dash.findViewById(R.id.card_content_mgmt).performClick();
        assertEquals("Content Management coming soon.", ShadowToast.getTextOfLatestToast());

        // Logout must open MainActivity, clear the flag and finish the dashboard.
        dash.findViewById(R.id.btn_logout).performClick();
        assertEquals(MainActivity.class.getName(), opened(dash));
        assertFalse(prefs().getBoolean("is_admin_logged_in", false));
        assertTrue(dash.isFinishing());

        // Without the flag the dashboard closes at once
        assertTrue(Robolectric.buildActivity(AdminDashboardActivity.class).setup().get().isFinishing());
    }

    /**
     * Matches the grid's month label, a full month name followed by a four-digit year.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);

    /** Moves the bookings grid to the month of day, and returns that day's cell. */
    private static TextView cell(AdminBookingsActivity screen, LocalDate day) {
        TextView month = screen.findViewById(R.id.tv_month_year);
        YearMonth shown;
        // Moves one month per click toward day's month, forward when the shown month is earlier
        // and back otherwise, and reparses the label after each click until the two match.
        while (!(shown = YearMonth.parse(month.getText().toString(), MONTH)).equals(YearMonth.from(day))) {
            screen.findViewById(shown.isBefore(YearMonth.from(day)) ? R.id.btn_next_month : R.id.btn_prev_month).performClick();
        }
        RecyclerView grid = screen.findViewById(R.id.rv_calendar_grid);
        // Once drawn, the grid always holds 42 cells, six weeks of seven.
        waitFor("grid", () -> grid.getChildCount() == 42);
        LocalDate first = day.withDayOfMonth(1);
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so % 7 makes Sunday column 0 and
        // gives the number of leading cells before day 1; in a month starting on a Wednesday, the
        // 10th sits at 3 + 10 - 1 = 12.
        int index = first.getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        return (TextView) grid.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Text colour the grid uses for a booked or blocked day.
     */
    private static final int BOOKED_BLUE = Color.parseColor("#2980B9");

    @Test
    public void bookingsCalendar() {
        AdminBookingsActivity screen = Robolectric.buildActivity(AdminBookingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_admin_bookings);
        TextView header = screen.findViewById(R.id.tv_selected_date_header);
        // Waiting for any rows ensures the bookings and units replies have arrived before
        // counting.
        waitFor("bookings", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, ((Spinner) screen.findViewById(R.id.spinner_units)).getCount());

        // Luxx Suite: upcoming by check-out, past in its own tab
        assertEquals(3, list.getAdapter().getItemCount());
        // Ben Cruz's stay sorts first among the upcoming ones.
        assertTrue(texts(list).get(0).startsWith("Ben Cruz | "));
        screen.findViewById(R.id.tab_past).performClick();
        assertEquals("Past History", header.getText().toString());
        // Only the stay that ended seven days ago shows in the past tab.
        assertEquals(List.of("Ana Reyes | " + pretty(-10) + " - " + pretty(-7) + " | CONFIRMED"), texts(list));

        // The grid marks booked days; prev and next move it
        assertEquals(BOOKED_BLUE, cell(screen, LocalDate.now().plusDays(3)).getCurrentTextColor());
        assertEquals(BOOKED_BLUE, cell(screen, LocalDate.now().plusDays(15)).getCurrentTextColor());
        screen.findViewById(R.id.btn_prev_month).performClick();
        // cell has just moved the grid to day 15's month, so prev must go back exactly one month
        // from there.
        assertEquals(LocalDate.now().plusDays(15).minusMonths(1).format(MONTH), ((TextView) screen.findViewById(R.id.tv_month_year)).getText().toString());

        // A tapped day lists what happens on it
        LocalDate free = LocalDate.now().plusDays(7);
        TextView freeCell = cell(screen, free);
        // Day 7 ahead lies in no stay, so its cell is not marked.
        assertFalse(BOOKED_BLUE == freeCell.getCurrentTextColor());
        // Tapping a day filters the list to entries touching it; day 5 ahead is a check-out and
        // yields one entry.
        cell(screen, LocalDate.now().plusDays(5)).performClick(); // a check-out day
        assertEquals("Activity for " + pretty(5), header.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // Block the free day: the list and the grid show the block
        cell(screen, free).performClick();
        // The free day lists nothing before it is blocked.
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.btn_block_date).performClick();
        // The block shows as a one-day BLOCKED entry once the server replies and the list reloads.
        waitFor("block", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Blocked | " + pretty(7) + " - " + pretty(7) + " | BLOCKED", texts(list).get(0));
        // Day 4 ahead becomes the selected day, and redrawing the free day's cell confirms the
        // grid now marks it.
        cell(screen, LocalDate.now().plusDays(4)).performClick();
        assertEquals(BOOKED_BLUE, cell(screen, free).getCurrentTextColor());

        // A booked night can't be blocked, and the server says so
        screen.findViewById(R.id.btn_block_date).performClick();
        // The selected day is still day 4 ahead, inside a booked stay, so the server refuses the
        // block.
        waitForToast("That date is already blocked or booked");
    }

    private static String pretty(int days) {
        // Formats today plus days the same way the bookings rows print dates.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    @Test
    public void blockDateNeedsATappedDay() {
        AdminBookingsActivity screen = Robolectric.buildActivity(AdminBookingsActivity.class).setup().get();
        // With no day tapped yet, the block button is refused with a toast.
        screen.findViewById(R.id.btn_block_date).performClick();
        assertEquals("Tap a date on the calendar first!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reschedules() throws Exception {
        AdminReschedulesActivity screen = Robolectric.buildActivity(AdminReschedulesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_admin_reschedules);
        // Three seeded requests in row order: pending, approved, rejected.
        waitFor("requests", () -> list.getAdapter().getItemCount() == 3);
        List<View> rows = rows(list);
        assertEquals("Ben Cruz | Luxx Suite • LH-0002 | " + BookingApiStub.day(3) + " to " + BookingApiStub.day(5) + " | "
                + BookingApiStub.day(30) + " to " + BookingApiStub.day(32) + " | PENDING | Approve | Reject", text(rows.get(0)));
        // Badge colours for pending, approved and rejected; only the pending row shows its action
        // buttons.
        int[] colours = {Color.parseColor("#F39C12"), Color.parseColor("#27AE60"), Color.parseColor("#E74C3C")};
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, rows.get(i).findViewById(R.id.layout_resched_actions).getVisibility());
            assertEquals(colours[i], ((TextView) rows.get(i).findViewById(R.id.tv_resched_status_badge)).getCurrentTextColor());
        }

        rows.get(0).findViewById(R.id.btn_approve_resched).performClick();
        // Approving must move the booking itself to the requested dates and send the guest exactly
        // one email.
        waitFor("reload", () -> texts(list).get(0).contains("APPROVED"));
        // Index 1 of the stub's bookings table is the booking this request refers to.
        JSONObject booking = api.rows("bookings").get(1);
        assertEquals(BookingApiStub.day(30), booking.getString("check_in"));
        assertEquals(BookingApiStub.day(32), booking.getString("check_out"));
        assertEquals(1, api.sentEmails.size());
        assertTrue(api.sentEmails.get(0).startsWith("To: ben@mail.example"));

        // A request that is no longer pending shows the server's error
        rows.get(0).findViewById(R.id.btn_reject_resched).performClick();
        // The same request, now handled, is refused by the server on a second action.
        waitForToast("Error: Request not found or already handled");
    }

    @Test
    public void manageUnits() throws Exception {
        // Threads present before the screen starts, so only the screen's own dispatchers are
        // counted later.
        Set<Thread> before = dispatchers();
        ActivityController<AdminManageUnitsActivity> controller = Robolectric.buildActivity(AdminManageUnitsActivity.class).setup();
        AdminManageUnitsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_admin_units);
        waitFor("units", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Closed Cabin | ₱2000 / night | INACTIVE | Edit | Delete", texts(list).get(3));

        rows(list).get(3).findViewById(R.id.btn_edit_unit).performClick();
        // The edit intent for the last unit is kept before that unit is deleted, so it can be
        // replayed against a unit that no longer exists.
        Intent deleted = nextStarted(screen);
        rows(list).get(3).findViewById(R.id.btn_delete_unit).performClick();
        waitFor("delete", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Unit deleted", ShadowToast.getTextOfLatestToast());
        Set<Thread> queue = dispatchers();
        queue.removeAll(before);
        // New dispatcher threads since the snapshot must number four, which the assertion's
        // message counts as one request queue.
        assertEquals("one request queue", 4, queue.size());

        // Saving a unit that is gone shows the server's error and keeps the form
        AdminEditUnitActivity stale = Robolectric.buildActivity(AdminEditUnitActivity.class, deleted).setup().get();
        // Saving the kept form sends the deleted unit's id; after the server's error the form must
        // stay open.
        stale.findViewById(R.id.btn_save_unit).performClick();
        waitForToast("Unit not found");
        assertFalse(stale.isFinishing());

        rows(list).get(0).findViewById(R.id.btn_edit_unit).performClick();
        Intent edit = nextStarted(screen);
        AdminEditUnitActivity form = Robolectric.buildActivity(AdminEditUnitActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.et_unit_name);
        assertEquals("Luxx Suite", name.getText().toString());
        assertEquals("2500", ((EditText) form.findViewById(R.id.et_unit_price_wd)).getText().toString());
        name.setText("Luxx Grand Suite");
        // The checkbox starts checked for this active unit, so one click makes it inactive.
        form.findViewById(R.id.cb_is_active).performClick();
        form.findViewById(R.id.btn_save_unit).performClick();
        waitFor("save", form::isFinishing);

        JSONObject unit = api.rows("units").get(0);
        assertEquals("Luxx Grand Suite", unit.getString("name"));
        assertEquals(0, unit.getInt("is_active"));
        // Fields the form did not change must come back as they were, so the save sends the whole
        // unit and not only the edited fields.
        assertEquals(1, unit.getInt("is_featured"));
        assertEquals("2:00 PM", unit.getString("check_in_time"));
        assertEquals("12:00 PM", unit.getString("check_out_time"));
        assertEquals("3000", unit.getString("price_weekend"));

        // Pausing and resuming the list screen makes it reload and show the new name and INACTIVE.
        controller.pause().resume();
        waitFor("list shows the change", () -> texts(list).get(0).equals("Luxx Grand Suite | ₱2500 / night | INACTIVE | Edit | Delete"));
        // Destroying the screen must stop its queue; the wait checks that every thread the queue
        // started ends.
        controller.pause().stop().destroy();
        waitFor("the queue's threads to end", () -> queue.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void manageFaqs() throws Exception {
        Set<Thread> before = dispatchers();
        ActivityController<AdminManageFaqsActivity> controller = Robolectric.buildActivity(AdminManageFaqsActivity.class).setup();
        AdminManageFaqsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_admin_faqs);
        waitFor("faqs", () -> list.getAdapter().getItemCount() == 3);
        // Each row prints the category upper-cased with its display order, and rows sort by that
        // order.
        assertEquals("BOOKING (Order: 1) | What time is check-in? | From 2:00 PM. | Edit | Delete", texts(list).get(0));
        assertTrue(texts(list).get(1).startsWith("POLICIES (Order: 2)"));

        rows(list).get(2).findViewById(R.id.btn_edit_faq).performClick();
        // The same stale-intent check as for units, this time for the last FAQ.
        Intent deleted = nextStarted(screen);
        rows(list).get(2).findViewById(R.id.btn_delete_faq).performClick();
        waitFor("delete", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("FAQ deleted", ShadowToast.getTextOfLatestToast());
        Set<Thread> queue = dispatchers();
        queue.removeAll(before);
        assertEquals("one request queue", 4, queue.size());

        // Saving a FAQ that is gone shows the server's error and keeps the form
        AdminAddEditFaqActivity stale = Robolectric.buildActivity(AdminAddEditFaqActivity.class, deleted).setup().get();
        stale.findViewById(R.id.btn_save_faq).performClick();
        waitForToast("FAQ not found");
        assertFalse(stale.isFinishing());

        // Add
        screen.findViewById(R.id.btn_add_new_faq).performClick();
        AdminAddEditFaqActivity add = Robolectric.buildActivity(AdminAddEditFaqActivity.class, nextStarted(screen)).setup().get();
        assertEquals("Add New FAQ", ((TextView) add.findViewById(R.id.tv_add_edit_faq_title)).getText().toString());
        ((EditText) add.findViewById(R.id.et_faq_question)).setText("Is there Wi-Fi?");
        add.findViewById(R.id.btn_save_faq).performClick();
        // A missing answer is refused in the form itself, before any request.
        assertEquals("Question and Answer cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_faq_answer)).setText("Yes, fibre.");
        ((EditText) add.findViewById(R.id.et_faq_category)).setText("Amenities");
        add.findViewById(R.id.btn_save_faq).performClick();
        waitFor("add", add::isFinishing);
        // The new FAQ is stored as the third row with display order 0, and the reloaded list then
        // shows it first.
        assertEquals(0, api.rows("faqs").get(2).getInt("display_order"));

        // Edit
        controller.pause().resume();
        waitFor("added faq first", () -> texts(list).size() == 3 && texts(list).get(0).contains("Is there Wi-Fi?"));
        // Row 1 is now the check-in FAQ, pushed down by the new one at order 0.
        rows(list).get(1).findViewById(R.id.btn_edit_faq).performClick();
        AdminAddEditFaqActivity edit = Robolectric.buildActivity(AdminAddEditFaqActivity.class, nextStarted(screen)).setup().get();
        assertEquals("Edit FAQ", ((TextView) edit.findViewById(R.id.tv_add_edit_faq_title)).getText().toString());
        EditText answer = edit.findViewById(R.id.et_faq_answer);
        assertEquals("From 2:00 PM.", answer.getText().toString());
        answer.setText("From 3:00 PM.");
        edit.findViewById(R.id.btn_save_faq).performClick();
        waitFor("update", edit::isFinishing);

        controller.pause().resume();
        waitFor("list shows the change", () -> texts(list).get(1).contains("From 3:00 PM."));
        controller.pause().stop().destroy();
        waitFor("the queue's threads to end", () -> queue.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void reviews() {
        AdminReviewsActivity screen = Robolectric.buildActivity(AdminReviewsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_admin_reviews);
        // The first unit's three reviews load from the spinner's initial selection, with no
        // selection made here.
        waitFor("reviews", () -> list.getAdapter().getItemCount() == 3);
        List<View> rows = rows(list);
        assertEquals("Gio Cruz | Rating: 4/5 | Great view, small bathroom. | PENDING | Approve | Reject | Delete", text(rows.get(1)));
        // Row order is approved, pending, rejected; only the pending row shows the approve and
        // reject buttons.
        String[] badges = {"#27AE60", "#F39C12", "#E74C3C"};
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, rows.get(i).findViewById(R.id.layout_pending_actions).getVisibility());
            assertEquals(Color.parseColor(badges[i]), ((TextView) rows.get(i).findViewById(R.id.tv_review_status_badge)).getCurrentTextColor());
        }

        // Approving reloads the list and toasts the server's message.
        rows.get(1).findViewById(R.id.btn_approve).performClick();
        waitFor("approve", () -> texts(list).get(1).contains("APPROVED"));
        assertEquals("Review approved", ShadowToast.getTextOfLatestToast());
        // Deleting the rejected row leaves two reviews.
        rows.get(2).findViewById(R.id.btn_delete).performClick();
        waitFor("delete", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Review deleted", ShadowToast.getTextOfLatestToast());

        // Another unit lists its own reviews, and reject works there
        ((Spinner) screen.findViewById(R.id.spinner_units_reviews)).setSelection(1);
        // Selecting position 1 loads the second unit's reviews, Dan Lim's first.
        waitFor("unit 2", () -> texts(list).get(0).startsWith("Dan Lim"));
        rows(list).get(1).findViewById(R.id.btn_reject).performClick();
        waitFor("reject", () -> texts(list).get(1).contains("REJECTED"));

        // The approved review now shows on the unit's details screen
        Intent intent = new Intent().putExtra("UNIT_ID", 1);
        // The details screen of unit 1 must list two reviews, and the second is Gio Cruz's newly
        // approved one.
        UnitDetailsActivity details = Robolectric.buildActivity(UnitDetailsActivity.class, intent).setup().get();
        RecyclerView shown = details.findViewById(R.id.rv_reviews);
        waitFor("details reviews", () -> shown.getAdapter().getItemCount() == 2);
        assertTrue(texts(shown).get(1).startsWith("Gio Cruz"));
    }
}
