package core.reader.fttecnologias.com.ftreadermanager.util;

/**
 * Declares no fields or methods, so it has no behaviour of its own.
 */
public class mcDefaultConfigDataValuesTest {
}
