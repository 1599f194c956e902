/*
 * Wraps the device's default NFC adapter for one activity, so initAdapter must run first because
 * every other method reads the activity and adapter it stores. When NFC is on, reader mode is
 * turned on and the first discovered tag is passed to the caller's callback as an IsoDep before
 * reader mode is turned off again. A broadcast receiver watches adapter state changes and, when
 * NFC comes back on, sets up foreground dispatch so tag intents are routed back to the same
 * activity class.
 */
package core.reader.fttecnologias.com.ftreadermanager.terminal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCurrentCardConnection;

public class NfcAdapterUtils {

    //----------------------------------------------------------------------------------------------
    public NfcAdapterUtils() {}

    private NfcAdapter nfcAdapter;
    private Activity activity;


    /**
     * The state receiver is registered only if NFC is already enabled at this moment, so with NFC
     * off here later state changes are not observed; the returned adapter is null on devices
     * without NFC.
     */
    public NfcAdapter initAdapter(Activity activity)
    {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);

        if(isNFCOn())
        {
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            this.activity.registerReceiver(this.receiver, filter);
        }

        return this.nfcAdapter;
    }

    /**
     * Yields false for a missing adapter, a disabled adapter, or any exception thrown while
     * querying it.
     */
    public boolean isNFCOn(){
        try
        {
            if (this.nfcAdapter != null && nfcAdapter.isEnabled())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to STATE_OFF, so such an intent is only logged as
            // turning off.
            int extra = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE,
                    NfcAdapter.STATE_OFF);

            switch (extra) {
                case NfcAdapter.STATE_OFF:
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "NFC Turning off...");
                    break;
                case NfcAdapter.STATE_TURNING_OFF:
                    break;
                case NfcAdapter.STATE_ON:
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "NFC is turning ON.");
                    // Only the fully-on state re-arms dispatch; the transitional states are
                    // ignored.
                    setupForegroundDispatch();
                    break;
                case NfcAdapter.STATE_TURNING_ON:
                    break;
            }
        }
    };

    //----------------------------------------------------------------------------------------------
    public boolean WaitForCardTap(onCurrentCardConnection currentCardConnection)
    {
        // Returns true once reader mode is requested, not when a card is tapped; false means NFC
        // was unavailable and no listener was installed.
        if (isNFCOn())
        {
            Bundle bundle = new Bundle();

            // finaliza readermode quando leitura estiver completa

            // NFC-A only, skipping the NDEF check and without platform sounds
            nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback()
            {
                @Override
                public void onTagDiscovered(Tag tag) {

                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Tag discovered");
                    // IsoDep.get returns null for a tag without IsoDep support, so the callback
                    // can receive null.
                    currentCardConnection.onCurrentCardConnectionEstablished(IsoDep.get(tag));

                    // Reader mode is turned off after the callback returns, so each call catches
                    // at most one tap.
                    stopListeningCardTap();
                }

            }, NfcAdapter.FLAG_READER_NFC_A |
                    NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK |
                    NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                    bundle
            );

            return true;
        }

        return false;
    }

    public void setupForegroundDispatch() {
        try
        {
            final IntentFilter[] filters  = new IntentFilter[2];

            final String[][] techList = new String[][] {
                    new String[] {
                            NfcA.class.getName()
                    }
            };

            filters[0] = new IntentFilter();
            filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            filters[0].addCategory(Intent.CATEGORY_DEFAULT);

            filters[1] = new IntentFilter();
            filters[1].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);

            final Intent intent = new Intent(activity, activity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare its mutability; it is mutable so the
            // system can add the tag extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
            }
            else
            {
                pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
            }

            this.nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
        }
        catch(Exception e)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "setupForegroundDispatch Exception: " + e.getMessage());
        }
    }

    public void stopListeningCardTap()
    {
        // Guards against use before initAdapter or on devices without NFC.
        if (this.nfcAdapter != null)
            this.nfcAdapter.disableReaderMode(this.activity);
    }



}
