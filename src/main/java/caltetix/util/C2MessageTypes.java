/*
 * Kinds a C2Message reports from getMessageType: REQUEST for requests, NOTIFICATION for
 * notifications.
 */
package caltetix.util;

public enum C2MessageTypes {
    REQUEST,
    NOTIFICATION
}
