package core.reader.fttecnologias.com.ftreadermanager.util.security6;

/**
 * Stand-in for a hidden-lookup helper of the SDK's protected runtime. The real helper returns a
 * class looked up from hidden data; that data is not decoded here, so this stand-in resolves
 * nothing and every call throws.
 */
public final class EncryptedFile$Builder {

    private EncryptedFile$Builder() {
    }

    public static Object openFileInput(char key, int offset, int length) {
        throw new IllegalStateException("hidden lookup: EncryptedFile$Builder.openFileInput resolves nothing in this build");
    }
}
