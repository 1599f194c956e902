/*
 * Picks the service endpoint for the running module. It reads the module's CompilationType, looks
 * up an int array held in a static field of a class returned by openFileOutput.openFileOutput, and
 * indexes that array by the type's ordinal. If the entry equals 1 it returns the fixed service
 * URL; otherwise it returns an empty string. Two static counters are advanced on each call, and
 * their parity picks which lookup branch runs. Any throwable raised along the way is passed on
 * unchanged through rethrow.
 */
package core.reader.fttecnologias.com.ftreadermanager.network;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.common.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

public class WebConnection {
    /**
     * Shared static counters, written only by getCurrentConnectionURL; each write is taken modulo
     * 128, so both stay in 0..127.
     */
    private static int offset = 0;
    private static int index = 1;

    // Returns the service URL only when the module's compilation type maps to 1, otherwise an empty string.
    public static String getCurrentConnectionURL() {
        try {
            // With offset 0 the sum is 111, which is odd, so the getDeclaredField branch runs and
            // index becomes 111.
            int i = offset + 111;
            index = i % 128;
            boolean productName = i % 2 == 0;
            boolean arData = false;
            if (!productName) {
                CompilationType compilationType = EnvironmentVariablesManager.getModuleCompilationType();
                Class<?> moduleInterface = (Class<?>) openFileOutput.openFileOutput((ViewConfiguration.getTapTimeout() >> 16) + 608, (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), KeyEvent.normalizeMetaState(0) + 69);
                if (((int[]) moduleInterface.getDeclaredField("EncryptedFile$Builder").get(null))[compilationType.ordinal()] == 1) {
                    arData = true;
                }
            } else {
                CompilationType compilationType = EnvironmentVariablesManager.getModuleCompilationType();
                Class<?> moduleInterface = (Class<?>) openFileOutput.openFileOutput(608 - Gravity.getAbsoluteGravity(0, 0), (char) (KeyEvent.getMaxKeyCode() >> 16), 69 - View.MeasureSpec.getSize(0));
                // getField finds only public fields, unlike getDeclaredField in the other branch.
                int value = ((int[]) moduleInterface.getField("EncryptedFile$Builder").get(null))[compilationType.ordinal()];
                // Always throws a NullPointerException.
                ((WebConnection) null).hashCode();
                if (value == 1) {
                    arData = true;
                }
            }
            if (!arData) {
                int i3 = offset + 73;
                index = i3 % 128;
                if (i3 % 2 == 0) {
                }
                return "";
            }
            int i4 = index + 53;
            offset = i4 % 128;
            if (i4 % 2 != 0) {
            }
            return "https://api.service.example:7616/hpmpcService.asmx";
        } catch (Throwable th) {
            // Lets checked reflection exceptions leave the method without a throws clause.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
