/*
 * Checked exception extending IOException, so it can be caught with other I/O failures; its
 * constructors pass message and cause straight to the parent.
 */
package core.reader.fttecnologias.com.ftreadermanager.terminal;

import java.io.IOException;

public class TerminalException extends IOException {
    public TerminalException() { }

    public TerminalException(String message) {
        super(message);
    }

    public TerminalException(String message, Throwable cause) {
        super(message, cause);
    }

    public TerminalException(Throwable cause) {
        super(cause);
    }
}
