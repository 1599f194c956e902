package core.reader.fttecnologias.com.ftreadermanager.common;

/**
 * Stand-in for a hidden-lookup helper of the SDK's protected runtime. The real helper returns a
 * class looked up from hidden data; that data is not decoded here, so this stand-in resolves
 * nothing and every call throws.
 */
public final class setKeysetPrefName {

    private setKeysetPrefName() {
    }

    public static Object EncryptedFile(char key, int offset, int length) {
        throw new IllegalStateException("hidden lookup: setKeysetPrefName.EncryptedFile resolves nothing in this build");
    }
}
