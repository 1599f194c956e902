package core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onNewPushNotificationRecived;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;

/**
 * FCM service that turns a notification into a ChargeRequest. It hands the charge to the
 * registered listener, or keeps it until the app asks for it.
 */
public class PushNotificationService extends FirebaseMessagingService {

	/**
	 * These fields are static so the listener set by the app and the charge stored by the
	 * system-created service instance are shared. Only one charge is held, and a newer
	 * notification replaces an unclaimed one.
	 */
	private static onNewPushNotificationRecived callback;
	private static ChargeRequest pendingCharge;
	private static boolean hasPending;

	/**
	 * Each new service instance replaces the stored charge with an empty one, unless a charge is
	 * still pending.
	 */
	public PushNotificationService() {
		if(!hasPending)
			pendingCharge = new ChargeRequest();
	}

	/**
	 * Static method to set the listener for the FCM events
	 * @param callback listener for the new FCM Token and the charge notifications
	 */
	public static void setCallback(onNewPushNotificationRecived callback) {
		PushNotificationService.callback = callback;
	}

	/**
	 *Static method to return the pending charge notification information
	 * @param callback listener for new charge validation requests
	 *@return ChargeRequest object with the push notification data
	 */
	public static ChargeRequest getPendingNotification(onNewPushNotificationRecived callback){
		// The listener is registered first, so later notifications go straight to it. A pending
		// charge is returned once, and further calls return null until a new notification arrives.
		try {
			setCallback(callback);
			if(hasPending){
				hasPending = false;
				return pendingCharge;
			} else {
				return null;
			}
		} catch(Exception e) {
			CustomUtils.printLog('I', "ContactlessReaderTAG", "returnPendingNotification Exception: " + e.getMessage());
			return null;
		}
	}

	/**
	 *Method to handle the notification intent and store its charge data
	 */
	@Override
	public void handleIntent(Intent intent) {
		CustomUtils.printLog('I', "ContactlessReaderTAG", "handleIntent");
		// Only an intent that carries a charge id is a charge; a token refresh or another message
		// leaves any pending charge as it is. The charge is stored before notifying, so it stays
		// pending when no listener is registered yet.
		if(intent.hasExtra("chargeId")) {
			pendingCharge = getChargeFromIntent(intent);
			hasPending = true;
			notifyCallback();
		}
		super.handleIntent(intent);
	}

	/**
	 * Method to return the FCM notification to the delegated listener
	 */
	private static void notifyCallback(){
		try {
			if(callback != null) {
				if(hasPending) {
					callback.onNotificationReceived(pendingCharge);
					// The flag is cleared only after the listener returns normally. If the
					// listener throws, the exception is logged and the charge stays pending for
					// getPendingNotification.
					hasPending = false;
					pendingCharge = new ChargeRequest();
				}
			}
		}catch(Exception e) {
			CustomUtils.printLog('I', "ContactlessReaderTAG", "returnPendingNotification Exception: " + e.getMessage());
		}
	}

	/**
	 * Method use to return the new FCM Token
	 * @param token new FCM Token
	 */
	@Override
	public void onNewToken(String token) {
		// The token is not stored, so it is lost if no listener is registered when it arrives.
		if(callback != null)
			callback.onNewTokenGenerated(token);
		super.onNewToken(token);
	}

	/**
	 *Push notification handle method
	 *@param message obtained from FCM
	 */
	@Override
	public void onMessageReceived(RemoteMessage message){
		super.onMessageReceived(message);
	}

	/**
	 * Method to get the charge information from the pending notification
	 * @param intent pre-processed intent
	 * @return ChargeRequest object with the push notification data
	 */
	public static ChargeRequest getChargeFromIntent(Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			ChargeRequest pendingChargeRequest = new ChargeRequest();
			// Bundle.getString yields null for a missing key, so absent fields become null instead
			// of the empty default.
			pendingChargeRequest.setNonceId(bundle.getString("nonceId"));
			pendingChargeRequest.setSafetynetApiKey(bundle.getString("safetynetApiKey"));
			pendingChargeRequest.setChargeId(bundle.getString("chargeId"));
			pendingChargeRequest.setMerchantName(bundle.getString("merchantName"));
			pendingChargeRequest.setChargeDescription(bundle.getString("chargeDescription"));
			pendingChargeRequest.setChargeCurrency(bundle.getString("chargeCurrency"));
			pendingChargeRequest.setChargeAmount(bundle.getString("chargeAmount"));
			return pendingChargeRequest;
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getChargeFromIntent Exception: " + e.getMessage());
			return null;
		}
	}

}
