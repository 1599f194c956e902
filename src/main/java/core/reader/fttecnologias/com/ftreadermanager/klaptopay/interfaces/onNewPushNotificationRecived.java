package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;

/**
 * Listener fed by PushNotificationService. The ChargeRequest passed to onNotificationReceived may
 * be null when the notification intent had no readable extras.
 */
public interface onNewPushNotificationRecived {

    /**
     *Method to return the new FCM Token
     */
    void onNewTokenGenerated(String token);
    /**
     *Method to return the data if a push notification arrives
     */
    void onNotificationReceived(ChargeRequest chargeRequest);
}
