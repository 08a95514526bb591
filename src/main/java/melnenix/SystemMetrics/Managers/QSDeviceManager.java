/*
 * Gathers a one-time snapshot of device information: build properties, telephony and SIM details,
 * and battery state. Each value is written into a QSDeviceData object that callers fetch with
 * getQsDeviceData. The constructor gets the telephony service and the current battery broadcast,
 * creates the QSDeviceData, then runs init, which calls the build setters, then the telephony
 * setters, then the battery readers. A telephony read that fails, lacks a permission or is blocked
 * for a non-pro app stores a QSGenericError marker in place of the value instead of throwing.
 * After construction only the user agent changes, and only through setUserAgent.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import melnenix.QOSI;
import melnenix.SystemMetrics.Job.QSDeviceData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;
import melnenix.Utils.MyUtils;

public class QSDeviceManager {

    /**
     * Each build* field holds a copy of an android.os.Build value set once by init, and the same
     * value is written into qsDeviceData, so the getter and the QSDeviceData report the same
     * thing.
     */
    private String buildBOARD;
    private String buildBOOTLOADER;
    private String buildBRAND;
    private String buildDEVICE;
    private String buildDISPLAY;
    private String buildFINGERPRINT;
    private String buildHARDWARE;
    private String buildHOST;
    private String buildID;
    private String buildMANUFACTURER;
    private String buildMODEL;
    private String buildPRODUCT;
    private String buildSERIAL;
    private String buildTAGS;
    private String buildTYPE;
    /**
     * Kept as an int here, while qsDeviceData receives the same number as a decimal string.
     */
    private int buildOSVERSION;
    private String buildOSVersionRelease;
    /**
     * Stays null until setUserAgent is called, because init never sets it.
     */
    private String userAgent;
    /**
     * Optional receiver for traceEvent messages; while it is null, messages go to the error log
     * instead.
     */
    private IQSEventListener eventListener  = null;


    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was actually cleared, so a second call in a row returns
     * false.
     */
    public boolean removeEventListener()
    {
        if(eventListener== null)
        {
            return false;
        }
        else
        {
            eventListener=null;
            return true;
        }
    }

    static final String TAG = "QSDeviceManager";

    /**
     * Shared output object that every setter below writes into, so it has to exist before init
     * runs.
     */
    QSDeviceData qsDeviceData;

    Context mContext =null;
    TelephonyManager  mTelephonyManager = null;
    /**
     * Battery broadcast captured once in the constructor. Every battery getter reads this same
     * snapshot, so their results reflect construction time, not the current battery state.
     */
    Intent batteryStatusIntent= null;


    public QSDeviceManager(Context activityContext) {
        // The telephony manager, the battery intent and qsDeviceData must all be assigned before
        // init, because init's setters use each of them.
        mContext= activityContext;
        mTelephonyManager =  (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // With a null receiver, registerReceiver registers nothing and just returns the latest
        // sticky ACTION_BATTERY_CHANGED intent.
        batteryStatusIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        qsDeviceData=new QSDeviceData();
        init();
    }




    /**
     * Build setters run first, then telephony, then battery; each step fills its own fields of
     * qsDeviceData and uses no result of another step.
     */
    private void init()
    {
        setBuildBOARD();
        setBuildBOOTLOADER();
        setBuildBRAND();
        setBuildDEVICE();
        setBuildDISPLAY();
        setBuildFINGERPRINT();
        setBuildHARDWARE();
        setBuildHOST();
        setBuildID();
        setBuildMANUFACTURER();
        setBuildMODEL();
        setBuildPRODUCT();
        setBuildSERIAL();
        setBuildTAGS();
        setBuildTYPE();
        setBuildOSVERSION();
        setBuildOsVersionRelease();
        setTelephonyEntities();
        setBatteryEntities();
    }

    /**
     * Each telephony setter catches its own failures, so one failing read leaves a marker for that
     * value without stopping the rest of the sequence.
     */
    void setTelephonyEntities()
    {
        setTelephonyManagerDeviceId();
        setTelephonyManagerDeviceSoftwareVersion();
        setTelephonyManagerLine1Number();
        setTelephonyManagerPhoneType();
        setTelephonyManagerSimCountryIso();
        setTelephonyManagerSimOperator();
        setTelephonyManagerSimOperatorName();
        setTelephonyManagerSimSerialNumber();
        setTelephonyManagerSimState();
        setTelephonyManagerSubscriberId();
        setTelephonyManagerVoiceMailAlphaTag();
        setTelephonyManagerVoiceMailNumber();
        setTelephonyManagerHasIccCard();
        setTelephonyManagerNetworkOperator();
        setTelephonyManagerNetworkOperatorName();
        setTelephonyManagerNetworkCountryIso();
    }


    /**
     * Copies the battery level fraction, status and plugged source from the constructor's snapshot
     * into qsDeviceData; battery values are not kept in fields of this class.
     */
    void setBatteryEntities()
    {
        qsDeviceData.setBatteryLevel( getBatteryLevel() );
        qsDeviceData.setBatteryStatus(getBatteryStatus()  );
        qsDeviceData.setBatteryPluggedSource(getBatteryPluggedSource() );
    }


    public QSDeviceData getQsDeviceData() {
        return qsDeviceData;
    }

    public String getBuildBOARD() {
        return buildBOARD;
    }

    private void setBuildBOARD() {
        buildBOARD = android.os.Build.BOARD;
        qsDeviceData.setBuildBOARD(buildBOARD);
    }

    public String getBuildBOOTLOADER() {
        return buildBOOTLOADER;
    }

    private void setBuildBOOTLOADER() {
        buildBOOTLOADER = android.os.Build.BOOTLOADER;
        qsDeviceData.setBuildBOOTLOADER(buildBOOTLOADER);
    }


    public String getBuildBRAND() {
        return buildBRAND;
    }

    private void setBuildBRAND() {
        buildBRAND = android.os.Build.BRAND;
        qsDeviceData.setBuildBRAND(buildBRAND);
    }


    public String getBuildDEVICE() {
        return buildDEVICE;
    }

    private void setBuildDEVICE() {
        buildDEVICE = android.os.Build.DEVICE;
        qsDeviceData.setBuildDEVICE(buildDEVICE);
    }

    public String getBuildDISPLAY() {
        return buildDISPLAY;
    }

    private void setBuildDISPLAY() {
        buildDISPLAY = android.os.Build.DISPLAY;
        qsDeviceData.setBuildDISPLAY(buildDISPLAY);
    }


    public String getBuildFINGERPRINT() {
        return buildFINGERPRINT;
    }

    private void setBuildFINGERPRINT() {
        buildFINGERPRINT = android.os.Build.FINGERPRINT;
        qsDeviceData.setBuildFINGERPRINT(buildFINGERPRINT);
    }


    public String getBuildHARDWARE() {
        return buildHARDWARE;
    }

    private void setBuildHARDWARE() {
        buildHARDWARE = android.os.Build.HARDWARE;
        qsDeviceData.setBuildHARDWARE(buildHARDWARE);
    }

    public String getBuildHOST() {
        return buildHOST;
    }

    private void setBuildHOST() {
        buildHOST = android.os.Build.HOST;
        qsDeviceData.setBuildHOST(buildHOST);
    }


    public String getBuildID() {
        return buildID;
    }

    private void setBuildID() {
        buildID = android.os.Build.ID;
        qsDeviceData.setBuildID(buildID);
    }


    public String getBuildMANUFACTURER() {
        return buildMANUFACTURER;
    }

    private void setBuildMANUFACTURER() {
        buildMANUFACTURER = android.os.Build.MANUFACTURER;
        qsDeviceData.setBuildMANUFACTURER(buildMANUFACTURER);
    }


    public String getBuildMODEL() {
        return buildMODEL;
    }

    private void setBuildMODEL() {
        buildMODEL = android.os.Build.MODEL;
        qsDeviceData.setBuildMODEL(buildMODEL);
    }


    public String getBuildPRODUCT() {
        return buildPRODUCT;
    }

    private void setBuildPRODUCT() {
        buildPRODUCT = android.os.Build.PRODUCT;
        qsDeviceData.setBuildPRODUCT(buildPRODUCT);
    }

    public String getBuildSERIAL() {
        return buildSERIAL;
    }

    private void setBuildSERIAL() {
        buildSERIAL = android.os.Build.SERIAL;
        qsDeviceData.setBuildSERIAL(buildSERIAL);
    }


    public String getBuildTAGS() {
        return buildTAGS;
    }

    private void setBuildTAGS() {
        buildTAGS = android.os.Build.TAGS;
        qsDeviceData.setBuildTAGS(buildTAGS);
    }

    public String getBuildTYPE() {
        return buildTYPE;
    }

    private void setBuildTYPE() {
        buildTYPE = android.os.Build.TYPE;
        qsDeviceData.setBuildTYPE(buildTYPE);
    }

    public int getBuildOSVERSION() {
        return buildOSVERSION;
    }

    /**
     * Example: on an SDK 33 device the int field holds 33 and qsDeviceData gets the string "33".
     */
    private void setBuildOSVERSION() {
        buildOSVERSION = Build.VERSION.SDK_INT;
        qsDeviceData.setBuildOSVERSION(""+buildOSVERSION);
    }

    private void setBuildOsVersionRelease() {
        buildOSVersionRelease = Build.VERSION.RELEASE;
        qsDeviceData.setBuildOsVersionRelease(buildOSVersionRelease);
    }



    public String getBuildOsVersionRelease() {
        return buildOSVersionRelease;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The only data setter here that is public and not called from init; it keeps the field and
     * qsDeviceData in step.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        this.qsDeviceData.setUserAgent(userAgent);
    }


////////////////
    // TELEPHONY MANAGER
////////////////

    private void setTelephonyManagerDeviceId()
    {
        // Pro apps read the telephony device id behind a READ_PHONE_STATE check. Other apps take
        // the value from MyUtils.deviceIdentifier and never query the telephony manager for it.
        if(QOSI.isProApp()) {
            try {
                if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.permissionDenied);
                    return;
                }
                qsDeviceData.setTelephonyManagerDeviceId(mTelephonyManager.getDeviceId());
                // When the telephony service gives null, the id is rebuilt as Build.SERIAL
                // followed directly by the ANDROID_ID setting.
                if (qsDeviceData.getTelephonyManagerDeviceId() == null) {
                    try {
                        // No device id available: use the serial concatenated with the Android ID
                        qsDeviceData.setTelephonyManagerDeviceId(Build.SERIAL + Settings.Secure.getString(mContext.getContentResolver(),
                                                                                                      Settings.Secure.ANDROID_ID));
                    } catch (Exception ex) {
                        // The marker is stored first, then read back and extended, so the final
                        // value is the catchedError marker followed directly by ex.toString(),
                        // with no space between.
                        qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                        qsDeviceData.setTelephonyManagerDeviceId(qsDeviceData.getTelephonyManagerDeviceId()+ex.toString());
                    }
                }
            } catch (Exception ex) {
                // Any exception from the permission check or the read ends up here, and the stored
                // value becomes the marker, a space, then the exception text.
                qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                qsDeviceData.setTelephonyManagerDeviceId(qsDeviceData.getTelephonyManagerDeviceId()+" "+ex.toString());
            }
        }
        else
        {

            // Prefers the application context from QOSI and falls back to the context passed to
            // the constructor when that is null.
            Context ctx = QOSI.getApplicationContext();
            if(ctx==null)
                ctx=mContext;
            qsDeviceData.setTelephonyManagerDeviceId(MyUtils.deviceIdentifier(ctx));

        }
    }

    private void setTelephonyManagerDeviceSoftwareVersion() {

        // Non-pro apps get permissionDenied without any telephony call, even when the permission
        // is in fact granted.
        if(!QOSI.isProApp())
        {
            qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied);

            return;

        }
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied);
                return;
            }
            qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(mTelephonyManager.getDeviceSoftwareVersion());
        }
        catch(Exception ex)
        {
            // Only the marker is stored here; the exception text is not appended as it is in most
            // other telephony setters.
            qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.catchedError);

        }
    }

    private void setTelephonyManagerLine1Number()
    {
        if(!QOSI.isProApp())
        {
            qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied);
            return;

        }
        try {
            // The value counts as denied only when all three permissions are missing; holding any
            // one of READ_SMS, READ_PHONE_NUMBERS or READ_PHONE_STATE lets the read go ahead.
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied);
                return;
            }
            qsDeviceData.setTelephonyManagerLine1Number(mTelephonyManager.getLine1Number());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerLine1Number(qsDeviceData.getTelephonyManagerLine1Number()+ " "+ ex.toString());

        }
    }

    /**
     * The network and SIM reads from here on, except the serial number and subscriber id, run with
     * no pro or permission check. A failure shows only through the catch, which stores the marker,
     * a space and the exception text.
     */
    private void setTelephonyManagerNetworkCountryIso()
    {
        try {

            qsDeviceData.setTelephonyManagerNetworkCountryIso(mTelephonyManager.getNetworkCountryIso());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerNetworkCountryIso(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerNetworkCountryIso(qsDeviceData.getTelephonyManagerNetworkCountryIso()+ " "+ ex.toString());

        }
    }

    private void setTelephonyManagerNetworkOperator()
    {
        try {

            qsDeviceData.setTelephonyManagerNetworkOperator(mTelephonyManager.getNetworkOperator());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerNetworkOperator(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerNetworkOperator(qsDeviceData.getTelephonyManagerNetworkOperator()+ " "+ ex.toString());

        }
    }


    private void setTelephonyManagerNetworkOperatorName()
    {
        try {

            qsDeviceData.setTelephonyManagerNetworkOperatorName(mTelephonyManager.getNetworkOperatorName());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerNetworkOperatorName(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerNetworkOperatorName(qsDeviceData.getTelephonyManagerNetworkOperatorName() + " "+ ex.toString());

        }
    }


    private void setTelephonyManagerPhoneType()
    {
        try {

            // Stores the platform's int phone type code. The catch passes catchedError to the same
            // setter name, so QSDeviceData also has a setter that takes that marker.
            qsDeviceData.setTelephonyManagerPhoneType(mTelephonyManager.getPhoneType());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerPhoneType(QSGenericError.catchedError);
        }
    }

    private void setTelephonyManagerSimState()
    {
        try {
            // Same pattern as the phone type: the int SIM state code on success, the marker on
            // failure.
            qsDeviceData.setTelephonyManagerSimState(mTelephonyManager.getSimState());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSimState(QSGenericError.catchedError);
        }
    }


    private void setTelephonyManagerSimCountryIso()
    {

        try {

            qsDeviceData.setTelephonyManagerSimCountryIso(mTelephonyManager.getSimCountryIso());

        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSimCountryIso(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerSimCountryIso(qsDeviceData.getTelephonyManagerSimCountryIso()+" "+ ex.toString());

        }
    }

    private void setTelephonyManagerSimOperator()
    {
        try {

            qsDeviceData.setTelephonyManagerSimOperator(mTelephonyManager.getSimOperator());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSimOperator(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerSimOperator(qsDeviceData.getTelephonyManagerSimOperator()+ " "+ ex.toString());


        }
    }

    private void setTelephonyManagerSimOperatorName()
    {
        try {

            qsDeviceData.setTelephonyManagerSimOperatorName(mTelephonyManager.getSimOperatorName());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSimOperatorName(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerSimOperatorName(qsDeviceData.getTelephonyManagerSimOperatorName()+" "+ ex.toString());


        }
    }

    private void setTelephonyManagerSimSerialNumber()
    {
        if(!QOSI.isProApp())
        {
            qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied);
            return;

        }
        try {

            // The SIM serial needs both the pro flag and READ_PHONE_STATE; if either is missing,
            // permissionDenied is stored.
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied);
                return;
            }

            qsDeviceData.setTelephonyManagerSimSerialNumber(mTelephonyManager.getSimSerialNumber());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerSimSerialNumber(qsDeviceData.getTelephonyManagerSimSerialNumber()+" "+ ex.toString());


        }
    }


    private void setTelephonyManagerSubscriberId()
    {
        if(!QOSI.isProApp())
        {
            qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied);
            return;

        }
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied);
               return;
            }
            qsDeviceData.setTelephonyManagerSubscriberId(mTelephonyManager.getSubscriberId());

        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerSubscriberId(qsDeviceData.getTelephonyManagerSubscriberId()+" "+ ex.toString());

        }

        // Reached only when the try did not return early, so after a successful read or a caught
        // exception. A null subscriber id from the telephony service is replaced with the
        // catchedError marker.
        if( qsDeviceData.getTelephonyManagerSubscriberId()== null)
        {
            qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);

        }

    }


    private void setTelephonyManagerVoiceMailAlphaTag()
    {
        try {
            // Unlike its neighbours, the voicemail tag has no pro check; READ_PHONE_STATE alone
            // gates it.
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.permissionDenied);
                return;
            }
            qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(mTelephonyManager.getVoiceMailAlphaTag());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(qsDeviceData.getTelephonyManagerVoiceMailAlphaTag()+" "+ ex.toString());


        }
    }


    private void setTelephonyManagerVoiceMailNumber()
    {
        // The voicemail number uses the same two gates as the subscriber id: the pro flag first,
        // then READ_PHONE_STATE.
        if(!QOSI.isProApp())
        {
            qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied);
            return;

        }
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied);
                return;
            }
            qsDeviceData.setTelephonyManagerVoiceMailNumber(mTelephonyManager.getVoiceMailNumber());
        }
        catch(Exception ex)
        {
            qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.catchedError);
            qsDeviceData.setTelephonyManagerVoiceMailNumber(qsDeviceData.getTelephonyManagerVoiceMailNumber()+" "+ ex.toString());


        }
    }

    private void setTelephonyManagerHasIccCard()
    {
        try {
            qsDeviceData.setTelephonyManagerHasIccCard(mTelephonyManager.hasIccCard());
        }
        catch (Exception ex)
        {
            // A failure is recorded as false, which looks the same as a device that reports no ICC
            // card.
            qsDeviceData.setTelephonyManagerHasIccCard(false);
        }
    }




    public QSBatteryStatus getBatteryStatus()
    {
        // -1 is the fallback when the snapshot has no status extra; it falls to the default branch
        // and reports unknown.
        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        switch (status)
        {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return QSBatteryStatus.battery_status_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return QSBatteryStatus.battery_status_discharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return QSBatteryStatus.battery_status_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return QSBatteryStatus.battery_status_not_charging;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            // Any code not listed above also maps to unknown, so an unexpected value never throws.
            default:
                return QSBatteryStatus.battery_status_unknown;

        }


    }


    public QSBatteryPluggedSource getBatteryPluggedSource()
    {
        // The three known sources return at once. 0 (running on battery), -1 (extra absent) and
        // any other value pass through the empty default to not_applicable.
        int plugged = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        switch (plugged)
        {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return QSBatteryPluggedSource.battery_plugged_source_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return QSBatteryPluggedSource.battery_plugged_source_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return QSBatteryPluggedSource.battery_plugged_source_wireless;
            default:
        }

        return QSBatteryPluggedSource.battery_plugged_source_not_applicable;
    }

    public float getBatteryLevel()
    {
        // The result is a fraction, not a percentage: a level of 45 with a scale of 100 gives
        // 0.45.
        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // -1 means no data when either extra is absent. The zero-scale check also keeps the float
        // division from producing Infinity or NaN, for example level 0 with scale 0.
        if (level == -1 || scale == -1 || scale == 0) {
            return -1;
        }

        return ((float) level / (float) scale);
    }




    /**
     * Forwards msg to the listener when one is set. Otherwise it logs a fixed error line saying
     * the listener is null, and the message text itself is not logged.
     */
    private void traceEvent(String msg) {
        if(eventListener!=null)
            eventListener.traceEvent(msg);
        else
        {Log.e(TAG,"cannot trace event because listener is null");}

    }
}
