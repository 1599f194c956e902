package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterCardCore {

    //--- private attributes
    // counters shared across the class that alternate some branches
    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;

    private byte[] create;
    private List<String> EncryptedFile = new ArrayList<>();
    private Map<String, String> getStringSet = new HashMap<>();
    private String registerOnSharedPreferenceChangeListener = "";
    private long getDecryptedObject = 0L;

    //--- select GPO: sends the Get Processing Options command to the card
    private CardResponse EncryptedFile(DOL dol, IsoDep dep)
    {
        try
        {
            try
            {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select GPO****");

                //---
                CardResponse cardResponse = null;
                byte[] gpoData = new byte[]{};
                if(dol != null) {
                    gpoData = EMVTerminal.constructDOLResponse(dol);
                    // Static counters stay in 0..127 and are shared by all instances. With
                    // putStringSet at 1 this gives 44.
                    int counter = putStringSet + 43;
                    unregisterOnSharedPreferenceChangeListener = counter % 128;
                }

                byte[] apduSelectGpo = EMVAPDUCommands.getProcessingOpts(gpoData);
                // Stored before sending, so it holds the data even if the send throws. It is empty
                // when no DOL was given.
                create = gpoData;

                //--- send the GPO command
                cardResponse = ContactlessCommandSender.sendCardCommand(dep, apduSelectGpo, false);
                // Time adds up across calls and is counted only when a response arrived.
                if(cardResponse != null)
                    getDecryptedObject += cardResponse.getTimeTakenCommandMills();

                // The real GPO is always sent first. Its data and status are overwritten only when
                // the table is loaded, the build is DEBUG and the card answered.
                if(getStringSet.size() > 0) {
                    if (CustomUtils.getAppBuildType().equals("DEBUG")) {
                        int counter = unregisterOnSharedPreferenceChangeListener + 13;
                        putStringSet = counter % 128;

                        if (cardResponse != null) {
                            counter = putStringSet + 125;
                            unregisterOnSharedPreferenceChangeListener = counter % 128;

                            //--- the log level alternates with the shared counter
                            char logLevel = (counter % 2 != 0) ? 'A' : 'I';
                            String emulatedResponse = getStringSet.get(registerOnSharedPreferenceChangeListener);

                            //---
                            CustomUtils.printLog(logLevel, "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);

                            //--------------------------------------------
                            if (!emulatedResponse.equals("null")) {
                                //--- the last 4 hex digits are SW1SW2
                                String data = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                                // The reply needs at least four characters, or substring throws
                                // into the handler below. For example, "6F1A9000" gives data
                                // "6F1A" and SW1SW2 "9000".
                                String sw1sw2 = emulatedResponse.substring(emulatedResponse.length() - 4);

                                cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                                cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
                            } else {
                                // The literal text "null" in the table makes this call report no
                                // card response.
                                cardResponse = null;
                                counter = unregisterOnSharedPreferenceChangeListener + 83;
                                putStringSet = counter % 128;
                            }
                        }
                    }
                }

                return cardResponse;
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + e.getMessage());
                throw  e;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }
}
