/*
 * Parses raw track 2 bytes into a Track2Data record. The hex text is scanned for the 'D'
 * separator, whose position sets the account length and the offsets of every later field. The
 * account bytes are copied from the start of the raw array, and any exception stops parsing
 * silently. The one-argument overload always pads the account.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.structs.Track2Data;

public class Track2DataParser {
    public static Track2Data parseTrack2Data(byte[] track2Data){
        return parseTrack2Data(track2Data, true);
    }
    public static Track2Data parseTrack2Data(byte[] track2Data, boolean lastByteTrack2AsPan){
        Track2Data t2 = new Track2Data();

        try {
            t2.setT2_clean(CustomUtils.bytesToHexStr(track2Data, 6, track2Data.length - 6));
            int iter = t2.getT2_clean().indexOf('D');
            t2.setT2_primaryAccountLength(iter + 12);
            int pan_length = CustomUtils.bytesToCut(t2.getT2_primaryAccountLength());

            byte[] bPrimaryAccount = new byte[pan_length];
            System.arraycopy(track2Data, 0, bPrimaryAccount, 0, pan_length);
            t2.setT2_bPrimaryAccount(bPrimaryAccount);
            // For an odd account length, OR with 0xF sets the low nibble of the last account byte
            // to F.
            if(CustomUtils.odd(t2.getT2_primaryAccountLength())){
                if(lastByteTrack2AsPan){
                    t2.getT2_bPrimaryAccount()[t2.getT2_bPrimaryAccount().length - 1] |= 0xF;
                }
            }

            // If 'D' is at index 16, the expiration date is 17–20, the service code 21–23, PVKI 24
            // and PVV 25–28. Discretionary data runs from 29 to the end, and a non-digit PVKI
            // throws.
            t2.setT2_expirationDate(t2.getT2_clean().substring(iter + 1, iter + 5));
            t2.setT2_serviceCode(t2.getT2_clean().substring(iter + 5, iter + 8));
            t2.setT2_pvki(Integer.valueOf(t2.getT2_clean().substring(iter + 8, iter + 9)));
            t2.setT2_pvv(t2.getT2_clean().substring(iter + 9, iter + 13));
            t2.setT2_discretionaryData(t2.getT2_clean().substring(iter + 13, t2.getT2_clean().length()));
        }catch (Exception e){
            // on a parse error the fields filled so far are returned
        }

        return t2;
    }
}
