/*
 * Callback contract reporting how a PIN entry ended: a string result, cancellation, a general
 * failure, or a security failure.
 */
package core.reader.fttecnologias.com.pinmanagement.interfaces;

import core.reader.fttecnologias.com.pinmanagement.enums.GeneralSecurityException;

public interface onPINEntryResponse
{
    public void onPinEntryResult(String pan);

    public void onPinEntryCanceled ();

    public void onPinEntryException();

    public void onPinEntrySecurityException(GeneralSecurityException generalSecurityException);
}
