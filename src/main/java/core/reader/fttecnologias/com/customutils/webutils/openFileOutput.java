package core.reader.fttecnologias.com.customutils.webutils;

/**
 * Stand-in for a hidden-lookup helper of the SDK's protected runtime. The real helper returns a
 * class looked up from hidden data; that data is not decoded here, so this stand-in resolves
 * nothing and every call throws.
 */
public final class openFileOutput {

    private openFileOutput() {
    }

    public static Object openFileOutput(int offset, char key, int length) {
        throw new IllegalStateException("hidden lookup: openFileOutput.openFileOutput resolves nothing in this build");
    }
}
