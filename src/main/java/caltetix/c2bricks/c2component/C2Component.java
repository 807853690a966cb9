/*
 * Base Akka actor for a component that sits between a top-domain connector and a bottom-domain
 * connector. During construction it collects the message types the subclass declares and sends a
 * subscription to each connector that is present. Any reply other than ACK raises
 * C2WiringException. Top-domain requests and bottom-domain notifications are routed by reflection
 * to methods annotated RequestHandler or NotificationHandler whose parameter types include the
 * message's exact class. Outgoing messages are queued until a C2StartMessage arrives, are flushed
 * once at that point, and are sent directly afterwards.
 */
package caltetix.c2bricks.c2component;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.Scheduler;
import akka.event.Logging;
import akka.event.LoggingAdapter;

import caltetix.c2architecture.C2StartMessage;
import caltetix.c2links.subscription.SubscriptionMessage;
import caltetix.c2links.subscription.UnsubscribeMessage;
import caltetix.c2messages.C2Message;
import caltetix.c2messages.C2Notification;
import caltetix.c2messages.C2Request;
import caltetix.util.BrickType;
import caltetix.util.DomainSource;
import caltetix.util.SubscriptionStatus;

import guiceHelper.InjectedActorSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class C2Component extends AbstractActor implements InjectedActorSupport {

    /**
     * Either connector may be null. A null connector means no subscription is sent on that side
     * and publishes toward it are only logged.
     */
    private final ActorRef connectorTopDomain;
    private final ActorRef connectorBottomDomain;
    /**
     * This flag stays false until C2StartMessage arrives, and while it is false the publish
     * methods queue messages instead of sending them.
     */
    private boolean receivedStartEvent = false;

    protected final Scheduler scheduler;

    /**
     * The two queues hold messages published before start. They are set to null once flushed.
     */
    private Queue<C2Request> requestBuffer;
    private Queue<C2Notification> notificationBuffer;

    /**
     * The two sets are filled by the subclass hooks and passed inside the SubscriptionMessage sent
     * to the matching connector.
     */
    protected Set<Class<? extends C2Message>> supportedMessagesTop;
    protected Set<Class<? extends C2Message>> supportedMessagesBottom;
    protected final LoggingAdapter log = Logging.getLogger(getContext().getSystem(), this);

    public C2Component(ActorRef connectorTopDomain, ActorRef connectorBottomDomain) {
        this.connectorTopDomain = connectorTopDomain;
        this.connectorBottomDomain = connectorBottomDomain;
        supportedMessagesTop = new HashSet<>();
        supportedMessagesBottom = new HashSet<>();
        // The hooks must run before subscribeToConnectors so the sets are filled when the
        // subscriptions are built. They run inside the superclass constructor, so fields declared
        // in the subclass still hold default values at that point.
        addSupportedMessagesTopDomain();
        addSupportedMessagesBottomDomain();
        requestBuffer = new ArrayDeque<>();
        notificationBuffer = new ArrayDeque<>();
        subscribeToConnectors();
        scheduler = getContext().getSystem().getScheduler();

        log.debug("Created Component " + self().path().name());
    }

    /**
     * Implementing this will enable you to register what kind of request messages your specific component will send.
     */
    protected abstract void addSupportedMessagesTopDomain();

    /**
     * Implementing this will enable you to register what kind of notification messages your specific component will send.
     */
    protected abstract void addSupportedMessagesBottomDomain();

    private void subscribeToConnectors() {
        // Each side subscribes only when its connector exists, so a component at an edge of the
        // architecture can pass null for one side.
        if (connectorTopDomain != null) {
            log.debug("Subscribing to top connector: " + connectorTopDomain.path().name());
            connectorTopDomain.tell(new SubscriptionMessage(BrickType.COMPONENT, DomainSource.TOP, self(), supportedMessagesTop), self());
        }

        if (connectorBottomDomain != null) {
            log.debug("Subscribing to bottom connector: " + connectorBottomDomain.path().name());
            connectorBottomDomain.tell(new SubscriptionMessage(BrickType.COMPONENT, DomainSource.BOTTOM, self(), supportedMessagesBottom), self());
        }
    }

    /**
     * Unsubscribes from each connector that exists, so connectors stop routing to this actor after
     * it stops, then runs postStop.
     */
    @Override
    public void aroundPostStop() {
        log.debug("Component shutting down, unsubscribing from connector(s)");
        if (connectorTopDomain != null) {
            connectorTopDomain.tell(new UnsubscribeMessage(BrickType.COMPONENT, DomainSource.TOP, self()), self());
        }
        if (connectorBottomDomain != null) {
            connectorBottomDomain.tell(new UnsubscribeMessage(BrickType.COMPONENT, DomainSource.BOTTOM, self()), self());
        }
        super.aroundPostStop();
    }

    @Override
    public Receive createReceive() {
        return receiveBuilder()
                .match(SubscriptionMessage.class, message -> checkForSuccess(message))
                .match(C2Request.class, request -> {
                    // Requests that arrive from any domain other than TOP are ignored.
                    if (request.getDomainSource().equals(DomainSource.TOP)) {
                        invokeRequestHandlers(request);
                    }
                })
                .match(C2Notification.class, notification -> {
                    // Notifications are handled only when they come from the BOTTOM domain, and
                    // all others are dropped.
                    if (notification.getDomainSource().equals(DomainSource.BOTTOM)) {
                        invokeNotificationHandlers(notification);
                    }
                })
                .match(C2StartMessage.class, msg -> {
                    // The flag must be set before emptyBuffers runs. Then the publish calls made
                    // during the flush send directly instead of adding to the queues being
                    // iterated, which would make ArrayDeque throw ConcurrentModificationException.
                    receivedStartEvent = true;
                    emptyBuffers();
                })
                .build();
    }

    private void checkForSuccess(SubscriptionMessage message) {
        if (message.getSubscriptionStatus().equals(SubscriptionStatus.ACK)) {
            log.debug("Successfully wired to connector " + sender().path().name());
        } else {
            // This is thrown inside message handling, so the actor's supervisor decides what
            // happens to the component.
            throw new C2WiringException("Wiring to connector " + sender().path().name() + " failed!");
        }
    }

    private void invokeRequestHandlers(C2Request request) {
        log.debug("Invoking request handler for message " + request);
        // getDeclaredMethods excludes inherited methods, so only methods declared directly on the
        // immediate superclass of the runtime class are scanned. For example, with runtime class X
        // extending MyComp, only MyComp's methods are checked.
        Method[] methods = this.getClass().getSuperclass().getDeclaredMethods();
        for (Method method : methods){
            if (method.isAnnotationPresent(RequestHandler.class)){
                try {
                    // The match uses exact class equality, so a handler whose parameter is a
                    // supertype of the message is skipped. Every matching annotated method is
                    // invoked, in the order getDeclaredMethods returns them.
                    if (Arrays.asList(method.getParameterTypes()).contains(request.getClass())) {
                        log.debug("Found suitable handler, invoking " + request);
                        // The message is passed as the only argument, so handlers must declare a
                        // single parameter.
                        method.invoke(this, request);
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // An exception thrown inside a handler arrives wrapped in
                    // InvocationTargetException and is only printed, so message handling continues
                    // normally.
                    e.printStackTrace();
                }
            }
        }
    }

    private void invokeNotificationHandlers(C2Notification notification) {
        log.debug("Invoking notification handler for message " + notification);
        // Lookup follows the same superclass-only, exact-class rules as invokeRequestHandlers.
        Method[] methods = this.getClass().getSuperclass().getDeclaredMethods();
        for (Method method : methods){
            if (method.isAnnotationPresent(NotificationHandler.class)){
                try {
                    if (Arrays.asList(method.getParameterTypes()).contains(notification.getClass())) {
                        log.debug("Found suitable handler, invoking " + notification);
                        method.invoke(this, notification);
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Publish a notification for all other bricks over the bottom domain connector of this brick.
     * @param notification The notification event to be send over the bottom domain
     */
    public void publishNotification(C2Notification notification) {
        if (connectorBottomDomain != null) {
            log.debug("Publishing notification "  + notification);
            // Before start the notification is queued. After start it goes straight to the bottom
            // connector with this actor as sender.
            if (receivedStartEvent) {
                connectorBottomDomain.tell(notification, getSelf());
            } else {
                notificationBuffer.add(notification);
            }
        } else {
            log.debug("Could not send message, no connector available");
        }
    }

    /**
     * Publish a request for all other bricks over the top domain connector of this brick.
     * @param request The request event to be published over the top domain
     */
    public void publishRequest(C2Request request) {
        if (connectorTopDomain != null) {
            log.debug("Publishing request " + request);
            // Before start the request is queued. After start it goes straight to the top
            // connector.
            if (receivedStartEvent) {
                connectorTopDomain.tell(request, getSelf());
            } else {
                requestBuffer.add(request);
            }
        } else {
            log.debug("Could not send message, no connector available");
        }
    }

    private void emptyBuffers() {
        log.debug("Emptying buffered messages");
        // The null check makes this a one-time flush, so a second C2StartMessage finds null queues
        // and does nothing.
        if (requestBuffer != null && notificationBuffer != null) {
            for (C2Request request : requestBuffer) {
                log.debug("Publishing Request {}", request);
                publishRequest(request);
            }

            for (C2Notification notification : notificationBuffer) {
                log.debug("Publishing Notification {}", notification);
                publishNotification(notification);
            }

            // The queues can be dropped because receivedStartEvent is already true, so later
            // publishes never reach the queuing branch.
            requestBuffer = null;
            notificationBuffer = null;
        }
    }

}
