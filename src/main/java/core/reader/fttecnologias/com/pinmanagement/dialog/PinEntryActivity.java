/*
 * Shows a numeric keypad dialog that collects a 4-, 6- or 8-digit PIN, encrypts it with AES under
 * a hex key from the launching intent, and returns the hex ciphertext to the caller through a
 * Messenger. onCreate reads the style, messenger, key and build type from the intent, starts
 * device-integrity checks whose callbacks cancel the dialog, wires the keys to onClick, applies
 * optional colours and arms a 60-second cancel timer. Digits are kept in a SecureString while the
 * visible field shows one bullet per digit, and appendDigit and deleteLast keep the two the same
 * length. Replies leave through sendMessage as MSG_E_PIN or MSG_PIN_CANCELLED, and the replySent
 * flag stops onPause from sending a cancel after a reply already went out.
 */
package core.reader.fttecnologias.com.pinmanagement.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CryptoUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.SecureString;
import core.reader.fttecnologias.com.customutils.util.UiUtility;
import core.reader.fttecnologias.com.ftreadermanager.R;
import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentDebug.RecurrentSecurityDebug;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentEmulator.RecurrentSecurityEmulator;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentRoot.RecurrentSecurityRoot;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This Class implements the PIN Entry Dialog to the user.
 */

public class PinEntryActivity extends Activity implements View.OnClickListener {

    /**
     * Sent as Message.what, together with a bundle holding the hex ciphertext under the key
     * "epin".
     */
    public static final int MSG_E_PIN = 55;
    /**
     * Sent as Message.what on any cancellation, together with a bundle mapping "cancelled" to
     * "cancelled".
     */
    public static final int MSG_PIN_CANCELLED = 56;
    /**
     * Compared with the returnCode that the emulator check hands to its callback; a match cancels
     * the dialog.
     */
    public static final int STATE_DEVICE_IS_EMULATOR = 25;
    /**
     * Compared with the returnCode that the root check hands to its callback; a match cancels the
     * dialog.
     */
    public static final int STATE_DEVICE_IS_ROOTED = 26;

    /**
     * Compared with the returnCode that the debug check hands to its callback; a match cancels the
     * dialog.
     */
    public static final int STATE_DEVICE_IS_DEBUG = 80;


    /**
     * Reply channel taken from the intent extra "Messenger"; sendMessage sends every result to it.
     */
    private Messenger messenger;

    private TextView button0;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private TextView button4;
    private TextView button5;
    private TextView button6;
    private TextView button7;
    private TextView button8;
    private TextView button9;
    private TextView backspaceButton;
    private TextView asterisk;
    /**
     * Shows only bullet characters, one per digit held in pin, so the real digits never reach the
     * widget.
     */
    private EditText pinField;

    private TextView acceptLabel;
    private TextView backLabel;
    private TextView titleView;

    /**
     * Holds the digits themselves; it is cleared after a successful accept, on timeout and in
     * onDestroy.
     */
    private SecureString pin;
    /**
     * Hex-encoded AES key from the intent extra "pek"; it is turned into bytes only when the user
     * accepts.
     */
    private String encryptionKey;
    /**
     * Optional colour and background scheme; when null, only the default rounded background is
     * applied.
     */
    private PinDialogStyle style;
    /**
     * Controls which protections run: the integrity checks are skipped for DEBUG and
     * RELEASE_FOR_DEVELOP, and the timeout only for DEBUG.
     */
    private CompilationType compilationType;

    /**
     * Set inside sendMessage, before the send is tried, so even a failed send counts as a reply
     * for onPause.
     */
    private boolean replySent;

    private Vibrator vibrator;

    /**
     * Stays null in DEBUG builds, which is why every cancel call checks it first.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The transparent window background and the missing title bar make the layout show as a
        // floating card rather than a full screen.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the system keyboard hidden so digits can only come from the on-screen keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.view_step_entry_pin_dialog);
        UiUtility.changeStatusBarColor(this, R.color.transparent, true);
        UiUtility.changeNavBarColor(this, R.color.transparent, true);

        replySent = false;

        style = (PinDialogStyle) this.getIntent().getSerializableExtra("pinDialogStyle");
        messenger = this.getIntent().getParcelableExtra("Messenger");
        this.encryptionKey = this.getIntent().getStringExtra("pek");

        // An unknown non-blank name makes CompilationType.valueOf throw IllegalArgumentException,
        // which is not caught here; a null or blank name falls back to RELEASE.
        String compType = this.getIntent().getStringExtra("compType");

        if (!CustomUtils.isNullOrBlank(compType)) {
            compilationType = CompilationType.valueOf(compType);
        } else {
            compilationType = CompilationType.RELEASE;
        }

        pin = new SecureString();

        /* **************************************************************************************** */
        RecurrentSecurityDebug security7Debug =
                new RecurrentSecurityDebug(this, new onRecurrentSecurityResult() {
                    @Override
                    public void onRecurrentSecurityResult(int returnCode, final String returnMessage) {

                        // Any other return code is only logged, and the dialog stays open.
                        if (returnCode == STATE_DEVICE_IS_DEBUG) {

                            // Reports the cancel before finish() so the caller hears of it, and
                            // sets replySent so onPause does not send a second cancel.
                            sendMessage("cancelled",
                                    "cancelled", MSG_PIN_CANCELLED);

                            finish();
                        }

                        else {

                            CustomUtils.printLog('E', "ContactlessReaderTAG", returnMessage);
                        }
                    }
                });

        RecurrentSecurityEmulator security7Emulator =
                new RecurrentSecurityEmulator(this, new onRecurrentSecurityResult() {
                    @Override
                    public void onRecurrentSecurityResult(int returnCode, final String returnMessage) {

                        if (returnCode == STATE_DEVICE_IS_EMULATOR) {

                            sendMessage("cancelled",
                                    "cancelled", MSG_PIN_CANCELLED);

                            finish();
                        }

                        else {

                            CustomUtils.printLog('E', "ContactlessReaderTAG", returnMessage);
                        }
                    }
                });

        RecurrentSecurityRoot security7Root =
                new RecurrentSecurityRoot(this, new onRecurrentSecurityResult() {
                    @Override
                    public void onRecurrentSecurityResult(int returnCode, final String returnMessage) {

                        if (returnCode == STATE_DEVICE_IS_ROOTED) {

                            sendMessage("cancelled",
                                    "cancelled", MSG_PIN_CANCELLED);

                            finish();
                        }

                        else {

                            CustomUtils.printLog('E', "ContactlessReaderTAG", returnMessage);
                        }
                    }
                });

        // For example, with compType "RELEASE" all three checks are started, while with "DEBUG"
        // none are.
        if (!compilationType.equals(CompilationType.DEBUG) &&
                !compilationType.equals(CompilationType.RELEASE_FOR_DEVELOP)) {

            security7Debug.runRecurrentSecurity();
            security7Emulator.runRecurrentSecurity();
            security7Root.runRecurrentSecurity();
        }

        /* **************************************************************************************** */

        // CONTAINER ===============================================================================
        final LinearLayout mainLayout = findViewById(R.id.step_pin_dialog_main_container);

        // SEPARATORS ==============================================================================

        final View primaryDivider = findViewById(R.id.step_pin_dialog_divider_primary);
        final View secondaryDividerOne = findViewById(R.id.step_pin_dialog_divider_secondary_one);
        final View secondaryDividerTwo = findViewById(R.id.step_pin_dialog_divider_secondary_two);
        final View secondaryDividerThree = findViewById(R.id.step_pin_dialog_divider_secondary_three);

        // TEXT VIEW ===============================================================================
        titleView = findViewById(R.id.step_pin_dialog_maintitle);
        // Each key view is stored in a field because onClick identifies the pressed key by view id
        // and the styling block below tints every key.
        button0 = findViewById(R.id.step_pin_dialog_button0);
        button1 = findViewById(R.id.step_pin_dialog_button1);
        button2 = findViewById(R.id.step_pin_dialog_button2);
        button3 = findViewById(R.id.step_pin_dialog_button3);
        button4 = findViewById(R.id.step_pin_dialog_button4);
        button5 = findViewById(R.id.step_pin_dialog_button5);
        button6 = findViewById(R.id.step_pin_dialog_button6);
        button7 = findViewById(R.id.step_pin_dialog_button7);
        button8 = findViewById(R.id.step_pin_dialog_button8);
        button9 = findViewById(R.id.step_pin_dialog_button9);
        backspaceButton = findViewById(R.id.step_pin_dialog_button_backspace);
        asterisk = findViewById(R.id.step_pin_dialog_asterisk);
        pinField = findViewById(R.id.step_pin_dialog_title);
        acceptLabel = findViewById(R.id.step_pin_dialog_acceptlabel);
        backLabel = findViewById(R.id.step_pin_dialog_backlabel);

        // LISTENERS FOR BUTTONS ===================================================================
        acceptLabel.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        asterisk.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        // A long press on backspace wipes the whole PIN at once, whereas a normal tap removes only
        // the last digit.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Treats a first character other than '\0' as a non-empty PIN.
                if (pin.charAt(0) != '\0') {

                    pin.clear();
                    // Deleting the full range of the field text leaves an empty mask, which
                    // matches the cleared pin.
                    pinField.setText(new StringBuilder(pinField.getText().toString()).delete(0, pinField.getText().toString().length()));

                    // Returning true consumes the long press, so the single-digit delete of
                    // onClick does not run as well.
                    return true;
                } else {

                    // With nothing to clear, returning false lets the press be handled as an
                    // ordinary click.
                    return false;
                }
            }
        });

        // APPLYING CUSTOM UI ======================================================================

        if (style != null) {

            // The style holds resource ids, so each value is resolved through getColor or
            // getColorStateList; a bad id throws, is logged below, and leaves the remaining views
            // unstyled.
            try {

                Drawable cardBackground = getDrawable(R.drawable.round_background);
                cardBackground.setTint(getColor(style.getDialogBackgroundColor()));
                mainLayout.setBackground(cardBackground);

                // The dividers' own background drawables are tinted in place rather than replaced.
                primaryDivider.getBackground().setTint(getColor(style.getDividerPrimaryColor()));
                secondaryDividerOne.getBackground().setTint(getColor(style.getDividerSecondaryColor()));
                secondaryDividerTwo.getBackground().setTint(getColor(style.getDividerSecondaryColor()));
                secondaryDividerThree.getBackground().setTint(getColor(style.getDividerSecondaryColor()));

                titleView.setTextColor(getColor(style.getHeaderTextColor()));

                pinField.setTextColor(getColor(style.getPinTextColor()));
                pinField.setBackgroundResource(style.getPinBackground());

                // All twelve pad keys, digits plus asterisk and backspace, receive the same text
                // colour and background tint.
                button1.setTextColor(getColor(style.getButtonsPadTextColor()));
                button1.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button2.setTextColor(getColor(style.getButtonsPadTextColor()));
                button2.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button3.setTextColor(getColor(style.getButtonsPadTextColor()));
                button3.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button4.setTextColor(getColor(style.getButtonsPadTextColor()));
                button4.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button5.setTextColor(getColor(style.getButtonsPadTextColor()));
                button5.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button6.setTextColor(getColor(style.getButtonsPadTextColor()));
                button6.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button7.setTextColor(getColor(style.getButtonsPadTextColor()));
                button7.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button8.setTextColor(getColor(style.getButtonsPadTextColor()));
                button8.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button9.setTextColor(getColor(style.getButtonsPadTextColor()));
                button9.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                asterisk.setTextColor(getColor(style.getButtonsPadTextColor()));
                asterisk.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                button0.setTextColor(getColor(style.getButtonsPadTextColor()));
                button0.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                backspaceButton.setTextColor(getColor(style.getButtonsPadTextColor()));
                backspaceButton.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));

                // The accept and back labels use a separate text colour and background from the
                // pad keys.
                acceptLabel.setTextColor(getColor(style.getButtonsTextColor()));
                acceptLabel.setBackgroundResource(style.getButtonsBackground());

                backLabel.setTextColor(getColor(style.getButtonsTextColor()));
                backLabel.setBackgroundResource(style.getButtonsBackground());

            } catch (Exception e) {

                CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
            }
        } else {

            // With no style, only the card background is set and every other view keeps its layout
            // appearance.
            mainLayout.setBackground(getDrawable(R.drawable.round_background));
        }

        pinField.setText("");

        // Only DEBUG builds run without a timeout; RELEASE_FOR_DEVELOP still gets one.
        if (!compilationType.equals(CompilationType.DEBUG)) {

            timer = new Timer();

            // The first run fires 60000 ms after opening; because each run calls finish(), the
            // fixed-rate repeat is normally never reached, and it is cut short once the timer is
            // cancelled.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    // Wipes the typed digits before reporting the cancel, so nothing partial is
                    // left after the timeout.
                    pin.clear();
                    sendMessage("cancelled", "cancelled", MSG_PIN_CANCELLED);

                    finish();
                }
            }, 60000, 60000);
        }
    }

    @Override
    protected void onStop() {

        // Cancelling here stops a pending timeout from firing after the dialog has left the
        // screen.
        if (timer != null) {

            timer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen by any route, such as Home or an incoming call, counts as a cancel
        // unless a result or cancel was already sent.
        if (!replySent) {
            sendMessage("cancelled", "cancelled", MSG_PIN_CANCELLED);
        }

        // Finishing on every pause means the dialog is never resumed with a PIN half typed.
        finish();
    }

    @Override
    protected void onDestroy() {

        // Repeats the cancel from onStop so the timer is also stopped when onStop did not run
        // first.
        if (timer != null) {

            timer.cancel();
        }

        // Clears the held digits on teardown, whichever path ended the dialog.
        pin.clear();
        super.onDestroy();
    }

    /**
     * Dispatches on view id: digit keys and backspace edit the PIN, accept validates and sends it,
     * back cancels.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.step_pin_dialog_button0) {

            appendDigit('0');

        } else if (view.getId() == R.id.step_pin_dialog_button1) {

            appendDigit('1');

        } else if (view.getId() == R.id.step_pin_dialog_button2) {

            appendDigit('2');

        } else if (view.getId() == R.id.step_pin_dialog_button3) {

            appendDigit('3');

        } else if (view.getId() == R.id.step_pin_dialog_button4) {

            appendDigit('4');

        } else if (view.getId() == R.id.step_pin_dialog_button5) {

            appendDigit('5');

        } else if (view.getId() == R.id.step_pin_dialog_button6) {

            appendDigit('6');

        } else if (view.getId() == R.id.step_pin_dialog_button7) {

            appendDigit('7');

        } else if (view.getId() == R.id.step_pin_dialog_button8) {

            appendDigit('8');

        } else if (view.getId() == R.id.step_pin_dialog_button9) {

            appendDigit('9');

        } else if (view.getId() == R.id.step_pin_dialog_button_backspace) {

            deleteLast();

        } else if (view.getId() == R.id.step_pin_dialog_asterisk) {

            // The asterisk key has no action.

        } else if (view.getId() == R.id.step_pin_dialog_acceptlabel) {

            // appendDigit caps the PIN at 8 digits, so the only accepted lengths are 4, 6 and 8;
            // for example "1234" is sent while "12345" is rejected.
            if (pin.length() == 4 || pin.length() == 6 || pin.length() == 8) {

                // Stops the timeout first so it cannot send a cancel after the encrypted PIN.
                if (timer != null) {

                    timer.cancel();
                }

                // The hex key and the fixed hex constant are converted to bytes, the padded PIN
                // block is encrypted, and the result is hex-encoded into the "epin" entry of the
                // bundle.
                sendMessage("epin",
                        CustomUtils.bytesToHexStr(
                                CryptoUtility.AESEncrypt(
                                        CustomUtils.hexStringToByteArray(encryptionKey),
                                        CustomUtils.hexStringToByteArray("00000000000000000000000000000000"),

                                        // Pads the PIN to a 16-byte block with 0xFF before encryption.
                                        CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 16, (byte) 0xFF), 0)),
                        MSG_E_PIN);

                // Clears the digits as soon as the ciphertext is built, before the activity
                // closes.
                pin.clear();

                finish();

            } else {

                // A rejected length gives a 50 ms vibration and a toast, and the dialog stays open
                // so the user can correct the entry.
                vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);

                Toast.makeText(getApplicationContext(), "Invalid PIN", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.step_pin_dialog_backlabel) {

            // The back label cancels explicitly, stopping the timer so it cannot send a second
            // cancel later.
            if (timer != null) {

                timer.cancel();
            }

            sendMessage("cancelled", "cancelled", MSG_PIN_CANCELLED);

            finish();
        }
    }

    /**
     * Appends one digit to pin and one bullet to the mask; an exception is logged and leaves the
     * dialog open.
     */
    private void appendDigit(char digit) {

        try {

            // A ninth digit is ignored silently, with no feedback to the user.
            if (pin.length() >= 8) {

                return;

            } else {

                pin.append(digit);
                pinField.append("•");
            }

        } catch (Exception e) {

            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
        }
    }

    /**
     * Removes the last digit from pin and the last bullet from the mask.
     */
    private void deleteLast() {

        try {

            pin.deleteLast();

            String pinMask = pinField.getText().toString();
            // The length check keeps substring from failing on an already empty mask, so backspace
            // on an empty field just leaves it empty.
            if (pinMask.length() > 0)
                pinMask = pinMask.substring(0, pinMask.length()-1);
            pinField.setText(pinMask);

        } catch (Exception e) {

            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
        }
    }

    /**
     * Packs a single key/value pair into a Bundle and sends it with the given code as Message.what
     * to the caller's Messenger.
     */
    private void sendMessage(String key, String value, int msg) {

        // Set before the try block, so a RemoteException still marks the reply as sent and onPause
        // will not retry.
        replySent = true;

        try {
            // Wraps the key/value pair into a bundle
            Bundle b = new Bundle();
            b.putString(key, value);

            // Builds a message with the given code carrying the bundle
            Message m = Message.obtain(null, msg);
            // The bundle travels in Message.obj rather than through setData.
            m.obj = b;


            // Sends the message to the caller's messenger, which may throw a RemoteException
            messenger.send(m);

        } catch (RemoteException e) {

            // A failed send is only logged; the caller then gets no reply and the activity still
            // finishes.
            CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
        }
    }
}
