package core.reader.fttecnologias.com.customutils.enums;

/**
 * Build type of the module (see EnvironmentVariablesManager).
 */
public enum CompilationType {
    DEBUG,
    RELEASE,
    RELEASE_FOR_DEVELOP
}
