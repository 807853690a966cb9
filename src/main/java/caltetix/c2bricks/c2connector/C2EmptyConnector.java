/*
 * Defines a connector that links to no connector above, declares no supported message types and
 * drops every message it receives.
 */
package caltetix.c2bricks.c2connector;

import akka.actor.AbstractActor;

/**
 * This is a connector without any functionality.
 */
public class C2EmptyConnector extends C2Connector {
    public C2EmptyConnector() {
        super();
    }

    @Override
    public AbstractActor.Receive createReceive() {
        // Replacing the inherited handlers means subscription, unsubscribe and start messages get
        // no reply.
        return receiveBuilder().matchAny(msg -> {}).build();
    }

    @Override
    protected void addSupportedMessagesTopDomain() {
        // Ignore
    }

    @Override
    protected void addSupportedMessagesBottomDomain() {
        // Ignore
    }
}
