/*
 * Checks the app's start and the doctor login. The splash screen starts the push-token service,
 * stores a key fetched from the api, and hands over to login. A good login stores the doctor's ids
 * and sends the device token. A wrong password, an empty field or the back key keep the user on
 * the login screen. Screens are built with Robolectric and driven through AppTestBase helpers.
 */
package com.prinotro.drgts;

import android.content.Intent;

import com.prinotro.drgts.activities.common.SplashActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.activities.doctors.SignUpTermsandCondtions;
import com.prinotro.drgts.fcm.MyAndroidFirebaseInstanceIdService;
import com.prinotro.drgts.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startShowsLoginStoresOpentokKeyAndStartsTokenService() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The token service is expected to be the first service the splash starts.
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(MyAndroidFirebaseInstanceIdService.class.getName(), service.getComponent().getClassName());
        // The key arrives only after a request, so the test polls until the stored value is
        // non-empty before comparing it.
        waitFor(() -> !PrefernceManager.getTockbox(splash).isEmpty());
        assertEquals("46001234", PrefernceManager.getTockbox(splash));
        // The splash is expected to hand over to the login screen next.
        next(splash, DoctorsLoginActivity.class);
    }

    @Test
    public void loginStoresTheDoctorAndSendsTheServiceToken() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Firebase's part: it hands the service a new token.
        Robolectric.buildService(MyAndroidFirebaseInstanceIdService.class).create().get().onNewToken("push-token-1");
        DoctorsLoginActivity login = next(splash, DoctorsLoginActivity.class);
        type(login, R.id.userName, "drsmith");
        type(login, R.id.password, "secret1");
        click(login, R.id.btnSubmit);
        // Gives the login request and the token upload a second to be answered before the next
        // screen is checked.
        idleFor(1000);
        next(login, SignUpTermsandCondtions.class);
        // Doctor id 1 and app type 3 come from drsmith's login reply.
        assertEquals("1", PrefernceManager.getDoctorID(login));
        assertEquals("3", PrefernceManager.getdoctorAppType(login));
        // The token handed to the service before login is the one stored against doctor 1, so it
        // has to be set before submitting.
        assertEquals("push-token-1", api.store.find("doctors", "DoctorId", "1").getString("DeviceToken"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        DoctorsLoginActivity login = submitLogin("drsmith", "wrong");
        waitFor(() -> "Invalid user name or password".equals(lastToast()));
        // A refused login starts no further screen.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void emptyFieldShowsTheWarning() throws Exception {
        DoctorsLoginActivity login = start(DoctorsLoginActivity.class);
        type(login, R.id.userName, "drsmith");
        click(login, R.id.btnSubmit);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_warningmsg), lastToast());
        // The missing password is caught on the device, and no login request reaches the api.
        assertEquals(0, api.count("POST", "api/DoctorLogin/DoctorLogin"));
    }

    @Test
    public void backAsksBeforeLeavingTheLoginScreen() throws Exception {
        DoctorsLoginActivity login = start(DoctorsLoginActivity.class);
        // Back first raises a confirm dialog: No dismisses it and the screen stays, while Yes
        // finishes the screen.
        login.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(login.isFinishing());
    }
}
