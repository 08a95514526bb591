/*
 * Delivers location fixes and GPS on/off changes to java.util.Observable observers. The
 * constructor registers a PROVIDERS_CHANGED receiver and starts connecting the Google API client.
 * When the connection succeeds or fails, setReady starts updates with the stored request and tells
 * the tracker callback it is ready. start sends a request to the fused API while the client is
 * connected, and otherwise to the platform providers that match its priority. Both listeners feed
 * onNewLocation, which notifies observers. geocode runs reverse geocoding on one shared background
 * thread and answers through a completion handler.
 */
package melnenix.SystemMetrics.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSLocationPlace;

/**
 * Tracks the user's location. Fixes come from the fused provider while the Google API client is
 * connected, and from the platform LocationManager when Play services cannot be reached. Tracking
 * starts once the tracker is ready. Observers receive each Location, and a {"gps": Boolean} map
 * when the location providers change.
 */
public class QSLocationManager extends Observable implements IObservableProtocole,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = "QSLocationManager";
    /**
     * Key of the map observers receive on a provider change; its value is whether the GPS provider
     * is enabled at that moment.
     */
    public static final String GPS_KEY = "gps";
    /**
     * Default intervals in milliseconds: a fix every 10 s, and never more often than every 5 s.
     */
    private static final long DEFAULT_INTERVAL = 10000;
    private static final long DEFAULT_FASTEST_INTERVAL = 5000;
    /**
     * One thread is shared by every instance, so geocoding requests run one at a time in the order
     * they were submitted.
     */
    private static final ExecutorService GEOCODING = Executors.newSingleThreadExecutor();

    private final LocationTrackerCallback trackerCallback;
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Geocoder geocoder;
    private final GoogleApiClient googleApiClient;
    /**
     * Holds the request last started or set; start(int) copies its intervals, and setReady starts
     * it once the client's connection settles.
     */
    private LocationRequest locationRequest = buildRequest(DEFAULT_INTERVAL, DEFAULT_FASTEST_INTERVAL, LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Set by setReady and cleared by a connection suspension; setCustomLocationParams restarts
     * updates only while it is true.
     */
    private boolean isReady = false;
    private BroadcastReceiver providersChangedReceiver;
    private IQSEventListener eventListener = null;

    /**
     * Both listeners are kept as fields so stopLocationUpdates removes the same instances that
     * start registered; a fresh method reference would not be the same listener.
     */
    private final com.google.android.gms.location.LocationListener fusedListener = this::onNewLocation;
    private final android.location.LocationListener platformListener = this::onNewLocation;

    public QSLocationManager(Context context, LocationTrackerCallback trackerCallback) {
        this.mContext = context;
        this.trackerCallback = trackerCallback;
        this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context, Locale.getDefault());
        this.providersChangedReceiver = new ProvidersChangedReceiver();
        context.registerReceiver(providersChangedReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The connection result arrives later on the main thread: the tracker is ready then.
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect() returns at once; onConnected or onConnectionFailed follows, and both call
        // setReady.
        this.googleApiClient.connect();
    }

    private static LocationRequest buildRequest(long interval, long fastestInterval, int priority) {
        return LocationRequest.create().setInterval(interval).setFastestInterval(fastestInterval).setPriority(priority);
    }

    @Override
    public void onConnected(Bundle bundle) {
        setReady();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Updates stop and readiness is withdrawn; nothing here reconnects, so tracking resumes
        // only if onConnected is called again.
        stopLocationUpdates();
        isReady = false;
        trackerCallback.onLocationTrackerReady(false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without Play services the platform providers give the fixes.
        Log.w(TAG, "Google API client unavailable (" + connectionResult + "), using the platform location providers");
        // Ready anyway: with the client not connected, start falls through to the LocationManager
        // providers.
        setReady();
    }

    private void setReady() {
        isReady = true;
        start(locationRequest);
        trackerCallback.onLocationTrackerReady(true);
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public boolean isGpsEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The int arguments widen to long milliseconds; before the tracker is ready the request is
     * only stored, and setReady starts it later.
     */
    public void setCustomLocationParams(int interval, int fastestInterval, int priority) {
        locationRequest = buildRequest(interval, fastestInterval, priority);
        if (isReady) start(locationRequest);
    }

    public void start() {
        start(locationRequest);
    }

    /**
     * Starts with the current intervals and the given LocationRequest priority.
     */
    public void start(int priority) {
        // Only the priority changes; with the defaults the new request keeps 10000 ms and 5000 ms.
        start(buildRequest(locationRequest.getInterval(), locationRequest.getFastestInterval(), priority));
    }

    public void start(LocationRequest request) {
        // Removing both listeners first means a restart never leaves two registrations, and moving
        // between fused and platform updates leaves nothing behind.
        stopLocationUpdates();
        locationRequest = request;
        try {
            if (googleApiClient.isConnected()) {
                // Returning here keeps the platform providers unused while the fused API serves
                // the fixes.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, fusedListener, Looper.getMainLooper());
                return;
            }
            // Priority picks the platform providers: high accuracy asks for GPS and network, no
            // power only passive, any other priority only network.
            String[] providers = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : request.getPriority() == LocationRequest.PRIORITY_NO_POWER
                    ? new String[]{LocationManager.PASSIVE_PROVIDER} : new String[]{LocationManager.NETWORK_PROVIDER};
            // Only providers the device has are requested; a device without GPS gets network fixes
            // alone under high accuracy. The fastest interval is not used here, and a minimum
            // distance of 0 lets every fix through.
            List<String> existing = mLocationManager.getAllProviders();
            for (String provider : providers) {
                if (existing.contains(provider)) {
                    mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission nothing is registered, and this log line is the only
            // sign.
            Log.e(TAG, "location permission not granted", e);
        }
    }

    public void pause() {
        stopLocationUpdates();
    }

    public void stopLocationUpdates() {
        // Fused removal needs a connected client; the platform removal runs in every case.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, fusedListener);
        }
        mLocationManager.removeUpdates(platformListener);
    }

    public void disconnectGoogleApiClient() {
        googleApiClient.disconnect();
    }

    public void stopTracking() {
        // Only the providers receiver is released here; location updates and the client connection
        // stop through stopLocationUpdates and disconnectGoogleApiClient. The null check makes a
        // second call do nothing.
        if (providersChangedReceiver != null) {
            mContext.unregisterReceiver(providersChangedReceiver);
            providersChangedReceiver = null;
        }
    }

    private void onNewLocation(Location location) {
        // Null fixes are dropped without notifying observers.
        if (location != null) setObjectChanged(location);
    }

    /**
     * Reverse geocoding of a point, off the main thread. The handler is called on the geocoding
     * thread.
     */
    public void geocode(final Location location, final ICompletionHandler<QSLocationPlace> completionHandler) {
        GEOCODING.execute(() -> {
            // The handler is called exactly once: with an error when there is no geocoder, when
            // the lookup throws, or when no address comes back, and otherwise with the place.
            if (!Geocoder.isPresent()) {
                completionHandler.onError(QSTestError.unknownError, "no geocoder on this device", null);
                return;
            }
            List<Address> addresses;
            try {
                // At most one address is asked for; the call blocks, which is why it runs on the
                // executor.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException | IllegalArgumentException e) {
                completionHandler.onError(QSTestError.unknownError, "geocoding failed: " + e, null);
                return;
            }
            if (addresses == null || addresses.isEmpty()) {
                completionHandler.onError(QSTestError.notFound, "no address found for " + location.getLatitude() + "," + location.getLongitude(), null);
                return;
            }
            // Address getters give null for parts the result lacks, and those nulls go into the
            // place unchanged.
            Address address = addresses.get(0);
            QSLocationPlace place = new QSLocationPlace();
            place.setCity(address.getLocality());
            place.setCountry(address.getCountryName());
            place.setCountryCode(address.getCountryCode());
            place.setCounty(address.getSubAdminArea());
            place.setPostalCode(address.getPostalCode());
            place.setState(address.getAdminArea());
            completionHandler.onSuccess(place);
        });
    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns whether a listener was set and removed.
     */
    public boolean removeEventListener() {
        if (eventListener == null) return false;
        eventListener = null;
        return true;
    }

    @Override
    public void setObserver(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void setObjectChanged(Object o) {
        // Observable notifies nobody unless setChanged comes first.
        setChanged();
        notifyObservers(o);
    }

    private class ProvidersChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new map is built on each broadcast; observers tell it apart from a Location by its
            // type.
            HashMap<String, Boolean> state = new HashMap<>(1);
            state.put(GPS_KEY, isGpsEnabled());
            setObjectChanged(state);
        }
    }
}
