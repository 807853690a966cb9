package caltetix.c2links.subscription;

import akka.actor.ActorRef;

import caltetix.c2messages.C2Message;
import caltetix.util.BrickType;
import caltetix.util.DomainSource;
import caltetix.util.SubscriptionStatus;

import java.util.Set;

/**
 * This class encapsulates the subscription request or response from a brick to a connector
 */
public class SubscriptionMessage {

    private final ActorRef actorRef;
    /**
     * Not final, because buildOkResponse and buildErrResponse flip it in place.
     */
    private DomainSource domainSource;
    private final BrickType type;
    private SubscriptionStatus subscriptionStatus;
    private Set<Class<? extends C2Message>> supportedMessages;

    /**
     * @param type Type of the subscribed brick (e.g. COMPONENT or CONNECTOR)
     * @param domainSource Source domain of the brick (can be either TOP or BOTTOM)
     * @param actorRef ActorRef of the component
     * @param supportedMessages Set of supported classes that implement {@link C2Message}s
     */
    public SubscriptionMessage(BrickType type, DomainSource domainSource, ActorRef actorRef, Set<Class<? extends C2Message>> supportedMessages) {
        this.type = type;
        this.domainSource = domainSource;
        this.actorRef = actorRef;
        // Every new request starts as NONE. A connector only links another connector when its
        // message still has this status.
        this.subscriptionStatus = SubscriptionStatus.NONE;
        this.supportedMessages = supportedMessages;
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

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Builds a response to a subscription request and approves the subscription
     *
     * @return This {@link SubscriptionMessage} with updated subscription status
     */
    public SubscriptionMessage buildOkResponse() {
        // The domain is flipped so the reply describes the link from the receiver's side. For
        // example, TOP becomes BOTTOM in the response. The same instance is returned, not a copy.
        flipDomainSource();
        subscriptionStatus = SubscriptionStatus.ACK;
        return this;
    }

    /**
     * Builds a response to a subscription request and denies the subscription
     *
     * @return This {@link SubscriptionMessage} with an updated subscription status
     */
    public SubscriptionMessage buildErrResponse() {
        // The domain is flipped here too, so a reply is recognisable whether or not the
        // subscription succeeded.
        flipDomainSource();
        subscriptionStatus = SubscriptionStatus.ERR;
        return this;
    }

    /**
     * A value that is neither TOP nor BOTTOM stays as it is.
     */
    private void flipDomainSource() {
        if (domainSource.equals(DomainSource.TOP)) {
            domainSource = DomainSource.BOTTOM;
        } else if (domainSource.equals(DomainSource.BOTTOM)) {
            domainSource = DomainSource.TOP;
        }
    }

    public Set<Class<? extends C2Message>> getSupportedMessages() {
        return supportedMessages;
    }
}
