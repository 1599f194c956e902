/*
 * Supplies fixed settings for the reader manager: the minimum Android API level it supports and
 * the two lookups that special mode uses. Package names are stored and compared in upper case.
 * getAllowedPackagesForSpecialMode builds the allowed list, and getSpecialProcessClient maps a
 * package name to its SpecialProcessClient, falling back to NONE for any name it does not
 * recognise.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.os.Build;

import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * API version supported
     */
    public final static int supportedAndroidOS = Build.VERSION_CODES.O;

    //region Special Mode List of allowed packages
    public static List<String> getAllowedPackagesForSpecialMode() {
        try {
            // A new list is built on each call, so a caller can change it without affecting later
            // calls; entries are upper-cased, so input must be upper-cased before it is looked up
            // here.
            List<String> packageList = new ArrayList<>();

            packageList.add("core.reader.fttecnologias.com.t2p.naranjax"
                    .toUpperCase());

            packageList.add("core.reader.fttecnologias.com.t2p.totalnet"
                    .toUpperCase());

            // This package is allowed in special mode but has no case in getSpecialProcessClient,
            // so it maps to NONE there.
            packageList.add("core.reader.fttecnologias.com.t2p.handy".toUpperCase());

            return packageList;
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }
    //endregion

    private static int polymorphismA = 27;
    private static int polymorphismB = 8;

    //region Special Mode App Collection
    public static SpecialProcessClient getSpecialProcessClient(String clientName) {
        try {
            int specialProcessClient = 0;

            // Upper-casing makes the match case-insensitive, so a lower-case totalnet package name
            // still selects code 1; a null clientName throws here and the catch returns NONE.
            switch (clientName.toUpperCase()) {
                case "CORE.READER.FTTECNOLOGIAS.COM.T2P.NARANJAX":
                    specialProcessClient = 0;
                    polymorphismA = polymorphismB + 18;
                    boolean bvoer = polymorphismA % 2 != 0;
                    polymorphismB = polymorphismA + 6;
                    break;

                case "CORE.READER.FTTECNOLOGIAS.COM.T2P.TOTALNET":
                    polymorphismB = polymorphismA + 28;
                    boolean svgacvb = polymorphismB % 2 != 0;
                    specialProcessClient = 1;
                    polymorphismA = polymorphismB + 18;
                    break;

                default:
                    specialProcessClient = -1;
                    polymorphismA = polymorphismB + 42;
                    boolean aerrgbvf = polymorphismA % 2 != 0;
                    polymorphismB = polymorphismA + 31;
                    break;
            }

            // Code 0 gives NARANJA_X, 1 gives TOTALNET, and the default -1 gives NONE.
            return specialProcessClient == 0
                    ? SpecialProcessClient.NARANJA_X
                    : specialProcessClient == 1
                    ? SpecialProcessClient.TOTALNET
                    : SpecialProcessClient.NONE;
        } catch (Exception e) {
            return SpecialProcessClient.NONE;
        }
    }
    //endregion
}
