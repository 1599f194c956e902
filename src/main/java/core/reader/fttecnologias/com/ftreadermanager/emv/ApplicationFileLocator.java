package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.List;

/**
 * Application File Locator (tag 94): a list of 4-byte entries, one per elementary file to read.
 */
public class ApplicationFileLocator {
    private final List<ApplicationElementaryFile> applicationElementaryFiles = new ArrayList<ApplicationElementaryFile>();

    /**
     * An empty array gives no files. A length that is not a multiple of 4 throws.
     */
    public ApplicationFileLocator(byte[] afl) {
        // A null array fails on its length here.
        if (afl.length % 4 != 0) {
            throw new SmartCardException("Length is not a multiple of 4. Length=" + afl.length);
        }
        for (int i = 0; i < afl.length; i += 4) {
            applicationElementaryFiles.add(new ApplicationElementaryFile(new byte[]{afl[i], afl[i + 1], afl[i + 2], afl[i + 3]}));
        }
    }

    /**
     * The files in AFL order; the internal list itself.
     */
    public List<ApplicationElementaryFile> getApplicationElementaryFiles() {
        return applicationElementaryFiles;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AFL:");
        for (ApplicationElementaryFile aef : applicationElementaryFiles) {
            sb.append(' ').append(aef);
        }
        return sb.toString();
    }
}
