package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;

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

}
