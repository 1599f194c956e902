/*
 * Picks a CompilationType for the module from a build-type string, with RELEASE as the fallback
 * when the string matches no known build type.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;

public class EnvironmentVariablesManager
{
    /**
    Return the current module compilation type (build-type)
     **/
    public static CompilationType getModuleCompilationType()
    {
        // RELEASE stays the result when no case matches.
        CompilationType compilationType = CompilationType.RELEASE;

        try
        {
            // The build type is a fixed literal: uppercasing gives RELEASE_DEVELOP_WITH_PIN, so
            // the switch yields RELEASE_FOR_DEVELOP.
            String buildType = "release_Develop_With_PIN".toUpperCase();
            switch (buildType)
            {
                case "DEBUG":
                    compilationType = CompilationType.DEBUG;
                    break;

                case "RELEASE":
                    compilationType = CompilationType.RELEASE;
                    break;

                case "RELEASE_DEVELOP_WITH_PIN":
                case "RELEASE_DEVELOP_NO_PIN":
                    compilationType = CompilationType.RELEASE_FOR_DEVELOP;
                    break;
            }
        }
        catch(Exception exc)
        {

        }

        return compilationType;
    }
}
