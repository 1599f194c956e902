/*
 * Exercises CustomValidator's static text checks, its EditText checks that set field errors or
 * show toasts, and its watchers that reformat amounts and card numbers as they are typed. A fresh
 * Activity from setUp is the Context for every EditText in a test. The expected messages are the
 * SDK's English strings. The basicValidation forms return true when the input fails, while
 * isValidEmail returns true for a valid address.
 */
package core.reader.fttecnologias.com.customutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomValidatorTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an EditText with its text already set, so a validator reads it as if the user had
     * typed it.
     */
    private EditText field(String text) {
        EditText e = new EditText(activity);
        e.setText(text);
        return e;
    }

    @Test
    public void staticChecksReturnTrueOnFailure() {
        // Blank input fails even with minimum 1. "abc" fails minimum 4 and "abcd" passes. With the
        // range 3 to 5, "abc" passes and "abcdef" fails.
        assertTrue(CustomValidator.basicValidation("   ", 1));
        assertTrue(CustomValidator.basicValidation("abc", 4));
        assertFalse(CustomValidator.basicValidation("abcd", 4));
        assertFalse(CustomValidator.basicValidation("abc", 3, 5));
        assertTrue(CustomValidator.basicValidation("abcdef", 3, 5));
        assertTrue(CustomValidator.isValidEmail("someone@example.com"));
        assertFalse(CustomValidator.isValidEmail("someone@"));
        assertFalse(CustomValidator.isValidEmail(" "));
    }

    @Test
    public void fieldChecksSetTheSdkMessages() {
        EditText shortField = field("12");
        // The field form puts the length message on the EditText as its error.
        assertTrue(CustomValidator.basicValidation(activity, shortField, 4));
        assertEquals("The minimum length is 4 characters", shortField.getError().toString());

        // An empty field is reported with a toast instead of a field error.
        assertTrue(CustomValidator.basicValidation(activity, field(""), 4));
        assertEquals("Please fill in all the required fields", ShadowToast.getTextOfLatestToast());

        EditText empty = field("");
        // The second field is empty, so the list check returns true and only that field gets the
        // error.
        assertTrue(CustomValidator.noInputValidation(activity, Arrays.asList(field("x"), empty)));
        assertEquals("This field is required", empty.getError().toString());

        // With "_" as the mask character, "12__" counts as two entered characters, below the
        // minimum of 4.
        EditText masked = field("12__");
        assertTrue(CustomValidator.maskedEditTextValidation(activity, masked, 4, "", "_"));
        assertEquals("The minimum length is 4 characters", masked.getError().toString());

        // "07" passes and "13" fails with "Invalid month"; the single digit "7" also fails.
        assertFalse(CustomValidator.monthValidation(activity, field("07")));
        EditText month = field("13");
        assertTrue(CustomValidator.monthValidation(activity, month));
        assertEquals("Invalid month", month.getError().toString());
        assertTrue(CustomValidator.monthValidation(activity, field("7")));
    }

    @Test
    public void amountWatchersShowTypedDigitsAsCents() {
        EditText amount = new EditText(activity);
        // The watcher writes 0.00 into the field as soon as it is built. Each typed digit becomes
        // the new last cent: 1 gives 0.01, 12 gives 0.12, and 1234567 gives 12,345.67 with digit
        // grouping.
        CustomValidator.AmountEditTextValidatorNew watcher = new CustomValidator.AmountEditTextValidatorNew(amount, 5, 2);
        assertEquals("0.00", amount.getText().toString());
        for (char c : "1234567".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("12,345.67", amount.getText().toString());
        // getAmount returns the number behind the text, 12345.67.
        assertEquals(12345.67, watcher.getAmount(), 0.001);
        amount.append("8");
        // a sixth digit before the cents is refused: the last accepted text comes back
        assertEquals("12,345.67", amount.getText().toString());

        EditText old = new EditText(activity);
        // The older watcher, built with 6 and 2, reformats text set all at once: "1234567" gives
        // 12,345.67 and "5" gives 0.05.
        CustomValidator.AmountEditTextValidator oldWatcher = new CustomValidator.AmountEditTextValidator(old, 6, 2);
        old.setText("1234567");
        assertEquals("12,345.67", old.getText().toString());
        assertEquals(12345.67, oldWatcher.getAmount(), 0.001);
        old.setText("5");
        assertEquals("0.05", old.getText().toString());
    }

    @Test
    public void panWatcherGroupsDigitsAndMasksThem() {
        EditText plain = new EditText(activity);
        // With false the field shows the digits in groups of four joined by the " " separator,
        // while getPanData keeps only the digits. getObfPanData keeps the first and last four and
        // shows the middle eight as •.
        CustomValidator.PanObfuscator pan = new CustomValidator.PanObfuscator(plain, false, "*", " ");
        for (char c : "4012888888881881".toCharArray()) {
            plain.append(String.valueOf(c));
        }
        assertEquals("4012 8888 8888 1881", plain.getText().toString());
        assertEquals("4012888888881881", pan.getPanData());
        assertEquals("4012 •••• •••• 1881", pan.getObfPanData());
        // A letter is not stored, so the number in getPanData is unchanged.
        plain.append("x");
        assertEquals("4012888888881881", pan.getPanData());
        // deleting the first digit drops only that digit from the stored number
        plain.getText().delete(0, 1);
        assertEquals("012888888881881", pan.getPanData());

        EditText masked = new EditText(activity);
        // With true the masking happens in the field itself: after eight digits the second group
        // shows as **** followed by the separator, while getPanData still holds the real digits.
        CustomValidator.PanObfuscatorMpos mpos = new CustomValidator.PanObfuscatorMpos(masked, true, "*", " ");
        for (char c : "40128888".toCharArray()) {
            masked.append(String.valueOf(c));
        }
        assertEquals("4012 **** ", masked.getText().toString());
        assertEquals("40128888", mpos.getPanData());
        assertNull(CustomValidator.showMessage(activity, "x"));
    }
}
