/*
 * Callback through which periodic device checks report each result as a GeneralSecurityException
 * value.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;

/**
 * Listener of RecurrentSecurity's periodic device checks.
 */
public interface onRecurrentSecurityResult {
    void onRecurrentSecurityResult(GeneralSecurityException result);
}
