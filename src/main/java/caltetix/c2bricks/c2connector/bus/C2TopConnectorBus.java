package caltetix.c2bricks.c2connector.bus;

import caltetix.c2messages.C2Request;

/**
 * Routes the requests of a connector's top domain.
 */
public class C2TopConnectorBus extends C2ConnectorBus<C2Request> {
}
