package caltetix.c2bricks.c2connector;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.pf.ReceiveBuilder;

import caltetix.c2architecture.C2StartMessage;
import caltetix.c2bricks.c2component.NotificationHandler;
import caltetix.c2bricks.c2component.RequestHandler;
import caltetix.c2bricks.c2connector.bus.C2BottomConnectorBus;
import caltetix.c2bricks.c2connector.bus.C2TopConnectorBus;
import caltetix.c2links.subscription.SubscriptionMessage;
import caltetix.c2links.subscription.UnsubscribeMessage;
import caltetix.c2messages.C2Message;
import caltetix.c2messages.C2Notification;
import caltetix.c2messages.C2Request;
import caltetix.util.BrickType;
import caltetix.util.C2MessageTypes;
import caltetix.util.DomainSource;
import caltetix.util.SubscriptionStatus;

import guiceHelper.InjectedActorSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class is the most important part of the routing of C2Messages through the architecture.
 * If you want to construct your own architecture or connector you must extend this class.
 *
 * Each Connector object links to other Connectors and Components on two domains: top domain and bottom domain. <br>
 *
 * To link on the top domain, create the connector using the constructor with a number of {@link ActorRef} parameters. <br>
 *
 * The buses of the top domain and bottom domain have the same structure, the only difference is the routing of {@link C2Message}s. <br>
 * The top bus routes the {@link caltetix.c2messages.C2Request}s received on the top domain and the bottom bus routes the
 * {@link caltetix.c2messages.C2Notification}s received on the bottom domain. <br>
 *
 * By overriding the {@link #addSupportedMessagesTopDomain()} method, a Connector can control which {@link C2Message}s the
 * linked Components and Connectors on the bottom domain can receive. <br>
 * By overriding the {@link #addSupportedMessagesBottomDomain()} method, a Connector can control which {@link C2Message}s the
 * linked Components and Connectors on the top domain can receive. <br>
 */
public abstract class C2Connector extends AbstractActor implements InjectedActorSupport {

    /**
     * Requests received on the top domain are republished here to subscribers that joined from the
     * bottom, plus the connectors above.
     */
    protected final C2TopConnectorBus topDomainBus;
    /**
     * Notifications are republished here to subscribers that joined from the top, plus the
     * connectors below.
     */
    protected final C2BottomConnectorBus bottomDomainBus;

    protected final LoggingAdapter log = Logging.getLogger(getContext().getSystem(), this);

    /**
     * Both lists hold this connector itself from construction on, so a SubscriptionMessage
     * carrying our own ref is treated as coming from a known brick.
     */
    private final List<ActorRef> subscribersTopDomain;
    private final List<ActorRef> subscribersBottomDomain;

    /**
     * Holds messages that arrive before C2StartMessage. Both buffers are set to null once flushed,
     * so a non-null buffer means start has not been handled yet.
     */
    private Queue<C2Request> requestBuffer;
    private Queue<C2Notification> notificationBuffer;

    private boolean receivedStartMessage = false;

    /**
     * One collection for the {@link C2Message} classes supported on the top domain. This {@link C2Connector} can process the request messages stored in this collection.
     * The {@link C2Connector} will forward the type of {@link C2Message}s in this collection to the associated domain component.
     */
    protected Set<Class<? extends C2Message>> supportedMessagesTop;

    /**
     * One collection for the {@link C2Message} classes supported on the bottom domain. This {@link C2Connector} can send the notification messages stored in this collection.
     * The {@link C2Connector} can forward the type of {@link C2Message}s in this collection to the associated domain component.
     */
    protected Set<Class<? extends C2Message>> supportedMessagesBottom;

    /**
     * This constructor builds a {@link C2Connector} and links to a number of connectors on the top domain.
     *
     * @param topConnectors an {@link ActorRef} or multiple {@link ActorRef}s to other connectors
     */
    public C2Connector(ActorRef... topConnectors) {
        topDomainBus = new C2TopConnectorBus();
        bottomDomainBus = new C2BottomConnectorBus();
        // The sets must exist before the abstract add methods run, because the overrides fill
        // them. Those overrides run before subclass field initializers, so they should only touch
        // these sets.
        supportedMessagesTop = new HashSet<>();
        supportedMessagesBottom = new HashSet<>();
        // Must run before linkToConnectorsAbove, which sends supportedMessagesTop to each
        // connector above.
        addSupportedMessagesTopDomain();
        addSupportedMessagesBottomDomain();
        subscribersTopDomain = new CopyOnWriteArrayList<>();
        subscribersBottomDomain = new CopyOnWriteArrayList<>();
        requestBuffer = new ArrayDeque<>();
        notificationBuffer = new ArrayDeque<>();
        initConnector();
        linkToConnectorsAbove(topConnectors);
    }

    protected abstract void addSupportedMessagesTopDomain();

    protected abstract void addSupportedMessagesBottomDomain();

    private void initConnector(){
        subscribersTopDomain.add(getSelf());
        subscribersBottomDomain.add(getSelf());
        log.debug("Created Connector " + getSelf().path().name());
    }

    private void linkToConnectorsAbove(final ActorRef[] topConnectors){
        for(ActorRef connector : topConnectors) {
            log.debug("Linking to connector above " + connector);
            subscribersTopDomain.add(connector);
            // A connector above is put on the top bus, so requests published here travel upward to
            // it.
            topDomainBus.subscribe(connector, C2MessageTypes.REQUEST);
            // The reply comes back as a SubscriptionMessage with status ACK.
            // handleSubscriptionMessage recognises it because the ref was added to
            // subscribersTopDomain just above.
            connector.tell(new SubscriptionMessage(BrickType.CONNECTOR,
                    DomainSource.TOP,
                    self(),
                    supportedMessagesTop), self());
        }
    }

    @Override
    public Receive createReceive() {
        ReceiveBuilder receiveBuilder = ReceiveBuilder.create();

        // SubscriptionMessage and UnsubscribeMessage are matched before the generic C2Message
        // case.
        receiveBuilder.match(SubscriptionMessage.class, message -> handleSubscriptionMessage(message));

        receiveBuilder.match(UnsubscribeMessage.class, message -> handleUnsubscribeMessage(message));

        receiveBuilder.match(C2Message.class, msg -> {
            log.debug("Received message: " + msg);
            handleC2Message(msg);
        });

        // Flushes everything buffered so far. A second start message finds null buffers and does
        // nothing more.
        receiveBuilder.match(C2StartMessage.class, msg -> {
            receivedStartMessage = true;
            emptyBuffers();
        });

        return receiveBuilder.build();
    }

    private void handleSubscriptionMessage(final SubscriptionMessage message) {
        // A known sender is either a connector above answering our own link request, or a
        // duplicate subscription, which is answered with an error.
        if(!subscribersBottomDomain.contains(message.getActorRef()) && !subscribersTopDomain.contains(message.getActorRef())){
            log.debug("Received subscription message from " + sender().path().name());
            addSubscriber(message);
        } else {
            if(message.getType().equals(BrickType.CONNECTOR) && message.getSubscriptionStatus().equals(SubscriptionStatus.ACK)){
                log.debug("Successfully linked brick to top connector " + sender().path().name());
            } else {
                log.warning("Received message from known brick: " + sender().path().name());
                // Only a request is answered: answering an error reply too would have two
                // connectors trade errors forever. buildErrResponse changes the received message
                // itself and sends that same instance back.
                if(message.getSubscriptionStatus().equals(SubscriptionStatus.NONE)) {
                    sender().tell(message.buildErrResponse(), self());
                }
            }
        }
    }

    private void addSubscriber(SubscriptionMessage message) {
        if (message.getType().equals(BrickType.COMPONENT)) {
            subscribeComponent(message);
        }else if(message.getType().equals(BrickType.CONNECTOR)) {
            linkConnector(message);
        }
    }

    /**
     * Method for subscribing components to the architecture. The architecture ensures that components with unsupported
     * {@link C2Message}s will not be subscribed.
     *
     * @param message The {@link SubscriptionMessage} containing information on the component that desires subscription.
     */
    private void subscribeComponent(SubscriptionMessage message) {
        log.debug("Subscribing component");
        boolean success = false;
        // A brick subscribing from the TOP domain is placed on the bottom bus. Every message it
        // declares must be in supportedMessagesBottom. An empty declared set always passes
        // containsAll.
        if(message.getDomainSource().equals(DomainSource.TOP) && supportedMessagesBottom.containsAll(message.getSupportedMessages())){
            subscribersBottomDomain.add(message.getActorRef());
            success = bottomDomainBus.subscribe(message.getActorRef(), C2MessageTypes.NOTIFICATION);
            log.debug("Subscribed brick on bottom connector " + getSender().path().name());
        } else if (message.getDomainSource().equals(DomainSource.BOTTOM) && supportedMessagesTop.containsAll(message.getSupportedMessages())){
            subscribersTopDomain.add(message.getActorRef());
            success = topDomainBus.subscribe(message.getActorRef(), C2MessageTypes.REQUEST);
            log.debug("Subscribed brick on top connector " + getSender().path().name());
        } else {
            log.warning("Component tried subscribing with {}", message.getSupportedMessages());
            // The subscription is refused here, but the brick is still sent an ERR response below.
            if(message.getDomainSource().equals(DomainSource.TOP)) {
                log.warning("Connector top domain with id only supports {}", supportedMessagesBottom);
            } else {
                log.warning("Connector bottom domain only supports {}", supportedMessagesTop);
            }
        }
        sendSubscriptionResponse(message, success);
    }

    private void linkConnector(SubscriptionMessage message) {
        log.debug("Subscribing connector");
        // Only a fresh request (status NONE) from a connector below is linked. Any other status
        // gets no reply at all.
        if(message.getDomainSource().equals(DomainSource.TOP) && message.getSubscriptionStatus().equals(SubscriptionStatus.NONE)){
            subscribersBottomDomain.add(message.getActorRef());
            bottomDomainBus.subscribe(message.getActorRef(), C2MessageTypes.NOTIFICATION);
            sender().tell(message.buildOkResponse(), self());
            log.debug("Subscribed connector to bottom bus " + getSender().path().name());
        }
    }

    private void sendSubscriptionResponse(final SubscriptionMessage message, final boolean success) {
        if(success){
            sender().tell(message.buildOkResponse(), self());
        } else {
            sender().tell(message.buildErrResponse(), self());
        }
    }

    /**
     * Handles requests to unsubscribe components from the connector.
     *
     * @param message The {@link UnsubscribeMessage} containing information about the component wishing to unsubscribe.
     */
    public void handleUnsubscribeMessage(final UnsubscribeMessage message) {
        // The top list is checked first; a brick found there is removed only from the top domain.
        ActorRef brick = message.getActorRef();
        boolean success = false;
        if(subscribersTopDomain.contains(brick)){
            subscribersTopDomain.remove(brick);
            topDomainBus.unsubscribe(brick);
            success = true;
        } else if (subscribersBottomDomain.contains(brick)){
            subscribersBottomDomain.remove(brick);
            bottomDomainBus.unsubscribe(brick);
            success = true;
        } else {
            log.debug("Component was not subscribed");
        }
        if(success){
            sender().tell(message.buildOkResponse(), self());
        } else {
            sender().tell(message.buildErrResponse(), self());
        }
    }

    private void handleC2Message(final C2Message msg){
        if(msg instanceof C2Request){
            // Until start, requests are only queued. Handlers run only on this receive path, never
            // for messages replayed from the buffers.
            if(receivedStartMessage) {
                log.debug("Publishing request " + msg + " on top bus");
                topDomainBus.publish((C2Request) msg);
                invokeRequestHandlers((C2Request) msg);
            } else {
                requestBuffer.add((C2Request) msg);
            }
        } else if (msg instanceof C2Notification){
            if(receivedStartMessage) {
                log.debug("Publishing notification " + msg + " on bottom bus");
                bottomDomainBus.publish((C2Notification) msg);
                invokeNotificationHandlers((C2Notification) msg);
            } else {
                notificationBuffer.add((C2Notification) msg);
            }
        }
    }

    private void invokeRequestHandlers(C2Request request){
        log.debug("Invoking request handlers for message " + request);
        // getDeclaredMethods sees only methods declared on the concrete class, not inherited ones.
        // Parameter types must equal the runtime class exactly; a handler taking a supertype is
        // not matched.
        Method[] methods = this.getClass().getDeclaredMethods();

        for(Method method : methods) {
            if(method.isAnnotationPresent(RequestHandler.class)){
                try {
                    if(Arrays.asList(method.getParameterTypes()).contains(request.getClass())){
                        log.debug("Invoking method for request " + request);
                        method.invoke(this, request);
                    }

                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void invokeNotificationHandlers(C2Notification notification){
        log.debug("Invoking notification handlers for message " + notification);
        Method[] methods = this.getClass().getDeclaredMethods();

        for(Method method : methods) {
            if(method.isAnnotationPresent(NotificationHandler.class)){
                try {
                    if(Arrays.asList(method.getParameterTypes()).contains(notification.getClass())){
                        log.debug("Invoking method for notification " + notification);
                        method.invoke(this, notification);
                    }

                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Publishes a C2Notification on the bottom bus of the connector.
     *
     * @param notification The notification to publish
     */
    public void publishNotification(final C2Notification notification){
        // Before start, a notification is buffered and goes out later, in order, when the buffers
        // are flushed.
        if(bottomDomainBus != null) {
            if(receivedStartMessage) {
                log.debug("Publishing notification " + notification);
                bottomDomainBus.publish(notification);
            } else {
                log.debug("Buffering notification");
                notificationBuffer.add(notification);
            }
        }
    }

    /**
     * Publishes a C2Request on the top bus of the connector.
     *
     * @param request The request to publish
     */
    public void publishRequest(final C2Request request){
        // Before start, a request is buffered and goes out later, in order, when the buffers are
        // flushed.
        if(topDomainBus != null) {
            if(receivedStartMessage) {
                log.debug("Publishing request " + request);
                topDomainBus.publish(request);
            } else {
                log.debug("Buffering request");
                requestBuffer.add(request);
            }
        }
    }

    /**
     * receivedStartMessage is already true here, so publishRequest and publishNotification publish
     * directly instead of appending to the queues being iterated. All requests go out before any
     * notification.
     */
    private void emptyBuffers(){
        if(requestBuffer != null && notificationBuffer != null) {
            for (C2Request request : requestBuffer) {
                publishRequest(request);
            }

            for (C2Notification notification : notificationBuffer) {
                publishNotification(notification);
            }

            // Clearing the buffers marks the flush as done, which makes repeated start messages
            // harmless.
            requestBuffer = null;
            notificationBuffer = null;
        }
    }
}
