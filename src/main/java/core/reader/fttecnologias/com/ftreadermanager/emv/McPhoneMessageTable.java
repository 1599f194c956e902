/*
 * Turns a hex-string phone message table into a list of rows. The constructor stores the raw
 * string and parses it at once. Each 16-character row is split into a PCII mask, a PCII value, a
 * message identifier and a status. Parse failures are logged instead of thrown, so a bad table
 * leaves an empty or partial row list while the raw string stays readable.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.List;

public class McPhoneMessageTable
{
    private String phoneMessageTable;

    /**
     * Created at declaration, so getPhoneMessageTable returns an empty list rather than null when
     * parsing stops early.
     */
    private List<PhoneMessageTableRow> rows = new ArrayList<PhoneMessageTableRow>();

    /**
     * @param phoneMessageTable raw phone message table as a hex string
     */
    public McPhoneMessageTable(String phoneMessageTable)
    {
        this.phoneMessageTable = phoneMessageTable;
        parse();
    }

    private void parse()
    {
        try {
            // A length that is not a multiple of 16 is logged and parsing ends with no rows; for
            // example, 40 characters gives 40 % 16 = 8, so nothing is parsed.
            if (phoneMessageTable.length() % 16 != 0)
                {
                    throw new SmartCardException("Length is not a multiple of 16. Length=" + phoneMessageTable.length());
                }
        }
        catch (Exception e)
            {

                CustomUtils.printLog('E',"ContactlessReaderTAG","processPhoneMessageTable Exception: " + e.getMessage());
                return;
            }

        try {
            // Each pass consumes 6 + 6 + 2 + 2 = 16 characters, so after the length check the loop
            // ends at exactly zero; 32 characters yield two rows.
            String remaining = phoneMessageTable;

            // Each row: 6 chars PCII mask, 6 chars PCII value, 2 chars message id, 2 chars status
            while (remaining.length() > 0) {

                PhoneMessageTableRow newRow = new PhoneMessageTableRow();
                // Taken before any characters are consumed, so the raw row holds all 16 characters
                // of this entry.
                newRow.setRawRow(remaining.substring(0, 16));
                String strPCIIMask = remaining.substring(0, 6);
                remaining = remaining.substring(6);
                String strPCIIValue = remaining.substring(0, 6);
                remaining = remaining.substring(6);
                String strMsgId = remaining.substring(0, 2);
                remaining = remaining.substring(2);
                MessageIdentifier.eMessageIdentifier messageId = MessageIdentifier.getMessageIdFormHex(strMsgId);
                String strStatus = remaining.substring(0, 2);
                remaining = remaining.substring(2);
                Status.eStatus status = Status.geteStatusFormHex(strStatus);

                newRow.setPCIIMask(strPCIIMask);
                newRow.setPCIIValue(strPCIIValue);
                newRow.setMessageIdentifier(messageId);
                newRow.setStatus(status);
                rows.add(newRow);
            }
            CustomUtils.printLog('I',"ContactlessReaderTAG","Phone message Table Loaded, rows: " + rows.size());
        }
        catch (Exception e)
            {
                // Any exception ends the loop, but rows added before it stay in the list.
                CustomUtils.printLog('E',"ContactlessReaderTAG","processPhoneMessageTable Exception: " + e.getMessage());
            }
    }

    public String getPhoneMessageTableRaw()
    {
        return phoneMessageTable;
    }

    public List<PhoneMessageTableRow> getPhoneMessageTable()
    {
        return rows;
    }
}
