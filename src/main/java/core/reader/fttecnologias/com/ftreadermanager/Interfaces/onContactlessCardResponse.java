package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import android.app.Activity;

import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;

import java.util.List;

/**
 * Listener for contactless card reading: log text, reading status, the finished CardData, the AID
 * list offered for selection, and interface status.
 */
public interface onContactlessCardResponse {

    void onLogResponse(String msg);

    void onDeviceReadingCardCompleteResponse(CardData cardData);

    void onDeviceReadingCardResponse(CardResponseType type);

    void onDeviceApplicationSelectionResponse(List<CardAID> contentVector);

    void onContactlessInterfaceStatusResponse(boolean success);

    /** Reports a device security state to the card object (called by the manager's history flow). */
    void setKeysetPrefName(Activity activity, onContactlessReaderResponse listener, GeneralSecurityException state);

    /** Asks the card object for the transaction history. */
    void openFileInput(Activity activity, onContactlessReaderResponse listener);

    /** Asks the card object to annul the given transaction. */
    void EncryptedFile$Builder(Activity activity, onContactlessReaderResponse listener, HistoryItem historyItem);

}
