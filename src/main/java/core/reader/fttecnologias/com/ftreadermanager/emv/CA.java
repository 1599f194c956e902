package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The certification authority of one payment system, found by the RID of an application's AID,
 * with the CA public keys the terminal holds for it. The registry starts empty; keys are added
 * with addCAPublicKey, and until then offline data authentication finds no key.
 */
public class CA {
    private static final Map<String, CA> certificationAuthorities = new HashMap<String, CA>();

    private final String rid;
    private final List<CAPublicKey> caPublicKeys = new ArrayList<CAPublicKey>();

    private CA(String rid) {
        this.rid = rid;
    }

    /**
     * The CA for the AID's RID, e.g. A000000004 for every Mastercard AID. A RID seen for the first
     * time gets a CA with no keys, kept for later lookups.
     */
    public static synchronized CA getCA(AID aid) {
        String rid = CustomUtils.bytesToHexStr(aid.getRIDBytes());
        CA ca = certificationAuthorities.get(rid);
        if (ca == null) {
            ca = new CA(rid);
            certificationAuthorities.put(rid, ca);
        }
        return ca;
    }

    /**
     * A key with an index already held replaces the old one.
     */
    public synchronized void addCAPublicKey(CAPublicKey caPublicKey) {
        for (int i = 0; i < caPublicKeys.size(); i++) {
            if (caPublicKeys.get(i).getIndex().equals(caPublicKey.getIndex())) {
                caPublicKeys.set(i, caPublicKey);
                return;
            }
        }
        caPublicKeys.add(caPublicKey);
    }

    /**
     * A copy of the keys, in the order they were added.
     */
    public synchronized Collection<CAPublicKey> getCAPublicKeys() {
        return new ArrayList<CAPublicKey>(caPublicKeys);
    }

    @Override
    public String toString() {
        return "CA " + rid + ": " + caPublicKeys.size() + " keys";
    }
}
