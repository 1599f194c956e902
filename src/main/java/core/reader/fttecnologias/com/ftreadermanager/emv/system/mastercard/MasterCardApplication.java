/*
 * Subclasses EMVApplication without adding state or behavior beyond calling the parent's
 * no-argument constructor.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard;

import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;

public class MasterCardApplication extends EMVApplication {

    public MasterCardApplication() {
        super();
    }

}
