/*
 * Gates access to device information behind security checks, reports the core version, builds and
 * requests the library's runtime permissions, reacts to permission results, and keeps a
 * transaction tag. Device-id and version requests go to a delegate object held in a field: a class
 * is resolved at run time through setKeysetPrefName.EncryptedFile, and a method on it is looked up
 * by name and invoked by reflection. Two static counters are updated on almost every call with
 * modulo 128 arithmetic and read by branch tests, so they are state shared by every instance.
 * getDeviceId and getCoreVersion need the delegate field to be non-null; otherwise one reports an
 * init error and the other returns an empty string.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCertificationLog;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

/**
 * The delegate, tag and confirmation mode belong to each instance, while the two counters below
 * are static and shared by all instances.
 */
public class ftContactlessManager {

    // Counters that drive the branch predicates below
    private static int EncryptedFile$EncryptedFileInputStream;
    /**
     * Both counters stay in 0..127 because every update is taken modulo 128. Each update reads the
     * other counter, so a call on any instance changes the parity that later calls see.
     */
    private static int setKeysetAlias;

    /**
     * Delegate that every reflective call is invoked on; null means the manager is not
     * initialized.
     */
    private onContactlessCardResponse EncryptedFile$5b4f579f;
    /**
     * Transaction tag kept by setTransactionTAG and returned by getTransactionTAG; it starts
     * empty.
     */
    private String openFileOutput = "";
    private TransactionConfirmationMode openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;


    // Get info about the device
    // Params Activity + onContactlessReaderResponse
    public void getDeviceId(Activity activity, onContactlessReaderResponse onContactlessReaderResponse) {
        try {
            try {
                // Checked before any security probe runs, so an uninitialized manager only gets
                // the INIT_INTERNAL_MANAGER callback and returns.
                if (EncryptedFile$5b4f579f == null) {
                    /*** Manager not initialized ***/
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Example: with the other counter at 0 this gives 71, which is odd, so oddStep is
                // true.
                setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 71) % 128;
                boolean oddStep = setKeysetAlias % 2 != 0;
                /*** Check for the device rooted state ***/
                boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security5.RootCheckerUtility.isDeviceRooted(activity);
                /*** Check for the app debuggable state ***/
                boolean isDebugState = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.isDebuggable(activity);
                /*** Check for the attached debugger state ***/
                boolean isDebuggedState = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.detectDebugger();
                /*** Check for the device emulator state ***/
                boolean isDeviceEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security5.EmulatorCheckerUtility.isEmulator();
                /*** Check for the app tampering state ***/
                core.reader.fttecnologias.com.ftreadermanager.util.security5.TamperDetectionUtility.isAppTampered(activity);
                // Compilation type is read once here; the develop-release type is compared
                // separately on the next condition.
                boolean isDebugBuild = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);
                if (!oddStep) {
                    int unused = 93 / 0;
                }
                /*** Security states are only reported outside debug and develop builds ***/
                if (!isDebugBuild && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 55) % 128;
                    if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
                        ((ftContactlessManager) null).super$hashCode();
                    }
                    // The checks form a priority chain: root beats debug, and debug beats
                    // emulator. Only the first matching state is reported, so a rooted emulator
                    // yields only STATE_DEVICE_IS_ROOTED.
                    if (isDeviceRooted) {
                        /*** Device is rooted ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED};
                        // The delegate's setKeysetPrefName method is called with the activity, the
                        // callback and the detected state. The method is found by name on the
                        // class that setKeysetPrefName.EncryptedFile returns.
                        try {
                            char keyChar = (char) KeyEvent.getDeadChar(0, 0);
                            int keyOffset = 66 - TextUtils.indexOf("", "", 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            ((Class) setKeysetPrefName.EncryptedFile(keyChar, keyOffset,
                                    1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, args);
                        } catch (Throwable throwable) {
                            // Reflection wraps an exception thrown by the target in another
                            // throwable, so the cause is rethrown to surface the delegate's own
                            // exception. A throwable with no cause, such as a failed lookup, is
                            // rethrown unchanged.
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // After the delegate is told, the caller's callback also receives the same
                        // state directly. The return then skips the device-id call.
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    } else if ((isDebugState || isDebuggedState)) {
                        /*** App is debuggable or a debugger is attached ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG};
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            ((Class) setKeysetPrefName.EncryptedFile((char) (complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1), View.resolveSizeAndState(0, 0, 0) + 66,
                                    Color.red(0)))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    } else if (isDeviceEmulator) {
                        /*** Device is emulated ***/
                        Object[] args = {activity, onContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR};
                        try {
                            ((Class) setKeysetPrefName.EncryptedFile((char) Color.green(0),
                                    114 - AndroidCharacter.getMirror('0'), TextUtils.indexOf("", "")))
                                    .getMethod("setKeysetPrefName", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(EncryptedFile$5b4f579f, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }
                /*** Device passed the checks ***/
                Object[] args = {activity, onContactlessReaderResponse};
                // Passing path: getDeclaredMethod finds methods declared on the resolved class at
                // any access level, but not inherited ones. Only the activity and callback are
                // passed, and the result reaches the caller through that callback rather than
                // through a return value.
                try {
                    ((Class) setKeysetPrefName.EncryptedFile((char) KeyEvent.getDeadChar(0, 0),
                            TextUtils.indexOf("", "", 0, 0) + 66, ViewConfiguration.getDoubleTapTimeout() >> 16))
                            .getDeclaredMethod("EncryptedFile$Builder", Activity.class,
                                    onContactlessReaderResponse.class)
                            .invoke(EncryptedFile$5b4f579f, args);
                    return;
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            } catch (Exception exception) {
                // Only Exception subclasses are logged here; Errors and other throwables go
                // straight to the outer catch without a log line.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "getJackSerial Exception: " + exception.getMessage());
                throw exception;
            }
        } catch (Throwable throwable) {
            // rethrow$ never returns normally; the throw keyword only satisfies the compiler, so
            // checked throwables escape without a throws clause.
            throw rethrow$(throwable);
        }
    }

    // Get Core version
    public String getCoreVersion() {
        try {
            setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 3) % 128;
            if (setKeysetAlias % 2 == 0) {
                int unused = 21 / 0;
            }
            // Unlike getDeviceId, a null delegate gives an empty string and no callback, so
            // callers cannot tell an uninitialized manager from an empty version.
            if (EncryptedFile$5b4f579f == null) {
                setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 71) % 128;
                return "";
            }
            try {
                // Invokes the public no-argument method EncryptedFile on the delegate and casts
                // its result to String; a non-String result would fail the cast and be rethrown
                // unchecked.
                return (String) ((Class) setKeysetPrefName.EncryptedFile((char) TextUtils.indexOf("", ""),
                        66 - KeyEvent.getDeadChar(0, 0), ViewConfiguration.getTouchSlop() >> 8))
                        .getMethod("EncryptedFile", null).invoke(EncryptedFile$5b4f579f, null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public String[] retrieveLibPermissions() {
        setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 105) % 128;
        // The empty array is returned only if building the list below throws.
        String[] permissions = new String[]{};
        try {

            // A fixed list: network access plus coarse and fine location, the same on every call.
            permissions = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } catch (java.lang.Exception exception) {
        }
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 57) % 128;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return permissions;

    }

    // Request the library permissions on API 23 and above
    private void openFileInput(Activity activity) {
        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install, so this method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 125) % 128;
            // The permissions requested are always the full list from retrieveLibPermissions,
            // whichever permission triggered the request.
            ActivityCheckerUtility.requestAppPermissions(activity, retrieveLibPermissions());
            EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 111) % 128;
        }
    }

    // Permission management
    public void InternalRequestPermissionsResult(Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int requestCode, String[] permissions, int[] grantResults) {
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 79) % 128;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            int resultCount = grantResults.length;
            ((ftContactlessManager) null).super$hashCode();
            if (resultCount <= 0) {
                return;
            }
        } else if (grantResults.length <= 0) {
            return;
        }
        // permissions and grantResults are read as parallel arrays: index i in one must describe
        // the same permission in the other.
        int permissionCount = permissions.length;
        setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 93) % 128;

        // Only READ_PHONE_STATE entries are acted on and every other entry is skipped. A repeated
        // entry is handled each time it appears, so the callback or a new request can fire more
        // than once.
        for (int i = 0; i < permissionCount; i++) {

            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {

                EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 17) % 128;
                int grantResult = grantResults[i];
                if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
                    int length = ((Object[]) null).length;
                }

                // A denial triggers a fresh request through openFileInput. A grant reports
                // STATE_ESSENTIAL_PERMISSIONS_OK with an empty message, through onGeneralException
                // even though it is a success state.
                if ((grantResult == PackageManager.PERMISSION_DENIED)) {

                    EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 49) % 128;
                    if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
                        openFileInput(activity);
                        int unused = 80 / 0;
                    } else {
                        openFileInput(activity);
                    }
                } else {
                    onContactlessReaderResponse.onGeneralException(GeneralException.STATE_ESSENTIAL_PERMISSIONS_OK, "");
                }

            }

        }
    }

    // Utility to manage the transaction
    public String getTransactionTAG() {
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 85) % 128;
        // Returns the stored tag as it is: empty before any set, and null if null was set.
        String interResult = openFileOutput;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 49) % 128;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            int unused = 40 / 0;
        }
        return interResult;

    }

    public void setTransactionTAG(String tag) {
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 1) % 128;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            openFileOutput = tag;
            int unused = 73 / 0;
        } else {
            // The tag is stored without any check, so null or an empty string replaces the
            // previous value.
            openFileOutput = tag;
        }
        setKeysetAlias = (EncryptedFile$EncryptedFileInputStream + 97) % 128;

    }

    // The log callback is not stored
    public void setLogCallback(onCertificationLog callback) {
        // Only the shared counter changes here, so calling this has no effect on logging by this
        // class.
        EncryptedFile$EncryptedFileInputStream = (setKeysetAlias + 81) % 128;
        if (EncryptedFile$EncryptedFileInputStream % 2 != 0) {
            int unused = 37 / 0;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable is thrown unchanged
        // whatever its type. The RuntimeException return type lets callers write throw
        // rethrow$(t).
        throw (T) thrown;
    }

    private int super$hashCode() {
        return super.hashCode();
    }

}
