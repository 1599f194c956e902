/*
 * Drives the klapToPay singleton as an app would, through a dynamic proxy that records each
 * onKlapToPayResponse callback. setUp nulls the manager's messageManager by reflection and clears
 * PushNotificationService's static state, because both survive from one test to the next.
 * initService runs the logon task synchronously; idling the main looper then dispatches anything
 * posted to it. The tests compare the recorded callbacks, their order and count, and isSDKReady,
 * which stays false throughout.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onKlapToPayResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification.PushNotificationService;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayChargeNotificationInfo;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

/** The klapToPay facade as an app drives it: before and after initService, and a push. */
@RunWith(RobolectricTestRunner.class)
public class KlapToPayManagerTest {

    /**
     * One entry per callback: the method name, followed by Arrays.toString of the arguments when
     * there are any.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The first argument of each callback, or null when it has none; tests read the device ID and
     * the notification info from here.
     */
    private final List<Object> args = new ArrayList<>();
    private final onKlapToPayResponse app = (onKlapToPayResponse) Proxy.newProxyInstance(
            onKlapToPayResponse.class.getClassLoader(), new Class<?>[]{onKlapToPayResponse.class},
            (proxy, method, a) -> {
                calls.add(method.getName() + (a == null ? "" : Arrays.toString(a)));
                args.add(a == null ? null : a[0]);
                // Every callback method returns null, so the proxy only works for void callbacks.
                return null;
            });
    private final klapToPayManager manager = klapToPayManager.getManager();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton: start each test without a message manager
        Field field = klapToPayManager.class.getDeclaredField("messageManager");
        field.setAccessible(true);
        field.set(manager, null);
        // Removes any callback left by an earlier test, so a push cannot reach a proxy other than
        // this test's.
        PushNotificationService.setCallback(null);
        // Called only for its effect on the service's kept notification; the returned value is
        // ignored.
        PushNotificationService.getPendingNotification(null);
        // setup() takes the activity through create, start and resume, so it is not finishing when
        // the manager uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clears the record first, then makes nine manager calls. It then idles the main looper, so
     * callbacks posted to it are counted too.
     */
    private void callEachMethod() {
        calls.clear();
        manager.getDeviceId(activity, app);
        manager.isUserLoggedIn(activity, app);
        manager.userSignUp(activity, app, "ana@x.cl", "Ana", "Diaz", "pw", "+56911111111");
        manager.userLogin(activity, app, "ana@x.cl", "pw");
        manager.userLogOut(activity, app);
        manager.validatePendingNotification(activity, app);
        manager.userPayChargeRequest(activity, app, "charge-9");
        manager.userSendVoucherData(activity, app, "sig", new LinkedList<>(), "comment");
        manager.onAppStop(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initService() {
        // the logon request runs in the calling thread; its reply is posted to the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The boolean and long arguments are passed as false, false and 0L; the string arguments
        // are fixed values the assertions do not depend on.
        manager.initService(activity, app, new PinDialogStyle(), false, "safety-app-id", false, 0L, "secret", "k2p-app");
    }

    @Test
    public void beforeInitServiceEachMethodAnswersMustInitFirst() {
        callEachMethod();

        assertFalse(manager.isSDKReady());
        // One answer for each of the nine calls, and all nine answers are the same must-init-first
        // exception.
        assertEquals(9, calls.size());
        for (String call : calls)
            assertEquals("onGeneralException[STATE_MUST_INIT_FIRST, Must call initService first...]", call);
    }

    @Test
    public void initServiceLogsOnInTheBackgroundAndTheReplyStopsAtTheHiddenLookup() {
        initService();

        // Index 1 holds the device ID, because index 0 is the argument of the onProcessing
        // callback that comes first.
        String deviceId = (String) args.get(1);
        assertEquals(36, deviceId.length());
        assertEquals(Arrays.asList("onProcessing[Initializing...]", "onDeviceIdResponse[" + deviceId + "]",
                "onGeneralException[GPS_AVAILABLE, Gps is ON]"), calls);
        try {
            // Dispatching the posted logon reply throws an IllegalStateException out of idle().
            // The test expects this and checks that no callback was recorded after it.
            shadowOf(Looper.getMainLooper()).idle();
            throw new AssertionError("the logon reply was dispatched");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("hidden lookup: openFileOutput.openFileOutput"));
        }
        assertEquals(3, calls.size());
        assertFalse(manager.isSDKReady());
    }

    @Test
    public void afterInitServiceWithoutLogonTokenEachMethodAnswersFromTheManager() {
        initService();
        String deviceId = (String) args.get(1);
        // The same exception is swallowed here, leaving the manager in the state it reaches after
        // initService but without a logon reply.
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalStateException hiddenLookup) {
        }

        callEachMethod();

        // The device ID matches the one from initService. Only seven of these entries come from
        // the nine calls: validatePendingNotification and onAppStop record nothing, and voucher
        // sending records two.
        assertEquals(Arrays.asList(
                "onDeviceIdResponse[" + deviceId + "]",
                // the cached login state lives in encrypted preferences, which need the
                // AndroidKeyStore that Robolectric lacks: the manager reports that failure
                "onGeneralException[STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN, _isUserLoggedIn Exception: AndroidKeyStore not found]",
                "onGeneralException[STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, Invalid internal data...]",
                "onGeneralException[STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, Invalid internal data...]",
                "onGeneralException[STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST, userLogOut Exception: AndroidKeyStore not found]",
                "onGeneralException[STATE_INVALID_CHARGE, Charge not found with the provided ID]",
                "onProcessing[Sending voucher data, please wait...]"), calls.subList(0, 7));
        // Only the prefix is compared, because the exception text after it is not fixed by the
        // test.
        assertTrue(calls.get(7), calls.get(7).startsWith("onGeneralException[STATE_EXCEPTION_SENDING_VOUCHER_DATA, userSendVoucherData Exception: "));
        assertEquals(8, calls.size());
        assertFalse(manager.isSDKReady());
    }

    @Test
    public void aPushHandedToTheServiceReachesTheApp() {
        initService();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalStateException hiddenLookup) {
        }
        // Clears both records so that index 0 below is the push's own callback.
        calls.clear();
        args.clear();

        push("charge-1");
        // The push's callback has one argument, a KlapToPayChargeNotificationInfo built from the
        // intent extras.
        KlapToPayChargeNotificationInfo info = (KlapToPayChargeNotificationInfo) args.get(0);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onNewChargeNotificationReceived"));
        assertEquals(Arrays.asList("charge-1", "Cafe Sur", "2 cafes", "CLP", "3500"), Arrays.asList(info.getChargeId(),
                info.getMerchantName(), info.getChargeDescription(), info.getChargeCurrency(), info.getChargeAmount()));

        // the announced charge goes to attestation once; Play services cannot attest here
        manager.userPayChargeRequest(activity, app, "charge-1");
        manager.userPayChargeRequest(activity, app, "charge-1");
        // Entries 1 and 2 come from the first request, which is processed and fails attestation;
        // entry 3 is the second request, which no longer finds the charge.
        assertEquals("onProcessing[Processing Charge, please wait...]", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith(
                "onGeneralException[STATE_EXCEPTION_VALIDATING_SECURITY_DATA, Exception: Google Play Services Validation Code: "));
        assertEquals("onGeneralException[STATE_INVALID_CHARGE, Charge not found with the provided ID]", calls.get(3));
        assertEquals(4, calls.size());
        calls.clear();

        // after onAppStop a push is kept; validatePendingNotification announces it once
        manager.onAppStop(activity, app);
        push("charge-2");
        // a token refresh that reaches a new service instance leaves the kept charge as it is
        Robolectric.buildService(PushNotificationService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-2")).create().startCommand(0, 1);
        // No callback fires after onAppStop, neither for the push nor for the token refresh.
        assertEquals(0, calls.size());
        manager.validatePendingNotification(activity, app);
        manager.validatePendingNotification(activity, app);
        shadowOf(Looper.getMainLooper()).idle();
        // Two validate calls give one announcement: the first takes the kept charge, and the
        // second finds nothing.
        assertEquals(1, calls.size());
        assertEquals("charge-2", ((KlapToPayChargeNotificationInfo) args.get(args.size() - 1)).getChargeId());
    }

    private void push(String chargeId) {
        // Each extra carries a field of the notification info that the earlier assertion reads
        // back.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("nonceId", "n-1").putExtra("safetynetApiKey", "sk").putExtra("chargeId", chargeId)
                .putExtra("merchantName", "Cafe Sur").putExtra("chargeDescription", "2 cafes")
                .putExtra("chargeCurrency", "CLP").putExtra("chargeAmount", "3500");
        // create() followed by startCommand delivers the intent to a new service instance; idling
        // then delivers any callback it posted.
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
