/*
 * Declares an empty class with no fields or methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

public class KeyStoreManager {
}
