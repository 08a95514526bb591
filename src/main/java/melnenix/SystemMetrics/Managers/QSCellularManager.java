/*
 * Tracks the device's cellular and telephony state and pushes changes to java.util.Observer
 * subscribers. The constructor takes TelephonyManager and ConnectivityManager from the context and
 * stores call state, data activity, data state, phone type and network technology in a
 * QSCellularData and a QSTelephonyStateData. Callers can then register a PhoneStateListener and a
 * receiver for vendor carrier-aggregation broadcasts. Their callbacks refresh the network
 * technology, update the shared QSCellularData and notify observers with the changed value or a
 * numeric code. Each register method first tears down the registration made before it, so calling
 * it twice leaves a single listener.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSCellularSignalStrength;
import melnenix.SystemMetrics.Job.QSTelephonyStateData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSNetworkTechno;

/**
 * Extends Observable so that the IObservableProtocole methods below can map straight onto
 * addObserver, deleteObserver and notifyObservers.
 */
public class QSCellularManager extends Observable implements IObservableProtocole {
    static final String TAG = "QSCellularManager";
    /**
     * Active network captured at each init(); stays null when there is no active network or the
     * lookup threw.
     */
    private NetworkInfo mNetworkInfo;
    private MyPhoneStateListener myPhoneStateListener;
    /**
     * Set true only after listen() succeeds, so a failed registration reads as not registered.
     */
    private boolean isPhoneStateListenerRegistered = false;
    private boolean isCAListenerRegistered = false;
    private CarrierAggregationBroadcastReceiver myCarrierAggregationListener = null;
    private IQSEventListener eventListener = null;
    Context mContext;
    /**
     * Written by both inner callback classes and by the constructor, and handed out as-is by
     * getQsCellularData.
     */
    QSCellularData qsCellularData;
    private TelephonyManager mTelephonyManager;
    private ConnectivityManager mConnectivityManager;
    private QSTelephonyStateData qsTelephonyStateData;


    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns whether a listener was actually present, so false means the call changed nothing.
     */
    public boolean removeEventListener() {
        if (this.eventListener == null) {
            return false;
        } else {
            this.eventListener = null;
            return true;
        }
    }

    public void addPhoneStateListener() {
        registerPhoneStateListener();
    }

    public void addCarrierAggregationListener() {
        registerCarrierAggregationListener();
    }

    /**
     * Teardown comes first. The block after the flag check also unregisters a receiver that is
     * still held after a failed removal, and it only prints any exception, so a fresh receiver is
     * always created and registered.
     */
    private void registerCarrierAggregationListener() {
        if (isCAListenerRegistered) {
            unregisterCAListener();
        }

        if (myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        myCarrierAggregationListener = new CarrierAggregationBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these three vendor actions are received; onReceive reads the "caindicator" or "4G+"
        // extras from them.
        filter.addAction("com.sec.android.LTE_WIDEBAND_INFO");
        filter.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR");
        filter.addAction("com.sec.android.LTE_CA_PARAMETER");
        mContext.registerReceiver(myCarrierAggregationListener,filter);
        isCAListenerRegistered = true;
    }

    public void removeCarrierAggregationListener(){
        unregisterCAListener();
    }

    public void removePhoneStateListener(){
        unregisterPhoneStateListener();
    }

    /**
     * Replaces any earlier listener. If listen() throws, for example because a permission is
     * missing, the error is logged and the flag stays false.
     */
    private void registerPhoneStateListener() {
        if (this.isPhoneStateListenerRegistered) {
            this.unregisterPhoneStateListener();
        }

        this.myPhoneStateListener = new MyPhoneStateListener();

        try {
            // LISTEN_CELL_INFO is added only from API 17; older levels get the same mask without
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.mTelephonyManager.listen(this.myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_INFO);
            } else {
                this.mTelephonyManager.listen(this.myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            // Asks the platform for a fresh cell location so that onCellLocationChanged can fire
            // soon after registering.
            CellLocation.requestLocationUpdate();
            this.isPhoneStateListenerRegistered = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot listen to the phone state", e);
            this.isPhoneStateListenerRegistered = false;
        }
    }

    /**
     * The flag is cleared in both branches, even when listen() throws, so the next register does
     * not try to unregister again.
     */
    private void unregisterPhoneStateListener() {
        if (this.myPhoneStateListener != null) {
            try {
                // A mask of LISTEN_NONE stops all events for this listener.
                this.mTelephonyManager.listen(this.myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e){
                e.printStackTrace();
            }

            this.isPhoneStateListenerRegistered = false;
        }else{
            this.isPhoneStateListenerRegistered = false;
        }
    }

    /**
     * On failure the receiver reference and the flag are kept, so a later register or remove call
     * can retry the unregister.
     */
    private void unregisterCAListener() {
        if (this.myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
                this.myCarrierAggregationListener = null;
                this.isCAListenerRegistered = false;
            } catch (Exception e){
                e.printStackTrace();
            }
        }else{
            this.isCAListenerRegistered = false;
        }
    }

    /**
     * init() runs here, so both data objects are already filled before any listener is registered.
     */
    public QSCellularManager(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        qsTelephonyStateData = new QSTelephonyStateData();
        qsCellularData = new QSCellularData();
        init();
    }

    /**
     * Order matters: network info, then the telephony snapshot, then the network technology. This
     * also runs on every call state change.
     */
    private void init() {
        mNetworkInfo = getCurrentActiveNetworkInfo();
        setTelephonyStateEntities();
        setCellularEntities();
    }

    private void setTelephonyStateEntities() {
        setTelephonyManagerInfo();
        setTelephonyManagerCallState();
        setTelephonyManagerDataActivity();
        setTeleponyManagerDataState();
        setPhoneType();
    }

    private void setPhoneType(){
        qsCellularData.setPhoneType(mTelephonyManager.getPhoneType());
    }

    /**
     * Returns this so a caller can refresh and read the data in one chained expression.
     */
    public QSCellularManager refreshCellularEntities() {
        setCellularEntities();
        return this;
    }

    private void setCellularEntities() {
        setTelephonyManagerNetworkType();
    }

    /**
     * Uses reflection to call getServiceState on the manager's runtime class and searches the
     * ServiceState's toString for markers. Any failure, such as a missing method, a denied
     * permission or a null result, yields false.
     */
    public static boolean isNRConnected(TelephonyManager tm){
        boolean isNRConnected = false;
        try {
            // to get the class name
            Class<?> cls = Class.forName(tm.getClass().getName());
            Method method = cls.getDeclaredMethod("getServiceState");
            Object servicestate = method.invoke(tm);
            // To get the string
            String str = servicestate.toString();
            // To check if the string contains to find 5G Network
            isNRConnected =  str.contains("nrState=CONNECTED") || str.contains("nsaState=5") || (str.contains("EnDc=true") && str.contains("5G Allocated=true"));
            if(isNRConnected)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Called by every callback that refreshes the technology. From API 24 the data network type is
     * read only when READ_PHONE_STATE is granted; otherwise tec stays -1 and -1 is what gets
     * mapped.
     */
    public void setTelephonyManagerNetworkType(){
        int tec = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    tec = mTelephonyManager.getDataNetworkType();
                }
            } else {
                tec = mTelephonyManager.getNetworkType();
            }

            // LTE is reported as 5G (125) or 4G+ (126) when applicable
            if(tec == TelephonyManager.NETWORK_TYPE_LTE){
                if(isNRConnected(mTelephonyManager)){
                    tec = 125;
                }else{
                    if(qsCellularData.isCA()){
                        tec = 126;
                    }
                }
            }

            qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));

        } catch (Exception e) {
            // Any exception, including one from the mapping, stores the generic error marker as
            // the technology.
            qsCellularData.setNetworkTechno(QSGenericError.catchedError);
            Log.i(this.getClass().getCanonicalName() + " EXCEPTION", "qsCellularData tec = " + qsCellularData.getNetworkTechno().toString());
        }
    }

    /**
     * Exceptions are swallowed, so callers receive null both for no active network and for a
     * failed lookup.
     */
    private NetworkInfo getCurrentActiveNetworkInfo(){
        NetworkInfo result = null;
        try {
            result = mConnectivityManager.getActiveNetworkInfo();
        }catch (Exception e){
        }
        return result;
    }

    private void setTelephonyManagerInfo() {
        try {
            qsTelephonyStateData.setTelephonyManagerInfo(mTelephonyManager.toString());
        } catch (Exception e) {
            // The exception text is written right after the error marker, so on failure the stored
            // info ends up as the exception's text.
            qsTelephonyStateData.setTelephonyManagerInfo(QSGenericError.catchedError);
            qsTelephonyStateData.setTelephonyManagerInfo(e.toString());
        }
    }

    private void setTelephonyManagerCallState() {
        try {
            qsTelephonyStateData.setTelephonyManagerCallState(mTelephonyManager.getCallState());
        } catch (Exception e) {
            qsTelephonyStateData.setTelephonyManagerCallState(QSGenericError.catchedError);
        }
    }

    private void setTelephonyManagerDataActivity() {
        try {
            qsTelephonyStateData.setTelephonyManagerDataActivity(mTelephonyManager.getDataActivity());
        } catch (Exception e) {

            qsTelephonyStateData.setTelephonyManagerDataActivity(QSGenericError.catchedError);
        }
    }

    private void setTeleponyManagerDataState() {
        try {
            qsTelephonyStateData.setTelephonyManagerDataState(mTelephonyManager.getDataState());
        } catch (Exception e) {
            qsTelephonyStateData.setTelephonyManagerDataState(QSGenericError.catchedError);
        }
    }

    @Override
    public void setObserver(Observer o) {
        this.addObserver(o);
    }

    @Override
    public void removeObserver(Observer o) {
        this.deleteObserver(o);
    }

    @Override
    public void setObjectChanged(Object o) {
        // setChanged() must come first; without it Observable.notifyObservers returns without
        // calling anyone. Observers receive o as the update argument.
        this.setChanged();
        this.notifyObservers(o);
    }

    /**
     * Forwards to the event listener when one is set; otherwise it only logs an error.
     */
    private void traceEvent(String event) {
        if (this.eventListener != null) {
            this.eventListener.traceEvent(event);
        } else {
            Log.e(TAG, "cannot trace event because listener is null");
        }

    }

    /**
     * checkCallingOrSelfPermission also accepts a permission held by the calling process of an
     * IPC, not only this app.
     */
    private boolean checkAccessCoarseLocationPermission() {
        int res = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    public QSCellularData getQsCellularData(){
        return qsCellularData;
    }

    public QSTelephonyStateData getQsTelephonyStateData(){
        return qsTelephonyStateData;
    }

    /**
     * Every matching broadcast sets the CA flag, recomputes the technology so LTE can become 126,
     * and notifies with 115. The "caindicator" extra wins over "4G+", and a broadcast with neither
     * clears the flag.
     */
    private class CarrierAggregationBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("caindicator")) {
                qsCellularData.setCA(intent.getBooleanExtra("caindicator", false));
                setCellularEntities();
                setObjectChanged(115);
            } else if (intent.hasExtra("4G+")) {
                qsCellularData.setCA(intent.getBooleanExtra("4G+", false));
                setCellularEntities();
                setObjectChanged(115);
            } else {
                qsCellularData.setCA(false);
                setCellularEntities();
                setObjectChanged(115);
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Besides storing the call state, a call change re-runs the full init(), which
            // re-reads network info, the telephony snapshot and the technology.
            qsCellularData.setCallState(state);
            init();
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // The technology is refreshed and the location stored even when it is null; observers
            // are notified only for a non-null location.
            setCellularEntities();
            qsCellularData.setCellLocation(location);
            if(location!=null){
                setObjectChanged(location);
            }
        }

        @Override
        public void onDataActivity(int direction) {
            // Data activity is stored without notifying observers.
            qsCellularData.setDataActivity(direction);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // The technology is refreshed on every call, but observers hear only about a
            // connection state that differs from the stored one.
            setCellularEntities();
            if(qsCellularData.getDataConnectionState()!=state){
                qsCellularData.setDataConnectionState(state);
                setObjectChanged(state);
            }


        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            setCellularEntities();
            // Compares the integer state, yet observers receive the whole ServiceState object.
            if(qsCellularData.getServiceState()!=serviceState.getState()){
                qsCellularData.setServiceState(serviceState.getState());
                setObjectChanged(serviceState);
            }

        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            Log.d("CellularMgr", ">>> onSignalStrengthsChanged ");
            // Builds the wrapper to compare and builds it again to store. Notifies with 114 on the
            // first reading or when QSCellularSignalStrength.equals reports a difference.
            if(qsCellularData.getSignalStrength()==null||!qsCellularData.getSignalStrength().equals(QSCellularSignalStrength.buildQSCellularSignalStrength(signalStrength))){
                qsCellularData.setSignalStrength(QSCellularSignalStrength.buildQSCellularSignalStrength(signalStrength));
                setObjectChanged(114);
            }
        }
    }
}
