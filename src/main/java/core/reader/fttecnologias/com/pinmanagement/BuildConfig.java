package core.reader.fttecnologias.com.pinmanagement;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "core.reader.fttecnologias.com.pinmanagement";
  public static final String BUILD_TYPE = "release";
  public static final String FT_TAG = "ContactlessReaderTAG";
}
