/*
 * Captures one snapshot of cellular radio readings from an Android SignalStrength into a flat
 * holder of GSM, CDMA/EVDO, LTE, TD-SCDMA and NR values. The static builder is the entry point. On
 * API 29 (Q) and up it walks the per-technology CellSignalStrength list; below that it uses the
 * legacy SignalStrength getters plus tokens split from toString(). Each reading the builder stores
 * is either an Integer or QSGenericError.undefinedValue, chosen by testing the raw value against
 * that getter's unknown marker (Integer.MAX_VALUE, 99 or -1). equals and hashCode share one subset
 * of fields, and getGsmDbm turns a GSM ASU value into dBm.
 */
package melnenix.SystemMetrics.Job;

import android.os.Build;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.SignalStrength;
import android.util.Log;

import java.util.List;
import java.util.Objects;

import melnenix.TestModule.Model.Exceptions.QSGenericError;

/**
 * Fields are package-private and mutable through setters, so an instance can change after the
 * builder returns it, and no setter keeps related fields such as gsmSignalStrength and gsmDbm in
 * step.
 */
public class QSCellularSignalStrength implements Comparable {
    /**
     * Each reading field holds whatever was assigned last: the builder puts in an Integer, or
     * QSGenericError.undefinedValue when the platform reported the value as unknown or the active
     * API path never reads it.
     */
    Object gsmSignalStrength;
    Object gsmBitErrorRate;
    Object cdmaDbm;
    Object cdmaEcio;
    Object evdoDbm;
    Object evdoEcio;
    Object evdoSnr;
    Object lteSignalStrength;
    Object lteRsrp;
    Object lteRsrq;
    Object lteRssnr;
    Object lteCqi;
    Object tdScdmaRscp;
    Object gsmDbm;
    /**
     * Boxed Boolean; the builder leaves it true on API 29 and up and takes SignalStrength.isGsm()
     * below that.
     */
    Boolean isGsm;

    /**
     * The builder fills the fields from here down only on API 29 and up; on older platforms they
     * stay QSGenericError.undefinedValue. None of them take part in equals or hashCode.
     */
    Object lteAsu;
    Object lteLevel;
    Object lteDbm;
    Object nrAsu;
    Object nrLevel;
    Object nrDbm;
    Object nrCsiRsrp;
    Object nrCsiRsrq;
    Object nrCsiSinr;
    Object nrSsRsrp;
    Object nrSsRsrq;
    Object nrSsSinr;
    Object gsmAsu;
    Object gsmLevel;

    /**
     * Integer.MAX_VALUE is what the CellSignalStrength getters return for an unavailable reading;
     * both the API 29+ path and the parsed LTE tokens treat it as unknown.
     */
    private static int INVALID_ = Integer.MAX_VALUE;

    /**
     * Parameter order does not follow field order: lteDbm comes before lteAsu and lteLevel here,
     * so a caller must pass arguments by position exactly as the builder's return statement does.
     */
    public QSCellularSignalStrength(Object gsmSignalStrength, Object gsmBitErrorRate, Object cdmaDbm, Object cdmaEcio, Object evdoDbm, Object evdoEcio, Object evdoSnr, Object lteSignalStrength, Object lteRsrp, Object lteRsrq, Object lteRssnr, Object lteCqi, Object tdScdmaRscp, Object gsmDbm, boolean isGsm,
                                    Object lteDbm, Object lteAsu, Object lteLevel, Object nrAsu, Object nrLevel, Object nrDbm, Object nrCsiRsrp, Object nrCsiRsrq, Object nrCsiSinr, Object nrSsRsrp, Object nrSsRsrq, Object nrSsSinr, Object gsmAsu, Object gsmLevel) {
        this.gsmSignalStrength = gsmSignalStrength;
        this.gsmBitErrorRate = gsmBitErrorRate;
        this.cdmaDbm = cdmaDbm;
        this.cdmaEcio = cdmaEcio;
        this.evdoDbm = evdoDbm;
        this.evdoEcio = evdoEcio;
        this.evdoSnr = evdoSnr;
        this.lteSignalStrength = lteSignalStrength;
        this.lteRsrp = lteRsrp;
        this.lteRsrq = lteRsrq;
        this.lteRssnr = lteRssnr;
        this.lteCqi = lteCqi;
        this.tdScdmaRscp = tdScdmaRscp;
        this.gsmDbm = gsmDbm;
        this.isGsm = isGsm;
        this.lteDbm = lteDbm;
        this.lteAsu = lteAsu;
        this.lteLevel = lteLevel;
        this.nrAsu = nrAsu;
        this.nrLevel = nrLevel;
        this.nrDbm = nrDbm;
        this.nrCsiRsrp = nrCsiRsrp;
        this.nrCsiRsrq = nrCsiRsrq;
        this.nrCsiSinr = nrCsiSinr;
        this.nrSsRsrp = nrSsRsrp;
        this.nrSsRsrq = nrSsRsrq;
        this.nrSsSinr = nrSsSinr;
        this.gsmAsu = gsmAsu;
        this.gsmLevel = gsmLevel;
    }

    /**
     * Starts every reading at QSGenericError.undefinedValue and overwrites only those that the
     * current API path can read. The argument must be non-null, because toString() is called on it
     * first.
     */
    public static QSCellularSignalStrength buildQSCellularSignalStrength(SignalStrength QSSignalStrength) {
        // Splits on single spaces before the branch, but only the pre-API 29 path reads the
        // tokens; ssarray[n] is the (n+1)th token.
        String[] ssarray = QSSignalStrength.toString().split(" ");
        Object gsmSignalStrength = QSGenericError.undefinedValue;
        Object gsmBitErrorRate = QSGenericError.undefinedValue;
        Object cdmaDbm = QSGenericError.undefinedValue; // dBm
        Object cdmaEcio = QSGenericError.undefinedValue;
        Object evdoDbm = QSGenericError.undefinedValue;
        Object evdoEcio = QSGenericError.undefinedValue;
        Object evdoSnr = QSGenericError.undefinedValue;
        Object lteSignalStrength = QSGenericError.undefinedValue;
        Object lteRsrp = QSGenericError.undefinedValue;
        Object lteRsrq = QSGenericError.undefinedValue;
        Object lteRssnr = QSGenericError.undefinedValue;
        Object lteCqi = QSGenericError.undefinedValue;
        Object tdScdmaRscp = QSGenericError.undefinedValue;
        // Derived from the still-undefined gsmSignalStrength. On API 29 and up it keeps this value
        // unless a GSM entry supplies getDbm(); below that it is recomputed once the legacy value
        // is known.
        Object gsmDbm = getGsmDbm(gsmSignalStrength);
        // Stays true on the API 29+ path, which never asks the platform for isGsm.
        Boolean isGsm = true;
        Object lteDbm = QSGenericError.undefinedValue; // dbm
        Object lteAsu = QSGenericError.undefinedValue;
        Object lteLevel = QSGenericError.undefinedValue;
        Object nrAsu = QSGenericError.undefinedValue;
        Object nrLevel = QSGenericError.undefinedValue;
        Object nrDbm = QSGenericError.undefinedValue;
        Object nrCsiRsrp = QSGenericError.undefinedValue;
        Object nrCsiRsrq = QSGenericError.undefinedValue;
        Object nrCsiSinr = QSGenericError.undefinedValue;
        Object nrSsRsrp = QSGenericError.undefinedValue;
        Object nrSsRsrq = QSGenericError.undefinedValue;
        Object nrSsSinr = QSGenericError.undefinedValue;
        Object gsmAsu = QSGenericError.undefinedValue;
        Object gsmLevel = QSGenericError.undefinedValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // One entry per technology the modem reports; an empty list leaves every reading
            // undefined.
            List<android.telephony.CellSignalStrength> list= QSSignalStrength.getCellSignalStrengths();
            // Visits entries in list order, so when two entries share a type, the later entry's
            // values overwrite the earlier one's.
            for (int i = 0; i<list.size();i++){
                if (list.get(i) instanceof android.telephony.CellSignalStrengthNr) {
                    // Each getter is called twice, once to test against INVALID_ and once to store
                    // the value, which autoboxes to Integer. Example: getAsuLevel() returning 40
                    // stores 40, while Integer.MAX_VALUE stores undefinedValue.
                    nrAsu = ((CellSignalStrengthNr)list.get(i)).getAsuLevel()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getAsuLevel():QSGenericError.undefinedValue;
                    nrLevel = ((CellSignalStrengthNr)list.get(i)).getLevel()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getLevel():QSGenericError.undefinedValue;
                    nrDbm = ((CellSignalStrengthNr)list.get(i)).getDbm()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getDbm():QSGenericError.undefinedValue;
                    nrCsiRsrp = ((CellSignalStrengthNr)list.get(i)).getCsiRsrp()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getCsiRsrp():QSGenericError.undefinedValue;
                    nrCsiRsrq = ((CellSignalStrengthNr)list.get(i)).getCsiRsrq()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getCsiRsrq():QSGenericError.undefinedValue;
                    nrCsiSinr = ((CellSignalStrengthNr)list.get(i)).getCsiSinr()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getCsiSinr():QSGenericError.undefinedValue;
                    nrSsRsrp = ((CellSignalStrengthNr)list.get(i)).getSsRsrp()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getSsRsrp():QSGenericError.undefinedValue;
                    nrSsRsrq = ((CellSignalStrengthNr)list.get(i)).getSsRsrq()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getSsRsrq():QSGenericError.undefinedValue;
                    nrSsSinr = ((CellSignalStrengthNr)list.get(i)).getSsSinr()!=INVALID_?((CellSignalStrengthNr)list.get(i)).getSsSinr():QSGenericError.undefinedValue;
                }
                // The NR test above is a separate if, but an entry has only one class, so at most
                // one branch runs for each entry.
                if (list.get(i) instanceof CellSignalStrengthLte) {
                    lteAsu = ((CellSignalStrengthLte) list.get(i)).getAsuLevel()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getAsuLevel():QSGenericError.undefinedValue;
                    lteLevel = ((CellSignalStrengthLte) list.get(i)).getLevel()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getLevel():QSGenericError.undefinedValue;
                    lteDbm = ((CellSignalStrengthLte) list.get(i)).getDbm()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getDbm():QSGenericError.undefinedValue;
                    // On this path lteSignalStrength takes the LTE RSSI; below API 29 it comes
                    // from token 8 of toString().
                    lteSignalStrength = ((CellSignalStrengthLte) list.get(i)).getRssi()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getRssi():QSGenericError.undefinedValue;
                    lteRsrp = ((CellSignalStrengthLte) list.get(i)).getRsrp()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getRsrp():QSGenericError.undefinedValue;
                    lteRsrq = ((CellSignalStrengthLte) list.get(i)).getRsrq()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getRsrq():QSGenericError.undefinedValue;
                    lteRssnr = ((CellSignalStrengthLte) list.get(i)).getRssnr()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getRssnr():QSGenericError.undefinedValue;
                    lteCqi = ((CellSignalStrengthLte) list.get(i)).getCqi()!=INVALID_?((CellSignalStrengthLte)list.get(i)).getCqi():QSGenericError.undefinedValue;

                }
                else if(list.get(i) instanceof CellSignalStrengthGsm) {
                    // Only a GSM entry fills gsmBitErrorRate, gsmAsu, gsmLevel, gsmDbm and
                    // gsmSignalStrength on this path; without one they all stay undefined.
                    gsmBitErrorRate = ((CellSignalStrengthGsm) list.get(i)).getBitErrorRate()!=INVALID_?((CellSignalStrengthGsm)list.get(i)).getBitErrorRate():QSGenericError.undefinedValue;
                    gsmAsu = ((CellSignalStrengthGsm) list.get(i)).getAsuLevel()!=INVALID_?((CellSignalStrengthGsm)list.get(i)).getAsuLevel():QSGenericError.undefinedValue;
                    gsmLevel = ((CellSignalStrengthGsm) list.get(i)).getLevel()!=INVALID_?((CellSignalStrengthGsm)list.get(i)).getLevel():QSGenericError.undefinedValue;
                    // On this path gsmDbm comes straight from getDbm(), not from the ASU formula
                    // in getGsmDbm.
                    gsmDbm = ((CellSignalStrengthGsm) list.get(i)).getDbm()!=INVALID_?((CellSignalStrengthGsm)list.get(i)).getDbm():QSGenericError.undefinedValue;
                    // The GSM strength field holds the ASU read just above, as the legacy getter
                    // gives it; 99 is its unknown marker there too.
                    gsmSignalStrength =  gsmAsu.equals(99)?QSGenericError.undefinedValue:gsmAsu;
                }
                else if(list.get(i) instanceof CellSignalStrengthCdma) {
                    // The CDMA entry supplies both the CDMA and the EVDO readings.
                    cdmaDbm = ((CellSignalStrengthCdma) list.get(i)).getCdmaDbm()!=INVALID_?((CellSignalStrengthCdma)list.get(i)).getCdmaDbm():QSGenericError.undefinedValue;
                    cdmaEcio = ((CellSignalStrengthCdma) list.get(i)).getCdmaEcio()!=INVALID_?((CellSignalStrengthCdma)list.get(i)).getCdmaEcio():QSGenericError.undefinedValue;
                    evdoDbm = ((CellSignalStrengthCdma) list.get(i)).getEvdoDbm()!=INVALID_?((CellSignalStrengthCdma)list.get(i)).getEvdoDbm():QSGenericError.undefinedValue;
                    evdoEcio = ((CellSignalStrengthCdma) list.get(i)).getEvdoEcio()!=INVALID_?((CellSignalStrengthCdma)list.get(i)).getEvdoEcio():QSGenericError.undefinedValue;
                    evdoSnr = ((CellSignalStrengthCdma) list.get(i)).getEvdoSnr()!=INVALID_?((CellSignalStrengthCdma)list.get(i)).getEvdoSnr():QSGenericError.undefinedValue;
                }
                else if(list.get(i) instanceof CellSignalStrengthTdscdma){
                    // TD-SCDMA contributes only RSCP; the entry's other getters are not read.
                    tdScdmaRscp = ((CellSignalStrengthTdscdma)list.get(i)).getRscp()!=INVALID_?((CellSignalStrengthTdscdma)list.get(i)).getRscp():QSGenericError.undefinedValue;
                }

            }
        }
        else {
            // Legacy getters use their own unknown markers: 99 for GSM signal strength and -1 for
            // the bit error rate and the CDMA/EVDO values. Those markers become undefinedValue,
            // and any other number is stored as read.
            gsmSignalStrength = QSSignalStrength.getGsmSignalStrength() == 99?QSGenericError.undefinedValue:QSSignalStrength.getGsmSignalStrength();
            gsmBitErrorRate = QSSignalStrength.getGsmBitErrorRate()==-1?QSGenericError.undefinedValue: QSSignalStrength.getGsmBitErrorRate();
            cdmaDbm = QSSignalStrength.getCdmaDbm() == -1?QSGenericError.undefinedValue:QSSignalStrength.getCdmaDbm();
            cdmaEcio = QSSignalStrength.getCdmaEcio()==-1?QSGenericError.undefinedValue:QSSignalStrength.getCdmaEcio();
            evdoDbm = QSSignalStrength.getEvdoDbm() == -1?QSGenericError.undefinedValue:QSSignalStrength.getEvdoDbm();
            evdoEcio = QSSignalStrength.getEvdoEcio() == -1?QSGenericError.undefinedValue:QSSignalStrength.getEvdoEcio();
            evdoSnr = QSSignalStrength.getEvdoSnr()==-1?QSGenericError.undefinedValue:QSSignalStrength.getEvdoSnr();
            // Taken from the platform only on this path, so it can be false here but never on API
            // 29 and up.
            isGsm = QSSignalStrength.isGsm();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below API 29 the LTE values are parsed from the positions in SignalStrength.toString()
                if (ssarray.length-1 >= 8 && isNumeric(ssarray[8]) && Integer.parseInt(ssarray[8]) != 99 ) {
                    // Token 8 counts as unknown when it equals 99, the same marker the legacy GSM
                    // strength uses, not Integer.MAX_VALUE.
                    lteSignalStrength = Integer.parseInt(ssarray[8]);
                } else {
                    lteSignalStrength = QSGenericError.undefinedValue;
                }
                // Debug logs trace each parsed LTE value under a fixed tag.
                Log.d("QSCellularSignalStrengt", "lteSignalStrength : " + lteSignalStrength);
                // Tokens 9 to 11 treat Integer.MAX_VALUE as unknown instead. The length test runs
                // first, so a string with fewer tokens never indexes past the array.
                if (ssarray.length-1 >= 9 && isNumeric(ssarray[9]) && Integer.parseInt(ssarray[9])!= INVALID_) {
                    lteRsrp = Integer.parseInt(ssarray[9]);
                } else {
                    lteRsrp = QSGenericError.undefinedValue;
                }
                Log.d("QSCellularSignalStrengt", "lteRsrp : " + lteRsrp);
                if (ssarray.length - 1 >= 10 && isNumeric(ssarray[10]) && Integer.parseInt(ssarray[10]) != INVALID_ ) {
                    lteRsrq = Integer.parseInt(ssarray[10]);
                } else {
                    lteRsrq = QSGenericError.undefinedValue;
                }
                Log.d("QSCellularSignalStrengt", "lteRsrq : " + lteRsrq);
                if (ssarray.length - 1 >= 11 && isNumeric(ssarray[11]) && Integer.parseInt(ssarray[11]) != INVALID_ ) {
                    lteRssnr = Integer.parseInt(ssarray[11]);
                } else {
                    lteRssnr = QSGenericError.undefinedValue;
                }
                Log.d("QSCellularSignalStrengt", "lteRssnr : " + lteRssnr);
                // The nested test means a numeric token equal to INVALID_ skips the assignment,
                // and lteCqi keeps its initial undefinedValue, which is the same result as the
                // else branch.
                if (ssarray.length - 1 >=12 && isNumeric(ssarray[12])) {
                    if (Integer.parseInt(ssarray[12]) != INVALID_) {
                        lteCqi = Integer.parseInt(ssarray[12]);
                    }
                }else{
                    lteCqi = QSGenericError.undefinedValue;
                }
                Log.d("QSCellularSignalStrengt", "lteCqi : " + lteCqi);
                // Same nested pattern as token 12: token 13 fills tdScdmaRscp only when it is
                // numeric and not INVALID_.
                if (ssarray.length - 1 >=13 && isNumeric(ssarray[13])){
                    if(Integer.parseInt(ssarray[13]) != INVALID_){
                        tdScdmaRscp = Integer.parseInt(ssarray[13]);
                    }
                } else{
                    tdScdmaRscp = QSGenericError.undefinedValue;
                }
                Log.d("QSCellularSignalStrengt", "tdScdmaRscp : " + tdScdmaRscp);
            }
            // Runs after gsmSignalStrength is known. Example: a legacy strength of 20 gives
            // 20*2-113 = -73 dBm, and the undefined marker gives undefined.
            gsmDbm = getGsmDbm(gsmSignalStrength);
        }
        // Arguments follow the constructor's parameter order, with lteDbm ahead of lteAsu and
        // lteLevel.
        return new QSCellularSignalStrength(gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr, lteSignalStrength, lteRsrp, lteRsrq, lteRssnr, lteCqi, tdScdmaRscp, gsmDbm, isGsm, lteDbm, lteAsu, lteLevel, nrAsu, nrLevel, nrDbm, nrCsiRsrp, nrCsiRsrq,nrCsiSinr, nrSsRsrp, nrSsRsrq, nrSsSinr, gsmAsu, gsmLevel);

    }

    /**
     * Converts a GSM ASU reading to dBm as asu*2-113. For example, 0 gives -113, 15 gives -83 and
     * 31 gives -51. A QSGenericError input, or an Integer of -1, returns undefinedValue.
     */
    public static Object getGsmDbm (Object GsmSigStr){
        // Expects an Integer or a QSGenericError; any other type fails this cast with a
        // ClassCastException, and an Integer is used unchanged.
        Integer gsmSignalStrengthdbm = (Integer) (GsmSigStr instanceof QSGenericError?-1:GsmSigStr);
        return (gsmSignalStrengthdbm != -1)?gsmSignalStrengthdbm*2-113: QSGenericError.undefinedValue;
    }

    /**
     * Changes only this field; gsmDbm keeps its old value until setGsmDbm is called or getGsmDbm
     * is applied again.
     */
    public void setGsmSignalStrength(Object gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    public void setGsmBitErrorRate(Object gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public void setCdmaDbm(Object cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public void setCdmaEcio(Object cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public void setEvdoDbm(Object evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public void setEvdoEcio(Object evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setEvdoSnr(Object evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    public void setLteSignalStrength(Object lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    public void setLteRsrp(Object lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrq(Object lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRssnr(Object lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setLteCqi(Object lteCqi) {
        this.lteCqi = lteCqi;
    }

    public void setTdScdmaRscp(Object tdScdmaRscp) {
        this.tdScdmaRscp = tdScdmaRscp;
    }

    public void setGsmDbm(Object gsmDbm) {
        this.gsmDbm = gsmDbm;
    }

    public void setGsm(Boolean gsm) {
        isGsm = gsm;
    }

    public void setLteDbm(Object lteDbm) {
        this.lteDbm = lteDbm;
    }

    public void setLteAsu(Object lteAsu) {
        this.lteAsu = lteAsu;
    }

    public void setLteLevel(Object lteLevel) {
        this.lteLevel = lteLevel;
    }

    public void setNrAsu(Object nrAsu) {
        this.nrAsu = nrAsu;
    }

    public void setNrLevel(Object nrLevel) {
        this.nrLevel = nrLevel;
    }

    public void setNrDbm(Object nrDbm) {
        this.nrDbm = nrDbm;
    }

    public void setNrCsiRsrp(Object nrCsiRsrp) {
        this.nrCsiRsrp = nrCsiRsrp;
    }

    public void setNrCsiRsrq(Object nrCsiRsrq) {
        this.nrCsiRsrq = nrCsiRsrq;
    }

    public void setNrCsiSinr(Object nrCsiSinr) {
        this.nrCsiSinr = nrCsiSinr;
    }

    public void setNrSsRsrp(Object nrSsRsrp) {
        this.nrSsRsrp = nrSsRsrp;
    }

    public void setNrSsRsrq(Object nrSsRsrq) {
        this.nrSsRsrq = nrSsRsrq;
    }

    public void setNrSsSinr(Object nrSsSinr) {
        this.nrSsSinr = nrSsSinr;
    }

    public void setGsmAsu(Object gsmAsu) {
        this.gsmAsu = gsmAsu;
    }

    public void setGsmLevel(Object gsmLevel) {
        this.gsmLevel = gsmLevel;
    }

    /**
     * Getters return the stored object as is, so a caller must check for
     * QSGenericError.undefinedValue before treating a reading as a number.
     */
    public Object getLteDbm() {
        return lteDbm;
    }

    public Object getLteAsu() {
        return lteAsu;
    }

    public Object getLteLevel() {
        return lteLevel;
    }

    public Object getNrAsu() {
        return nrAsu;
    }

    public Object getNrLevel() {
        return nrLevel;
    }

    public Object getNrDbm() {
        return nrDbm;
    }

    public Object getNrCsiRsrp() {
        return nrCsiRsrp;
    }

    public Object getNrCsiRsrq() {
        return nrCsiRsrq;
    }

    public Object getNrCsiSinr() {
        return nrCsiSinr;
    }

    public Object getNrSsRsrp() {
        return nrSsRsrp;
    }

    public Object getNrSsRsrq() {
        return nrSsRsrq;
    }

    public Object getNrSsSinr() {
        return nrSsSinr;
    }

    public Object getGsmAsu() {
        return gsmAsu;
    }

    public Object getGsmLevel() {
        return gsmLevel;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a QSCellularSignalStrength, null included, is unequal.
        if(obj instanceof QSCellularSignalStrength){
            QSCellularSignalStrength sst = (QSCellularSignalStrength)obj;
            // Compares isGsm and the fourteen readings from gsmSignalStrength to gsmDbm, stopping
            // at the first mismatch. Readings are compared with equals on the stored objects, so
            // Integer values match by number.
            if ((this.isGsm == sst.isGsm) &&
            this.gsmSignalStrength.equals(sst.gsmSignalStrength) &&
            this.gsmBitErrorRate.equals(sst.gsmBitErrorRate)&&
            this.cdmaDbm.equals(sst.cdmaDbm)&&
            this.cdmaEcio.equals(sst.cdmaEcio)&&
            this.evdoDbm.equals(sst.evdoDbm)&&
            this.evdoEcio.equals(sst.evdoEcio)&&
            this.evdoSnr.equals(sst.evdoSnr)&&
            this.lteSignalStrength.equals(sst.lteSignalStrength)&&
            this.lteRsrp.equals(sst.lteRsrp)&&
            this.lteRsrq.equals(sst.lteRsrq)&&
            this.lteRssnr.equals(sst.lteRssnr)&&
            this.lteCqi.equals(sst.lteCqi)&&
            this.tdScdmaRscp.equals(sst.tdScdmaRscp)&&
            this.gsmDbm.equals(sst.gsmDbm)) return true;
            else return false;
        }else return false;
    }

    @Override
    public int compareTo(Object obj) {
        return 0;
    }

    @Override
    public String toString() {
        // Lists every field, including those that equals ignores, so two equal objects can still
        // print differently.
        return "QSCellularSignalStrength{" +
                "gsmSignalStrength=" + gsmSignalStrength +
                ", gsmBitErrorRate=" + gsmBitErrorRate +
                ", cdmaDbm=" + cdmaDbm +
                ", cdmaEcio=" + cdmaEcio +
                ", evdoDbm=" + evdoDbm +
                ", evdoEcio=" + evdoEcio +
                ", evdoSnr=" + evdoSnr +
                ", lteSignalStrength=" + lteSignalStrength +
                ", lteRsrp=" + lteRsrp +
                ", lteRsrq=" + lteRsrq +
                ", lteRssnr=" + lteRssnr +
                ", lteCqi=" + lteCqi +
                ", tdScdmaRscp=" + tdScdmaRscp +
                ", gsmDbm=" + gsmDbm +
                ", isGsm=" + isGsm +
                ", lteDbm=" + lteDbm +
                ", lteAsu=" + lteAsu +
                ", lteLevel=" + lteLevel +
                ", nrAsu=" + nrAsu +
                ", nrLevel=" + nrLevel +
                ", nrDbm=" + nrDbm +
                ", nrCsiRsrp=" + nrCsiRsrp +
                ", nrCsiRsrq=" + nrCsiRsrq +
                ", nrCsiSinr=" + nrCsiSinr +
                ", nrSsRsrp=" + nrSsRsrp +
                ", nrSsRsrq=" + nrSsRsrq +
                ", nrSsSinr=" + nrSsSinr +
                ", gsmAsu=" + gsmAsu +
                ", gsmLevel=" + gsmLevel +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(isGsm, gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr, lteSignalStrength, lteRsrp, lteRsrq, lteRssnr, lteCqi, tdScdmaRscp, gsmDbm);
    }

    public Object getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    public Object getGsmBitErrorRate() {
        return gsmBitErrorRate;
    }

    public Object getCdmaDbm() {
        return cdmaDbm;
    }

    public Object getCdmaEcio() {
        return cdmaEcio;
    }

    public Object getEvdoDbm() {
        return evdoDbm;
    }

    public Object getEvdoEcio() {
        return evdoEcio;
    }

    public Object getEvdoSnr() {
        return evdoSnr;
    }

    public Object getLteSignalStrength() {
        return lteSignalStrength;
    }

    public Object getLteRsrp() {
        return lteRsrp;
    }

    public Object getLteRsrq() {
        return lteRsrq;
    }

    public Object getLteRssnr() {
        return lteRssnr;
    }

    public Object getLteCqi() {
        return lteCqi;
    }


    public Object getTdScdmaRscp() {
        return tdScdmaRscp;
    }

    public Object getGsmDbm() {
        return gsmDbm;
    }

    /**
     * Returns the boxed flag; it is non-null for builder-made instances but can be null after
     * setGsm(null).
     */
    public Boolean getGsm() {
        return isGsm;
    }

    /**
     * Exposes the unknown marker so callers can screen raw platform values the same way the
     * builder does.
     */
    public static int getInvalid() {
        return INVALID_;
    }

    /**
     * Accepts any string that Double.parseDouble takes, for example "-3.5" or "1e3", and returns
     * false on null through the caught NullPointerException.
     */
    public static boolean isNumeric(String strNum) {
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }
}
