/*
 * Exercises the appointment features reached from the dashboard grid: the direct and video
 * appointment lists with their tabs, the appointment detail with join and cancel, the availability
 * slot grid, and the reminder alarm that posts a notification ahead of an appointment. openTile
 * logs in, taps a tile and builds the started screen from its intent. rows waits for a list to
 * settle and flattens it into "name status" strings that the tests compare. Several tests change
 * records in api.store before opening a screen, so that the screen's load sees the change.
 */
package com.prinotro.drgts.appts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.appoinments.AppoinmentDetailActivity;
import com.prinotro.drgts.activities.appoinments.AppoinmentListActivity;
import com.prinotro.drgts.activities.availabilityslots.AvailabilitySlotsActivity;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.livesession.VideoCallActivity;
import com.prinotro.drgts.activities.videosession.VideoSessionListActivity;
import com.prinotro.drgts.manager.MyReceiver;
import com.prinotro.drgts.models.AppoinmentModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentsTest extends AppTestBase {

    /** Logs in and opens the home grid's tile; keeps the screen's controller so it can be resumed. */
    private <T extends Activity> ActivityController<T> openTile(String user, String password, int tile, Class<T> type) throws Exception {
        DashBoardActivity dashboard = loginToDashboard(user, password);
        tapGrid(dashboard.findViewById(R.id.gridFeatures), tile);
        // The tile opens its screen asynchronously, so the intent is awaited with peek before it
        // is taken with get.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Which screen a tile opens depends on the user: tile 0 gives drjones the direct list and
        // drsmith the video list.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Returning the controller rather than the activity lets a test pause and resume the
        // screen later.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The list's rows once every (delayed) request has been answered, as "name status" lines. */
    private static List<String> rows(Activity list) throws Exception {
        // The fixed second lets delayed replies arrive first; a list can already have an adapter
        // while a progress dialog is still up.
        idleFor(1000);
        final ListView view = (ListView) list.findViewById(R.id.lstMenus);
        // The list counts as settled once it has an adapter and no shown dialog is still showing.
        waitFor(() -> view.getAdapter() != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            // Example: a row titled Yara Scott with status Cancelled becomes "Yara Scott
            // Cancelled".
            rows.add(textOf(row.findViewById(R.id.txtTitle)) + " " + textOf(row.findViewById(R.id.txtApptStaus)));
        }
        return rows;
    }

    private static List<String> tab(Activity list, int tab) throws Exception {
        // A tab click reloads the list, so its rows are read only after it settles again.
        click(list, tab);
        return rows(list);
    }

    private static AppoinmentDetailActivity openRow(Activity list, String text) throws Exception {
        ListView view = (ListView) list.findViewById(R.id.lstMenus);
        // Each call clicks a freshly built row view, so each call opens a new detail screen, even
        // for the same row.
        view.getAdapter().getView(rowOf(view.getAdapter(), text), null, view).performClick();
        return next(list, AppoinmentDetailActivity.class);
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        // offset is in days; day(0, "dd/MM/yyyy") gives today's date in the form the detail shows.
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void directListShowsTheDoctorsAppointmentsByTab() throws Exception {
        Activity list = openTile("drjones", "secret2", 0, AppoinmentListActivity.class).get();
        // All four of drjones's appointments show before any tab is picked.
        assertEquals(4, rows(list).size());
        // Each tab filters the same few patients by day or status; here every tab is expected to
        // hold exactly one row.
        assertEquals(List.of("Xavier Allen Approved"), tab(list, R.id.todayBtn));
        assertEquals(List.of("Yara Scott Requested"), tab(list, R.id.tomorrowBtn));
        assertEquals(List.of("Yara Scott Cancelled"), tab(list, R.id.cancelBtn));
        assertEquals(List.of("Xavier Allen Completed"), tab(list, R.id.compltedBtn));
    }

    @Test
    public void videoListShowsTheDoctorsVideoSessionsByTab() throws Exception {
        Activity list = openTile("drsmith", "secret1", 0, VideoSessionListActivity.class).get();
        // drsmith's video list holds five sessions, and one tab may list two of them.
        assertEquals(5, rows(list).size());
        assertEquals(List.of("Carla Lopez Approved"), tab(list, R.id.todayBtn));
        assertEquals(List.of("Alice Moreno Requested", "Elena Martin Approved"), tab(list, R.id.tomorrowBtn));
        // Approved lists both approved sessions, today's and tomorrow's, while Today and Tomorrow
        // filter by date.
        assertEquals(List.of("Carla Lopez Approved", "Elena Martin Approved"), tab(list, R.id.approveBtn));
        assertEquals(List.of("Daniel Brown Cancelled"), tab(list, R.id.cancelBtn));
    }

    @Test
    public void detailShowsADirectAppointment() throws Exception {
        Activity direct = openTile("drjones", "secret2", 0, AppoinmentListActivity.class).get();
        // Called only to wait for the list to settle before a row is clicked.
        rows(direct);
        AppoinmentDetailActivity detail = openRow(direct, "Approved");
        // The approved direct appointment is dated today.
        assertEquals(day(0, "dd/MM/yyyy"), textOf(detail.findViewById(R.id.edtDate)));
        assertEquals("10:00 AM-10:30 AM", textOf(detail.findViewById(R.id.txtApptTime)));
        assertEquals("Approved", textOf(detail.findViewById(R.id.txtApptStaus)));
        assertEquals("Skin rash", textOf(detail.findViewById(R.id.edtReason)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnCancel).getVisibility());
        // The join button is not shown for a direct appointment.
        assertTrue(detail.findViewById(R.id.btnJoinSession).getVisibility() != View.VISIBLE);
    }

    @Test
    public void detailShowsAVideoAppointmentAndJoinStartsTheSession() throws Exception {
        Activity video = openTile("drsmith", "secret1", 0, VideoSessionListActivity.class).get();
        rows(video);
        AppoinmentDetailActivity requested = openRow(video, "Requested");
        // A requested session shows no join button yet.
        assertTrue(requested.findViewById(R.id.btnJoinSession).getVisibility() != View.VISIBLE);
        AppoinmentDetailActivity completed = openRow(video, "Completed");
        assertEquals("Palpitations", textOf(completed.findViewById(R.id.edtReason)));
        // A completed session no longer offers cancel.
        assertEquals(View.GONE, completed.findViewById(R.id.btnCancel).getVisibility());
        AppoinmentDetailActivity detail = openRow(video, "Carla Lopez");
        assertEquals("09:00 AM-09:30 AM", textOf(detail.findViewById(R.id.txtApptTime)));
        click(detail, R.id.btnJoinSession);
        Intent session = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), session.getComponent().getClassName());
        // The session screen receives the appointment id and type as string extras, and the whole
        // model as a serializable extra.
        assertEquals("501", session.getStringExtra("ApptId"));
        assertEquals("3", session.getStringExtra("ApptType"));
        assertEquals("Carla Lopez", ((AppoinmentModel) session.getSerializableExtra("model")).getmPatientName());
        // The detail closes itself once the session has started.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancellingAsksFirstThenClosesTheDetailAndListsItAsCancelled() throws Exception {
        ActivityController<AppoinmentListActivity> list = openTile("drjones", "secret2", 0, AppoinmentListActivity.class);
        rows(list.get());
        AppoinmentDetailActivity detail = openRow(list.get(), "Requested");
        // Both details show appointment 602; this second one stays open so that its cancel runs
        // after the record has already changed.
        AppoinmentDetailActivity stale = openRow(list.get(), "Requested");
        // The list is paused so that resuming it later shows the cancelled record.
        list.pause();
        click(detail, R.id.btnCancel);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        // No closes the dialog and the stored status stays Requested.
        assertEquals("Requested", api.store.find("appointments", "AppointmentId", "602").getString("Status"));

        click(detail, R.id.btnCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes cancels the appointment, and the detail finishes once the reply arrives.
        waitFor(detail::isFinishing);
        assertEquals("The appointment was cancelled.", lastToast());
        assertEquals("Cancelled", api.store.find("appointments", "AppointmentId", "602").getString("AppointmentStatus"));
        click(stale, R.id.btnCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Cancelling the already cancelled record is refused with the api's message, and the stale
        // detail stays open.
        waitFor(() -> "The record could not be saved.".equals(lastToast()));
        assertFalse(stale.isFinishing());
        list.resume();
        rows(list.get());
        // The Cancelled tab now shows 602 alongside the appointment that was already cancelled.
        assertEquals(List.of("Yara Scott Cancelled", "Yara Scott Cancelled"), tab(list.get(), R.id.cancelBtn));
    }

    @Test
    public void theListIsNotLeftBlockedByAnUndatedRecordOrAFailedLoad() throws Exception {
        // Copies record 601 under the new id 700; going through toString leaves 601 itself
        // untouched.
        JSONObject undated = new JSONObject(api.store.find("appointments", "AppointmentId", "601").toString()).put("AppointmentId", "700");
        undated.remove("AppointmentDate");
        api.store.list("appointments").put(undated);
        Activity list = openTile("drjones", "secret2", 0, AppoinmentListActivity.class).get();
        idleFor(1000);
        // A record with no date is not expected to leave the load dialog showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // With the api stopped, the All tab's reload fails, and its dialog is still expected to
        // close.
        api.stop();
        click(list, R.id.allBtn);
        idleFor(1000);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static Button slot(GridView grid, int position) {
        // The slot's view is built from the adapter; the button inside it carries the slot's text,
        // enabled state and colour.
        return (Button) grid.getAdapter().getView(position, null, grid).findViewById(R.id.btn_grid_text);
    }

    private static int color(Button button) {
        // Only a slot with a plain colour background can be read here; for any other slot the cast
        // throws.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    @Test
    public void availabilityPicksSlotsForTheDaySavesAndShowsThemAgain() throws Exception {
        AvailabilitySlotsActivity slots = openTile("drsmith", "secret1", 2, AvailabilitySlotsActivity.class).get();
        GridView grid = (GridView) slots.findViewById(R.id.timeslotgridView);
        waitFor(() -> grid.getAdapter() != null);
        // The grid lists twelve time slots for the day.
        assertEquals(12, grid.getAdapter().getCount());
        click(slots, R.id.btnSubmit);
        // Submitting with no slot picked is refused with a toast.
        assertEquals("Please pick at least one time slot.", lastToast());

        // Grid positions are zero-based.
        slot(grid, 1).performClick();
        slot(grid, 3).performClick();
        // The current adapter is kept so that the wait below can tell when the grid has been
        // rebuilt after the save.
        Object before = grid.getAdapter();
        click(slots, R.id.btnSubmit);
        waitFor(() -> "Your time slot has been successfully  saved".equals(lastToast()));
        // DayId is Calendar's day of week for today, 1 for Sunday through 7 for Saturday.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        JSONObject saved = api.store.where("doctorslots", "DoctorId", "1").get(0);
        assertEquals(today, saved.getString("DayId"));
        // Picked positions 1 and 3 are saved as slot ids "2" and "4", each one more than its
        // position.
        assertEquals("[\"2\",\"4\"]", saved.getJSONArray("SelectedTime").toString());
        waitFor(() -> grid.getAdapter() != before && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        int green = slots.getResources().getColor(R.color.app_darkgreen);
        assertEquals(green, color(slot(grid, 1)));
        assertEquals(green, color(slot(grid, 3)));
        // An unpicked slot keeps a background that is not a plain colour.
        assertFalse(slot(grid, 2).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aPastDayLocksTheGridAndTodayUnlocksItAgain() throws Exception {
        AvailabilitySlotsActivity slots = openTile("drjones", "secret2", 2, AvailabilitySlotsActivity.class).get();
        GridView grid = (GridView) slots.findViewById(R.id.timeslotgridView);
        waitFor(() -> grid.getAdapter() != null);
        // Going back from today shows a past day, whose grid no longer takes clicks.
        click(slots, R.id.iv_prevday);
        assertFalse(grid.isClickable());
        click(slots, R.id.iv_nextday);
        assertTrue(grid.isClickable());
    }

    @Test
    public void aBookedSlotCannotBePicked() throws Exception {
        AvailabilitySlotsActivity slots = openTile("drjones", "secret2", 2, AvailabilitySlotsActivity.class).get();
        GridView grid = (GridView) slots.findViewById(R.id.timeslotgridView);
        waitFor(() -> grid.getAdapter() != null);
        // Slot 2, 10:00 AM, is already booked for drjones, so it is disabled and shaded.
        assertEquals("10:00 AM", textOf(slot(grid, 2)));
        assertFalse(slot(grid, 2).isEnabled());
        assertEquals(slots.getResources().getColor(R.color.listtransparency_odd), color(slot(grid, 2)));
        assertTrue(slot(grid, 0).isEnabled());
    }

    @Test
    public void theReminderNotifiesFifteenMinutesBeforeADirectAppointment() throws Exception {
        // Start times are written with seconds cut to :00. Past second 45 the test waits 16
        // seconds for the next minute, so that the minute does not roll over between writing the
        // time and checking it.
        if (Calendar.getInstance().get(Calendar.SECOND) > 45) {
            Thread.sleep(16000);
        }
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 20);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00");
        // A copy of 601 with id 700, starting 20 minutes from now, is added to the store.
        JSONObject due = new JSONObject(api.store.find("appointments", "AppointmentId", "601").toString())
                .put("AppointmentId", "700").put("StartTime", iso.format(start.getTime()));
        // JSONArray.put keeps the object itself, so later changes to due reach the stored record.
        api.store.list("appointments").put(due);
        Activity list = openTile("drjones", "secret2", 0, AppoinmentListActivity.class).get();
        rows(list);
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The reminder alarm repeats every 60000 ms, one minute.
        assertEquals(60000, alarm.interval);
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms.fireAlarm(alarm);
        idleFor(10);
        // At 20 minutes away the alarm fires but posts no notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Example: at 10:00:20 the start was 10:20:00 and now becomes 10:15:00, inside the
        // fifteen-minute window.
        start.add(Calendar.MINUTE, -5);
        due.put("StartTime", iso.format(start.getTime()));
        // The All tab reloads the list, so the changed start time is read and the alarm is
        // scheduled again.
        click(list, R.id.allBtn);
        rows(list);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idleFor(10);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The first 43 characters are the 27-character prefix plus a 16-character date such as
        // "Mon Mar 04 10:15"; anything after that is ignored.
        assertEquals("You have an appointment at " + new SimpleDateFormat("EEE MMM dd HH:mm").format(start.getTime()),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().substring(0, 43));
    }

    @Test
    public void theReminderNotifiesSixteenMinutesBeforeAVideoSession() throws Exception {
        if (Calendar.getInstance().get(Calendar.SECOND) > 45) {
            Thread.sleep(16000);
        }
        Calendar start = Calendar.getInstance();
        // A session sixteen minutes ahead is expected to notify already.
        start.add(Calendar.MINUTE, 16);
        // Record 501 is changed in place in the store, not copied.
        api.store.find("appointments", "AppointmentId", "501").put("StartTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00").format(start.getTime()));
        rows(openTile("drsmith", "secret1", 0, VideoSessionListActivity.class).get());
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idleFor(10);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("You have an appointment at " + new SimpleDateFormat("EEE MMM dd HH:mm").format(start.getTime()),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().substring(0, 43));
    }
}
