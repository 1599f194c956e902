/*
 * Callback delivering a security result as a numeric code and message.
 */
package core.reader.fttecnologias.com.pinmanagement.interfaces;

public interface onRecurrentSecurityResult
{
    public void onRecurrentSecurityResult(int returnCode, String returnMessage);
}
