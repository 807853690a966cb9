package caltetix.c2links.subscription;

import akka.actor.ActorRef;

import caltetix.util.BrickType;
import caltetix.util.DomainSource;

/**
 * This class is used to communicate a request to unsubscribe from a connector to the connector
 */
public class UnsubscribeMessage {

    private final ActorRef actorRef;
    private final DomainSource domainSource;
    private final BrickType type;
    /**
     * Starts false and is set true only by buildOkResponse.
     */
    private boolean success;

    /**
     * @param type Type of the subscribed component (can be either COMPONENT or CONNECTOR)
     * @param domainSource Source domain of the brick (can be either TOP or BOTTOM)
     * @param actorRef ActorRef of the component
     */
    public UnsubscribeMessage(BrickType type, DomainSource domainSource, ActorRef actorRef) {
        this.type = type;
        this.domainSource = domainSource;
        this.actorRef = actorRef;
        this.success = false;
    }

    public DomainSource getDomainSource() {
        return domainSource;
    }

    public BrickType getType() {
        return type;
    }

    public ActorRef getActorRef() {
        return actorRef;
    }

    public boolean isOk() {
        return success;
    }

    /**
     * Builds a response to the unsubscribe message, indicating success
     *
     * @return This {@link UnsubscribeMessage}, adjusted as such to indicate success
     */
    public UnsubscribeMessage buildOkResponse() {
        // This mutates and returns the received instance rather than a new message.
        success = true;
        return this;
    }

    /**
     * Builds a response to the unsubscribe message, indicating failure
     *
     * @return This {@link UnsubscribeMessage}, left unchanged
     */
    public UnsubscribeMessage buildErrResponse() {
        // success is left as it was, so a message never approved still reports isOk() as false.
        return this;
    }
}
