/*
 * Unchecked exception thrown when a connector answers a component's subscription without ACK.
 */
package caltetix.c2bricks.c2component;

public class C2WiringException extends RuntimeException {

    public C2WiringException(String msg) {
        super(msg);
    }
}
