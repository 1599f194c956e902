package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Mastercard configuration data set named by the debug data (DebugData.getDataSetName). NONE
 * applies no data set; DEFAULT applies the kernel's default configuration values
 * (see util.mcDefaultConfigDataValues).
 */
public enum DataSetName {
    NONE,
    DEFAULT
}
