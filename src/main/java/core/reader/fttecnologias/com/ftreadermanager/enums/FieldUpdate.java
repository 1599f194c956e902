package core.reader.fttecnologias.com.ftreadermanager.enums;

/**
 * Who may update a Mastercard data object (the "Update" column of the kernel's data dictionary):
 * the kernel itself (K), the card's read responses (RA), the terminal before GENERATE AC (ACT) or
 * a Data Exchange Terminal message (DET).
 */
public enum FieldUpdate {
    K,
    RA,
    ACT,
    DET
}
