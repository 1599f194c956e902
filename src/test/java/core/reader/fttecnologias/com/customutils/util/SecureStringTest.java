/*
 * Checks SecureString editing and wiping. The constructor takes its own copy of the chars, so a
 * later change to the source leaves the value at 123. subSequence returns another SecureString,
 * and clear overwrites the array returned by getCharArray with '0' without changing the length.
 * deleteLast on an empty value leaves it empty.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SecureStringTest {

    @Test
    public void appendDeleteCopyAndClear() {
        char[] source = {'1', '2', '3', '4'};
        SecureString pin = new SecureString(source);
        source[0] = 'x';
        pin.append('5');
        pin.deleteLast();
        pin.deleteLast();
        assertEquals("123", pin.asString());
        assertEquals("23", ((SecureString) pin.subSequence(1, 3)).asString());

        char[] held = pin.getCharArray();
        pin.clear();
        assertArrayEquals(new char[] {'0', '0', '0'}, held);
        assertEquals(3, pin.length());

        SecureString empty = new SecureString();
        empty.deleteLast();
        assertEquals("", empty.asString());
    }
}
