package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

/**
 * Log callback that an app hands to ftContactlessManager.setLogCallback; the manager does not
 * store it and calls nothing on it.
 */
public interface onCertificationLog {
}
