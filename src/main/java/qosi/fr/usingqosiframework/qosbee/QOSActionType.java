/*
 * Three action kinds: single address, multiple addresses, monitor.
 */
package qosi.fr.usingqosiframework.qosbee;

public enum QOSActionType {
    UNI_ADDRESS,
    MULTI_ADDRESSES,
    MONITOR
}
