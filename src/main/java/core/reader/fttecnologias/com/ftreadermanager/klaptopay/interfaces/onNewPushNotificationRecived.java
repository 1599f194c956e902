package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;

/**
 * Listener fed by PushNotificationService. onNotificationReceived gets each notification that
 * carries a charge id.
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
