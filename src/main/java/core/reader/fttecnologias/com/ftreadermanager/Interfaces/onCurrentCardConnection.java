package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import android.nfc.tech.IsoDep;

/**
 * Connection callback that NfcAdapterUtils.WaitForCardTap hands each tapped card to, as an IsoDep
 * (null when the tag does not speak ISO-DEP). CardCommandManager implements it.
 */
public interface onCurrentCardConnection {

    boolean onCurrentCardConnectionEstablished(IsoDep isoDep);
}
