/*
 * Side a C2 message comes from: TOP for requests, BOTTOM for notifications.
 */
package caltetix.util;

public enum DomainSource {
    TOP,
    BOTTOM
}
