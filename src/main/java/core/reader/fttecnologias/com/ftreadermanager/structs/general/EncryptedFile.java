package core.reader.fttecnologias.com.ftreadermanager.structs.general;

/**
 * Stand-in for a hidden-lookup helper of the SDK's protected runtime. The real helper returns a
 * class looked up from hidden data; that data is not decoded here, so this stand-in resolves
 * nothing and every call throws.
 */
public final class EncryptedFile {

    private EncryptedFile() {
    }

    public static Object EncryptedFile$Builder(int offset, int length, char key) {
        throw new IllegalStateException("hidden lookup: EncryptedFile.EncryptedFile$Builder resolves nothing in this build");
    }
}
