/*
 * Holds the inputs of an enrollment request: the user's identity and contact data, card data, a
 * document photo and a signature, the acquirer name and the merchant type, each behind a plain
 * getter and setter. Every field starts as an empty string, false or -1, so reading an unset field
 * never yields null unless a caller stored null. Each accessor also moves one of two static
 * counters by an odd constant, kept below 128. These counters are shared by every instance, and no
 * field value is ever derived from them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

/**
 * Structure about parameter to solve enrollment process
 */

public class RapidOnBoardingData {
    // Counters whose parity guards branches that are never taken
    private static int writeCounter = 0;
    /**
     * Both counters are static, so all instances and all accessor calls advance the same pair;
     * flushCounter starts at 1 and writeCounter at 0.
     */
    private static int flushCounter = 1;
    private String userName = "";                   //                  String : Nombre de usuario
    private String userFirstname = "";              //                  String : Apellido paterno del usuario
    private String userLastName = "";               //                  String : Apellido materno del usuario
    private String userEmail = "";                  //                  String : Correo del cliente
    private String userCallerId = "";               //                  String : Nro de Celular del cliente
    private String userCallerCountryCode = "";      //                  String : Código de telefono del cliente
    private String userDocId = "";                  //                  String : Documento de identidad del usuario
    /**
     * The card number, expiry and CVV are plain strings; no length, digit or date check happens
     * here, so any text set is returned unchanged.
     */
    private String pan = "";                        //                  String : Numero de tarjeta
    private String cardExpDate = "";                //                  String : Fecha de vencimiento de la tarjeta
    private String cardCvv = "";                    //                  String : cvv de seguridad de la tarjeta
    /**
     * Stays false until setRequestCard stores true.
     */
    private boolean requestCard = false;            //                  bool
    private String userDocIdPhoto = "";             //                  String : foto del documento del usuario
    private String userSignature = "";              //                  String : firma del usuario
    private String acquirerName = "";               //                  String : Nombre de la adquirente
    /**
     * setMerchantType accepts any int, so values other than -1, negatives included, can also be
     * stored.
     */
    private int merchantType = -1;                  //                  int : -1 no definido

    /**
     * The name is read before either counter check. Tracing from the starting values, writeCounter
     * 0 gives i = 19, so flushCounter becomes 19, then i2 = 51 and flushCounter ends at 51;
     * writeCounter itself is not changed.
     */
    public String getUserName() {
        int i = writeCounter + 19;
        flushCounter = i % 128;
        String str = this.userName;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = writeCounter + 51;
        flushCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * Stores the reference as given, null included; only flushCounter is updated, from
     * writeCounter plus 101.
     */
    public void setUserName(String str) {
        int i = writeCounter + 101;
        flushCounter = i % 128;
        this.userName = str;
        if (i % 2 == 0) {
            ((RapidOnBoardingData) null).superHashCode();
        }
    }

    public String getUserFirstname() {
        int i = writeCounter + 49;
        flushCounter = i % 128;
        String str = this.userFirstname;
        if (i % 2 == 0) {
            ((RapidOnBoardingData) null).superHashCode();
        }
        return str;
    }

    /**
     * Updates both counters in sequence. From the starting values, i = 113 sets flushCounter to
     * 113, then 113 + 35 = 148 sets writeCounter to 148 % 128 = 20.
     */
    public void setUserFirstname(String str) {
        int i = writeCounter + 113;
        flushCounter = i % 128;
        this.userFirstname = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = flushCounter + 35;
        writeCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((RapidOnBoardingData) null).superHashCode();
        }
    }

    /**
     * Chains through both counters: flushCounter 1 gives writeCounter 48, then 48 + 5 = 53 becomes
     * flushCounter; the last name is captured before that.
     */
    public String getUserLastName() {
        int i = flushCounter + 47;
        writeCounter = i % 128;
        String str = this.userLastName;
        int i2 = writeCounter + 5;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((RapidOnBoardingData) null).superHashCode();
        return str;
    }

    /**
     * The field is assigned before any counter-driven step, so the new last name is already stored
     * when the later steps run.
     */
    public void setUserLastName(String str) {
        int i = writeCounter + 75;
        flushCounter = i % 128;
        this.userLastName = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = flushCounter + 109;
        writeCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int i3 = 51 / 0;
    }

    /**
     * The email string is read first, then the counters advance; the stored value itself is not
     * altered.
     */
    public String getUserEmail() {
        int i = writeCounter + 39;
        flushCounter = i % 128;
        String str = this.userEmail;
        if (i % 2 == 0) {
            ((RapidOnBoardingData) null).superHashCode();
        }
        int i2 = flushCounter + 69;
        writeCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        ((RapidOnBoardingData) null).superHashCode();
        return str;
    }

    /**
     * Both counter steps start from writeCounter, so the second assignment overwrites the first;
     * from 0, flushCounter ends at 89, not 103.
     */
    public void setUserEmail(String str) {
        int i = writeCounter + 103;
        flushCounter = i % 128;
        this.userEmail = str;
        int i2 = writeCounter + 89;
        flushCounter = i2 % 128;
    }

    public String getUserCallerId() {
        int i = writeCounter + 119;
        flushCounter = i % 128;
        String str = this.userCallerId;
        int i2 = writeCounter + 45;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((RapidOnBoardingData) null).superHashCode();
        return str;
    }

    /**
     * Uses flushCounter as the source and writes writeCounter twice, so only flushCounter + 53,
     * modulo 128, survives.
     */
    public void setUserCallerId(String str) {
        int i = flushCounter + 105;
        writeCounter = i % 128;
        this.userCallerId = str;
        int i2 = flushCounter + 53;
        writeCounter = i2 % 128;
    }

    /**
     * Full chain from the starting values: flushCounter 1 gives writeCounter 100, then 100 + 77 =
     * 177 gives flushCounter 49.
     */
    public String getUserCallerCountryCode() {
        int i = flushCounter + 99;
        writeCounter = i % 128;
        String str = this.userCallerCountryCode;
        int i2 = writeCounter + 77;
        flushCounter = i2 % 128;
        return str;
    }

    /**
     * Country code and caller number are kept in separate fields and are never joined here.
     */
    public void setUserCallerCountryCode(String str) {
        int i = flushCounter + 49;
        writeCounter = i % 128;
        this.userCallerCountryCode = str;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the document id after writeCounter is recomputed from flushCounter + 63.
     */
    public String getUserDocId() {
        int i = writeCounter + 27;
        flushCounter = i % 128;
        String str = this.userDocId;
        int i2 = flushCounter + 63;
        writeCounter = i2 % 128;
        return str;
    }

    public void setUserDocId(String str) {
        int i = writeCounter + 121;
        flushCounter = i % 128;
        this.userDocId = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = flushCounter + 87;
        writeCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((RapidOnBoardingData) null).superHashCode();
        }
    }

    /**
     * Returns the stored card number as is, with no masking or formatting.
     */
    public String getPAN() {
        int i = writeCounter + 115;
        flushCounter = i % 128;
        String str = this.pan;
        int i2 = writeCounter + 25;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        int length = ((Object[]) null).length;
        return str;
    }

    /**
     * From the starting values, flushCounter becomes 125, then 125 + 97 = 222 gives writeCounter
     * 94.
     */
    public void setPAN(String str) {
        int i = writeCounter + 125;
        flushCounter = i % 128;
        this.pan = str;
        int i2 = flushCounter + 97;
        writeCounter = i2 % 128;
    }

    /**
     * The expiry string is returned in whatever format the caller stored.
     */
    public String getCardExpDate() {
        int i = writeCounter + 11;
        flushCounter = i % 128;
        String str = this.cardExpDate;
        int i2 = writeCounter + 111;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return str;
        }
        ((RapidOnBoardingData) null).superHashCode();
        return str;
    }

    public void setCardExpDate(String str) {
        int i = writeCounter + 35;
        flushCounter = i % 128;
        this.cardExpDate = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Reads from flushCounter first: 1 + 21 gives writeCounter 22, then 22 + 55 gives flushCounter
     * 77.
     */
    public String getCardCVV() {
        int i = flushCounter + 21;
        writeCounter = i % 128;
        String str = this.cardCvv;
        int i2 = writeCounter + 55;
        flushCounter = i2 % 128;
        return str;
    }

    public void setCardCVV(String str) {
        int i = writeCounter + 43;
        flushCounter = i % 128;
        this.cardCvv = str;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * The flag is copied before the counter steps, so the counters cannot change what is returned.
     */
    public boolean isRequestCard() {
        int i = writeCounter + 13;
        flushCounter = i % 128;
        boolean z = this.requestCard;
        int i2 = flushCounter + 69;
        writeCounter = i2 % 128;
        return z;
    }

    /**
     * Stores the flag first; both counter updates start from writeCounter, so flushCounter ends at
     * writeCounter + 73, modulo 128.
     */
    public void setRequestCard(boolean z) {
        int i = writeCounter + 89;
        flushCounter = i % 128;
        this.requestCard = z;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = writeCounter + 73;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int i3 = 18 / 0;
    }

    /**
     * Both counter steps start from flushCounter, so writeCounter keeps only flushCounter + 107,
     * modulo 128.
     */
    public String getUserDocIdPhoto() {
        int i = flushCounter + 41;
        writeCounter = i % 128;
        String str = this.userDocIdPhoto;
        int i2 = flushCounter + 107;
        writeCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        int i3 = 1 / 0;
        return str;
    }

    /**
     * The photo string is stored unchanged; no size or encoding check is made.
     */
    public void setUserDocIdPhoto(String str) {
        int i = writeCounter + 77;
        flushCounter = i % 128;
        this.userDocIdPhoto = str;
        int i2 = writeCounter + 61;
        flushCounter = i2 % 128;
    }

    /**
     * Advances only writeCounter, from flushCounter + 81.
     */
    public String getUserSignature() {
        int i = flushCounter + 81;
        writeCounter = i % 128;
        String str = this.userSignature;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * Both steps start from writeCounter, so the second value written to flushCounter,
     * writeCounter + 125, is the one kept.
     */
    public void setUserSignature(String str) {
        int i = writeCounter + 47;
        flushCounter = i % 128;
        this.userSignature = str;
        int i2 = writeCounter + 125;
        flushCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int i3 = 48 / 0;
    }

    /**
     * writeCounter is derived from the freshly updated flushCounter; from the starting values that
     * is 91, then 110.
     */
    public String getAcquirerName() {
        int i = writeCounter + 91;
        flushCounter = i % 128;
        String str = this.acquirerName;
        int i2 = flushCounter + 19;
        writeCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        ((RapidOnBoardingData) null).superHashCode();
        return str;
    }

    /**
     * Stores the acquirer name without trimming or case changes.
     */
    public void setAcquirerName(String str) {
        int i = flushCounter + 65;
        writeCounter = i % 128;
        this.acquirerName = str;
        int i2 = writeCounter + 29;
        flushCounter = i2 % 128;
    }

    /**
     * Returns -1 until a merchant type is set. From the starting values, flushCounter becomes 69
     * and writeCounter becomes 100.
     */
    public int getMerchantType() {
        int i = writeCounter + 69;
        flushCounter = i % 128;
        int type = this.merchantType;
        int i2 = flushCounter + 31;
        writeCounter = i2 % 128;
        return type;
    }

    /**
     * The new type is assigned before the parity-based return, so it is stored on either path.
     */
    public void setMerchantType(int i) {
        int i2 = flushCounter + 63;
        writeCounter = i2 % 128;
        this.merchantType = i;
        int i3 = flushCounter + 85;
        writeCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * Calls Object's hashCode for this instance. The class defines no equals or hashCode, so two
     * instances with equal fields still differ by identity.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
