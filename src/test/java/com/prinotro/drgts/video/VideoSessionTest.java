/*
 * Runs the scheduled video consultation flow: login, the video tile, the patient's appointment,
 * Join, then the call screen with its mute, speaker, camera and stop controls. Looper time is
 * advanced with idleFor, so timed steps such as the wait before the patient shows and the
 * half-hour limit happen without real waiting. Ending a session must stop publishing, mark the
 * appointment completed in the fake store and list it under the completed filter. The last test
 * answers an unscheduled call from another doctor through the push path.
 */
package com.prinotro.drgts.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.appoinments.AppoinmentDetailActivity;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.livesession.VideoCallActivity;
import com.prinotro.drgts.activities.videosession.VideoSessionListActivity;
import com.prinotro.drgts.fcm.VideoCallNotification;
import com.prinotro.drgts.gcm.VideoGcmMeassage;

import com.opentok.android.Subscriber;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoSessionTest extends AppTestBase {

    /**
     * Set by appointment() and read by assertCompleted, so a test must reach the call through
     * appointment() before asserting completion.
     */
    private VideoSessionListActivity list;

    /** Login, the video tile, the patient's row: the appointment's detail with its Join button. */
    private AppoinmentDetailActivity appointment() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        // Tile 0 of the dashboard opens the session list.
        tapGrid(dashboard.findViewById(R.id.gridFeatures), 0);
        list = next(dashboard, VideoSessionListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lstMenus);
        // A second of looper time lets the list's load start before waiting for rows.
        idleFor(1000);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(rowOf(rows.getAdapter(), "Carla"), null, rows).performClick();
        return next(list, AppoinmentDetailActivity.class);
    }

    /** Join on the appointment: the session screen once the patient is seen. */
    private VideoCallActivity join() throws Exception {
        AppoinmentDetailActivity detail = appointment();
        click(detail, R.id.btnJoinSession);
        VideoCallActivity call = next(detail, VideoCallActivity.class);
        // Twenty seconds of looper time pass before the media icons are expected, covering the
        // delay before the patient appears.
        idleFor(20000);
        waitFor(() -> call.findViewById(R.id.relMediaIcons).getVisibility() == View.VISIBLE);
        return call;
    }

    private void assertCompleted(VideoCallActivity call) throws Exception {
        waitFor(call::isFinishing);
        waitFor(() -> api.store.find("appointments", "AppointmentId", "501").getString("AppointmentStatus").equals("Completed"));
        waitFor(() -> call.getString(R.string.appoinment_success_completed).equals(lastToast()));
        // No child left in the publisher box shows the local stream was torn down.
        assertEquals(0, ((ViewGroup) call.findViewById(R.id.publisher_container)).getChildCount());
        // The list is first set to all, then the completed filter is clicked on every check, so a
        // reload that lands after the first click is still seen.
        click(list, R.id.allBtn);
        idleFor(1000);
        ListView rows = (ListView) list.findViewById(R.id.lstMenus);
        waitFor(() -> {
            click(list, R.id.compltedBtn);
            ListAdapter completed = rows.getAdapter();
            for (int i = 0; i < completed.getCount(); i++) {
                if (textOf(completed.getView(i, null, rows)).contains("Carla")) {
                    return true;
                }
            }
            return false;
        });
    }

    private static int background(VideoCallActivity call, int id) {
        // The resource id the button's drawable was loaded from tells which icon state it shows.
        return shadowOf(call.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void joiningShowsBothViewsAndTheControls() throws Exception {
        VideoCallActivity call = join();
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.publisher_container)).getChildCount());
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.subscriber_container)).getChildCount());
        assertEquals(View.GONE, call.findViewById(R.id.loadingSpinner).getVisibility());
        assertEquals("Started", api.store.find("videosessions", "AppointmentId", "501").getString("Status"));
        click(call, R.id.btnMike);
        click(call, R.id.btnSpeaker);
        click(call, R.id.btnCamera);
        // One click each switches mic and speaker to their off icons.
        assertEquals(R.drawable.mic_off, background(call, R.id.btnMike));
        assertEquals(R.drawable.speaker_off, background(call, R.id.btnSpeaker));
    }

    @Test
    public void speakerMutesThePatientOnly() throws Exception {
        VideoCallActivity call = join();
        // the one stream the screen subscribes to is the patient's, shown in the lower box
        Subscriber heard = ReflectionHelpers.getField(call, "mSubscriber");
        assertSame(((ViewGroup) call.findViewById(R.id.subscriber_container)).getChildAt(0), heard.getView());
        click(call, R.id.btnSpeaker);
        assertFalse(heard.getSubscribeToAudio());
    }

    @Test
    public void backIconDuringTheCallEndsTheSession() throws Exception {
        VideoCallActivity call = join();
        // The left icon in the action bar's custom header acts as back.
        tap(call.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_left));
        waitFor(call::isFinishing);
        assertEquals(0, ((ViewGroup) call.findViewById(R.id.publisher_container)).getChildCount());
    }

    @Test
    public void turningTheScreenBeforeTheSessionStartsJoinsOnce() throws Exception {
        AppoinmentDetailActivity detail = appointment();
        click(detail, R.id.btnJoinSession);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        // Five seconds in, the session has not started yet; recreating then must still lead to one
        // Start_Session call, not one per screen instance.
        idleFor(5000);
        screen.recreate();
        idleFor(20000);
        waitFor(() -> screen.get().findViewById(R.id.relMediaIcons).getVisibility() == View.VISIBLE);
        assertEquals(1, api.count("POST", "api/DoctorLogin/Start_Session"));
    }

    @Test
    public void controlsAndStopStillWorkWhenEndingTheSessionFailed() throws Exception {
        VideoCallActivity call = join();
        // Half an hour of looper time, 30 * 60 * 1000 = 1,800,000 ms, brings up the time-over
        // dialog; stopping the fake API before OK makes ending the session fail, as the error
        // toast shows.
        idleFor(30 * 60 * 1000);
        api.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> call.getString(R.string.medicine_errormsg).equals(lastToast()));
        // The failure leaves the screen open with working controls, and Stop then finishes it at
        // once, with no wait.
        assertFalse(call.isFinishing());
        click(call, R.id.btnMike);
        click(call, R.id.btnSpeaker);
        click(call, R.id.btnCamera);
        click(call, R.id.btnStop);
        assertTrue(call.isFinishing());
    }

    @Test
    public void stopEndsTheSessionAndCompletesTheAppointment() throws Exception {
        VideoCallActivity call = join();
        click(call, R.id.btnStop);
        assertCompleted(call);
    }

    @Test
    public void timeOverDialogOkEndsTheSession() throws Exception {
        VideoCallActivity call = join();
        // The same half hour; here OK on the dialog ends the session normally.
        idleFor(30 * 60 * 1000);
        assertEquals(call.getString(R.string.video_time_over),
                textOf(ShadowDialog.getLatestDialog().findViewById(R.id.textView1)));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertCompleted(call);
    }

    @Test
    public void colleagueCallIsAnsweredAndHungUp() throws Exception {
        loginToDashboard("drsmith", "secret1");
        // Reuses the push helpers: the call body opens the ringing screen and OK answers it.
        VideoGcmMeassage ringing = PushNotificationTest.open(PushNotificationTest.push(PushNotificationTest.CALL), VideoGcmMeassage.class);
        click(ringing, R.id.buttonOk);
        VideoCallNotification answer = next(ringing, VideoCallNotification.class);
        waitFor(() -> answer.findViewById(R.id.relMediaIcons).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) answer.findViewById(R.id.subscriber_container)).getChildCount());
        // Answering marks the call for this session id as answered in the store.
        assertEquals("Answered", api.store.find("calls", "OpenTokDoctorId", "4711").getString("Status"));
        click(answer, R.id.btnStop);
        waitFor(answer::isFinishing);
        // Stop posts the end-call request exactly once and marks the call ended.
        assertEquals(1, api.count("POST", "api/Doctor/StopNonScheduledCall"));
        assertEquals("Ended", api.store.find("calls", "OpenTokDoctorId", "4711").getString("Status"));
        assertEquals(0, ((ViewGroup) answer.findViewById(R.id.publisher_container)).getChildCount());
    }
}
