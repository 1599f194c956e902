package core.reader.fttecnologias.com.ftreadermanager.terminal;

import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.util.concurrent.TimeUnit;

public class ContactlessCommandSender {

    //region - Card Communication - APDU

    /**
     * Sends a command to the card using {@link IsoDep#transceive(byte[])}, adding a missing Le first.
     *
     * @param isoDep  The tag used to call {@link IsoDep#transceive(byte[])} on.
     * @param apduCmd Command to send the card (command[0] = CLA, command[1] = INS, command[2] = P1, command[3] = P2)
     * @return Always contains a response; if something unexpected happens, it is built without response bytes
     * and flagged as a timeout response.
     */
    public static CardResponse sendCardCommand(IsoDep isoDep, byte[] apduCmd) {
        return sendCardCommand(isoDep, apduCmd, true);
    }

    public static CardResponse sendCardCommand(IsoDep isoDep, byte[] apduCmd, boolean withoutReferent) {

        long cmdStartTime = 0;
        long cmdFinishTime;
        CardResponse cardResponse;

        try
        {
            // Taken before the Le check as well, so that if that check throws, the catch block
            // still records a real start time instead of 0.
            cmdStartTime = System.nanoTime();

            if(withoutReferent) {
                // An invalid command throws IllegalArgumentException here; it is caught below and
                // returned as a timeout response with no bytes.
                apduCmd = checkAndAddLeIfMissing(apduCmd);
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG APDU", "Sending Card Command: " + CustomUtils.bytesToHexStr(apduCmd));

            // Timing covers only the transceive call
            cmdStartTime = System.nanoTime();
            byte[] responseBytes = isoDep.transceive(apduCmd);

            cmdFinishTime = System.nanoTime();
            cardResponse = new CardResponse(responseBytes);
            cardResponse.setCommandTimeMills(TimeUnit.NANOSECONDS.toMillis(cmdStartTime), TimeUnit.NANOSECONDS.toMillis((cmdFinishTime)));
            // The cancel flag is read after the card answers, so it reflects a cancel made while
            // the command was in flight.
            cardResponse.setCommandCancelled(EMVTerminal.isTerminalProcessCancelledByUser());
            cardResponse.setTimeOutResponse(false);

            String hexString = CustomUtils.bytesToHexStr(responseBytes);

            CustomUtils.printLog('I', "ContactlessReaderTAG APDU", "Card Command Response: " + hexString + "\nCommand time taken Mills: " + cardResponse.getTimeTakenCommandMills());

        }
        catch (Exception e)
        {
            cmdFinishTime = System.nanoTime();

            // Any failure lands here, whether a bad command layout or a lost tag, and is reported
            // the same way: null bytes, flagged as a timeout.
            cardResponse = new CardResponse(null);
            cardResponse.setCommandTimeMills(TimeUnit.NANOSECONDS.toMillis(cmdStartTime), TimeUnit.NANOSECONDS.toMillis((cmdFinishTime)));
            cardResponse.setCommandCancelled(EMVTerminal.isTerminalProcessCancelledByUser());
            cardResponse.setTimeOutResponse(true);

            CustomUtils.printLog('E', "ContactlessReaderTAG APDU", "sendCardCommand Exception: " + e.getMessage());
        }

        return cardResponse;
    }

    /**
     * Checks and adds a Le to the command if missing. Only possible when Lc present (or Case 1). Also checks Lc matches
     * the payload length (if Case 3s/Case 4s command).
     */
    public static byte[] checkAndAddLeIfMissing(byte[] cmd) {
        if (cmd == null)
            throw new IllegalArgumentException("Cmd cannot be null");
        if (cmd.length < 4)
            throw new IllegalArgumentException("Cmd length must be >= 4, but was " + cmd.length);

        // A 4-byte header CLA INS P1 P2 becomes 5 bytes ending in Le 0x00, which in a short APDU
        // asks for up to 256 bytes.
        if (cmd.length == 4)
        { // Case 1 - No lc or le present, add Le=0 and return
            final byte[] tmpCmd = new byte[5];
            System.arraycopy(cmd, 0, tmpCmd, 0, cmd.length);
            tmpCmd[4] = (byte) 0x00;
            return tmpCmd;
        }
        else if (cmd.length > 4)
        {
            if (cmd.length == 5)
            { // Case 2S - Le present, return the original
                // A 5-byte command is always read as header plus Le, never as Lc with an empty
                // payload.
                return cmd;
            }
            else
            { // Case 3S or 4S - Le may or may not be present, check Le
                final int lc = Util.byteToInt(cmd[4]);

                // Only short layouts pass. For a 10-byte command, Lc 5 means the data runs to the
                // end, so Le is missing and an 11th byte is added. Lc 4 leaves one trailing byte,
                // which is taken as Le. Any other Lc throws.
                if (lc >= (cmd.length - 6) && lc <= (cmd.length - 5))
                {
                    if (lc == (cmd.length - 5))
                    { // Payload fills the rest of the command, so Le is missing: add Le=0 and return
                        final byte[] tmpCmd = new byte[cmd.length + 1];
                        System.arraycopy(cmd, 0, tmpCmd, 0, cmd.length);
                        tmpCmd[tmpCmd.length - 1] = (byte) 0x00;
                        return tmpCmd;
                    }
                    else
                    {
                        // Le already present, fall through and return the original
                    }
                }
                else
                {
                    throw new IllegalArgumentException("Lc was " + lc + ", but payload length "
                            + "was " + (cmd.length - 5) + " (Le presence unknown)");
                }
            }
        }
        // Case 4S commands that already carry Le reach here unchanged.
        return cmd;
    }

    //endregion
}
