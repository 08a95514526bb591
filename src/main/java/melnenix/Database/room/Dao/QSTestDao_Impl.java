/*
 * Persists network test records of type QSTest in an SQLite table through Room, and reads them
 * back grouped by cycle. The constructor builds four reusable statements over one shared
 * RoomDatabase: an insert adapter and an update adapter that both bind every column by position
 * from a QSTest, plus two shared DELETE statements keyed by cycle or by id. Each write method runs
 * exactly one statement inside its own transaction and returns a rowid or an affected-row count.
 * The single read method runs a parameterised SELECT and rebuilds one QSTest per row, locating
 * columns by name. Converters turn dates, enums and switchable values into column values on the
 * way in and back out on the way out. Column order in the SQL strings must match the bind indexes,
 * because binding is purely positional.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.QSSwitchableConverter;
import melnenix.Database.room.Converters.TestStatusConverter;
import melnenix.Database.room.Converters.WifiBandWidthConverter;
import melnenix.Database.room.Entities.QSTest;

/**
 * Implements QSTestDao on top of Room's adapter and shared-statement helpers. Every statement it
 * issues goes through the single __db passed to the constructor, so calls made through this object
 * share that database's transaction and statement machinery.
 */
@SuppressWarnings("unchecked")
public final class QSTestDao_Impl implements QSTestDao {
  /**
   * Database that owns the connection; insert, update, purge and deleteQSTest open and close
   * transactions on it, and getAllTestsFromIdCycle queries through it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a QSTest into one INSERT; used only by insert, which wraps it in a transaction.
   */
  private final EntityInsertionAdapter<QSTest> __insertionAdapterOfQSTest;

  /**
   * Turns a QSTest into an UPDATE matched on id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<QSTest> __updateAdapterOfQSTest;

  /**
   * Reusable DELETE for rows of one cycle that have no start date; purge acquires it and must
   * release it in every case.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurge;

  /**
   * Reusable DELETE of a single row by id; deleteQSTest acquires it and must release it in every
   * case.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSTest;

  /**
   * Builds all four statement helpers up front, so every method below can use them without null
   * checks; this object is only usable with the database it was built with.
   */
  public QSTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSTest = new EntityInsertionAdapter<QSTest>(__db) {
      @Override
      public String createQuery() {
        // Lists 69 columns and 69 placeholders; placeholder n takes the value bound at index n in
        // bind below, so adding, removing or reordering a column here means changing both the
        // string and every later index. OR ABORT makes a constraint conflict, such as a duplicate
        // id, abort the statement and throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `QSTest`(`id`,`totalDuration`,`launchDuration`,`startDate`,`initializedDate`,`launchDate`,`endDate`,`status`,`testTraffic`,`actionConfigId`,`comment`,`streamLagCount`,`streamLagDuration`,`screenshot`,`extension`,`cellularCid`,`cellularLac`,`signalDbm`,`signalQuality`,`cellular_lte_rsrp`,`cellular_lte_rsrq`,`cellular_lte_rssnr`,`cellular_lte_cqi`,`cellularMccmnc`,`locationLatitude`,`locationLongitude`,`locationCity`,`locationCountry`,`locationCountryCode`,`locationCounty`,`locationPostalCode`,`locationState`,`ispIp`,`locationAmplitude`,`locationAvgSpeed`,`locationBestAccuracy`,`locationWorstAccuracy`,`locationEnabled`,`networkQSGlobalTraffic`,`allTechnos`,`externalIP`,`network_signal`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiEnabled`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandwidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`id_cycle`,`action`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one QSTest onto the compiled INSERT, index 1 to 69 in the same order as the column
      // list; every nullable getter is checked so that an absent value is stored as SQL NULL
      // rather than as zero or an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, QSTest value) {
        // id goes to column 1; a null id is bound as NULL, and the id then returned by
        // insertAndReturnId is the rowid SQLite actually stored.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTotalDuration() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTotalDuration());
        }
        if (value.getLaunchDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLaunchDuration());
        }
        // Dates pass through DateConverter to a Long before binding; when the converter yields
        // null the column is stored as NULL, and the same four-step pattern repeats for the
        // initialized, launch and end dates at indexes 5 to 7.
        final Long _tmp = DateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1 = DateConverter.dateToLong(value.getInitializedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = DateConverter.dateToLong(value.getLaunchDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // status is stored as text produced by TestStatusConverter; reading it back goes through
        // stringToTestStatus, so the two converter methods must agree on the text.
        final String _tmp_4 = TestStatusConverter.testStatusToString(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        if (value.getTestTraffic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTestTraffic());
        }
        if (value.getActionConfigId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getActionConfigId());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        if (value.getStreamLagCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStreamLagCount());
        }
        if (value.getStreamLagDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStreamLagDuration());
        }
        if (value.getScreenshot() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScreenshot());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtension());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCellularLac());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getSignalQuality());
        }
        if (value.getCellularLteRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCellularLteRsrp());
        }
        if (value.getCellularLteRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCellularLteRsrq());
        }
        if (value.getCellularLteRssnr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCellularLteRssnr());
        }
        if (value.getCellularLteCqi() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCellularLteCqi());
        }
        // cellularMccmnc is a switchable value turned into text by QSSwitchableConverter; wifiSSID
        // and wifiBSSID at indexes 43 and 44 use the same converter.
        final String _tmp_5 = QSSwitchableConverter.qsSwitchableToString(value.getCellularMccmnc());
        if (_tmp_5 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_5);
        }
        // Latitude and longitude are bound as doubles, so they keep full floating precision; a
        // null coordinate is stored as NULL instead of 0.0, which would be a real position.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLocationLongitude());
        }
        if (value.getLocationCity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLocationCity());
        }
        if (value.getLocationCountry() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLocationCountry());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLocationCountryCode());
        }
        if (value.getLocationCounty() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLocationCounty());
        }
        if (value.getLocationPostalCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLocationPostalCode());
        }
        if (value.getLocationState() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getLocationState());
        }
        if (value.getIspIp() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getIspIp());
        }
        if (value.getLocationAmplitude() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getLocationAmplitude());
        }
        if (value.getLocationAvgSpeed() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getLocationAvgSpeed());
        }
        if (value.getLocationBestAccuracy() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getLocationBestAccuracy());
        }
        if (value.getLocationWorstAccuracy() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getLocationWorstAccuracy());
        }
        // locationEnabled is bound with no null check and always as 1 for true or 0 for false; on
        // read, any non-zero value becomes true.
        final int _tmp_6 = value.getLocationEnabled() ? 1 : 0;
        stmt.bindLong(38, _tmp_6);
        if (value.getNetworkQSGlobalTraffic() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getNetworkQSGlobalTraffic());
        }
        if (value.getAllTechnos() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getAllTechnos());
        }
        if (value.getExternalIP() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getExternalIP());
        }
        // The signal getter feeds the column named network_signal at index 42; the Java name and
        // the column name differ, so renaming either side must keep this pairing.
        if (value.getSignal() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getSignal());
        }
        final String _tmp_7 = QSSwitchableConverter.qsSwitchableToString(value.getWifiSSID());
        if (_tmp_7 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_7);
        }
        final String _tmp_8 = QSSwitchableConverter.qsSwitchableToString(value.getWifiBSSID());
        if (_tmp_8 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_8);
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getWifiRssi());
        }
        // wifiEnabled follows the same 1/0 encoding as locationEnabled at index 46, with no NULL
        // case.
        final int _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(46, _tmp_9);
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getWifiRouterMac());
        }
        // wifiHiddenSsid has three states: null is stored as NULL, true as 1 and false as 0, so
        // "unknown" stays distinct from "not hidden".
        final Integer _tmp_10 = value.getWifiHiddenSsid() == null ? null : (value.getWifiHiddenSsid() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getWifiNetworkId());
        }
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getWifiVenueName());
        }
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWifiCarrierName());
        }
        // Bandwidth is stored as the text returned by WifiBandWidthConverter; the read path uses
        // textToWifiBandWidth to turn it back.
        final String _tmp_11 = WifiBandWidthConverter.wifiBandWidthToString(value.getWifiBandwidth());
        if (_tmp_11 == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, _tmp_11);
        }
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getWifiDhcpServerAdress());
        }
        // idCycle goes to the column id_cycle at index 67; purge and getAllTestsFromIdCycle both
        // filter on this column.
        if (value.getIdCycle() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getIdCycle());
        }
        // The action type is stored as text from QSActionTypeConverter and is the last converted
        // value; url at index 69 is the final insert placeholder.
        final String _tmp_12 = QSActionTypeConverter.qsActionTypeToString(value.getAction());
        if (_tmp_12 == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, _tmp_12);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getUrl());
        }
      }
    };
    // Update adapter: handle(entity) binds the entity and runs the UPDATE, returning how many rows
    // changed.
    this.__updateAdapterOfQSTest = new EntityDeletionOrUpdateAdapter<QSTest>(__db) {
      @Override
      public String createQuery() {
        // Sets all 69 columns, including id itself, and then matches the row by id, so the
        // statement has 70 placeholders; the first 69 follow the insert column order exactly and
        // the 70th is the WHERE key. OR ABORT throws on a constraint conflict rather than skipping
        // the row.
        return "UPDATE OR ABORT `QSTest` SET `id` = ?,`totalDuration` = ?,`launchDuration` = ?,`startDate` = ?,`initializedDate` = ?,`launchDate` = ?,`endDate` = ?,`status` = ?,`testTraffic` = ?,`actionConfigId` = ?,`comment` = ?,`streamLagCount` = ?,`streamLagDuration` = ?,`screenshot` = ?,`extension` = ?,`cellularCid` = ?,`cellularLac` = ?,`signalDbm` = ?,`signalQuality` = ?,`cellular_lte_rsrp` = ?,`cellular_lte_rsrq` = ?,`cellular_lte_rssnr` = ?,`cellular_lte_cqi` = ?,`cellularMccmnc` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationCity` = ?,`locationCountry` = ?,`locationCountryCode` = ?,`locationCounty` = ?,`locationPostalCode` = ?,`locationState` = ?,`ispIp` = ?,`locationAmplitude` = ?,`locationAvgSpeed` = ?,`locationBestAccuracy` = ?,`locationWorstAccuracy` = ?,`locationEnabled` = ?,`networkQSGlobalTraffic` = ?,`allTechnos` = ?,`externalIP` = ?,`network_signal` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiEnabled` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandwidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`id_cycle` = ?,`action` = ?,`url` = ? WHERE `id` = ?";
      }

      // Binds indexes 1 to 69 with the same null checks and conversions as the insert adapter,
      // then binds id again at 70; any column change has to be made in both bind methods and both
      // SQL strings.
      @Override
      public void bind(SupportSQLiteStatement stmt, QSTest value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTotalDuration() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTotalDuration());
        }
        if (value.getLaunchDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLaunchDuration());
        }
        final Long _tmp = DateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1 = DateConverter.dateToLong(value.getInitializedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = DateConverter.dateToLong(value.getLaunchDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4 = TestStatusConverter.testStatusToString(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        if (value.getTestTraffic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTestTraffic());
        }
        if (value.getActionConfigId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getActionConfigId());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        if (value.getStreamLagCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStreamLagCount());
        }
        if (value.getStreamLagDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStreamLagDuration());
        }
        if (value.getScreenshot() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScreenshot());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtension());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCellularLac());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getSignalQuality());
        }
        if (value.getCellularLteRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCellularLteRsrp());
        }
        if (value.getCellularLteRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCellularLteRsrq());
        }
        if (value.getCellularLteRssnr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCellularLteRssnr());
        }
        if (value.getCellularLteCqi() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCellularLteCqi());
        }
        final String _tmp_5 = QSSwitchableConverter.qsSwitchableToString(value.getCellularMccmnc());
        if (_tmp_5 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_5);
        }
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLocationLongitude());
        }
        if (value.getLocationCity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLocationCity());
        }
        if (value.getLocationCountry() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLocationCountry());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLocationCountryCode());
        }
        if (value.getLocationCounty() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLocationCounty());
        }
        if (value.getLocationPostalCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLocationPostalCode());
        }
        if (value.getLocationState() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getLocationState());
        }
        if (value.getIspIp() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getIspIp());
        }
        if (value.getLocationAmplitude() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getLocationAmplitude());
        }
        if (value.getLocationAvgSpeed() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getLocationAvgSpeed());
        }
        if (value.getLocationBestAccuracy() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getLocationBestAccuracy());
        }
        if (value.getLocationWorstAccuracy() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getLocationWorstAccuracy());
        }
        final int _tmp_6 = value.getLocationEnabled() ? 1 : 0;
        stmt.bindLong(38, _tmp_6);
        if (value.getNetworkQSGlobalTraffic() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getNetworkQSGlobalTraffic());
        }
        if (value.getAllTechnos() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getAllTechnos());
        }
        if (value.getExternalIP() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getExternalIP());
        }
        if (value.getSignal() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getSignal());
        }
        final String _tmp_7 = QSSwitchableConverter.qsSwitchableToString(value.getWifiSSID());
        if (_tmp_7 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_7);
        }
        final String _tmp_8 = QSSwitchableConverter.qsSwitchableToString(value.getWifiBSSID());
        if (_tmp_8 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_8);
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getWifiRssi());
        }
        final int _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(46, _tmp_9);
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getWifiRouterMac());
        }
        final Integer _tmp_10 = value.getWifiHiddenSsid() == null ? null : (value.getWifiHiddenSsid() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getWifiNetworkId());
        }
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getWifiVenueName());
        }
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWifiCarrierName());
        }
        final String _tmp_11 = WifiBandWidthConverter.wifiBandWidthToString(value.getWifiBandwidth());
        if (_tmp_11 == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, _tmp_11);
        }
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getWifiDhcpServerAdress());
        }
        if (value.getIdCycle() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getIdCycle());
        }
        final String _tmp_12 = QSActionTypeConverter.qsActionTypeToString(value.getAction());
        if (_tmp_12 == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, _tmp_12);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getUrl());
        }
        // The 70th value is the WHERE key; with a null id the condition id = NULL is never true in
        // SQL, so no row changes and update returns 0.
        if (value.getId() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getId());
        }
      }
    };
    // Reusable purge statement; its single placeholder is the cycle id.
    this.__preparedStmtOfPurge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of the given cycle whose startDate is NULL; rows with a start date
        // in the same cycle are kept. For example, a cycle holding three tests, one without a
        // startDate, loses that one row and purge returns 1.
        final String _query = "DELETE FROM QSTest WHERE startDate is NULL AND id_cycle = ?";
        return _query;
      }
    };
    // Reusable single-row delete; its single placeholder is the row id.
    this.__preparedStmtOfDeleteQSTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QSTest WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction and returns the rowid of the new row; a constraint
   * failure throws out of the adapter and the transaction is rolled back.
   */
  @Override
  public long insert(QSTest qsTest) {
    // setTransactionSuccessful is reached only when the insert returns normally; endTransaction in
    // finally then commits, and if an exception skipped the mark it rolls back instead.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSTest.insertAndReturnId(qsTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose id matches qsTest.getId() and returns the number of rows changed, for
   * example 1 when the row exists and 0 when it does not.
   */
  @Override
  public int update(QSTest qsTest) {
    int _total = 0;
    __db.beginTransaction();
    try {
      int _tmp = __updateAdapterOfQSTest.handle(qsTest);
      // The single handle result is added to a running total that starts at 0, so the returned
      // value is exactly what handle reported.
      _total +=_tmp;
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the no-start-date rows of one cycle in a transaction and returns how many were
   * removed.
   */
  @Override
  public int purge(long idCycle) {
    // Borrows the shared statement before opening the transaction; the finally block ends the
    // transaction first and then gives the statement back, so the statement is released even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurge.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // idCycle is a primitive long, so there is no null branch here, unlike deleteQSTest.
      _stmt.bindLong(_argIndex, idCycle);
      // executeUpdateDelete returns the number of deleted rows, which becomes the result; 0 means
      // the cycle had no rows without a start date.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurge.release(_stmt);
    }
  }

  /**
   * Deletes the row with the given id in a transaction and returns the number of rows removed, 0
   * or 1 when id is the table key.
   */
  @Override
  public int deleteQSTest(Long idMyTest) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSTest.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id is bound as NULL; id = NULL never matches, so the call deletes nothing and
      // returns 0 instead of throwing.
      if (idMyTest == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, idMyTest);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Same order as purge: end the transaction, then release the borrowed statement so the next
      // call can reuse it.
      __db.endTransaction();
      __preparedStmtOfDeleteQSTest.release(_stmt);
    }
  }

  /**
   * Returns every test of one cycle, newest start date first, as fully built QSTest objects; an
   * unknown cycle gives an empty list, never null.
   */
  @Override
  public List<QSTest> getAllTestsFromIdCycle(long idCycle) {
    // ORDER BY startDate DESC relies on SQLite ranking NULL below every value, so rows with no
    // start date, the ones purge would delete, come last; for example start dates 300, NULL and
    // 100 come back as 300, 100, NULL.
    final String _sql = "SELECT * from QSTest WHERE id_cycle = ?  order by startDate DESC";
    // Takes a pooled query object sized for one argument; it is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCycle);
    // The cursor is created outside the try, so the finally block can close it whatever happens
    // while rows are mapped.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column position is resolved once by name before the loop, so the order of columns in
      // SELECT * does not matter; getColumnIndexOrThrow throws if a column is missing, which makes
      // a schema mismatch fail before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTotalDuration = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfLaunchDuration = _cursor.getColumnIndexOrThrow("launchDuration");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfInitializedDate = _cursor.getColumnIndexOrThrow("initializedDate");
      final int _cursorIndexOfLaunchDate = _cursor.getColumnIndexOrThrow("launchDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTestTraffic = _cursor.getColumnIndexOrThrow("testTraffic");
      final int _cursorIndexOfActionConfigId = _cursor.getColumnIndexOrThrow("actionConfigId");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfStreamLagCount = _cursor.getColumnIndexOrThrow("streamLagCount");
      final int _cursorIndexOfStreamLagDuration = _cursor.getColumnIndexOrThrow("streamLagDuration");
      final int _cursorIndexOfScreenshot = _cursor.getColumnIndexOrThrow("screenshot");
      final int _cursorIndexOfExtension = _cursor.getColumnIndexOrThrow("extension");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfSignalDbm = _cursor.getColumnIndexOrThrow("signalDbm");
      final int _cursorIndexOfSignalQuality = _cursor.getColumnIndexOrThrow("signalQuality");
      final int _cursorIndexOfCellularLteRsrp = _cursor.getColumnIndexOrThrow("cellular_lte_rsrp");
      final int _cursorIndexOfCellularLteRsrq = _cursor.getColumnIndexOrThrow("cellular_lte_rsrq");
      final int _cursorIndexOfCellularLteRssnr = _cursor.getColumnIndexOrThrow("cellular_lte_rssnr");
      final int _cursorIndexOfCellularLteCqi = _cursor.getColumnIndexOrThrow("cellular_lte_cqi");
      final int _cursorIndexOfCellularMccmnc = _cursor.getColumnIndexOrThrow("cellularMccmnc");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationCity = _cursor.getColumnIndexOrThrow("locationCity");
      final int _cursorIndexOfLocationCountry = _cursor.getColumnIndexOrThrow("locationCountry");
      final int _cursorIndexOfLocationCountryCode = _cursor.getColumnIndexOrThrow("locationCountryCode");
      final int _cursorIndexOfLocationCounty = _cursor.getColumnIndexOrThrow("locationCounty");
      final int _cursorIndexOfLocationPostalCode = _cursor.getColumnIndexOrThrow("locationPostalCode");
      final int _cursorIndexOfLocationState = _cursor.getColumnIndexOrThrow("locationState");
      final int _cursorIndexOfIspIp = _cursor.getColumnIndexOrThrow("ispIp");
      final int _cursorIndexOfLocationAmplitude = _cursor.getColumnIndexOrThrow("locationAmplitude");
      final int _cursorIndexOfLocationAvgSpeed = _cursor.getColumnIndexOrThrow("locationAvgSpeed");
      final int _cursorIndexOfLocationBestAccuracy = _cursor.getColumnIndexOrThrow("locationBestAccuracy");
      final int _cursorIndexOfLocationWorstAccuracy = _cursor.getColumnIndexOrThrow("locationWorstAccuracy");
      final int _cursorIndexOfLocationEnabled = _cursor.getColumnIndexOrThrow("locationEnabled");
      final int _cursorIndexOfNetworkQSGlobalTraffic = _cursor.getColumnIndexOrThrow("networkQSGlobalTraffic");
      final int _cursorIndexOfAllTechnos = _cursor.getColumnIndexOrThrow("allTechnos");
      final int _cursorIndexOfExternalIP = _cursor.getColumnIndexOrThrow("externalIP");
      // The Java field signal is read from column network_signal, matching index 42 on the write
      // side.
      final int _cursorIndexOfSignal = _cursor.getColumnIndexOrThrow("network_signal");
      final int _cursorIndexOfWifiSSID = _cursor.getColumnIndexOrThrow("wifiSSID");
      final int _cursorIndexOfWifiBSSID = _cursor.getColumnIndexOrThrow("wifiBSSID");
      final int _cursorIndexOfWifiRssi = _cursor.getColumnIndexOrThrow("wifiRssi");
      final int _cursorIndexOfWifiEnabled = _cursor.getColumnIndexOrThrow("wifiEnabled");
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
      final int _cursorIndexOfWifiBandwidth = _cursor.getColumnIndexOrThrow("wifiBandwidth");
      final int _cursorIndexOfWifiDhcpDns1 = _cursor.getColumnIndexOrThrow("wifiDhcpDns1");
      final int _cursorIndexOfWifiDhcpDns2 = _cursor.getColumnIndexOrThrow("wifiDhcpDns2");
      final int _cursorIndexOfWifiDhcpDefaultGateway = _cursor.getColumnIndexOrThrow("wifiDhcpDefaultGateway");
      final int _cursorIndexOfWifiDhcpIpAdress = _cursor.getColumnIndexOrThrow("wifiDhcpIpAdress");
      final int _cursorIndexOfWifiDhcpLeaseDuration = _cursor.getColumnIndexOrThrow("wifiDhcpLeaseDuration");
      final int _cursorIndexOfWifiDhcpNetMask = _cursor.getColumnIndexOrThrow("wifiDhcpNetMask");
      final int _cursorIndexOfWifiDhcpServerAdress = _cursor.getColumnIndexOrThrow("wifiDhcpServerAdress");
      final int _cursorIndexOfIdCycle = _cursor.getColumnIndexOrThrow("id_cycle");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      // The list is pre-sized to the row count; with no matching rows the loop body never runs and
      // an empty list is returned.
      final List<QSTest> _result = new ArrayList<QSTest>(_cursor.getCount());
      // moveToNext starts from before the first row and returns false after the last, so each row
      // is visited exactly once in the query's order.
      while(_cursor.moveToNext()) {
        final QSTest _item;
        _item = new QSTest();
        final Long _tmpId;
        // isNull is checked before getLong because getLong on a NULL column does not give null;
        // without the check an absent id would turn into a number, typically 0. The same guard is
        // used for every nullable numeric column below.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTotalDuration;
        if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
          _tmpTotalDuration = null;
        } else {
          _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
        }
        _item.setTotalDuration(_tmpTotalDuration);
        final Long _tmpLaunchDuration;
        if (_cursor.isNull(_cursorIndexOfLaunchDuration)) {
          _tmpLaunchDuration = null;
        } else {
          _tmpLaunchDuration = _cursor.getLong(_cursorIndexOfLaunchDuration);
        }
        _item.setLaunchDuration(_tmpLaunchDuration);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        // The stored Long, or null, is passed to DateConverter.longToDate, mirroring dateToLong on
        // the write side; the other three dates follow the same steps.
        _item.setStartDate(DateConverter.longToDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInitializedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfInitializedDate);
        }
        _item.setInitializedDate(DateConverter.longToDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLaunchDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLaunchDate);
        }
        _item.setLaunchDate(DateConverter.longToDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _item.setEndDate(DateConverter.longToDate(_tmp_3));
        // Status text is read with getString and passed straight to the converter with no isNull
        // check; plain string columns such as comment are set the same way.
        _item.setStatus(TestStatusConverter.stringToTestStatus(_cursor.getString(_cursorIndexOfStatus)));
        final Long _tmpTestTraffic;
        if (_cursor.isNull(_cursorIndexOfTestTraffic)) {
          _tmpTestTraffic = null;
        } else {
          _tmpTestTraffic = _cursor.getLong(_cursorIndexOfTestTraffic);
        }
        _item.setTestTraffic(_tmpTestTraffic);
        final Long _tmpActionConfigId;
        if (_cursor.isNull(_cursorIndexOfActionConfigId)) {
          _tmpActionConfigId = null;
        } else {
          _tmpActionConfigId = _cursor.getLong(_cursorIndexOfActionConfigId);
        }
        _item.setActionConfigId(_tmpActionConfigId);
        _item.setComment(_cursor.getString(_cursorIndexOfComment));
        final Integer _tmpStreamLagCount;
        if (_cursor.isNull(_cursorIndexOfStreamLagCount)) {
          _tmpStreamLagCount = null;
        } else {
          // streamLagCount is read with getInt into an Integer, while the write side binds it with
          // bindLong; the value is mapped back to the type the setter takes.
          _tmpStreamLagCount = _cursor.getInt(_cursorIndexOfStreamLagCount);
        }
        _item.setStreamLagCount(_tmpStreamLagCount);
        final Long _tmpStreamLagDuration;
        if (_cursor.isNull(_cursorIndexOfStreamLagDuration)) {
          _tmpStreamLagDuration = null;
        } else {
          _tmpStreamLagDuration = _cursor.getLong(_cursorIndexOfStreamLagDuration);
        }
        _item.setStreamLagDuration(_tmpStreamLagDuration);
        _item.setScreenshot(_cursor.getString(_cursorIndexOfScreenshot));
        _item.setExtension(_cursor.getString(_cursorIndexOfExtension));
        final Long _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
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
        final Integer _tmpCellularLteRsrp;
        if (_cursor.isNull(_cursorIndexOfCellularLteRsrp)) {
          _tmpCellularLteRsrp = null;
        } else {
          _tmpCellularLteRsrp = _cursor.getInt(_cursorIndexOfCellularLteRsrp);
        }
        _item.setCellularLteRsrp(_tmpCellularLteRsrp);
        final Integer _tmpCellularLteRsrq;
        if (_cursor.isNull(_cursorIndexOfCellularLteRsrq)) {
          _tmpCellularLteRsrq = null;
        } else {
          _tmpCellularLteRsrq = _cursor.getInt(_cursorIndexOfCellularLteRsrq);
        }
        _item.setCellularLteRsrq(_tmpCellularLteRsrq);
        final Integer _tmpCellularLteRssnr;
        if (_cursor.isNull(_cursorIndexOfCellularLteRssnr)) {
          _tmpCellularLteRssnr = null;
        } else {
          _tmpCellularLteRssnr = _cursor.getInt(_cursorIndexOfCellularLteRssnr);
        }
        _item.setCellularLteRssnr(_tmpCellularLteRssnr);
        final Integer _tmpCellularLteCqi;
        if (_cursor.isNull(_cursorIndexOfCellularLteCqi)) {
          _tmpCellularLteCqi = null;
        } else {
          _tmpCellularLteCqi = _cursor.getInt(_cursorIndexOfCellularLteCqi);
        }
        _item.setCellularLteCqi(_tmpCellularLteCqi);
        // Switchable text is turned back into a value by stringToQSSwitchable, the reverse of
        // qsSwitchableToString at write index 24.
        _item.setCellularMccmnc(QSSwitchableConverter.stringToQSSwitchable(_cursor.getString(_cursorIndexOfCellularMccmnc)));
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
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
        _item.setLocationCity(_cursor.getString(_cursorIndexOfLocationCity));
        _item.setLocationCountry(_cursor.getString(_cursorIndexOfLocationCountry));
        _item.setLocationCountryCode(_cursor.getString(_cursorIndexOfLocationCountryCode));
        _item.setLocationCounty(_cursor.getString(_cursorIndexOfLocationCounty));
        _item.setLocationPostalCode(_cursor.getString(_cursorIndexOfLocationPostalCode));
        _item.setLocationState(_cursor.getString(_cursorIndexOfLocationState));
        _item.setIspIp(_cursor.getString(_cursorIndexOfIspIp));
        final Double _tmpLocationAmplitude;
        if (_cursor.isNull(_cursorIndexOfLocationAmplitude)) {
          _tmpLocationAmplitude = null;
        } else {
          _tmpLocationAmplitude = _cursor.getDouble(_cursorIndexOfLocationAmplitude);
        }
        _item.setLocationAmplitude(_tmpLocationAmplitude);
        final Double _tmpLocationAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationAvgSpeed)) {
          _tmpLocationAvgSpeed = null;
        } else {
          _tmpLocationAvgSpeed = _cursor.getDouble(_cursorIndexOfLocationAvgSpeed);
        }
        _item.setLocationAvgSpeed(_tmpLocationAvgSpeed);
        final Double _tmpLocationBestAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationBestAccuracy)) {
          _tmpLocationBestAccuracy = null;
        } else {
          _tmpLocationBestAccuracy = _cursor.getDouble(_cursorIndexOfLocationBestAccuracy);
        }
        _item.setLocationBestAccuracy(_tmpLocationBestAccuracy);
        final Double _tmpLocationWorstAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationWorstAccuracy)) {
          _tmpLocationWorstAccuracy = null;
        } else {
          _tmpLocationWorstAccuracy = _cursor.getDouble(_cursorIndexOfLocationWorstAccuracy);
        }
        _item.setLocationWorstAccuracy(_tmpLocationWorstAccuracy);
        final boolean _tmpLocationEnabled;
        final int _tmp_4;
        // locationEnabled has no NULL branch: the stored int is read and any non-zero value means
        // true, so 1 gives true and 0 gives false.
        _tmp_4 = _cursor.getInt(_cursorIndexOfLocationEnabled);
        _tmpLocationEnabled = _tmp_4 != 0;
        _item.setLocationEnabled(_tmpLocationEnabled);
        final Long _tmpNetworkQSGlobalTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkQSGlobalTraffic)) {
          _tmpNetworkQSGlobalTraffic = null;
        } else {
          _tmpNetworkQSGlobalTraffic = _cursor.getLong(_cursorIndexOfNetworkQSGlobalTraffic);
        }
        _item.setNetworkQSGlobalTraffic(_tmpNetworkQSGlobalTraffic);
        final Integer _tmpAllTechnos;
        if (_cursor.isNull(_cursorIndexOfAllTechnos)) {
          _tmpAllTechnos = null;
        } else {
          _tmpAllTechnos = _cursor.getInt(_cursorIndexOfAllTechnos);
        }
        _item.setAllTechnos(_tmpAllTechnos);
        _item.setExternalIP(_cursor.getString(_cursorIndexOfExternalIP));
        _item.setSignal(_cursor.getString(_cursorIndexOfSignal));
        _item.setWifiSSID(QSSwitchableConverter.stringToQSSwitchable(_cursor.getString(_cursorIndexOfWifiSSID)));
        _item.setWifiBSSID(QSSwitchableConverter.stringToQSSwitchable(_cursor.getString(_cursorIndexOfWifiBSSID)));
        final Integer _tmpWifiRssi;
        if (_cursor.isNull(_cursorIndexOfWifiRssi)) {
          _tmpWifiRssi = null;
        } else {
          _tmpWifiRssi = _cursor.getInt(_cursorIndexOfWifiRssi);
        }
        _item.setWifiRssi(_tmpWifiRssi);
        final boolean _tmpWifiEnabled;
        final int _tmp_5;
        // wifiEnabled is decoded the same way as locationEnabled, non-zero meaning true.
        _tmp_5 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        _tmpWifiEnabled = _tmp_5 != 0;
        _item.setWifiEnabled(_tmpWifiEnabled);
        final Integer _tmpWifiLinkSpeed;
        if (_cursor.isNull(_cursorIndexOfWifiLinkSpeed)) {
          _tmpWifiLinkSpeed = null;
        } else {
          _tmpWifiLinkSpeed = _cursor.getInt(_cursorIndexOfWifiLinkSpeed);
        }
        _item.setWifiLinkSpeed(_tmpWifiLinkSpeed);
        _item.setWifiLinkSpeedUnit(_cursor.getString(_cursorIndexOfWifiLinkSpeedUnit));
        final Integer _tmpWifiChannelFrequency;
        if (_cursor.isNull(_cursorIndexOfWifiChannelFrequency)) {
          _tmpWifiChannelFrequency = null;
        } else {
          _tmpWifiChannelFrequency = _cursor.getInt(_cursorIndexOfWifiChannelFrequency);
        }
        _item.setWifiChannelFrequency(_tmpWifiChannelFrequency);
        _item.setWifiDeviceMac(_cursor.getString(_cursorIndexOfWifiDeviceMac));
        _item.setWifiRouterMac(_cursor.getString(_cursorIndexOfWifiRouterMac));
        final Boolean _tmpWifiHiddenSsid;
        final Integer _tmp_6;
        // Decoded in two steps to keep all three states: NULL stays null, 0 becomes false, and any
        // other integer becomes true, matching the null, 0 or 1 written at index 52.
        if (_cursor.isNull(_cursorIndexOfWifiHiddenSsid)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfWifiHiddenSsid);
        }
        if (_tmp_6 == null) {
          _tmpWifiHiddenSsid = null;
        } else {
          _tmpWifiHiddenSsid = _tmp_6 != 0;
        }
        _item.setWifiHiddenSsid(_tmpWifiHiddenSsid);
        final Integer _tmpWifiNetworkId;
        if (_cursor.isNull(_cursorIndexOfWifiNetworkId)) {
          _tmpWifiNetworkId = null;
        } else {
          _tmpWifiNetworkId = _cursor.getInt(_cursorIndexOfWifiNetworkId);
        }
        _item.setWifiNetworkId(_tmpWifiNetworkId);
        _item.setWifiSecurityKey(_cursor.getString(_cursorIndexOfWifiSecurityKey));
        _item.setWifiVenueName(_cursor.getString(_cursorIndexOfWifiVenueName));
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
        _item.setWifiCarrierName(_cursor.getString(_cursorIndexOfWifiCarrierName));
        // Bandwidth text goes back through textToWifiBandWidth, the reverse of
        // wifiBandWidthToString used when binding.
        _item.setWifiBandwidth(WifiBandWidthConverter.textToWifiBandWidth(_cursor.getString(_cursorIndexOfWifiBandwidth)));
        _item.setWifiDhcpDns1(_cursor.getString(_cursorIndexOfWifiDhcpDns1));
        _item.setWifiDhcpDns2(_cursor.getString(_cursorIndexOfWifiDhcpDns2));
        _item.setWifiDhcpDefaultGateway(_cursor.getString(_cursorIndexOfWifiDhcpDefaultGateway));
        _item.setWifiDhcpIpAdress(_cursor.getString(_cursorIndexOfWifiDhcpIpAdress));
        _item.setWifiDhcpLeaseDuration(_cursor.getString(_cursorIndexOfWifiDhcpLeaseDuration));
        _item.setWifiDhcpNetMask(_cursor.getString(_cursorIndexOfWifiDhcpNetMask));
        _item.setWifiDhcpServerAdress(_cursor.getString(_cursorIndexOfWifiDhcpServerAdress));
        // id_cycle is nullable on read even though the query filtered on a concrete cycle id, so
        // each row returned here holds that same value.
        final Long _tmpIdCycle;
        if (_cursor.isNull(_cursorIndexOfIdCycle)) {
          _tmpIdCycle = null;
        } else {
          _tmpIdCycle = _cursor.getLong(_cursorIndexOfIdCycle);
        }
        _item.setIdCycle(_tmpIdCycle);
        // The action text is restored through stringToQSActionType, the reverse of
        // qsActionTypeToString at write index 68.
        _item.setAction(QSActionTypeConverter.stringToQSActionType(_cursor.getString(_cursorIndexOfAction)));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        // Each row produces a new QSTest; no object is reused between rows, so callers may keep or
        // change the returned items independently.
        _result.add(_item);
      }
      // The list keeps the cursor order, so its first element is the test with the latest
      // startDate.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so a converter
      // or column lookup that throws still frees them.
      _cursor.close();
      _statement.release();
    }
  }
}
