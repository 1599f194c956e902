/*
 * Declares an empty public EMV session class with no fields or methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class EmvSession {
}
