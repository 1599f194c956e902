package core.reader.fttecnologias.com.customutils.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import core.reader.fttecnologias.com.ftreadermanager.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;

public class CustomValidator {
    /**
     * Matches a local part of 1 to 256 letters, digits or any of + . _ % -, then "@", then a label
     * of 1 to 65 characters that starts with a letter or digit, then one or more labels of 1 to 26
     * characters, each preceded by a dot.
     */
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+");

    //region DisablePaste
    public static void DisablePaste(EditText edt) {
        // Returning false from onCreateActionMode cancels the selection action mode, so the cut,
        // copy and paste toolbar does not open for this field. The other callbacks are then not
        // reached. An exception while setting the callback is swallowed, and the field keeps its
        // default behaviour.
        try {
            edt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                }
            });
        } catch (Exception ex) {
        }
    }
    //endregion DisablePaste

    //region basicValidation
    public static boolean basicValidation(Context activity, EditText editText, int min) {
        // Returns true on failure. An empty field shows the incomplete-data Toast. A non-empty
        // field shorter than min gets an inline error with min placed between two string
        // resources, e.g. min 4 and text "ab" give "<size_error_1> 4 <size_error_2>". Text of min
        // or more characters returns false.
        boolean error = false;

        if (editText.getText().toString().length() == 0) {
            error = true;
            showMessage(activity, activity.getString(R.string.user_incomplete_data_message));
        }
        // This check and the empty check above exclude each other, so at most one message is shown
        // per call.
        if (editText.getText().toString().length() > 0)
            if (editText.getText().toString().length() < min) {
                editText.setError(activity.getString(R.string.user_size_error_1)
                        + " " + min + " " + activity.getString(R.string.user_size_error_2));
                error = true;
            }
        return error;
    }

    /**
     * Same rule as the overload above, but without UI: true when CustomUtils.isBlank reports
     * blank, or when the length is below pInt. E.g. with pInt 4, "abc" gives true and "abcd" gives
     * false. The && binds tighter than ||, so the length test applies only to non-blank input.
     */
    public static boolean basicValidation(String pInputString, int pInt) {
        return (CustomUtils.isBlank(pInputString))
                || (pInputString.length() > 0) && (pInputString.length() < pInt);
    }

    /**
     * True when blank, or when the length is outside the inclusive range pIntMin..pIntMax. E.g.
     * with min 2 and max 5, "a" and "abcdef" give true, while "ab" and "abcde" give false.
     */
    public static boolean basicValidation(String pInputString, int pIntMin, int pIntMax) {
        if (CustomUtils.isBlank(pInputString)) return true;
        return (pInputString.length() > 0) && ((pInputString.length() < pIntMin) || (pInputString.length() > pIntMax));
    }

    /**
     * Only tests for an empty field, and reports it with a Toast rather than setError.
     */
    public boolean noInputValidation(Context activity, EditText editText) {
        boolean error = editText.getText().toString().length() == 0;

        if (error)
            showMessage(activity, activity.getString(R.string.user_incomplete_data_message));

        return error;
    }

    /**
     * Goes through every field instead of stopping at the first empty one, so each empty field
     * gets its own inline error. Returns true if any field was empty, and false for an empty list.
     */
    public static boolean noInputValidation(Context pActivity, List<EditText> pEdTexts) {
        boolean lbReturn = false;
        for (EditText lEdText : pEdTexts) {
            if (lEdText.getText().toString().length() == 0) {
                lbReturn = true;
                lEdText.setError(pActivity.getString(R.string.user_incomplete_single_data_message));
            }
        }

        return lbReturn;
    }
    //endregion basicValidation

    //region monthValidation
    public static boolean monthValidation(Context activity, EditText edMonth) {
        // Only a valid month entered with exactly two digits passes
        boolean error = true;
        try {
            String month = edMonth.getText().toString();
            // The parse runs before the length check, so an empty or non-numeric entry throws here
            // and the catch returns true with no message shown.
            int intMonth = Integer.valueOf(month);

            // A single digit such as "5" fails here with the size error from basicValidation,
            // because min is 2.
            if (basicValidation(activity, edMonth, 2))
                return true;

            // In-range check on the parsed value: "00" and "13" get the inline error.
            if (intMonth <= 0 || intMonth > 12) {
                edMonth.setError("Invalid month");
                error = true;
            } else if (edMonth.getText().toString().length() == 2) {
                return false;
            }
        } catch (Exception Ex) {
            error = true;
        }
        return error;
    }
    //endregion monthValidation

    //region isValidEmail
    public boolean isValidEmail(EditText editText) {
        // Delegates to the static overload. On failure it puts a sample address in the field's
        // inline error. Returns true when the address is valid, the opposite of the validation
        // methods above.
        boolean isValid = isValidEmail(editText.getText().toString()) == true;
        if (!isValid) {
            editText.setError("example@mail.com");
        }
        return isValid;
    }

    public static boolean isValidEmail(String pInputString) {
        try {
            // Blank input, and any exception from the validator, both give false. Otherwise Apache
            // Commons EmailValidator's shared instance decides.
            if (!CustomUtils.isBlank(pInputString)) {
                EmailValidator validator = EmailValidator.getInstance();
                return validator.isValid(pInputString);
            }
        } catch (Exception e) {
        }
        return false;
    }
    //endregion isValidEmail

    //region maskedEditTextValidation
    public static boolean maskedEditTextValidation(Context activity, EditText editText, int minLength, String maskValue, String mask) {
        boolean error = false;

        // Every occurrence of the mask placeholder is removed and the rest trimmed, so only typed
        // characters count toward minLength. E.g. mask "_" and text "12__" leave "12", which fails
        // a minLength of 4.
        String text = editText.getText().toString().replace(mask, "").trim();

        //Empty field
        if (text.length() == 0) {
            // Unlike basicValidation, an empty masked field is flagged inline with setError rather
            // than with a Toast.
            error = true;
            editText.setError(activity.getString(R.string.user_incomplete_single_data_message));
        }

        if (text.length() > 0) {

            if (text.length() < minLength) {
                editText.setError(activity.getString(R.string.user_size_error_1)
                        + " " + minLength + " " + activity.getString(R.string.user_size_error_2));
                error = true;
            }
        }
        return error;
    }
    //endregion maskedEditTextValidation

    //region showMessage
    public static Toast showMessage(Context activity, String message) {
        // Shows the message as a short Toast on the given context.
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
        return null;
    }
    //endregion showMessage

    //region AmountEditTextValidator
    public static class AmountEditTextValidator implements TextWatcher {
        //region Fields
        EditText edAmount;
        /**
         * Together with afterDecimal, sets the most digits onTextChanged keeps: the typed digits
         * are cut to beforeDecimal + afterDecimal.
         */
        int beforeDecimal;
        /**
         * Read only in that sum; the formatted text has exactly two decimals whatever this value
         * is.
         */
        int afterDecimal;
        //endregion Fields

        //region Constructor
        public AmountEditTextValidator(EditText editText, int beforeDecimal, int afterDecimal) {
            //region Param
            edAmount = editText;
            this.beforeDecimal = beforeDecimal;
            this.afterDecimal = afterDecimal;
            //endregion Param

            edAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Limits keystrokes to digits, dot and comma, the only characters onTextChanged
            // expects.
            edAmount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

            // From here on, every change to the field, including setText from other code, runs
            // onTextChanged.
            this.edAmount.addTextChangedListener(this);

            // Also turns off the selection toolbar, so the text can't be pasted in through it.
            DisablePaste(editText);
        }
        //endregion Constructor

        //region getAmount
        public double getAmount() {
            //region Local Variables
            double lDblReturn;
            //endregion Local Variables

            //region Validations
            try {
                // Removes the grouping commas that onTextChanged inserts and parses what is left,
                // e.g. "1,234.56" becomes 1234.56. Empty or unparsable text returns 0.
                lDblReturn = Double.valueOf(edAmount.getText().toString().replace(",", "").replace(",", "."));
            } catch (Exception Ex) {
                return 0;
            }
            //endregion Validations

            return lDblReturn;
        }
        //endregion getAmount

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                if (edAmount != null) {
                    //region Local Variables
                    String lStrReturn = "";
                    //endregion Local Variables

                    if (charSequence.length() > 0) {
                        String lStrInput = charSequence.toString();

                        // Removes every separator and reads the digits back as one whole number.
                        // E.g. typing "5" after "1.23" gives "1.235", then "1235", which
                        // DecimalFormat("#") writes as "1235". Leading zeros drop out, so "0.05"
                        // becomes "5".
                        lStrReturn = new DecimalFormat("#").format(Double.valueOf(lStrInput.replace(",", "").replace(".", "")));

                        // Caps the digit count. E.g. beforeDecimal 5 and afterDecimal 2 keep the
                        // first 7 digits, so an eighth digit typed at the end is discarded.
                        if (lStrReturn.length() > beforeDecimal + afterDecimal) {
                            lStrReturn = lStrReturn.substring(0, beforeDecimal + afterDecimal);
                        }

                        // One or two digits are all decimals, written after a leading "0." and
                        // padded to two places by CustomUtils.leftPad.
                        if (lStrReturn.length() <= 2) {
                            lStrReturn = "0." + CustomUtils.leftPad(lStrReturn, 2, "0");
                        } else {
                            // The last two digits are always the decimals, e.g. "123456" splits
                            // into "1234" and "56".
                            String lStrDecimal = lStrReturn.substring(lStrReturn.length() - 2);
                            String lString = lStrReturn.substring(0, lStrReturn.length() - 2);
                            // Up to three integer digits need no grouping: "123" and "45" give
                            // "123.45".
                            if (lString.length() <= 3) {
                                lStrReturn = lString + "." + lStrDecimal;
                            } else {
                                // Insert a thousands separator every three digits
                                String lStrGrouped = "";
                                char[] lChars = lString.toCharArray();
                                int lIntCount = 0;
                                // Walks the integer digits from right to left and puts a comma
                                // before every fourth digit counted from the right. E.g. "1234567"
                                // becomes "1,234,567", and with decimals "89" the text is
                                // "1,234,567.89".
                                for (int k = lChars.length - 1; k >= 0; k--) {
                                    if (lIntCount < 3) {
                                        lIntCount++;
                                    } else if (lIntCount == 3) {
                                        lStrGrouped = "," + lStrGrouped;
                                        lIntCount = 1;
                                    }
                                    lStrGrouped = lChars[k] + lStrGrouped;
                                }
                                lStrReturn = lStrGrouped + "." + lStrDecimal;
                            }
                        }

                        // The watcher detaches before setText so its own rewrite doesn't run
                        // onTextChanged again. The cursor then goes to the end, because the whole
                        // text was replaced.
                        edAmount.removeTextChangedListener(this);
                        edAmount.setText(lStrReturn);
                        edAmount.setSelection(edAmount.getText().length());
                        edAmount.addTextChangedListener(this);
                    }
                }
            } catch (Exception e) {
                // A failure to parse, e.g. a lone "," or "." that strips to an empty string,
                // leaves the text as typed and only logs the exception message.
                CustomUtils.printLog('E', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", e.getMessage());
            }
        }
    }
    //endregion AmountEditTextValidator

    //region AmountEditTextValidatorNew
    public static class AmountEditTextValidatorNew implements TextWatcher {
        //region Fields
        private EditText edAmount;
        /**
         * The text this watcher last wrote. onTextChanged restores it when input is too long, and
         * compares against it to recognise its own output.
         */
        private String current = "";
        /**
         * The most integer digits allowed; the two decimals are not counted.
         */
        private int beforeDecimal;
        private int afterDecimal;
        /**
         * Always writes two decimals with comma grouping, whatever the device locale.
         */
        private DecimalFormat decimalFormat;
        //endregion Fields

        //region Constructor
        public AmountEditTextValidatorNew(EditText editText, int beforeDecimal, int afterDecimal) {
            //region Param
            edAmount = editText;
            this.beforeDecimal = beforeDecimal;
            this.afterDecimal = afterDecimal;
            //endregion Param

            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            // Set explicitly so the output uses "." and "," exactly, which getAmount and the regex
            // in onTextChanged depend on.
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');

            // Examples: 1234.5 is written as "1,234.50" and 0 as "0.00".
            decimalFormat = new DecimalFormat("#,###,###,##0.00", symbols);

            edAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edAmount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

            this.edAmount.addTextChangedListener(this);

            DisablePaste(editText);

            // This setText runs while the watcher is already attached, so onTextChanged turns "0"
            // into "0.00" and stores that in current.
            editText.setText("0");
            editText.removeTextChangedListener(AmountEditTextValidatorNew.this);
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(AmountEditTextValidatorNew.this);
            // With the cursor hidden and moved to the end on each click, new digits are typed at
            // the end and shift in from the right.
            editText.setCursorVisible(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edAmount.setSelection(edAmount.getText().length());
                }
            });
        }
        //endregion Constructor

        //region getAmount
        public double getAmount() {
            //region Local Variables
            double lDblReturn;
            //endregion Local Variables

            //region Validations
            try {
                // Removes the grouping commas and parses, e.g. "1,234.50" becomes 1234.5. Text
                // that can't be parsed returns 0.
                lDblReturn = Double.parseDouble(edAmount.getText().toString().replace(",", "").replace(",", "."));
            } catch (Exception Ex) {
                return 0;
            }
            //endregion Validations

            return lDblReturn;
        }
        //endregion getAmount

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Counts the digits once "$", "," and "." are removed, minus the two decimals. If the
            // integer digits then exceed beforeDecimal, the text in current is restored. E.g. with
            // beforeDecimal 3, typing "9" after "999.99" gives 6 digits; 6 − 2 = 4, which is more
            // than 3, so the field stays "999.99".
            if (charSequence.toString().replaceAll("[$,.]", "").length() - 2 > beforeDecimal) {
                edAmount.removeTextChangedListener(this);
                edAmount.setText(current);
                edAmount.setSelection(edAmount.getText().length());
                edAmount.addTextChangedListener(this);
            } else {
                // When CustomUtils.isNullOrBlank accepts the text, "0" is written while the
                // watcher is still attached, and that write re-enters this method to become
                // "0.00".
                if (CustomUtils.isNullOrBlank(charSequence.toString())) {
                    edAmount.setText("0");
                    return;
                }
                if (!charSequence.toString().equals(current)) {
                    edAmount.removeTextChangedListener(this);

                    // All digits are read as cents. E.g. "4" typed after "1.23" gives "1.234",
                    // then 1234, then 12.34, written as "12.34". Deleting back from "12.34" to
                    // "12.3" gives 123, which is written as "1.23".
                    double parsed = Double.parseDouble(charSequence.toString().replaceAll("[$,.]", ""));
                    String formatted = decimalFormat.format((parsed / 100));
                    current = formatted;
                    edAmount.setText(formatted);
                    edAmount.setSelection(formatted.length());

                    edAmount.addTextChangedListener(this);
                } else {
                    // Text equal to current is reset to "0". This write happens while the watcher
                    // is attached, so it comes back through this method as "0.00".
                    edAmount.setText("0");
                }
            }
        }
    }
    //endregion AmountEditTextValidatorNew

    //region PanObfuscator
    public static class PanObfuscator implements TextWatcher {
        //region Fields
        private EditText edPAN;
        /**
         * When true, the field shows obsChar in place of digits after the first four stored
         * characters, while panDataToSave keeps the real digits.
         */
        private boolean obfuscate;
        /**
         * Put in place of each masked digit in the text shown in the field.
         */
        private String obsChar;
        /**
         * Stored after the 4th, 8th and 12th digit; getPanData removes it again.
         */
        private String separatorChar;
        /**
         * The real input with its separators. It is built up from each onTextChanged event rather
         * than read back from the field, because the field may hold masked characters.
         */
        private String panDataToSave = "";
        //endregion Fields

        //region Constructor
        public PanObfuscator(EditText editText, boolean obfuscate, String obfuscateCharacter, String splitCharacter) {
            this.edPAN = editText;
            // Caps the shown text at 22 characters, e.g. 19 digits plus 3 separators.
            this.edPAN.setFilters(new InputFilter[] {new InputFilter.LengthFilter(22)});
            this.edPAN.addTextChangedListener(this);
            this.obsChar = obfuscateCharacter;
            this.separatorChar = splitCharacter;
            this.obfuscate = obfuscate;
        }
        //endregion Constructor

        //region getPanData
        public String getPanData() {
            // Returns the stored input with every separator removed, e.g. "1234 5678 9012 3456"
            // with separator " " gives "1234567890123456".
            return panDataToSave.replace(separatorChar, "");
        }
        //endregion getPanData

        //region getObfPanData
        public String getObfPanData() {
            // panDataToSave (digits with a separator after the 4th, 8th and 12th) must hold at least 14
            // characters, or substring throws.
            return panDataToSave.substring(0, 4)
                    + separatorChar + "••••" + separatorChar
                    + "••••" + panDataToSave.substring(14);
        }
        //endregion getObfPanData

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                String lStrSeparator = "";
                // Set when a character was inserted before the end of the text
                boolean lBlnDeleteSeparator = false;

                // Each recursive call passes start k and count k + 1, so either start is non-zero
                // or count is 1. The replay branch is therefore not entered again, and each prefix
                // goes to the insert branch to add one character.
                if (StringUtils.remove(charSequence.toString(), " ").length() > 1 && start == 0 && count > 1) {
                    // Multi-character input at the start: replay it one character at a time
                    for (int k = 0; k < charSequence.toString().length(); k++) {
                        String lStrNewCharSequence = charSequence.toString().substring(0, k + 1);
                        onTextChanged((CharSequence) lStrNewCharSequence, k, start, lStrNewCharSequence.length());
                    }
                } else if (count == 0) {
                    // Deleting the last stored character. If that character is the separator, the
                    // digit before it goes too, e.g. "1234 " with start 4 becomes "123".
                    if (panDataToSave.length() == start + 1) {
                        lStrSeparator = panDataToSave.substring(start);
                        if (lStrSeparator.endsWith(separatorChar)) {
                            panDataToSave = panDataToSave.substring(0, start - 1);
                        } else {
                            panDataToSave = panDataToSave.substring(0, start);
                        }
                    } else {
                        // Deleting inside the text drops the character at start. When that
                        // character is the separator, the character before it is dropped as well.
                        lStrSeparator = panDataToSave.substring(start, start + 1);
                        String lStrLeftString = lStrSeparator.endsWith(separatorChar) ? panDataToSave.substring(0, start - 1)
                                : panDataToSave.substring(0, start);

                        String lStrRightString = panDataToSave.substring(start + 1, panDataToSave.length());

                        panDataToSave = lStrLeftString + lStrRightString;
                    }
                } else {
                    String lStrUnMaskedInput = CustomUtils.remove(charSequence.toString(), "");
                    // Keeps the text up to and including the new character, then drops separators,
                    // so length is the number of digits typed up to that point, e.g. 4 after the
                    // fourth digit.
                    lStrUnMaskedInput = lStrUnMaskedInput.substring(0, start + 1);
                    lStrUnMaskedInput = lStrUnMaskedInput.replace(separatorChar, "");
                    int length = lStrUnMaskedInput.length();

                    // The character just inserted at start. A character that is neither the
                    // separator nor a digit accepted by parseInt ends the call, with panDataToSave
                    // unchanged.
                    lStrSeparator = charSequence.toString().substring(start, start + 1);

                    if (!lStrSeparator.equals(separatorChar)) {
                        //region Validate New Char is a Digit
                        try {
                            Integer.parseInt(lStrSeparator);
                        } catch (Exception exc) {
                            return;
                        }
                        //endregion Validate New Char is a Digit
                    }

                    // Insertion before the end. The character is spliced into panDataToSave at
                    // start, followed by a separator when it is the 4th, 8th or 12th digit.
                    // lBlnDeleteSeparator then marks the insertion for cursor placement below.
                    if (charSequence.toString().length() > start + 1) {
                        String lStrLeftString = panDataToSave.substring(0, start);
                        String lStrRightString = panDataToSave.substring(start, panDataToSave.length());

                        if ((length == 4 || length == 8 || length == 12) && !lStrSeparator.equals(separatorChar) && count != 0) {
                            panDataToSave = lStrLeftString + lStrSeparator + separatorChar + lStrRightString;
                        } else {
                            panDataToSave = lStrLeftString + lStrSeparator + lStrRightString;
                        }

                        // When the inserted character is the separator itself, the last character
                        // of panDataToSave is removed.
                        if (lStrSeparator.endsWith(separatorChar)) {
                            panDataToSave = panDataToSave.substring(0, panDataToSave.length() - 1);
                        }
                        lBlnDeleteSeparator = true;
                    } else if ((length == 4 || length == 8 || length == 12) && !lStrSeparator.equals(separatorChar) && count != 0) {
                        panDataToSave += (lStrSeparator) + separatorChar;
                    } else {
                        panDataToSave += lStrSeparator;
                    }
                }

                if (!obfuscate) {
                    // The field is rewritten from panDataToSave. When a separator was just
                    // appended, the cursor lands two places past start, after the digit and the
                    // separator; otherwise it lands one place past start.
                    if (count != 0) {
                        edPAN.removeTextChangedListener(this);
                        edPAN.setText(panDataToSave);
                        edPAN.addTextChangedListener(this);

                        if (panDataToSave.endsWith(separatorChar) && !lBlnDeleteSeparator)
                            edPAN.setSelection(start + 2);
                        else if (lBlnDeleteSeparator && panDataToSave.substring(0, start + 2).endsWith(separatorChar))
                            edPAN.setSelection(start + 2);
                        else
                            edPAN.setSelection(start + 1);
                    } else if (lStrSeparator.equals(separatorChar)) {
                        edPAN.removeTextChangedListener(this);
                        edPAN.setText(panDataToSave);
                        edPAN.setSelection(start - 1);
                        edPAN.addTextChangedListener(this);
                    }
                } else if (count != 0) {
                    edPAN.removeTextChangedListener(this);

                    // Only when more than four characters are stored and there are at most 12
                    // digits, the field shows the first four stored characters as typed and each
                    // later digit as obsChar, with separators kept. E.g. "1234 56" with obsChar
                    // "*" shows "1234 **". From the 13th digit on, and for insertions inside the
                    // text, the field is left as typed.
                    if (!lBlnDeleteSeparator && panDataToSave.length() > 4) {
                        if (panDataToSave.replace(separatorChar, "").length() <= 12) {
                            String lControlString = panDataToSave.substring(0, 4);
                            String lObfPanString = panDataToSave.substring(4, panDataToSave.length()).replaceAll("[0-9]", obsChar);

                            edPAN.setText(lControlString + lObfPanString);
                        }
                    }

                    edPAN.addTextChangedListener(this);

                    if (panDataToSave.endsWith(separatorChar) && !lBlnDeleteSeparator)
                        edPAN.setSelection(start + 2);
                    else if (lBlnDeleteSeparator && panDataToSave.substring(0, start + 2).endsWith(separatorChar))
                        edPAN.setSelection(start + 2);
                    else
                        edPAN.setSelection(start + 1);
                } else if (lStrSeparator.equals(separatorChar)) {
                    // The deleted separator took the digit before it, so that character leaves the
                    // field too and the shown masking is kept.
                    edPAN.removeTextChangedListener(this);
                    edPAN.setText(new StringBuilder(edPAN.getText().toString()).deleteCharAt(start - 1).toString());
                    edPAN.setSelection(start - 1);
                    edPAN.addTextChangedListener(this);
                }
            } catch (Exception Ex) {
                // An index error, e.g. a substring past the end of panDataToSave, only moves the
                // cursor to the end; panDataToSave keeps any changes made before the failure.
                edPAN.setSelection(edPAN.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    //endregion PanObfuscator

    //region PanObfuscatorMpos
    public static class PanObfuscatorMpos implements TextWatcher {
        //region Fields
        private EditText edPAN;
        private boolean obfuscate;
        private String obsChar;
        private String separatorChar;
        private String panDataToSave = "";
        //endregion Fields

        //region Constructor
        public PanObfuscatorMpos(EditText editText, boolean obfuscate, String obfuscateCharacter, String splitCharacter) {
            this.edPAN = editText;
            this.edPAN.setFilters(new InputFilter[] {new InputFilter.LengthFilter(22)});
            this.edPAN.addTextChangedListener(this);
            this.obsChar = obfuscateCharacter;
            this.separatorChar = splitCharacter;
            this.obfuscate = obfuscate;
        }
        //endregion Constructor

        //region getPanData
        public String getPanData() {
            return panDataToSave.replace(separatorChar, "");
        }
        //endregion getPanData

        //region getObfPanData
        public String getObfPanData() {
            return panDataToSave.substring(0, 4)
                    + separatorChar + "••••" + separatorChar
                    + "••••" + panDataToSave.substring(14);
        }
        //endregion getObfPanData

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                String lStrSeparator = "";
                // Set when a character was inserted before the end of the text
                boolean lBlnDeleteSeparator = false;

                if (CustomUtils.remove(charSequence.toString()," ").length() > 1 && start == 0 && count > 1) {
                    // Multi-character input at the start: replay it one character at a time
                    for (int k = 0; k < charSequence.toString().length(); k++) {
                        String lStrNewCharSequence = charSequence.toString().substring(0, k+1);
                        onTextChanged(lStrNewCharSequence, k, start, lStrNewCharSequence.length());
                    }
                } else if(count == 0) {
                    // Deleting the last stored character removes a trailing separator together
                    // with the digit before it, e.g. "5678 " with start 4 becomes "567".
                    if(panDataToSave.length() == start + 1) {
                        lStrSeparator = panDataToSave.substring(start);
                        if (lStrSeparator.endsWith(separatorChar)) {
                            panDataToSave = panDataToSave.substring(0, start - 1);
                        } else {
                            panDataToSave = panDataToSave.substring(0,start);
                        }
                    } else {
                        lStrSeparator = panDataToSave.substring(start, start + 1);
                        String lStrLeftString = lStrSeparator.endsWith(separatorChar) ?
                                panDataToSave.substring(0, start - 1) :
                                panDataToSave.substring(0, start);
                        String lStrRightString = panDataToSave.substring(start + 1, panDataToSave.length());

                        panDataToSave = lStrLeftString + lStrRightString;
                    }
                } else {
                    String lStrUnMaskedInput = CustomUtils.remove(charSequence.toString(),"");
                    lStrUnMaskedInput = lStrUnMaskedInput.substring(0, start + 1);
                    lStrUnMaskedInput = lStrUnMaskedInput.replace(separatorChar,"");
                    int length =lStrUnMaskedInput.length();

                    lStrSeparator = charSequence.toString().substring(start, start + 1);
                /*
                11112222 = 8
                1111 2222 = 9
                 */
                    if (!lStrSeparator.equals(separatorChar)) {
                        //region Validate New Char is a Digit
                        try {
                            Integer.parseInt(lStrSeparator);
                        } catch (Exception exc) {
                            return;
                        }
                        //endregion Validate New Char is a Digit
                    }

                    if (charSequence.toString().length() > start + 1) {
                        String lStrLeftString = panDataToSave.substring(0, start);
                        String lStrRightString = panDataToSave.substring(start, panDataToSave.length());

                        // E.g. "8" appended after "1234 567" gives 8 digits, so a separator
                        // follows it.
                        if((length == 4 || length == 8 || length == 12) && !lStrSeparator.equals(separatorChar)) {
                            panDataToSave = lStrLeftString + lStrSeparator + separatorChar + lStrRightString;
                        } else {
                            panDataToSave = lStrLeftString + lStrSeparator + lStrRightString;
                        }

                        if (lStrSeparator.endsWith(separatorChar)) {
                            panDataToSave = panDataToSave.substring(0, panDataToSave.length() - 1);
                        }
                        lBlnDeleteSeparator = true;
                    } else if ((length == 4 || length == 8 || length == 12) && !lStrSeparator.equals(separatorChar)) {
                        panDataToSave += (lStrSeparator) + separatorChar;
                    } else {
                        panDataToSave += lStrSeparator;
                    }
                }

                if (!obfuscate) {
                    if (count != 0) {
                        edPAN.removeTextChangedListener(this);
                        edPAN.setText(panDataToSave);
                        edPAN.addTextChangedListener(this);

                        if(panDataToSave.endsWith(separatorChar) && !lBlnDeleteSeparator)
                            edPAN.setSelection(start + 2);
                        else {
                            if (lBlnDeleteSeparator && panDataToSave.substring(0, start + 2).endsWith(separatorChar))
                                edPAN.setSelection(start + 2);
                            else
                                edPAN.setSelection(start + 1);
                        }
                    } else if (lStrSeparator.equals(separatorChar)) {
                        edPAN.removeTextChangedListener(this);
                        edPAN.setText(panDataToSave);
                        edPAN.setSelection(start - 1);
                        edPAN.addTextChangedListener(this);
                        return;
                    }
                } else if (count != 0) {
                    edPAN.removeTextChangedListener(this);

                    if (!lBlnDeleteSeparator && panDataToSave.length() > 4) {
                        if (panDataToSave.replace(separatorChar, "").length() <= 12) {
                            String lControlString = panDataToSave.substring(0, 4);
                            String lObfPanString = panDataToSave.substring(4, panDataToSave.length()).replaceAll("[0-9]", obsChar);

                            edPAN.setText(lControlString + lObfPanString);
                        }
                    }

                    edPAN.addTextChangedListener(this);

                    if(panDataToSave.endsWith(separatorChar) && !lBlnDeleteSeparator)
                        edPAN.setSelection(start + 2);
                    else {
                        if (lBlnDeleteSeparator && panDataToSave.substring(0, start + 2).endsWith(separatorChar))
                            edPAN.setSelection(start + 2);
                        else
                            edPAN.setSelection(start + 1);
                    }
                } else if (lStrSeparator.equals(separatorChar)) {
                    edPAN.removeTextChangedListener(this);
                    edPAN.setText(new StringBuilder(edPAN.getText().toString()).deleteCharAt(start - 1).toString());
                    edPAN.setSelection(start - 1);
                    edPAN.addTextChangedListener(this);
                }

            } catch (Exception Ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "PanObfuscator Exception: " + Ex.getMessage());
                edPAN.setSelection(edPAN.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    //endregion PanObfuscatorMpos
}
