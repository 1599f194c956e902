package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

/**
 * Log entry: the short file identifier of the log file and the number of
 * records it holds.
 */
public class LogEntry
{
    private ShortFileIdentifier sfi;
    private int numberOfRecords;

    /**
     * @param sfi             short file identifier of the log file.
     * @param numberOfRecords number of records in the log file.
     */
    public LogEntry(byte sfi, byte numberOfRecords)
    {
        // The raw byte is wrapped once here. The getter returns this same instance on every call.
        this.sfi = new ShortFileIdentifier(sfi);
        // The count is converted once here, so callers get an int rather than the raw byte.
        this.numberOfRecords = Util.byteToInt(numberOfRecords);
    }

    public ShortFileIdentifier getSFI()
    {
        return this.sfi;
    }

    public int getNumberOfRecords()
    {
        return this.numberOfRecords;
    }

}
