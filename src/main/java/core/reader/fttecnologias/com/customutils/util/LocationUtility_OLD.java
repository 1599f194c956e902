package core.reader.fttecnologias.com.customutils.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import core.reader.fttecnologias.com.customutils.interfaces.onLocationResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clase que contiene los metodos para acceder al Servicio de Geolocalizacion
 */
public class LocationUtility_OLD {

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5; // 5 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 60000; // 1 minute

    /**
     * Period of the last-known-location poll. The first poll runs MIN_TIME_TO_START_TIMER (3000
     * ms) after start, then every 60000 ms.
     */
    private static final long PERIOD_TIMER = 60000; // 1 minute

    private static final long MIN_TIME_TO_START_TIMER = 3000;

    private Activity mActivity;

    // flag for GPS status
    private boolean gpsEnabled;

    // Declaring a Location Manager
    private LocationManager gpsLocationManager;

    onLocationResponse emvReaderResponse;

    /**
     * Created only when GPS is enabled at start, so it stays null if start returned false or was
     * never called.
     */
    private Timer getLasKnowLocationTimer; //Timer que se activara y desactivara por ciclos para obtener la ultima ubicacion conocida

    /**
     * Registered only on GPS_PROVIDER. Provider enable and disable are forwarded to the callback
     * as GPS status.
     */
    private LocationListener locationListenerGps = new LocationListener() { //Al obtener una nueva ubicacion desde el servicio del GPS

        public void onLocationChanged(Location location) {
            saveDiscoveredLocation(location);
        }

        public void onProviderDisabled(String provider) {
            emvReaderResponse.onGPSStatusResponse(false);
        }

        public void onProviderEnabled(String provider) {
            emvReaderResponse.onGPSStatusResponse(true);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private LocationListener locationListenerNetwork = new LocationListener() { //Al obtener una nueva ubicacion desde el servicio de internet

        public void onLocationChanged(Location location) {
            saveDiscoveredLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Obtiene las coordenadas de ubicacion del dispositivo, de acuerdo a la accuracia definida
     *
     * @param mActivity      is the activity where this function was called
     *
     * @param response       is the parameter in order to retrieve the callback to manage LocationResponse from
     *                       the LocationUtility
     *
     * @return  true if the GPS provider is available in the Device. false if not
     *
     */
    public boolean startGettingLocation(Activity mActivity, onLocationResponse response) {
        try {
            this.mActivity = mActivity;
            emvReaderResponse = response;
            // The manager is fetched once and reused on later calls, but the activity and callback
            // are replaced on every call.
            if (gpsLocationManager == null) {
                gpsLocationManager = (LocationManager) mActivity
                    .getSystemService(Context.LOCATION_SERVICE);
            }
            // getting GPS status
            gpsEnabled = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if ((gpsEnabled)) {
                emvReaderResponse.onGPSStatusResponse(true);
                //Se revisan si Se activan los permisos de ubicacion
                if (ActivityCompat.checkSelfPermission(this.mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this.mActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Updates are requested right after this whatever the permission outcome. If
                    // permission is still missing, requestLocationUpdates throws and the method
                    // returns false.
                    ActivityCheckerUtility.requestAppPermissions(mActivity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    }); //Requiero Permisos para que se active el servicio de ubicacion
                }

                //Servicio del GPS para Obtener Ubicacion Exacta
                gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListenerGps);

                //Timer para Obtener cada "X" tiempo la ultima localizacion
                if (getLasKnowLocationTimer != null) {
                    getLasKnowLocationTimer.cancel();
                }
                getLasKnowLocationTimer = new Timer();
                // TimerTask runs on the Timer's own background thread, so callbacks from the poll
                // do not arrive on the UI thread.
                getLasKnowLocationTimer.schedule(new GetLastLocation(), MIN_TIME_TO_START_TIMER,
                    PERIOD_TIMER);

                return true;
            }

            // no GPS_Provider --> Notify fail
            emvReaderResponse.onGPSStatusResponse(false);
            return false;
        } catch (Exception e) {
            CustomUtils.printLog('E', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG",
                "startGettingLocation Exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Elimina la suscripcion de notificaciones de servicio para obtener la ubicacion del usuario
     */
    public boolean StopGettingLocation() {
        try {
            // Any exception, such as a null timer when start never succeeded, makes this return
            // false. The listener is then left registered.
            getLasKnowLocationTimer.cancel();
            gpsLocationManager.removeUpdates(locationListenerGps);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Obtiene la ultima ubicacion conocida para ser enviada a la vista
     *
     * @return true si la ubicacion fue notificada. false si ocurrio un error
     */
    public boolean GetLastKnowLocation() {
        Location location;
        try {
            // gpsEnabled holds the value read at start and is not re-read here. When it is false,
            // an empty string is reported.
            if ((gpsEnabled)) {
                location = gpsLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else {
                location = null;
            }
            saveDiscoveredLocation(location);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Retorna la ubicacion del usuario hacia la vista del Sistema.
     *
     * @param location es el objeto Location que se va a notificar a la vista
     */
    final void saveDiscoveredLocation(Location location) {
        // A null location becomes "". Otherwise the result is "lat,lon" in Java's default double
        // formatting, e.g. "19.4326,-99.1332". Exceptions from the callback, including a null
        // callback, are swallowed.
        try {
            if (location == null) {
                emvReaderResponse.onLocationUpdateResponse("");
            } else {
                String strTempCoords = "" + location.getLatitude() + "," + location.getLongitude();
                emvReaderResponse.onLocationUpdateResponse(strTempCoords);
            }
        } catch (Exception exceptionParam) {
            // the location is simply not delivered
        }
    }

    /**
     * Inner class so run() can poll through the enclosing instance.
     */
    class GetLastLocation extends TimerTask
    {

        @Override
        public void run(){
            GetLastKnowLocation();
        }
    }

}
