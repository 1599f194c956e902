package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;

public class MasterCardCore {

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private static int putStringSet = 1;
    /**
     * Parses BER-TLV bytes recursively; a null constructedTag marks the top level. Returns false
     * on the first rejected tag, and any exception, including the SmartCardException thrown below,
     * is caught and also yields false.
     */
    private boolean EncryptedFile$Builder(byte[] raw, Tag constructedTag) {
        boolean parsingResult = true;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            BERTLV tlv;
            boolean isSingleContructedTlv = false;
            // Reading continues while at least two bytes remain, the least a tag and a length
            // need.
            while (bais.available() >= 2) {

                tlv = TLVUtil.getNextTLV(bais, AIDBrand.MASTERCARD, true);

                if (tlv == null)
                    continue;

                if (tlv.getTag().isConstructed()) {
                    Tag currentTag = tlv.getTag();
                    if (constructedTag != null) {

                        parsingResult = EncryptedFile$Builder(tlv.getValueBytes(), currentTag);
                    } else if (constructedTag == null && !isSingleContructedTlv) {

                        // At the top level only one constructed TLV is accepted. A second one
                        // fails the whole parse.
                        parsingResult = EncryptedFile$Builder(tlv.getValueBytes(), currentTag);
                        isSingleContructedTlv = true;
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Not single constructed TLV, parsingResult = false");
                        parsingResult = false;
                    }

                    // A failure in a nested template stops parsing at once instead of reading the
                    // remaining siblings.
                    if (!parsingResult)
                        return false;

                    continue;
                }
                Tag currentTag = tlv.getTag();
                String currentTagHexId = EMVTerminal.getPropertyFromCompleteTLVDB(currentTag.getTagHexID());

                // Known private tags that cannot be updated through RA are skipped
                if (currentTag.isMasterCardTagKnown() && currentTag.getTagClass().equals(Tag.Class.PRIVATE)
                        && !currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                    continue;
                }

                // An unknown tag that is absent from the TLV database is ignored. If it is
                // present, it is accepted only when its entry is empty and it is updatable through
                // RA; otherwise parsing fails.
                if (!currentTag.isMasterCardTagKnown()) { // Unknown TAG
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag: " + currentTag);
                    if (mastercardUtilities.isPresentTagInTLVDB(currentTagHexId)) {
                        if (mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId) && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                            EncryptedFile$Builder(tlv);
                            continue;
                        } else {
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag not empty or No RA Update, Tag: " + currentTag);
                            parsingResult = false;
                            return parsingResult;
                        }
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Ignored Unknown Tag: " + currentTag);
                        parsingResult = true;
                        continue;
                    }
                }

                // A top-level primitive tag is accepted only if it is absent or empty in the
                // database and updatable through RA, so a value already filled is never
                // overwritten.
                if (constructedTag == null) {
                    if ((mastercardUtilities.isNotPresentTagInTLVDB(currentTagHexId) || mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId))
                            && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                        EncryptedFile$Builder(tlv);
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update, Tag: " + currentTag);
                        parsingResult = false;
                        return parsingResult;
                    }
                } else {
                    // Inside a template, the tag must also belong to the enclosing constructed
                    // tag.
                    if ((mastercardUtilities.isNotPresentTagInTLVDB(currentTagHexId) || mastercardUtilities.isEmptyTagInTLVDB(currentTagHexId))
                            && currentTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)
                            && currentTag.isMasterCardTagInTemplate(constructedTag)) {

                        //Special case for APPLICATION_FILE_LOCATOR
                        if (currentTag.equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                            // The Application File Locator value must be non-empty and a whole
                            // number of 4-byte entries; for example, 8 bytes pass and 6 bytes
                            // throw.
                            if (tlv.getValueBytes() == null || tlv.getValueBytes().length == 0) {
                                throw new SmartCardException("APPLICATION_FILE_LOCATOR null or empty: " + tlv.getTag().getTagHexID());
                            }
                            if (tlv.getValueBytes().length % 4 != 0) {
                                throw new SmartCardException("APPLICATION_FILE_LOCATOR Length is not a multiple of 4. Length=" + raw.length);
                            }
                        }
                        EncryptedFile$Builder(tlv);
                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update or is in Invalid Template, Tag: " + currentTag + ", Current Template: " + constructedTag.getTagHexID());
                        parsingResult = false;
                        return parsingResult;
                    }
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseAndStoreCardResponse Exception: " + e.getMessage());
            parsingResult = false;
        }
        return parsingResult;
    }
    private AID valueOf;
    /**
     * Looks up the first DEK/DET entry whose DEK equals dek. The result starts as unexpected with
     * a null value, and keeps that state when the list is empty, nothing matches, or an exception
     * is raised.
     */
    public detResult getDET(String dek) {
        detResult detResult = new detResult();
        detResult.setUnexpectedDek(true);
        detResult.setDekDetValue(null);
        try {
            List<dekdet> dekdetList = EMVTerminal.getDekdetList();
            int i = 0;
            while (true) {
                if (i < dekdetList.size()) {
                    dekdet dekDet = dekdetList.get(i);
                    if (dekDet.getDekValue().equals(dek)) {
                        detResult.setUnexpectedDek(false);
                        detResult.setDekDetValue(dekDet);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!detResult.isUnexpectedDek()) {
                // Here i is the matched index, because the loop broke before incrementing. The
                // processed entry is removed, so the same DEK matches only once.
                EMVTerminal.removeProcessedDekDet(i);
            } else {
                openFileInput.onLogResponse("Unexpected DEK.!");
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Terminal getDET Exception: " + e.getMessage());
        }
        return detResult;
    }
    private String available;
    private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<>();
    private onContactlessCardResponse openFileInput;
}
