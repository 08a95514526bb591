/*
 * Charging state of the device battery, with an unknown fallback.
 */
package melnenix.TestModule.Model;

public enum QSBatteryStatus {
    battery_status_charging,
    battery_status_discharging,
    battery_status_full,
    battery_status_not_charging,
    battery_status_unknown
}
