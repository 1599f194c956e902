package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

/**
 * Called by the card brand splash dialogs once the branding has played and the dialog is closed.
 */
public interface onSensoryBrandingComplete {
    void onDoneSensoryBranding();
}
