/*
 * Stores and loads QSTrace rows through Room, with one INSERT, one UPDATE by id and one SELECT by
 * id_test. The constructor builds two statement adapters over a single RoomDatabase. Their bind
 * methods turn each QSTrace into 80 positional parameters, using converters for the date, location
 * provider and network fields and writing booleans as 0/1. insert and update each wrap one adapter
 * call in its own transaction. getAllTracesFromIdTest does the reverse mapping: it reads each
 * cursor column and passes it back through the matching converter. The column lists in the SQL
 * strings, the bind indices and the cursor lookups must stay in step.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Entities.QSTrace;

/**
 * Room DAO for the QSTrace table. Every method works through the one RoomDatabase given to the
 * constructor. The class keeps no per-call state, so its own fields are never changed after
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSTraceDao_Impl implements QSTraceDao {
  // Database that owns the transactions, the compiled statements and the cursors used below. All
  // three DAO methods depend on it.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT statement and the entity-to-parameter mapping. It is used only by
  // insert.
  private final EntityInsertionAdapter<QSTrace> __insertionAdapterOfQSTrace;

  // Holds the UPDATE ... WHERE id statement. Its mapping differs from the insert one only by the
  // extra WHERE parameter at index 81. It is used only by update.
  private final EntityDeletionOrUpdateAdapter<QSTrace> __updateAdapterOfQSTrace;

  // Builds both adapters up front, so later calls only bind values and execute. The adapters keep
  // a reference to the same database.
  public QSTraceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room keeps one compiled copy of this statement and rebinds it for each entity. That is why
    // bind below sets every one of the 80 indices on every call.
    this.__insertionAdapterOfQSTrace = new EntityInsertionAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // Lists 80 columns with 80 placeholders; the position of each column is the index bind
        // uses. For example, date is second and is bound at index 2, and id_test is last at index
        // 80. OR ABORT makes a constraint conflict, such as a duplicate id, fail this statement
        // and throw.
        return "INSERT OR ABORT INTO `QSTrace`(`id`,`date`,`eventName`,`tag`,`cellularCid`,`cellularLac`,`cellularMccmnc`,`signalDbm`,`signalQuality`,`lteRsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteDbm`,`lteAsu`,`lteLevel`,`nrAsu`,`nrLevel`,`nrDbm`,`nrCsiRsrp`,`nrCsiRsrq`,`nrCsiSinr`,`nrSsRsrp`,`nrSsRsrq`,`nrSsSinr`,`gsmAsu`,`gsmLevel`,`lteSignalStrength`,`gsmBitErrorRate`,`gsmDbm`,`cdmaDbm`,`cdmaEcio`,`evdoDbm`,`evdoEcio`,`evdoSnr`,`tdScdmaRscp`,`gsmSignalStrength`,`locationGpsEnabled`,`locationLatitude`,`locationLongitude`,`locationSpeed`,`locationAccuracy`,`locationProvider`,`networkTechno`,`networkType`,`networkTechnoEnum`,`networkTypeEnum`,`networkGlobalDLTraffic`,`networkGlobalULTraffic`,`testTraffic`,`networkInternalIP`,`networkIsConnected`,`networkIsAvailable`,`networkState`,`networkIsRoaming`,`wifiEnabled`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandWidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`id_test`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTrace value) {
        // A null id is written as NULL in the id column. A non-null id is written as given. No key
        // is produced here.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        // The date passes through DateConverter first, and the long it returns is stored. A null
        // result, whatever input caused it, is stored as NULL. The SELECT below sorts on this
        // stored long.
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        // Integer properties such as tag are widened to long for bindLong. Reading them back uses
        // getInt, so the stored value is read as a 32-bit int.
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTag());
        }
        // cellularCid and cellularLac are bound as long here. The read side restores them with
        // getLong into Long fields.
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        // cellularMccmnc is stored as text exactly as the getter returns it, with no parsing or
        // padding.
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        // Indices 10 to 16 are the lte* integers, and each one follows the same NULL-or-long rule.
        // The column names in the INSERT list must keep this same order.
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        if (value.getLteDbm() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLteDbm());
        }
        if (value.getLteAsu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getLteAsu());
        }
        if (value.getLteLevel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLteLevel());
        }
        // Indices 17 to 25 are the nr* integers; the CSI and SS triples are bound as six separate
        // columns. An NR field that is null does not affect the others.
        if (value.getNrAsu() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNrAsu());
        }
        if (value.getNrLevel() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNrLevel());
        }
        if (value.getNrDbm() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getNrDbm());
        }
        if (value.getNrCsiRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getNrCsiRsrp());
        }
        if (value.getNrCsiRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getNrCsiRsrq());
        }
        if (value.getNrCsiSinr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNrCsiSinr());
        }
        if (value.getNrSsRsrp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNrSsRsrp());
        }
        if (value.getNrSsRsrq() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNrSsRsrq());
        }
        if (value.getNrSsSinr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getNrSsSinr());
        }
        // Indices 26 to 37 cover the gsm, cdma, evdo and tdScdma values and the two aggregate
        // signal-strength fields. Each is a nullable integer bound independently.
        if (value.getGsmAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGsmAsu());
        }
        if (value.getGsmLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGsmLevel());
        }
        if (value.getLteSignalStrength() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLteSignalStrength());
        }
        if (value.getGsmBitErrorRate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getGsmBitErrorRate());
        }
        if (value.getGsmDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getGsmDbm());
        }
        if (value.getCdmaDbm() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCdmaDbm());
        }
        if (value.getCdmaEcio() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCdmaEcio());
        }
        if (value.getEvdoDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEvdoDbm());
        }
        if (value.getEvdoEcio() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getEvdoEcio());
        }
        if (value.getEvdoSnr() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEvdoSnr());
        }
        if (value.getTdScdmaRscp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTdScdmaRscp());
        }
        if (value.getGsmSignalStrength() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getGsmSignalStrength());
        }
        final Integer _tmp_1;
        // A nullable Boolean is stored three ways: true becomes 1, false becomes 0, and null
        // becomes NULL. So an unknown GPS state is not recorded as disabled. The same pattern is
        // used for networkIsConnected, networkIsAvailable, networkIsRoaming and wifiHiddenSsid.
        if (value.getLocationGpsEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_1);
        }
        // Latitude, longitude, speed and accuracy are bound as REAL values. A null coordinate is
        // stored as NULL rather than 0.0, so a missing fix is not saved as a real point.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindDouble(42, value.getLocationAccuracy());
        }
        final String _tmp_2;
        // The location provider is stored as the string QSLocationConverter produces. On reads,
        // textToQSLocationProvider turns that string back into the provider value.
        _tmp_2 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_2 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_2);
        }
        final String _tmp_3;
        // networkTechno goes through NetworkTypeConverter as text. Its integer twin
        // networkTechnoEnum is bound separately at index 46, and the two are not checked against
        // each other.
        _tmp_3 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_3 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_3);
        }
        final String _tmp_4;
        // The networkType column is filled from getNetworkType through
        // NetworkFamilyConverter.networkFamilyToString. The read side mirrors this with
        // stringToNetworkFamily.
        _tmp_4 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_4 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_4);
        }
        // networkTechnoEnum and networkTypeEnum store integer codes next to the converted text
        // columns. The code never derives one from the other.
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getNetworkTypeEnum());
        }
        // The two global traffic counters and testTraffic are bound as 64-bit longs. Large byte
        // totals therefore fit without narrowing.
        if (value.getNetworkGlobalDLTraffic() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getNetworkGlobalDLTraffic());
        }
        if (value.getNetworkGlobalULTraffic() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getNetworkGlobalULTraffic());
        }
        if (value.getTestTraffic() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getTestTraffic());
        }
        // networkInternalIP is stored as plain text. A null address becomes NULL.
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getNetworkInternalIP());
        }
        final Integer _tmp_5;
        // networkIsConnected, networkIsAvailable and networkIsRoaming each use the same null/1/0
        // mapping. A missing value stays distinct from false.
        if (value.getNetworkIsConnected() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, _tmp_6);
        }
        final String _tmp_7;
        // NetworkInfoStateConverter turns the network state into a string for index 54. A null
        // result from the converter becomes NULL.
        _tmp_7 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_7 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, _tmp_8);
        }
        final int _tmp_9;
        // wifiEnabled has no null branch, so this column always gets 0 or 1 from this path. Its
        // value is unboxed directly, so getWifiEnabled must yield a value here.
        _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(56, _tmp_9);
        // The Wi-Fi identity fields (SSID, BSSID, device and router MAC) are bound as text exactly
        // as the getters return them.
        if (value.getWifiSSID() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getWifiRssi());
        }
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiRouterMac());
        }
        final Integer _tmp_10;
        // wifiHiddenSsid uses the nullable 0/1 mapping at index 65. It is not the plain boolean
        // used for wifiEnabled.
        if (value.getWifiHiddenSsid() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiNetworkId());
        }
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getWifiVenueName());
        }
        // The two centre-frequency integers and the bandwidth are independent nullable columns.
        // Any of them can be NULL while the others have values.
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getWifiCarrierName());
        }
        if (value.getWifiBandWidth() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getWifiBandWidth());
        }
        // Indices 73 to 79 hold the DHCP fields, all as text, including the lease duration.
        // Numeric-looking values stay strings.
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getWifiDhcpServerAdress());
        }
        // id_test is the final index, 80. It is the column getAllTracesFromIdTest filters on, so
        // rows bound with NULL here are never returned by that query.
        if (value.getIdTest() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getIdTest());
        }
      }
    };
    // Update adapter. Its bind repeats the insert mapping for indices 1 to 80 and then adds the
    // key for the WHERE clause.
    this.__updateAdapterOfQSTrace = new EntityDeletionOrUpdateAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // Sets all 80 columns, then matches the row by id through the 81st placeholder. Every
        // column is overwritten, so a QSTrace with only some properties set writes NULL into the
        // rest.
        return "UPDATE OR ABORT `QSTrace` SET `id` = ?,`date` = ?,`eventName` = ?,`tag` = ?,`cellularCid` = ?,`cellularLac` = ?,`cellularMccmnc` = ?,`signalDbm` = ?,`signalQuality` = ?,`lteRsrp` = ?,`lteRsrq` = ?,`lteRssnr` = ?,`lteCqi` = ?,`lteDbm` = ?,`lteAsu` = ?,`lteLevel` = ?,`nrAsu` = ?,`nrLevel` = ?,`nrDbm` = ?,`nrCsiRsrp` = ?,`nrCsiRsrq` = ?,`nrCsiSinr` = ?,`nrSsRsrp` = ?,`nrSsRsrq` = ?,`nrSsSinr` = ?,`gsmAsu` = ?,`gsmLevel` = ?,`lteSignalStrength` = ?,`gsmBitErrorRate` = ?,`gsmDbm` = ?,`cdmaDbm` = ?,`cdmaEcio` = ?,`evdoDbm` = ?,`evdoEcio` = ?,`evdoSnr` = ?,`tdScdmaRscp` = ?,`gsmSignalStrength` = ?,`locationGpsEnabled` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationSpeed` = ?,`locationAccuracy` = ?,`locationProvider` = ?,`networkTechno` = ?,`networkType` = ?,`networkTechnoEnum` = ?,`networkTypeEnum` = ?,`networkGlobalDLTraffic` = ?,`networkGlobalULTraffic` = ?,`testTraffic` = ?,`networkInternalIP` = ?,`networkIsConnected` = ?,`networkIsAvailable` = ?,`networkState` = ?,`networkIsRoaming` = ?,`wifiEnabled` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandWidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`id_test` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTrace value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTag());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        if (value.getLteDbm() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLteDbm());
        }
        if (value.getLteAsu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getLteAsu());
        }
        if (value.getLteLevel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLteLevel());
        }
        if (value.getNrAsu() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNrAsu());
        }
        if (value.getNrLevel() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNrLevel());
        }
        if (value.getNrDbm() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getNrDbm());
        }
        if (value.getNrCsiRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getNrCsiRsrp());
        }
        if (value.getNrCsiRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getNrCsiRsrq());
        }
        if (value.getNrCsiSinr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNrCsiSinr());
        }
        if (value.getNrSsRsrp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNrSsRsrp());
        }
        if (value.getNrSsRsrq() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNrSsRsrq());
        }
        if (value.getNrSsSinr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getNrSsSinr());
        }
        if (value.getGsmAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGsmAsu());
        }
        if (value.getGsmLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGsmLevel());
        }
        if (value.getLteSignalStrength() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLteSignalStrength());
        }
        if (value.getGsmBitErrorRate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getGsmBitErrorRate());
        }
        if (value.getGsmDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getGsmDbm());
        }
        if (value.getCdmaDbm() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCdmaDbm());
        }
        if (value.getCdmaEcio() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCdmaEcio());
        }
        if (value.getEvdoDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEvdoDbm());
        }
        if (value.getEvdoEcio() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getEvdoEcio());
        }
        if (value.getEvdoSnr() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEvdoSnr());
        }
        if (value.getTdScdmaRscp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTdScdmaRscp());
        }
        if (value.getGsmSignalStrength() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getGsmSignalStrength());
        }
        final Integer _tmp_1;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_1);
        }
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindDouble(42, value.getLocationAccuracy());
        }
        final String _tmp_2;
        _tmp_2 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_2 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_3 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_4 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_4);
        }
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getNetworkTypeEnum());
        }
        if (value.getNetworkGlobalDLTraffic() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getNetworkGlobalDLTraffic());
        }
        if (value.getNetworkGlobalULTraffic() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getNetworkGlobalULTraffic());
        }
        if (value.getTestTraffic() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getTestTraffic());
        }
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getNetworkInternalIP());
        }
        final Integer _tmp_5;
        if (value.getNetworkIsConnected() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_7 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, _tmp_8);
        }
        final int _tmp_9;
        _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(56, _tmp_9);
        if (value.getWifiSSID() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getWifiRssi());
        }
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiRouterMac());
        }
        final Integer _tmp_10;
        if (value.getWifiHiddenSsid() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiNetworkId());
        }
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getWifiVenueName());
        }
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getWifiCarrierName());
        }
        if (value.getWifiBandWidth() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getWifiBandWidth());
        }
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getWifiDhcpServerAdress());
        }
        if (value.getIdTest() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getIdTest());
        }
        // Index 81 feeds WHERE id = ?. For a trace with id 42, the statement sets id = 42 and
        // matches id = 42. For a null id it binds NULL, and id = NULL matches no row, so nothing
        // is updated.
        if (value.getId() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindLong(81, value.getId());
        }
      }
    };
  }

  // Inserts one trace and returns the row id SQLite reports for it. On a conflict, the insert
  // fails with an exception instead of returning.
  @Override
  public long insert(final QSTrace trace) {
    // The insert runs inside a transaction opened here and closed in finally. The transaction is
    // committed only if the insert reaches setTransactionSuccessful.
    __db.beginTransaction();
    try {
      // Binds the trace through the insertion adapter and runs the shared statement. It returns
      // the id of the new row.
      long _result = __insertionAdapterOfQSTrace.insertAndReturnId(trace);
      // Reached only when the insert did not throw. Without this mark, endTransaction would roll
      // the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs. It commits after success, and it rolls back and lets the exception propagate
      // after a failure.
      __db.endTransaction();
    }
  }

  // Rewrites the stored row whose id equals trace's id. It returns how many rows changed: 0 when
  // no row has that id.
  @Override
  public int update(final QSTrace trace) {
    // Starts at 0 so that a row not found returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds all 81 parameters and runs the UPDATE, returning the number of affected rows.
      // Here that is 0 or the number of rows matching the id.
      _total += __updateAdapterOfQSTrace.handle(trace);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every trace with the given id_test, oldest stored date first. If no row matches, it
  // returns an empty list, not null.
  @Override
  public List<QSTrace> getAllTracesFromIdTest(final long id_test) {
    // ORDER BY uses the long that DateConverter stored. In ascending order, SQLite puts rows with
    // a NULL date first. Rows with equal dates come back in no defined order.
    final String _sql = "SELECT * from QSTrace WHERE id_test = ? ORDER BY date ASC";
    // Takes a query object from Room's pool sized for one argument. It must be released in finally
    // once the cursor is no longer needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_test);
    // Runs the SELECT on the shared database. The try/finally after it ensures both the cursor and
    // the pooled query are always closed and released.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once before the loop instead of once per row.
      // getColumnIndexOrThrow throws if the table has no such column, so the method fails before
      // building any trace.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularMccmnc = _cursor.getColumnIndexOrThrow("cellularMccmnc");
      final int _cursorIndexOfSignalDbm = _cursor.getColumnIndexOrThrow("signalDbm");
      final int _cursorIndexOfSignalQuality = _cursor.getColumnIndexOrThrow("signalQuality");
      final int _cursorIndexOfLteRsrp = _cursor.getColumnIndexOrThrow("lteRsrp");
      final int _cursorIndexOfLteRsrq = _cursor.getColumnIndexOrThrow("lteRsrq");
      final int _cursorIndexOfLteRssnr = _cursor.getColumnIndexOrThrow("lteRssnr");
      final int _cursorIndexOfLteCqi = _cursor.getColumnIndexOrThrow("lteCqi");
      final int _cursorIndexOfLteDbm = _cursor.getColumnIndexOrThrow("lteDbm");
      final int _cursorIndexOfLteAsu = _cursor.getColumnIndexOrThrow("lteAsu");
      final int _cursorIndexOfLteLevel = _cursor.getColumnIndexOrThrow("lteLevel");
      final int _cursorIndexOfNrAsu = _cursor.getColumnIndexOrThrow("nrAsu");
      final int _cursorIndexOfNrLevel = _cursor.getColumnIndexOrThrow("nrLevel");
      final int _cursorIndexOfNrDbm = _cursor.getColumnIndexOrThrow("nrDbm");
      final int _cursorIndexOfNrCsiRsrp = _cursor.getColumnIndexOrThrow("nrCsiRsrp");
      final int _cursorIndexOfNrCsiRsrq = _cursor.getColumnIndexOrThrow("nrCsiRsrq");
      final int _cursorIndexOfNrCsiSinr = _cursor.getColumnIndexOrThrow("nrCsiSinr");
      final int _cursorIndexOfNrSsRsrp = _cursor.getColumnIndexOrThrow("nrSsRsrp");
      final int _cursorIndexOfNrSsRsrq = _cursor.getColumnIndexOrThrow("nrSsRsrq");
      final int _cursorIndexOfNrSsSinr = _cursor.getColumnIndexOrThrow("nrSsSinr");
      final int _cursorIndexOfGsmAsu = _cursor.getColumnIndexOrThrow("gsmAsu");
      final int _cursorIndexOfGsmLevel = _cursor.getColumnIndexOrThrow("gsmLevel");
      final int _cursorIndexOfLteSignalStrength = _cursor.getColumnIndexOrThrow("lteSignalStrength");
      final int _cursorIndexOfGsmBitErrorRate = _cursor.getColumnIndexOrThrow("gsmBitErrorRate");
      final int _cursorIndexOfGsmDbm = _cursor.getColumnIndexOrThrow("gsmDbm");
      final int _cursorIndexOfCdmaDbm = _cursor.getColumnIndexOrThrow("cdmaDbm");
      final int _cursorIndexOfCdmaEcio = _cursor.getColumnIndexOrThrow("cdmaEcio");
      final int _cursorIndexOfEvdoDbm = _cursor.getColumnIndexOrThrow("evdoDbm");
      final int _cursorIndexOfEvdoEcio = _cursor.getColumnIndexOrThrow("evdoEcio");
      final int _cursorIndexOfEvdoSnr = _cursor.getColumnIndexOrThrow("evdoSnr");
      final int _cursorIndexOfTdScdmaRscp = _cursor.getColumnIndexOrThrow("tdScdmaRscp");
      final int _cursorIndexOfGsmSignalStrength = _cursor.getColumnIndexOrThrow("gsmSignalStrength");
      final int _cursorIndexOfLocationGpsEnabled = _cursor.getColumnIndexOrThrow("locationGpsEnabled");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationSpeed = _cursor.getColumnIndexOrThrow("locationSpeed");
      final int _cursorIndexOfLocationAccuracy = _cursor.getColumnIndexOrThrow("locationAccuracy");
      final int _cursorIndexOfLocationProvider = _cursor.getColumnIndexOrThrow("locationProvider");
      final int _cursorIndexOfNetworkTechno = _cursor.getColumnIndexOrThrow("networkTechno");
      final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
      final int _cursorIndexOfNetworkTechnoEnum = _cursor.getColumnIndexOrThrow("networkTechnoEnum");
      final int _cursorIndexOfNetworkTypeEnum = _cursor.getColumnIndexOrThrow("networkTypeEnum");
      final int _cursorIndexOfNetworkGlobalDLTraffic = _cursor.getColumnIndexOrThrow("networkGlobalDLTraffic");
      final int _cursorIndexOfNetworkGlobalULTraffic = _cursor.getColumnIndexOrThrow("networkGlobalULTraffic");
      final int _cursorIndexOfTestTraffic = _cursor.getColumnIndexOrThrow("testTraffic");
      final int _cursorIndexOfNetworkInternalIP = _cursor.getColumnIndexOrThrow("networkInternalIP");
      final int _cursorIndexOfNetworkIsConnected = _cursor.getColumnIndexOrThrow("networkIsConnected");
      final int _cursorIndexOfNetworkIsAvailable = _cursor.getColumnIndexOrThrow("networkIsAvailable");
      final int _cursorIndexOfNetworkState = _cursor.getColumnIndexOrThrow("networkState");
      final int _cursorIndexOfNetworkIsRoaming = _cursor.getColumnIndexOrThrow("networkIsRoaming");
      final int _cursorIndexOfWifiEnabled = _cursor.getColumnIndexOrThrow("wifiEnabled");
      final int _cursorIndexOfWifiSSID = _cursor.getColumnIndexOrThrow("wifiSSID");
      final int _cursorIndexOfWifiBSSID = _cursor.getColumnIndexOrThrow("wifiBSSID");
      final int _cursorIndexOfWifiRssi = _cursor.getColumnIndexOrThrow("wifiRssi");
      final int _cursorIndexOfWifiLinkSpeed = _cursor.getColumnIndexOrThrow("wifiLinkSpeed");
      final int _cursorIndexOfWifiLinkSpeedUnit = _cursor.getColumnIndexOrThrow("wifiLinkSpeedUnit");
      final int _cursorIndexOfWifiChannelFrequency = _cursor.getColumnIndexOrThrow("wifiChannelFrequency");
      final int _cursorIndexOfWifiDeviceMac = _cursor.getColumnIndexOrThrow("wifiDeviceMac");
      final int _cursorIndexOfWifiRouterMac = _cursor.getColumnIndexOrThrow("wifiRouterMac");
      final int _cursorIndexOfWifiHiddenSsid = _cursor.getColumnIndexOrThrow("wifiHiddenSsid");
      final int _cursorIndexOfWifiNetworkId = _cursor.getColumnIndexOrThrow("wifiNetworkId");
      final int _cursorIndexOfWifiSecurityKey = _cursor.getColumnIndexOrThrow("wifiSecurityKey");
      final int _cursorIndexOfWifiVenueName = _cursor.getColumnIndexOrThrow("wifiVenueName");
      final int _cursorIndexOfWifiCenterFreq0 = _cursor.getColumnIndexOrThrow("wifiCenterFreq0");
      final int _cursorIndexOfWifiCenterFreq1 = _cursor.getColumnIndexOrThrow("wifiCenterFreq1");
      final int _cursorIndexOfWifiCarrierName = _cursor.getColumnIndexOrThrow("wifiCarrierName");
      final int _cursorIndexOfWifiBandWidth = _cursor.getColumnIndexOrThrow("wifiBandWidth");
      final int _cursorIndexOfWifiDhcpDns1 = _cursor.getColumnIndexOrThrow("wifiDhcpDns1");
      final int _cursorIndexOfWifiDhcpDns2 = _cursor.getColumnIndexOrThrow("wifiDhcpDns2");
      final int _cursorIndexOfWifiDhcpDefaultGateway = _cursor.getColumnIndexOrThrow("wifiDhcpDefaultGateway");
      final int _cursorIndexOfWifiDhcpIpAdress = _cursor.getColumnIndexOrThrow("wifiDhcpIpAdress");
      final int _cursorIndexOfWifiDhcpLeaseDuration = _cursor.getColumnIndexOrThrow("wifiDhcpLeaseDuration");
      final int _cursorIndexOfWifiDhcpNetMask = _cursor.getColumnIndexOrThrow("wifiDhcpNetMask");
      final int _cursorIndexOfWifiDhcpServerAdress = _cursor.getColumnIndexOrThrow("wifiDhcpServerAdress");
      final int _cursorIndexOfIdTest = _cursor.getColumnIndexOrThrow("id_test");
      // The list is presized to the cursor's row count. For zero matches the loop does not run and
      // an empty list is returned.
      final List<QSTrace> _result = new ArrayList<QSTrace>(_cursor.getCount());
      // The cursor starts before the first row. moveToNext advances it and returns false after the
      // last row, so each row produces exactly one QSTrace.
      while(_cursor.moveToNext()) {
        final QSTrace _item;
        // A fresh QSTrace is built per row, and every property is then set from its column. No
        // object is shared between list entries.
        _item = new QSTrace();
        final Long _tmpId;
        // Nullable numeric columns are checked with isNull first, because getLong and getInt
        // cannot express NULL. Without the check, a missing id could not be told apart from a
        // stored number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmp;
        // The raw long, or null, is passed to DateConverter.longToDate, which turns it back into
        // the date stored by insert or update.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        final String _tmpEventName;
        // Text columns are read with getString directly, with no isNull check. The value goes into
        // the entity as the cursor returns it.
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item.setEventName(_tmpEventName);
        final Integer _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          // tag was written with bindLong from an Integer and is read back with getInt into an
          // Integer. Out-of-range values are not checked.
          _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final Long _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          // cellularCid is read with getLong, matching the long width used when it was bound.
          _tmpCellularCid = _cursor.getLong(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final Long _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getLong(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final String _tmpCellularMccmnc;
        _tmpCellularMccmnc = _cursor.getString(_cursorIndexOfCellularMccmnc);
        _item.setCellularMccmnc(_tmpCellularMccmnc);
        final Integer _tmpSignalDbm;
        if (_cursor.isNull(_cursorIndexOfSignalDbm)) {
          _tmpSignalDbm = null;
        } else {
          _tmpSignalDbm = _cursor.getInt(_cursorIndexOfSignalDbm);
        }
        _item.setSignalDbm(_tmpSignalDbm);
        final Integer _tmpSignalQuality;
        if (_cursor.isNull(_cursorIndexOfSignalQuality)) {
          _tmpSignalQuality = null;
        } else {
          _tmpSignalQuality = _cursor.getInt(_cursorIndexOfSignalQuality);
        }
        _item.setSignalQuality(_tmpSignalQuality);
        final Integer _tmpLteRsrp;
        if (_cursor.isNull(_cursorIndexOfLteRsrp)) {
          _tmpLteRsrp = null;
        } else {
          _tmpLteRsrp = _cursor.getInt(_cursorIndexOfLteRsrp);
        }
        _item.setLteRsrp(_tmpLteRsrp);
        final Integer _tmpLteRsrq;
        if (_cursor.isNull(_cursorIndexOfLteRsrq)) {
          _tmpLteRsrq = null;
        } else {
          _tmpLteRsrq = _cursor.getInt(_cursorIndexOfLteRsrq);
        }
        _item.setLteRsrq(_tmpLteRsrq);
        final Integer _tmpLteRssnr;
        if (_cursor.isNull(_cursorIndexOfLteRssnr)) {
          _tmpLteRssnr = null;
        } else {
          _tmpLteRssnr = _cursor.getInt(_cursorIndexOfLteRssnr);
        }
        _item.setLteRssnr(_tmpLteRssnr);
        final Integer _tmpLteCqi;
        if (_cursor.isNull(_cursorIndexOfLteCqi)) {
          _tmpLteCqi = null;
        } else {
          _tmpLteCqi = _cursor.getInt(_cursorIndexOfLteCqi);
        }
        _item.setLteCqi(_tmpLteCqi);
        final Integer _tmpLteDbm;
        if (_cursor.isNull(_cursorIndexOfLteDbm)) {
          _tmpLteDbm = null;
        } else {
          _tmpLteDbm = _cursor.getInt(_cursorIndexOfLteDbm);
        }
        _item.setLteDbm(_tmpLteDbm);
        final Integer _tmpLteAsu;
        if (_cursor.isNull(_cursorIndexOfLteAsu)) {
          _tmpLteAsu = null;
        } else {
          _tmpLteAsu = _cursor.getInt(_cursorIndexOfLteAsu);
        }
        _item.setLteAsu(_tmpLteAsu);
        final Integer _tmpLteLevel;
        if (_cursor.isNull(_cursorIndexOfLteLevel)) {
          _tmpLteLevel = null;
        } else {
          _tmpLteLevel = _cursor.getInt(_cursorIndexOfLteLevel);
        }
        _item.setLteLevel(_tmpLteLevel);
        final Integer _tmpNrAsu;
        if (_cursor.isNull(_cursorIndexOfNrAsu)) {
          _tmpNrAsu = null;
        } else {
          _tmpNrAsu = _cursor.getInt(_cursorIndexOfNrAsu);
        }
        _item.setNrAsu(_tmpNrAsu);
        final Integer _tmpNrLevel;
        if (_cursor.isNull(_cursorIndexOfNrLevel)) {
          _tmpNrLevel = null;
        } else {
          _tmpNrLevel = _cursor.getInt(_cursorIndexOfNrLevel);
        }
        _item.setNrLevel(_tmpNrLevel);
        final Integer _tmpNrDbm;
        if (_cursor.isNull(_cursorIndexOfNrDbm)) {
          _tmpNrDbm = null;
        } else {
          _tmpNrDbm = _cursor.getInt(_cursorIndexOfNrDbm);
        }
        _item.setNrDbm(_tmpNrDbm);
        final Integer _tmpNrCsiRsrp;
        if (_cursor.isNull(_cursorIndexOfNrCsiRsrp)) {
          _tmpNrCsiRsrp = null;
        } else {
          _tmpNrCsiRsrp = _cursor.getInt(_cursorIndexOfNrCsiRsrp);
        }
        _item.setNrCsiRsrp(_tmpNrCsiRsrp);
        final Integer _tmpNrCsiRsrq;
        if (_cursor.isNull(_cursorIndexOfNrCsiRsrq)) {
          _tmpNrCsiRsrq = null;
        } else {
          _tmpNrCsiRsrq = _cursor.getInt(_cursorIndexOfNrCsiRsrq);
        }
        _item.setNrCsiRsrq(_tmpNrCsiRsrq);
        final Integer _tmpNrCsiSinr;
        if (_cursor.isNull(_cursorIndexOfNrCsiSinr)) {
          _tmpNrCsiSinr = null;
        } else {
          _tmpNrCsiSinr = _cursor.getInt(_cursorIndexOfNrCsiSinr);
        }
        _item.setNrCsiSinr(_tmpNrCsiSinr);
        final Integer _tmpNrSsRsrp;
        if (_cursor.isNull(_cursorIndexOfNrSsRsrp)) {
          _tmpNrSsRsrp = null;
        } else {
          _tmpNrSsRsrp = _cursor.getInt(_cursorIndexOfNrSsRsrp);
        }
        _item.setNrSsRsrp(_tmpNrSsRsrp);
        final Integer _tmpNrSsRsrq;
        if (_cursor.isNull(_cursorIndexOfNrSsRsrq)) {
          _tmpNrSsRsrq = null;
        } else {
          _tmpNrSsRsrq = _cursor.getInt(_cursorIndexOfNrSsRsrq);
        }
        _item.setNrSsRsrq(_tmpNrSsRsrq);
        final Integer _tmpNrSsSinr;
        if (_cursor.isNull(_cursorIndexOfNrSsSinr)) {
          _tmpNrSsSinr = null;
        } else {
          _tmpNrSsSinr = _cursor.getInt(_cursorIndexOfNrSsSinr);
        }
        _item.setNrSsSinr(_tmpNrSsSinr);
        final Integer _tmpGsmAsu;
        if (_cursor.isNull(_cursorIndexOfGsmAsu)) {
          _tmpGsmAsu = null;
        } else {
          _tmpGsmAsu = _cursor.getInt(_cursorIndexOfGsmAsu);
        }
        _item.setGsmAsu(_tmpGsmAsu);
        final Integer _tmpGsmLevel;
        if (_cursor.isNull(_cursorIndexOfGsmLevel)) {
          _tmpGsmLevel = null;
        } else {
          _tmpGsmLevel = _cursor.getInt(_cursorIndexOfGsmLevel);
        }
        _item.setGsmLevel(_tmpGsmLevel);
        final Integer _tmpLteSignalStrength;
        if (_cursor.isNull(_cursorIndexOfLteSignalStrength)) {
          _tmpLteSignalStrength = null;
        } else {
          _tmpLteSignalStrength = _cursor.getInt(_cursorIndexOfLteSignalStrength);
        }
        _item.setLteSignalStrength(_tmpLteSignalStrength);
        final Integer _tmpGsmBitErrorRate;
        if (_cursor.isNull(_cursorIndexOfGsmBitErrorRate)) {
          _tmpGsmBitErrorRate = null;
        } else {
          _tmpGsmBitErrorRate = _cursor.getInt(_cursorIndexOfGsmBitErrorRate);
        }
        _item.setGsmBitErrorRate(_tmpGsmBitErrorRate);
        final Integer _tmpGsmDbm;
        if (_cursor.isNull(_cursorIndexOfGsmDbm)) {
          _tmpGsmDbm = null;
        } else {
          _tmpGsmDbm = _cursor.getInt(_cursorIndexOfGsmDbm);
        }
        _item.setGsmDbm(_tmpGsmDbm);
        final Integer _tmpCdmaDbm;
        if (_cursor.isNull(_cursorIndexOfCdmaDbm)) {
          _tmpCdmaDbm = null;
        } else {
          _tmpCdmaDbm = _cursor.getInt(_cursorIndexOfCdmaDbm);
        }
        _item.setCdmaDbm(_tmpCdmaDbm);
        final Integer _tmpCdmaEcio;
        if (_cursor.isNull(_cursorIndexOfCdmaEcio)) {
          _tmpCdmaEcio = null;
        } else {
          _tmpCdmaEcio = _cursor.getInt(_cursorIndexOfCdmaEcio);
        }
        _item.setCdmaEcio(_tmpCdmaEcio);
        final Integer _tmpEvdoDbm;
        if (_cursor.isNull(_cursorIndexOfEvdoDbm)) {
          _tmpEvdoDbm = null;
        } else {
          _tmpEvdoDbm = _cursor.getInt(_cursorIndexOfEvdoDbm);
        }
        _item.setEvdoDbm(_tmpEvdoDbm);
        final Integer _tmpEvdoEcio;
        if (_cursor.isNull(_cursorIndexOfEvdoEcio)) {
          _tmpEvdoEcio = null;
        } else {
          _tmpEvdoEcio = _cursor.getInt(_cursorIndexOfEvdoEcio);
        }
        _item.setEvdoEcio(_tmpEvdoEcio);
        final Integer _tmpEvdoSnr;
        if (_cursor.isNull(_cursorIndexOfEvdoSnr)) {
          _tmpEvdoSnr = null;
        } else {
          _tmpEvdoSnr = _cursor.getInt(_cursorIndexOfEvdoSnr);
        }
        _item.setEvdoSnr(_tmpEvdoSnr);
        final Integer _tmpTdScdmaRscp;
        if (_cursor.isNull(_cursorIndexOfTdScdmaRscp)) {
          _tmpTdScdmaRscp = null;
        } else {
          _tmpTdScdmaRscp = _cursor.getInt(_cursorIndexOfTdScdmaRscp);
        }
        _item.setTdScdmaRscp(_tmpTdScdmaRscp);
        final Integer _tmpGsmSignalStrength;
        if (_cursor.isNull(_cursorIndexOfGsmSignalStrength)) {
          _tmpGsmSignalStrength = null;
        } else {
          _tmpGsmSignalStrength = _cursor.getInt(_cursorIndexOfGsmSignalStrength);
        }
        _item.setGsmSignalStrength(_tmpGsmSignalStrength);
        final Integer _tmp_1;
        // Restores the tri-state boolean in two steps: first read the nullable int, then compare
        // it with 0. For example, NULL gives null, 0 gives false, and 1 or any other non-zero
        // value gives true.
        if (_cursor.isNull(_cursorIndexOfLocationGpsEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocationGpsEnabled);
        }
        final Boolean _tmpLocationGpsEnabled;
        if (_tmp_1 == null) {
          _tmpLocationGpsEnabled = null;
        } else {
          _tmpLocationGpsEnabled = _tmp_1 != 0;
        }
        _item.setLocationGpsEnabled(_tmpLocationGpsEnabled);
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          // Nullable REAL columns are read with getDouble only when not NULL. A missing coordinate
          // therefore comes back as null rather than 0.0.
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        _item.setLocationLatitude(_tmpLocationLatitude);
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        _item.setLocationLongitude(_tmpLocationLongitude);
        final Double _tmpLocationSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationSpeed)) {
          _tmpLocationSpeed = null;
        } else {
          _tmpLocationSpeed = _cursor.getDouble(_cursorIndexOfLocationSpeed);
        }
        _item.setLocationSpeed(_tmpLocationSpeed);
        final Double _tmpLocationAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationAccuracy)) {
          _tmpLocationAccuracy = null;
        } else {
          _tmpLocationAccuracy = _cursor.getDouble(_cursorIndexOfLocationAccuracy);
        }
        _item.setLocationAccuracy(_tmpLocationAccuracy);
        final String _tmp_2;
        // The stored provider text, which may be null, goes straight to
        // QSLocationConverter.textToQSLocationProvider. That converter alone decides how null or
        // unknown strings are handled.
        _tmp_2 = _cursor.getString(_cursorIndexOfLocationProvider);
        _item.setLocationProvider(QSLocationConverter.textToQSLocationProvider(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfNetworkTechno);
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfNetworkType);
        // The networkType column text is turned back with
        // NetworkFamilyConverter.stringToNetworkFamily, the reverse of the call used when binding
        // index 45.
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_4));
        final Integer _tmpNetworkTechnoEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTechnoEnum)) {
          _tmpNetworkTechnoEnum = null;
        } else {
          _tmpNetworkTechnoEnum = _cursor.getInt(_cursorIndexOfNetworkTechnoEnum);
        }
        _item.setNetworkTechnoEnum(_tmpNetworkTechnoEnum);
        final Integer _tmpNetworkTypeEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTypeEnum)) {
          _tmpNetworkTypeEnum = null;
        } else {
          _tmpNetworkTypeEnum = _cursor.getInt(_cursorIndexOfNetworkTypeEnum);
        }
        _item.setNetworkTypeEnum(_tmpNetworkTypeEnum);
        final Long _tmpNetworkGlobalDLTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkGlobalDLTraffic)) {
          _tmpNetworkGlobalDLTraffic = null;
        } else {
          _tmpNetworkGlobalDLTraffic = _cursor.getLong(_cursorIndexOfNetworkGlobalDLTraffic);
        }
        _item.setNetworkGlobalDLTraffic(_tmpNetworkGlobalDLTraffic);
        final Long _tmpNetworkGlobalULTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkGlobalULTraffic)) {
          _tmpNetworkGlobalULTraffic = null;
        } else {
          _tmpNetworkGlobalULTraffic = _cursor.getLong(_cursorIndexOfNetworkGlobalULTraffic);
        }
        _item.setNetworkGlobalULTraffic(_tmpNetworkGlobalULTraffic);
        final Long _tmpTestTraffic;
        if (_cursor.isNull(_cursorIndexOfTestTraffic)) {
          _tmpTestTraffic = null;
        } else {
          _tmpTestTraffic = _cursor.getLong(_cursorIndexOfTestTraffic);
        }
        _item.setTestTraffic(_tmpTestTraffic);
        final String _tmpNetworkInternalIP;
        _tmpNetworkInternalIP = _cursor.getString(_cursorIndexOfNetworkInternalIP);
        _item.setNetworkInternalIP(_tmpNetworkInternalIP);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkIsConnected)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkIsConnected);
        }
        final Boolean _tmpNetworkIsConnected;
        if (_tmp_5 == null) {
          _tmpNetworkIsConnected = null;
        } else {
          _tmpNetworkIsConnected = _tmp_5 != 0;
        }
        _item.setNetworkIsConnected(_tmpNetworkIsConnected);
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfNetworkIsAvailable)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfNetworkIsAvailable);
        }
        final Boolean _tmpNetworkIsAvailable;
        if (_tmp_6 == null) {
          _tmpNetworkIsAvailable = null;
        } else {
          _tmpNetworkIsAvailable = _tmp_6 != 0;
        }
        _item.setNetworkIsAvailable(_tmpNetworkIsAvailable);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfNetworkState);
        // NetworkInfoStateConverter.stringToNetworkInfoState rebuilds the network state from the
        // stored text, without any null pre-check here.
        _item.setNetworkState(NetworkInfoStateConverter.stringToNetworkInfoState(_tmp_7));
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNetworkIsRoaming)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfNetworkIsRoaming);
        }
        final Boolean _tmpNetworkIsRoaming;
        if (_tmp_8 == null) {
          _tmpNetworkIsRoaming = null;
        } else {
          _tmpNetworkIsRoaming = _tmp_8 != 0;
        }
        _item.setNetworkIsRoaming(_tmpNetworkIsRoaming);
        final boolean _tmpWifiEnabled;
        final int _tmp_9;
        // wifiEnabled is read with no isNull check and becomes a plain boolean: 0 gives false, and
        // any other value gives true.
        _tmp_9 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        _tmpWifiEnabled = _tmp_9 != 0;
        _item.setWifiEnabled(_tmpWifiEnabled);
        final String _tmpWifiSSID;
        _tmpWifiSSID = _cursor.getString(_cursorIndexOfWifiSSID);
        _item.setWifiSSID(_tmpWifiSSID);
        final String _tmpWifiBSSID;
        _tmpWifiBSSID = _cursor.getString(_cursorIndexOfWifiBSSID);
        _item.setWifiBSSID(_tmpWifiBSSID);
        final Integer _tmpWifiRssi;
        if (_cursor.isNull(_cursorIndexOfWifiRssi)) {
          _tmpWifiRssi = null;
        } else {
          _tmpWifiRssi = _cursor.getInt(_cursorIndexOfWifiRssi);
        }
        _item.setWifiRssi(_tmpWifiRssi);
        final Integer _tmpWifiLinkSpeed;
        if (_cursor.isNull(_cursorIndexOfWifiLinkSpeed)) {
          _tmpWifiLinkSpeed = null;
        } else {
          _tmpWifiLinkSpeed = _cursor.getInt(_cursorIndexOfWifiLinkSpeed);
        }
        _item.setWifiLinkSpeed(_tmpWifiLinkSpeed);
        final String _tmpWifiLinkSpeedUnit;
        _tmpWifiLinkSpeedUnit = _cursor.getString(_cursorIndexOfWifiLinkSpeedUnit);
        _item.setWifiLinkSpeedUnit(_tmpWifiLinkSpeedUnit);
        final Integer _tmpWifiChannelFrequency;
        if (_cursor.isNull(_cursorIndexOfWifiChannelFrequency)) {
          _tmpWifiChannelFrequency = null;
        } else {
          _tmpWifiChannelFrequency = _cursor.getInt(_cursorIndexOfWifiChannelFrequency);
        }
        _item.setWifiChannelFrequency(_tmpWifiChannelFrequency);
        final String _tmpWifiDeviceMac;
        _tmpWifiDeviceMac = _cursor.getString(_cursorIndexOfWifiDeviceMac);
        _item.setWifiDeviceMac(_tmpWifiDeviceMac);
        final String _tmpWifiRouterMac;
        _tmpWifiRouterMac = _cursor.getString(_cursorIndexOfWifiRouterMac);
        _item.setWifiRouterMac(_tmpWifiRouterMac);
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfWifiHiddenSsid)) {
          _tmp_10 = null;
        } else {
          // wifiHiddenSsid uses the nullable read. A NULL column gives a null Boolean, not false,
          // unlike wifiEnabled just above.
          _tmp_10 = _cursor.getInt(_cursorIndexOfWifiHiddenSsid);
        }
        final Boolean _tmpWifiHiddenSsid;
        if (_tmp_10 == null) {
          _tmpWifiHiddenSsid = null;
        } else {
          _tmpWifiHiddenSsid = _tmp_10 != 0;
        }
        _item.setWifiHiddenSsid(_tmpWifiHiddenSsid);
        final Integer _tmpWifiNetworkId;
        if (_cursor.isNull(_cursorIndexOfWifiNetworkId)) {
          _tmpWifiNetworkId = null;
        } else {
          _tmpWifiNetworkId = _cursor.getInt(_cursorIndexOfWifiNetworkId);
        }
        _item.setWifiNetworkId(_tmpWifiNetworkId);
        final String _tmpWifiSecurityKey;
        _tmpWifiSecurityKey = _cursor.getString(_cursorIndexOfWifiSecurityKey);
        _item.setWifiSecurityKey(_tmpWifiSecurityKey);
        final String _tmpWifiVenueName;
        _tmpWifiVenueName = _cursor.getString(_cursorIndexOfWifiVenueName);
        _item.setWifiVenueName(_tmpWifiVenueName);
        final Integer _tmpWifiCenterFreq0;
        if (_cursor.isNull(_cursorIndexOfWifiCenterFreq0)) {
          _tmpWifiCenterFreq0 = null;
        } else {
          _tmpWifiCenterFreq0 = _cursor.getInt(_cursorIndexOfWifiCenterFreq0);
        }
        _item.setWifiCenterFreq0(_tmpWifiCenterFreq0);
        final Integer _tmpWifiCenterFreq1;
        if (_cursor.isNull(_cursorIndexOfWifiCenterFreq1)) {
          _tmpWifiCenterFreq1 = null;
        } else {
          _tmpWifiCenterFreq1 = _cursor.getInt(_cursorIndexOfWifiCenterFreq1);
        }
        _item.setWifiCenterFreq1(_tmpWifiCenterFreq1);
        final String _tmpWifiCarrierName;
        _tmpWifiCarrierName = _cursor.getString(_cursorIndexOfWifiCarrierName);
        _item.setWifiCarrierName(_tmpWifiCarrierName);
        final Integer _tmpWifiBandWidth;
        if (_cursor.isNull(_cursorIndexOfWifiBandWidth)) {
          _tmpWifiBandWidth = null;
        } else {
          _tmpWifiBandWidth = _cursor.getInt(_cursorIndexOfWifiBandWidth);
        }
        _item.setWifiBandWidth(_tmpWifiBandWidth);
        final String _tmpWifiDhcpDns1;
        _tmpWifiDhcpDns1 = _cursor.getString(_cursorIndexOfWifiDhcpDns1);
        _item.setWifiDhcpDns1(_tmpWifiDhcpDns1);
        final String _tmpWifiDhcpDns2;
        _tmpWifiDhcpDns2 = _cursor.getString(_cursorIndexOfWifiDhcpDns2);
        _item.setWifiDhcpDns2(_tmpWifiDhcpDns2);
        final String _tmpWifiDhcpDefaultGateway;
        _tmpWifiDhcpDefaultGateway = _cursor.getString(_cursorIndexOfWifiDhcpDefaultGateway);
        _item.setWifiDhcpDefaultGateway(_tmpWifiDhcpDefaultGateway);
        final String _tmpWifiDhcpIpAdress;
        _tmpWifiDhcpIpAdress = _cursor.getString(_cursorIndexOfWifiDhcpIpAdress);
        _item.setWifiDhcpIpAdress(_tmpWifiDhcpIpAdress);
        final String _tmpWifiDhcpLeaseDuration;
        _tmpWifiDhcpLeaseDuration = _cursor.getString(_cursorIndexOfWifiDhcpLeaseDuration);
        _item.setWifiDhcpLeaseDuration(_tmpWifiDhcpLeaseDuration);
        final String _tmpWifiDhcpNetMask;
        _tmpWifiDhcpNetMask = _cursor.getString(_cursorIndexOfWifiDhcpNetMask);
        _item.setWifiDhcpNetMask(_tmpWifiDhcpNetMask);
        final String _tmpWifiDhcpServerAdress;
        _tmpWifiDhcpServerAdress = _cursor.getString(_cursorIndexOfWifiDhcpServerAdress);
        _item.setWifiDhcpServerAdress(_tmpWifiDhcpServerAdress);
        final Long _tmpIdTest;
        // id_test should equal the queried value for every row here, since the WHERE clause
        // filters on it. It is still read like the other columns.
        if (_cursor.isNull(_cursorIndexOfIdTest)) {
          _tmpIdTest = null;
        } else {
          _tmpIdTest = _cursor.getLong(_cursorIndexOfIdTest);
        }
        _item.setIdTest(_tmpIdTest);
        // Rows are appended in cursor order, so the list keeps the date ascending order from the
        // SQL.
        _result.add(_item);
      }
      // The list is returned before finally runs. Each entity already holds its copied values, so
      // closing the cursor afterwards does not affect them.
      return _result;
    } finally {
      // Closing the cursor frees its window and database resources, and this happens even if a
      // column lookup or a converter threw.
      _cursor.close();
      // Returns the pooled query for reuse only after the cursor using it is closed. After this
      // the query object must not be touched.
      _statement.release();
    }
  }
}
