package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {
    /**
     * Static fields are shared by every instance of this class.
     */
    private static int putStringSet = 1;

    private double openFileOutput_2;
    private long encryptKey = 0;
    private List<dekdet> getAll;
    private onContactlessCardResponse openFileInput;

    private String registerOnSharedPreferenceChangeListener = "";
    private long getDecryptedObject = 0;
    private String decryptKey = "";
    private long isReservedKey = 0;

    private AID valueOf;
    private TerminalCapabilities reset;
    private ACType EncryptedFile$EncryptedFileOutputStream;
    private ACType EncryptedFile$FileEncryptionScheme;
    private boolean setKeysetAlias;
    private byte[] EncryptedSharedPreferences;
    private Collection<CAPublicKey> getKeyTemplate;
    private ODAStatus mark;

    /**
     * Fields without an initializer stay null until assigned, unlike edit, markSupported and
     * getFloat, which start as empty strings.
     */
    private String read;
    private String build;
    private String edit = "";
    private int flush;
    private int write;
    private byte [] create;
    private StringBuilder getString;

    private String available;
    private SimpleDateFormat values;

    private List<String> EncryptedFile = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order when iterated.
     */
    private LinkedHashMap<String,String> EncryptedFile$Builder = new LinkedHashMap<>();
    /**
     * ArrayDeque throws on null elements.
     */
    private Queue<String> setKeysetPrefName = new ArrayDeque<>();
    /**
     * TreeMap iterates keys in sorted String order and throws on a null key.
     */
    private TreeMap<String, String> skip = new TreeMap<>();
    private TreeMap<String,String> EncryptedFile$EncryptedFileInputStream = new TreeMap<>();
    private List<String> getChannel = new ArrayList<>();
    private int close = 0;

    private static int unregisterOnSharedPreferenceChangeListener = 0;
    private Map<String, String> getInt =new HashMap<>();
    private Map<String, String> getStringSet = new HashMap<>();
    private Map<Integer, String> getLong = new HashMap<>();
    private Map<String, String> getBoolean = new HashMap<>();
    private String markSupported;
    private String getFloat;
    private Map<String, String> contains = new HashMap<>();

    /**
     * Stores the listener, key and list exactly as passed, with no null checks; the list is not
     * copied, so later changes by the caller are seen through getAll.
     */
    public MasterCardCore(onContactlessCardResponse cardResponseListener, long key,List<dekdet> dek) {
        this.openFileInput = cardResponseListener;


        String marked = "";
        this.markSupported = marked;

        this.getFloat = "";

        this.openFileOutput_2 = 0.0;
        this.encryptKey = key;
        this.getAll =dek;


    }

}
