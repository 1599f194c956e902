/*
 * Carries the results of device and app integrity checks as boolean flags, each false until set
 * through its Lombok setter; nothing here computes them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class InternalValidationResult {
    @Getter
    @Setter
    private boolean validSignature = false;
    @Getter
    @Setter
    private boolean rooted = false;
    @Getter
    @Setter
    private boolean debug = false;
    @Getter
    @Setter
    private boolean debuggerConnected = false;
    @Getter
    @Setter
    private boolean emulator = false;
    @Getter
    @Setter
    private boolean appTampered = false;
}
