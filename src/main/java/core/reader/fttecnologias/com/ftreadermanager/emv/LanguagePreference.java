package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language preference, given as a sequence of two-character
 * language codes.
 */
public class LanguagePreference
{
    /**
     * ArrayList of Locales
     */
    private List<Locale> locales;

    /**
     * @param rawLanguagePreference Bytes, each byte is an ASCII character; every two bytes form
     *                              one language code. Between 2 (1 language) and 8 (4 languages) bytes.
     * @throws SmartCardException If the array length is not an even number between 2 and 8.
     */
    public LanguagePreference(byte[] rawLanguagePreference)
    {
        // Odd lengths and more than four codes are rejected here. Because at least two bytes are
        // required, the locale list is never empty.
        if (rawLanguagePreference.length < 2 || rawLanguagePreference.length > 8 || rawLanguagePreference.length % 2 != 0)
            {
                throw new SmartCardException("Array length must be an even number between 2 (inclusive) and 8 (inclusive). Length=" + rawLanguagePreference.length);
            }

        locales = new ArrayList<Locale>();
        for (int i = 0; i < rawLanguagePreference.length / 2; i++)
        {
            // Start index of the i-th pair. For example, i = 2 reads bytes 4 and 5.
            int j = i << 1; // j = 0, 2, 4, 6
            String s = String.valueOf((char) rawLanguagePreference[j]) + String.valueOf((char) rawLanguagePreference[j + 1]);

            locales.add(new Locale(s));
        }
    }

    public List<Locale> getLocales()
    {
        // Returns the internal list itself, not a copy.
        return this.locales;
    }

    public Locale getPreferredLocale()
    {
        // The first code in byte order is the preferred one. The length check guarantees that
        // index 0 exists.
        return this.locales.get(0);
    }
}
