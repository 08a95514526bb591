/*
 * Power source the device charges from, with a not-applicable case.
 */
package melnenix.TestModule.Model;

public enum QSBatteryPluggedSource {
    battery_plugged_source_ac,
    battery_plugged_source_usb,
    battery_plugged_source_wireless,
    battery_plugged_source_not_applicable
}
