package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;

import java.util.List;

/**
 * Log format: the list of tags and lengths making up one log record.
 */
public class LogFormat
{
    private List<TagAndLength> tagAndLengths;

    /**
     * Starts at zero, so an empty tag list gives a record length of 0.
     */
    private int recordLength = 0;

    /**
     * @param logFormat raw tag and length list.
     */
    public LogFormat(byte[] logFormat)
    {
        tagAndLengths = TLVUtil.parseTagAndLength(logFormat);

        // The record length is the sum of all listed lengths
        for (TagAndLength tal : tagAndLengths)
        {
            // Example: lengths 2, 3 and 6 give a record length of 11.
            recordLength += tal.getLength();
        }
    }

    public List<TagAndLength> getTagAndLengthList()
    {
        return this.tagAndLengths;
    }

    public int getRecordLength()
    {
        return this.recordLength;
    }
}
