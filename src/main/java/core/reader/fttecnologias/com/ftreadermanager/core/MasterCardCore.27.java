package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {
	private static int unregisterOnSharedPreferenceChangeListener = 0;
	private static int putStringSet = 1;
	private String build;
	private String read;
	private TerminalCapabilities reset;

	private List<String> EncryptedFile = new ArrayList<String>();
	// known values of the tags listed in TAGS_TO_READ
	private LinkedHashMap<String, String> EncryptedFile$Builder = new LinkedHashMap<String, String>();
	// tags listed in TAGS_TO_READ that are still to be read
	private Queue<String> setKeysetPrefName = new ArrayDeque<String>();
	// tags to write before GENERATE AC
	private TreeMap<String, String> skip = new TreeMap<String, String>();
	// tags to write after GENERATE AC
	private TreeMap<String, String> EncryptedFile$EncryptedFileInputStream = new TreeMap<String, String>();
	private onContactlessCardResponse openFileInput;

//------------------------------------------------------------------------------------------------------------------------------------
//                                                            Exchange of Data:
//------------------------------------------------------------------------------------------------------------------------------------
	// Applies the DET data to the terminal and queues the tags to read and to write around GENERATE AC.
	private void setKeysetPrefName(List<String> detData) {
		int i = putStringSet + 55;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		try {
			if (i % 2 != 0) {
				int size = detData.size();
				int length = ((Object[]) null).length;
				// An empty DET list changes nothing.
				if (size <= 0) {
					return;
				}
			} else if (detData.size() <= 0) {
				return;
			}
			Iterator<String> iterator = detData.iterator();
			while (iterator.hasNext()) {
				int i2 = putStringSet + 85;
				unregisterOnSharedPreferenceChangeListener = i2 % 128;
				String temp = iterator.next();
				// Every entry is logged, blank ones included, before blanks are skipped.
				openFileInput.onLogResponse("sync DET: " + temp);
				boolean blank = CustomUtils.isNullOrBlank(temp);
				if (i2 % 2 != 0) {
					int quotient = 98 / 0;
				}
				if (blank) {
					continue;
				}
				Iterator<Map.Entry<Tag, String>> tagIterator = TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(temp), AIDBrand.MASTERCARD, false)
						.entrySet().iterator();
				while (tagIterator.hasNext()) {
					Map.Entry<Tag, String> entry = tagIterator.next();
					// Tags updatable through DET are written to the terminal. The list tags below
					// are checked independently, so a tag can match both.
					if (entry.getKey().isMasterCardTagUpdatedThrough(FieldUpdate.DET)) {
						if (entry.getKey().equals(MCTags.C7)) {
							String property = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.C7.getTagHexID());
							// C7 is overwritten only if it is already present and non-empty in the
							// TLV database. Other DET tags overwrite unconditionally.
							if (mastercardUtilities.isPresentTagInTLVDB(property) && mastercardUtilities.isNotEmptyTagInTLVDB(property)) {
								int i4 = unregisterOnSharedPreferenceChangeListener + 15;
								putStringSet = i4 % 128;
								EMVTerminal.setProperty(entry.getKey().getTagHexID(), entry.getValue());
								if (i4 % 2 == 0) {
									int quotient = 48 / 0;
								}
							}
						} else {
							EMVTerminal.setProperty(entry.getKey().getTagHexID(), entry.getValue());
							int i4 = putStringSet + 121;
							unregisterOnSharedPreferenceChangeListener = i4 % 128;
						}
					}
					// Tags to read are appended in listed order. The queue keeps duplicates, and
					// later DET entries add to it.
					if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_READ.getTagHexID())) {
						int i4 = putStringSet + 115;
						unregisterOnSharedPreferenceChangeListener = i4 % 128;
						Iterator<String> localIterator = IccDataTLVParser.getTagList(entry.getValue()).iterator();
						if (i4 % 2 != 0) {
							int length = ((Object[]) null).length;
						}
						while (localIterator.hasNext()) {
							String part = localIterator.next();
							setKeysetPrefName.add(part);
						}
					} else if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID())) {
						// The value is itself a TLV list. A tag repeated across entries keeps its
						// last value.
						for (Map.Entry<Tag, String> tag : TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(entry.getValue()),
								AIDBrand.MASTERCARD, false).entrySet()) {
							skip.put(tag.getKey().getTagHexID(), tag.getValue());
						}
					} else if (entry.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID())) {
						int i4 = putStringSet + 81;
						unregisterOnSharedPreferenceChangeListener = i4 % 128;
						Iterator<Map.Entry<Tag, String>> localIterator = TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(entry.getValue()),
								AIDBrand.MASTERCARD, false).entrySet().iterator();
						while (localIterator.hasNext()) {
							Map.Entry<Tag, String> tag = localIterator.next();
							EncryptedFile$EncryptedFileInputStream.put(tag.getKey().getTagHexID(), tag.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "syncDETData Exception: " + e.getMessage());
		}
	}

	// Moves the tags still to read whose value is already known into the known data.
	private void openFileOutput() {
		try {
			// Matches are gathered here and removed in a second pass, because removing from the
			// ArrayDeque during its own iteration makes the iterator throw
			// ConcurrentModificationException.
			ArrayList<String> tempList = new ArrayList<String>();
			Iterator<String> localIterator = setKeysetPrefName.iterator();
			while (localIterator.hasNext()) {
				int i = unregisterOnSharedPreferenceChangeListener + 123;
				putStringSet = i % 128;
				String tag = localIterator.next();
				String value = EMVTerminal.getPropertyFromCompleteTLVDB(tag);
				// Tags whose value is absent or empty stay queued, to be requested from the card
				// later.
				if (mastercardUtilities.isNotEmptyTagInTLVDB(value)) {
					EncryptedFile$Builder.put(tag, value);
					tempList.add(tag);
				}
				int i1 = putStringSet + 53;
				unregisterOnSharedPreferenceChangeListener = i1 % 128;
			}
			Iterator<String> localIterator2 = tempList.iterator();
			while (localIterator2.hasNext()) {
				String tag = localIterator2.next();
				if (setKeysetPrefName.contains(tag)) {
					int i = unregisterOnSharedPreferenceChangeListener + 89;
					putStringSet = i % 128;
					// remove(Object) drops only the first occurrence. tempList holds one entry per
					// queued occurrence, so duplicate queued tags are all removed.
					setKeysetPrefName.remove(tag);
				}
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "addKnownDataListedInTagsToReadYetToDataToSend Exception: " + e.getMessage());
		}
	}

	// Takes the next tag still to read that may be requested with GET DATA, or null.
	private String build() {
		String nextTag = null;
		// The first tag in queue order that GET DATA allows wins. Disallowed tags stay queued and
		// are passed over on every call.
		Iterator<String> localIterator = setKeysetPrefName.iterator();
		while (localIterator.hasNext()) {
			String tag = localIterator.next();
			if (EMVTerminal.isMasterCardTagAllowedForGetData(tag)) {
				int i1 = putStringSet + 81;
				unregisterOnSharedPreferenceChangeListener = i1 % 128;
				if (i1 % 2 != 0) {
					int quotient = 4 / 0;
				}
				nextTag = tag;
				break;
			}
		}

		if (nextTag != null) {
			// The first occurrence is the one just found, so queue order is kept for the rest.
			setKeysetPrefName.remove(nextTag);
			int i1 = putStringSet + 91;
			unregisterOnSharedPreferenceChangeListener = i1 % 128;
		}

		int i1 = putStringSet + 57;
		unregisterOnSharedPreferenceChangeListener = i1 % 128;
		if (i1 % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return nextTag;
	}

	private static boolean EncryptedFile$Builder(BERTLV ber) {
		try {
			// Track 2 and the PAN are stored as raw bytes when not yet recorded. Any other tag, or
			// a repeat of those, is stored as an upper-case hex string.
			if ((ber.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || ber.getTag().equals(EMVTags.TRACK2_DATA))
					&& !EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(ber.getTag().getTagHexID())) {
				EMVTerminal.setMastercardTransactionTagAndValue(ber.getTag(), ber.getValueBytes());
			} else if (!ber.getTag().equals(EMVTags.PAN)
					|| EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(EMVTags.PAN)) {
				String value = Util.byteArrayToHexString(ber.getValueBytes());
				EMVTerminal.setMastercardTransactionTagAndValue(ber.getTag(), value.toUpperCase());
			} else {
				int i = putStringSet + 35;
				unregisterOnSharedPreferenceChangeListener = i % 128;
				EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.PAN, ber.getValueBytes());
				if (i % 2 != 0) {
					((MasterCardCore) null).super$hashCode();
				}
			}
			int i = unregisterOnSharedPreferenceChangeListener + 1;
			putStringSet = i % 128;
			return true;
		} catch (Throwable thrown) {
			// This only returns true or throws, so callers never see false.
			throw rethrow$(thrown);
		}
	}

	/**
	 * Copies the terminal-side values into the Mastercard transaction data, overwriting whatever
	 * those tags held before.
	 */
	private static void EncryptedFile(EMVApplication app) {
		int i = putStringSet + 31;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults()
				.toByteArray()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(app.getTransactionStatusInformation()
				.getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.POINT_OF_SERVICE_ENTRY_MODE
				.getTagHexID()));
		int i1 = unregisterOnSharedPreferenceChangeListener + 23;
		putStringSet = i1 % 128;
	}

	// Returns the first AEF that still has records to read, or null.
	private static ApplicationElementaryFile EncryptedFile(ApplicationFileLocator afl) {
		try {
			for (ApplicationElementaryFile applicationElementaryFile : afl.getApplicationElementaryFiles()) {
				// The AFL's list order decides which file is read next.
				if (applicationElementaryFile.havePendingRecordsToRead()) {
					int i = unregisterOnSharedPreferenceChangeListener + 89;
					putStringSet = i % 128;
					return applicationElementaryFile;
				}
			}
			int i = unregisterOnSharedPreferenceChangeListener + 19;
			putStringSet = i % 128;
			return null;
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getNextAEFToRead Exception: " + e.getMessage());
		}
		return null;
	}

	private boolean EncryptedFile$EncryptedFileInputStream() {
		boolean withinLimit;
		try {
			// Returns false when the data from reset() decodes to more than 2048 bytes, or when
			// decoding it throws.
			withinLimit = CustomUtils.hexStringToByteArray(reset()).length <= 2048;
		} catch (Exception ignored) {
			return false;
		}
		if (!withinLimit) {
			int i = unregisterOnSharedPreferenceChangeListener + 109;
			putStringSet = i % 128;
			if (i % 2 == 0) {
				int length = ((Object[]) null).length;
			}
			return false;
		}
		int i = unregisterOnSharedPreferenceChangeListener + 31;
		putStringSet = i % 128;
		return true;
	}

	// Builds the TLV of the next tag to write before GENERATE AC and drops it from the pending tags.
	private String read() {
		int i = putStringSet + 99;
		unregisterOnSharedPreferenceChangeListener = i % 128;
		String tagData = "";
		String tlv;
		try {
			// skip is a TreeMap, so tags come out in ascending order of their hex strings, one tag
			// per call.
			Iterator<Map.Entry<String, String>> localIterator = skip.entrySet().iterator();
			boolean hasNext = localIterator.hasNext();
			if (i % 2 != 0) {
				((MasterCardCore) null).super$hashCode();
			}
			if (hasNext) {
				Map.Entry<String, String> tag = localIterator.next();
				// Tags shorter than four hex characters are left-padded with zeros, so "5A"
				// becomes "005A".
				String paddedTag = CustomUtils.leftPad(tag.getKey().toString(), 4, "0");
				String tagValue = tag.getValue().toString();
				// The length field is looked up by the value's byte count: a 6-character hex value
				// gives index 3. A value too long for HEX_TABLE throws, which the catch below
				// turns into an empty return.
				String tagDataLength = CustomUtils.HEX_TABLE[(tagValue.length() / 2)];
				tlv = paddedTag + tagDataLength + tagValue;
				tagData = paddedTag;
			} else {
				// With nothing left to write, this returns "" and the removal below has nothing to
				// match.
				tlv = "";
			}
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " + e.getMessage());
			return tagData;
		}
		try {
			skip.remove(tagData);
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " + e.getMessage());
			return tlv;
		}
		int i2 = unregisterOnSharedPreferenceChangeListener + 49;
		putStringSet = i2 % 128;
		return tlv;
	}
}
