/*
 * Adapts Akka's LookupEventBus to C2 messages: classify keys each event by its message type, and
 * publish tells it to one subscriber, so every subscriber of that type receives it.
 */
package caltetix.c2bricks.c2connector.bus;

import akka.actor.ActorRef;
import akka.event.japi.LookupEventBus;

import caltetix.c2messages.C2Message;
import caltetix.util.C2MessageTypes;

/**
 * One bus of a connector: tells every message to each subscriber of the message's type.
 */
abstract class C2ConnectorBus<E extends C2Message> extends LookupEventBus<E, ActorRef, C2MessageTypes> {

    @Override
    public C2MessageTypes classify(E event) {
        return event.getMessageType();
    }

    @Override
    public void publish(E event, ActorRef subscriber) {
        // The event is sent without a sender, so a receiver cannot reply through getSender().
        subscriber.tell(event, ActorRef.noSender());
    }

    @Override
    public int compareSubscribers(ActorRef a, ActorRef b) {
        return a.compareTo(b);
    }

    @Override
    public int mapSize() {
        return C2MessageTypes.values().length;
    }
}
