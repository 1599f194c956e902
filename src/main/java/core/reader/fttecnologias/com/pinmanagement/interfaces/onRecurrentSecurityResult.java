package core.reader.fttecnologias.com.pinmanagement.interfaces;

import core.reader.fttecnologias.com.pinmanagement.enums.GeneralSecurityException;

/**
 * Single-method callback, so a lambda can implement it.
 */
public interface onRecurrentSecurityResult
{
    public void onRecurrentSecurityResult(GeneralSecurityException generalSecurityException);
}
