/*
 * Two kinds of brick a C2 architecture is made of: components and connectors.
 */
package caltetix.util;

public enum BrickType {
    COMPONENT,
    CONNECTOR
}
