package caltetix.c2bricks.c2connector.bus;

import caltetix.c2messages.C2Notification;

/**
 * Routes the notifications of a connector's bottom domain.
 */
public class C2BottomConnectorBus extends C2ConnectorBus<C2Notification> {
}
