/*
 * Subscription status values NONE, ACK and ERR, with no behaviour attached here.
 */
package caltetix.util;

public enum SubscriptionStatus {
    NONE,
    ACK,
    ERR
}
