/*
 * Gathers the state of the device's active network into one QSNetworkData object and reports
 * changes to java.util.Observable observers. init is the main path: it looks up the connectivity
 * and telephony services and reads the active network, through NetworkCapabilities on P and above
 * or through the legacy NetworkInfo below that. It writes each reading into qsNetworkData through
 * small setters and notifies observers with an Integer code for the transport family. A
 * connectivity broadcast re-runs init, an airplane-mode broadcast notifies observers with a
 * one-entry HashMap, and on Q and above a network callback rewrites the state and flags between
 * those refreshes. Most lookups sit in try blocks, and a failure becomes a fallback value such as
 * false, null, an unknown family or an error marker.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSNetworkData;
import melnenix.SystemMetrics.Job.QSTrafficsData;
import melnenix.SystemMetrics.Utils.QSGlobalTraffic;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.Utils.MyUtils;

/**
 * Tracks the active network for observers and keeps the latest readings in qsNetworkData. The
 * constructor registers two broadcast receivers on the given context, and on Q and above a network
 * callback, so stopTracking must be called to release them.
 */
public class QSNetworkManager extends Observable implements IObservableProtocole  {

    Context mContext;
    /**
     * Refreshed on every init; null when the lookup throws or there is no active network, and the
     * setters then store their "no network" defaults.
     */
    private NetworkInfo mNetworkInfo; // current active network info
    NetworkInfo[] allNetworkInfo; // deprecated API
    private NetworkInfo networkInfoWifi; //wifi network info
    private TelephonyManager mTelephonyManager;
    private ConnectivityManager mConnectivityManager;
    private NetworkChangeReceiver myNetworkChangeListener;
    private AirPlaneBroadcastReceiver mAirPlaneBroadcastReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Created once in the constructor and changed in place by init and by the network callback, so
     * an object returned by getQsNetworkData keeps changing after it is handed out.
     */
    private QSNetworkData qsNetworkData;
    private QSTrafficsData qsTrafficsData;
    /**
     * Rebuilt by setAllConnectedNetworkInfoType on each init, with one "name(subtype)|" entry for
     * each connected network.
     */
    private String allConnectedNetworkInfoType = "";
    /**
     * The two registration flags become true on registration and nothing in this class sets them
     * back to false, even after the receivers are unregistered.
     */
    private boolean isAirplaneModeBroadcastRegistered = false;
    private boolean isNetworkChangeListenerRegistered = false;
    /**
     * Last value carried by an airplane-mode broadcast; false until the first such broadcast
     * arrives.
     */
    private boolean isAirplaneMode = false;
    private IQSEventListener eventListener = null;

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was actually cleared, so a second call returns false.
     */
    public boolean removeEventListener(){
        if(this.eventListener == null){
            return false;
        }
        else{
            this.eventListener = null;
            return true;
        }
    }

    static  String TAG= QSNetworkManager.class.getSimpleName();

    /**
     * Both data objects must exist before init, because init writes into them. Observers can only
     * be added once the constructor returns, so the type notification sent from this first init
     * reaches no one; callers should read getQsNetworkData for the starting state.
     */
    public QSNetworkManager(Context context) {
        this.mContext = context;
        this.qsNetworkData = new QSNetworkData();
        this.qsTrafficsData = new QSTrafficsData();
        init();
        registerAirPlaneBroadcastReceiver();
        registerNetworkChangeListener();
    }


    /**
     * Takes a fresh snapshot from QSGlobalTraffic on each call, instead of returning the
     * qsTrafficsData field that init fills.
     */
    public QSTrafficsData getQsTrafficsData(){
        return QSGlobalTraffic.getAllBytes();
    }

    /**
     * The managers are fetched first because every later step uses mConnectivityManager.
     * mNetworkInfo is read before setNetworkCallbacks because the pre-Q branch there reads that
     * field. The observer notification from setActiveNetworkType runs synchronously on whatever
     * thread calls init.
     */
    private void init(){
        this.mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mTelephonyManager = (TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //get all active network info
        this.mNetworkInfo = this.getCurrentActiveNetworkInfo();
        //get networks callback
        this.setNetworkCallbacks(this.mNetworkInfo);

        // Below N the techno is never written here, so it keeps whatever value QSNetworkData
        // started with.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            this.setActiveNetworkSubtype(this.mNetworkInfo);
        }
        this.setActiveNetworkType(this.mNetworkInfo);
        this.setInternalIp();
        // The connected-type string is left unchanged when this returns null or an empty array.
        this.allNetworkInfo = this.getCurrentAllNetworkInfo();
        this.setAllConnectedNetworkInfoType(this.allNetworkInfo);
        //set traffic data
        this.qsTrafficsData = QSGlobalTraffic.getAllBytes();
    }
    //Register airplane mode broadcast receivers
    private  void registerAirPlaneBroadcastReceiver(){
        // Replaces any earlier registration so the same receiver instance is never registered
        // twice.
        if(this.isAirplaneModeBroadcastRegistered)
            this.unregisterAirPlaneBroadcastReceiver();
        this.mAirPlaneBroadcastReceiver = new AirPlaneBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // Registered without a handler, so onReceive runs on the main thread of the process.
        this.mContext.registerReceiver(this.mAirPlaneBroadcastReceiver,filter);
        this.isAirplaneModeBroadcastRegistered = true;
    }
    //unregister the airplane mode broadcast receiver
    private void unregisterAirPlaneBroadcastReceiver(){
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        this.mContext.unregisterReceiver(this.mAirPlaneBroadcastReceiver);
    }
    //Register network change listener
    private void registerNetworkChangeListener(){
        if(this.isNetworkChangeListenerRegistered){
            this.unregisterNetworkChangeListener();
        }
        this.myNetworkChangeListener = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.mContext.registerReceiver(this.myNetworkChangeListener, filter);
        this.isNetworkChangeListenerRegistered = true;
    }
    //unregister network change listener
    private void unregisterNetworkChangeListener(){
        this.mContext.unregisterReceiver(this.myNetworkChangeListener);
    }

    //Get the default active network info
    private android.net.NetworkInfo getCurrentActiveNetworkInfo()
    {
        // Any exception becomes null, which every setter treats the same way as having no active
        // network.
        try{
            return this.mConnectivityManager.getActiveNetworkInfo();
        }catch (Exception e){
            return null;
        }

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
    public void setObjectChanged(Object object) {
        // Observable.notifyObservers does nothing unless setChanged was called first. Observers
        // run synchronously, one after another, on the calling thread.
        setChanged();
        notifyObservers(object);
    }

    /**
     * Call this at most once: the receivers are unregistered without checking or clearing the
     * flags, so a second call reaches unregisterReceiver for receivers that are no longer
     * registered.
     */
    public void stopTracking(){
        this.unregisterAirPlaneBroadcastReceiver();
        this.unregisterNetworkChangeListener();
        // networkCallback keeps its reference after being unregistered, so a later init will not
        // register a new callback.
        if (this.networkCallback != null) this.mConnectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    private void setActiveNetworkExtraInfo(NetworkInfo networkInfo){
        if(networkInfo != null){
            try{
                this.qsNetworkData.setNetworkExtraInfo(networkInfo.getExtraInfo());
            }catch (Exception e){
                this.qsNetworkData.setNetworkExtraInfo(QSGenericError.catchedError);
                // The second call replaces the first, so only the exception text is kept, not the
                // error marker.
                this.qsNetworkData.setNetworkExtraInfo(e.toString());
            }
        }
        else{
            this.qsNetworkData.setNetworkExtraInfo(null);
        }
    }

    private void setActiveNetworkInfoDetailedState(NetworkInfo networkInfo){

        if(networkInfo != null){
            try{
                // Stores the position of the DetailedState constant in its enum's declaration
                // order, not its name.
                this.qsNetworkData.setNetworkInfoDetailedState(networkInfo.getDetailedState().ordinal());
            }catch (Exception e){
                this.qsNetworkData.setNetworkInfoDetailedState(QSGenericError.catchedError);
            }
        }
        else{
            this.qsNetworkData.setNetworkInfoDetailedState(QSGenericError.undefinedValue);
        }

    }

    private  void setNetworkCallbacks(NetworkInfo networkInfo){
        // A separate service lookup from mConnectivityManager, although stopTracking unregisters
        // the callback through mConnectivityManager.
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            // The null check on networkCallback makes later inits skip registration. On Q and
            // above, therefore, the NetworkInfo-based state setters are never called, and the
            // flags come only from this callback.
            if(cm != null && networkCallback == null){
                final NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // On Q and above this request has no criteria set. Only the first call made from
                // init registers the callback; stopTracking releases it. The callback then writes
                // the state and flags asynchronously, and can overwrite what init stored.
                networkCallback = new ConnectivityManager.NetworkCallback(){
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // onAvailable marks the data available and connected for any network the
                        // callback reports, without comparing it to the active one.
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.AVAILABLE);
                        qsNetworkData.setAvailable(true);
                        qsNetworkData.setConnected(true);
                    }
                    @Override
                    public void onBlockedStatusChanged(Network network, boolean blocked)  { super.onBlockedStatusChanged(network,blocked);
                        qsNetworkData.setNetworkInfoDetailedState((blocked)?NetworkState.BLOCKED:NetworkState.UNBLOCKED);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        // The detailed state becomes the full text of the capabilities object,
                        // replacing any state name written earlier.
                        qsNetworkData.setNetworkInfoDetailedState(networkCapabilities.toString());
                    }
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                    }
                    @Override
                    public void onLost(Network network) { super.onLost(network);
                        // The callback hears every network: a lost one that is not the active
                        // network leaves the data of the active one as it is.
                        Network active = mConnectivityManager.getActiveNetwork();
                        // Compared by Network identity: for example, losing cellular while Wi-Fi
                        // stays active leaves connected true.
                        if (active == null || active.equals(network)) {
                            qsNetworkData.setNetworkInfoDetailedState(NetworkState.LOST);
                            qsNetworkData.setConnected(false);
                        }
                    }
                    @Override
                    public void onLosing(Network network, int maxMsToLive) { super.onLosing(network,maxMsToLive);
                        // For example, maxMsToLive 30000 stores NetworkState.ONLOSING followed by
                        // " maxMsToLive =30000".
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.ONLOSING + " maxMsToLive =" +maxMsToLive);
                    }
                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.UNAVAILABLE);
                        qsNetworkData.setAvailable(false);
                    }
                };
                // Registration makes the callback active at once; from then on its events arrive
                // asynchronously and are not synchronized with init.
                cm.registerNetworkCallback(builder.build(), networkCallback);
            }
        }
        else {
            //for android < Q read the network state from the network info
            this.setActiveNetworkInfoDetailedState(networkInfo);
            // Below Q each NetworkInfo reading is copied from the current mNetworkInfo, which is
            // the same value init passed in as networkInfo.
            this.setActiveNetworkInfoDetailedState(mNetworkInfo);
            this.setActiveNetworkInfoState(mNetworkInfo);
            this.setActiveNetworkIsAvailable(mNetworkInfo);
            this.setActiveNetworkIsConnected(mNetworkInfo);
            this.setActiveNetworkIsConnectedOrConnecting(mNetworkInfo);
            this.setActiveNetworkIsFailover(mNetworkInfo);
            this.setActiveNetworkIsRoaming(mNetworkInfo);
            this.setActiveNetworkReason(mNetworkInfo);
            this.setActiveNetworkExtraInfo(mNetworkInfo);
        }

    }

    //Get the all networks info of all interfaces
    @Deprecated
    private NetworkInfo[] getCurrentAllNetworkInfo()
    {
        try{
            return  this.mConnectivityManager.getAllNetworkInfo();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Null or empty input returns before the reset, so the previous string is kept.
     */
    private void setAllConnectedNetworkInfoType(NetworkInfo[] allNetworkInfo){
        if(allNetworkInfo == null)
            return;
        if(allNetworkInfo.length<1)
            return;

        // Reset only after the guards, so each non-empty array rebuilds the string from scratch
        // rather than appending to the last one.
        this.allConnectedNetworkInfoType = "";
        for (NetworkInfo netInfo:allNetworkInfo) {
            if(netInfo.isConnected()){
                // For example, a single connected LTE network gives "LTE(13)|". Every entry ends
                // with a pipe, including the last one.
                this.allConnectedNetworkInfoType+= netInfo.getSubtypeName()+"("+netInfo.getSubtype()+")"+"|" ;
            }
        }
    }
    //Set NetworkInfo State ( connected, suspended, connecting, disconnecting, disconnected, unknown)
    private void setActiveNetworkInfoState(NetworkInfo networkInfo)
    {
        if(networkInfo != null){
            try{
                // Stores the coarse NetworkInfo.State value, unlike the detailed state, which is
                // stored as an ordinal.
                this.qsNetworkData.setNetworkInfoState(networkInfo.getState());
            }catch (Exception e){
                this.qsNetworkData.setNetworkInfoState(QSGenericError.catchedError);
                // The error marker just stored is read back and suffixed with a space and the
                // exception text, so both parts are kept.
                this.qsNetworkData.setNetworkInfoState(this.qsNetworkData.getNetworkInfoState() + " " +e.toString());
            }
        }
        else {
            this.qsNetworkData.setNetworkInfoState(null);
        }

    }
    //Set if Network info is Available
    private void setActiveNetworkIsAvailable(NetworkInfo networkInfo)
    {
        // Null input and a thrown exception both yield false, so false does not tell "not
        // available" apart from "could not read". The next four setters follow the same rule.
        if(networkInfo!=null){
            try {
                this.qsNetworkData.setAvailable(networkInfo.isAvailable());
            }
            catch (Exception ex){
                this.qsNetworkData.setAvailable(false);
            }
        }
        else {
            this.qsNetworkData.setAvailable(false);
        }
    }
    //Set if network info is Connected
    private void setActiveNetworkIsConnected(NetworkInfo networkInfo)
    {
        if(networkInfo!=null){
            try {
                this.qsNetworkData.setConnected(networkInfo.isConnected());
                Log.d(TAG,"in QSNetworkManager netinfo is connected");
            }
            catch (Exception ex){
                this.qsNetworkData.setConnected(false);
            }
        }
        else{
            this.qsNetworkData.setConnected(false);
            Log.d(TAG,"in QSNetworkManager netinfo is not connected");
        }
    }
    //Set if the network is connected or in connecting state
    private void setActiveNetworkIsConnectedOrConnecting(NetworkInfo networkInfo)
    {
        if(networkInfo!=null){
            try {
                this.qsNetworkData.setNetworkIsConnectedOrConnecting(networkInfo.isConnectedOrConnecting());
            }
            catch (Exception ex){
                this.qsNetworkData.setNetworkIsConnectedOrConnecting(false);
            }
        }
        else{
            this.qsNetworkData.setNetworkIsConnectedOrConnecting(false);
        }
    }
    //Set if the netwrok interface is a failover connection
    private void setActiveNetworkIsFailover(NetworkInfo networkInfo)
    {
        if(networkInfo != null){
            try{
                this.qsNetworkData.setNetworkIsFailover(networkInfo.isFailover());
            }catch (Exception e){
                this.qsNetworkData.setNetworkIsFailover(false);
            }
        }else {
            this.qsNetworkData.setNetworkIsFailover(false);
        }
    }
    //Set if the network is roaming
    private void setActiveNetworkIsRoaming(NetworkInfo networkInfo)
    {
        if(networkInfo!=null){
            try{
                this.qsNetworkData.setNetworkIsRoaming(networkInfo.isRoaming());
            }catch (Exception e){
                this.qsNetworkData.setNetworkIsRoaming(false);
            }
        }else {
            this.qsNetworkData.setNetworkIsRoaming(false);
        }
    }
    //Set network type (wifi , cellular , ethernet ... )
    //Observers are notified with 110 (cellular), 111 (wifi), 112 (unknown) or 116 (ethernet)
    private void setActiveNetworkType(NetworkInfo networkInfo)
    {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            try{
                // The networkInfo argument is ignored on P and above; the type comes from the
                // capabilities of the network ConnectivityManager reports as active.
                NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
                //transport type
                if(networkCapabilities!= null){
                    // The checks run in order and the first match wins, so a network reporting
                    // both cellular and Wi-Fi transports is classed as cellular.
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                        this.qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                        setObjectChanged(110);
                    }
                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                        this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    }
                    else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)){
                        // LoWPAN and Wi-Fi Aware transports are grouped with Wi-Fi and send the
                        // same code 111.
                        this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    }
                    else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)){
                        this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    }
                    else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                        this.qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                        setObjectChanged(116);
                    }
                    else{
                        this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                        setObjectChanged(112);
                    }
                }
                else{
                    this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                    setObjectChanged(112);
                }
            }catch (Exception e){
                // In this catch branch the family is set to unknown but no observer is notified,
                // unlike the null-capabilities branch, which sends 112.
                this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
            // Returning here keeps the legacy NetworkInfo path below for versions before P.
            return;
        }

        if(networkInfo!= null)
        {
            try {
                // getType returns a legacy ConnectivityManager.TYPE_* constant, which the switch
                // maps to a family and an observer code.
                int networkType = networkInfo.getType();
                Log.i(TAG,"networkInfo > type ="+networkType);
                switch(networkType){
                    case ConnectivityManager.TYPE_WIFI:
                        this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        this.qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                        setObjectChanged(110);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        this.qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                        setObjectChanged(116);
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        // WiMAX is grouped with Wi-Fi and sends code 111.
                        this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                        break;
                    default:
                        this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                        setObjectChanged(112);
                }
            }catch (Exception e){
                this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
        }
        else {
            this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            setObjectChanged(112);
        }
    }
    //Set network subtype (2G, 3G, 4G, ...); only called on android N and above
    private void setActiveNetworkSubtype(NetworkInfo networkInfo)
    {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            try{
                // Looked up separately from setActiveNetworkType, so the two may see different
                // active networks if the network changes between the calls.
                NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
                if(networkCapabilities!= null){
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                        // getDataNetworkType needs READ_PHONE_STATE on recent versions and would
                        // throw without it.
                        if (mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ) {
                            // A value of 125 is never returned here; it is only substituted below.
                            int techno = mTelephonyManager.getDataNetworkType();
                            //LTE with a connected NR (non standalone) is reported as 125
                            if (  techno == TelephonyManager.NETWORK_TYPE_LTE && QSCellularManager.isNRConnected(mTelephonyManager)){
                                techno = 125;
                            }
                            // Mapping the platform's network type to a QSNetworkTechno value is
                            // left to QSNetworkTechno.
                            this.qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(techno));
                        } else {
                            this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                        }
                    }
                    else{
                        // For non-cellular networks the techno is not touched, so after a move
                        // from cellular to Wi-Fi it still holds the last cellular value.
                        Log.d( this.getClass().getCanonicalName(),"Capabilities is not TRANSPORT_CELLULAR");
                    }
                }
                else{
                    this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                }
            }catch (Exception e){
                this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }
            return;
        }


        // This path runs only from N up to but not including P, because init calls this method
        // only on N and above and the branch above returns on P and above.
        if(networkInfo != null)
        {
            try{
                // Only mobile networks have a meaningful subtype; any other legacy type is stored
                // as notAvailable.
                this.qsNetworkData.setTechno( (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)?
                        QSNetworkTechno.getQSTechnoFromAndroidTechno(networkInfo.getSubtype()):QSNetworkTechno.notAvailable);
                Log.i( TAG,"You have android < Q. Technology = " + qsNetworkData.getTechno().toString());
            }catch (Exception e){
                this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }
        }
        else {
            this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
        }
    }

    private void setActiveNetworkReason(NetworkInfo networkInfo)
    {
        if(networkInfo != null){
            try {
                this.qsNetworkData.setNetworkReason(networkInfo.getReason());
            }catch (Exception e){
                this.qsNetworkData.setNetworkReason(QSGenericError.catchedError);
                // Same pattern as the state setter: the marker is kept and the exception text is
                // appended after a space.
                this.qsNetworkData.setNetworkReason(this.qsNetworkData.getNetworkReason()+" "+e.toString());
            }
        }
        else {
            this.qsNetworkData.setNetworkReason(QSGenericError.undefinedValue);
        }
    }

    //Get the internal IP (the first non loopback IPv6 address wins, otherwise the last non loopback address)
    private void setInternalIp(){
        try{
            // Walks every interface and every address in the order the enumerations give them.
            for (Enumeration<NetworkInterface> enumNetworkInterfaces= NetworkInterface.getNetworkInterfaces();enumNetworkInterfaces.hasMoreElements();){
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                Enumeration<InetAddress> enumInetAddresses= networkInterface.getInetAddresses();
                for(;enumInetAddresses.hasMoreElements();){
                    InetAddress inetAddress = enumInetAddresses.nextElement();
                    // Only loopback is skipped, so link-local IPv6 and addresses on interfaces
                    // that are down can also be chosen.
                    if(!inetAddress.isLoopbackAddress()){
                        if (inetAddress instanceof Inet6Address) {
                            this.qsNetworkData.setInternalIp(inetAddress.getHostAddress().toString());
                            // For example, addresses A (IPv4), B (IPv4), C (IPv6) store C; without
                            // C, B is stored because each IPv4 address overwrites the one before
                            // it.
                            return;
                        }
                        this.qsNetworkData.setInternalIp(inetAddress.getHostAddress().toString());
                    }
                }
            }
        }catch (Exception e) {
            // Any exception during the walk, including one after a value was already stored,
            // leaves the error marker in place of the IP.
            this.qsNetworkData.setInternalIp(QSGenericError.catchedError);
            e.toString();
        }
    }


    //trace event
    private void traceEvent(String data){
        // Forwards to the listener when one is set; otherwise the event is only logged as an
        // error.
        if(eventListener != null)
            this.eventListener.traceEvent(data);
        else
            Log.e(TAG,"cannot trace event because listener is null");
    }

    //Event receiver showing when network changed
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast runs a full init, which refreshes every field, rebuilds
            // the connected-type string and notifies observers of the transport family again.
            intent.getExtras();
            //re-init: init notifies observers of the type, once
            init();
        }
    }

    private class AirPlaneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts with no extras are ignored, so isAirplaneMode keeps its last value.
            if(bundle == null)
                return;
            bundle.keySet();
            // Without a "state" extra nothing changes; when it is present but not a boolean,
            // getBooleanExtra returns the default false.
            if(intent.hasExtra("state")){
                isAirplaneMode = intent.getBooleanExtra("state",false);
                // Observers can tell this payload apart from the Integer codes of
                // setActiveNetworkType by its type: a map with the single key
                // MyUtils.AIRPLANE_MODE_CHANGED.
                HashMap<String, Boolean> hmap = new HashMap<>(2);
                hmap.put(MyUtils.AIRPLANE_MODE_CHANGED,isAirplaneMode);
                setObjectChanged(hmap);
            }
        }
    }

    /**
     * Returns the live shared instance, not a copy, so its fields may change while the caller
     * reads them.
     */
    public QSNetworkData getQsNetworkData() {
        return qsNetworkData;
    }
}
