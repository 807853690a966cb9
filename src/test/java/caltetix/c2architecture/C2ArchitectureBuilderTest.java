/*
 * Runs small C2 architectures inside a real actor system and observes them through one shared
 * queue, fed by handlers, postStop and a recording actor. The message types are nested classes,
 * and the connector and both components support the same pair of them, so their subscriptions
 * match. Components are split into abstract bases that hold behaviour and injectable subclasses
 * that name their connectors. Each test gets a fresh module, whose actor system is terminated
 * afterwards. The queue is cleared first, so leftovers from an earlier test cannot satisfy a poll.
 */
package caltetix.c2architecture;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.Props;
import akka.event.Logging;
import akka.pattern.Patterns;

import caltetix.c2bricks.c2component.C2Component;
import caltetix.c2bricks.c2component.NotificationHandler;
import caltetix.c2bricks.c2component.RequestHandler;
import caltetix.c2bricks.c2connector.C2Connector;
import caltetix.c2bricks.c2connector.C2EmptyConnector;
import caltetix.c2links.subscription.SubscriptionMessage;
import caltetix.c2links.subscription.UnsubscribeMessage;
import caltetix.c2messages.C2Message;
import caltetix.c2messages.C2Notification;
import caltetix.c2messages.C2Request;
import caltetix.util.BrickType;
import caltetix.util.DomainSource;
import caltetix.util.SubscriptionStatus;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Wires a store above a connector above a client, the way a generated project does.
 */
public class C2ArchitectureBuilderTest {

    /**
     * Static, because actors built by Akka or Guice cannot be handed the test instance. Polls use
     * timeouts so that assertions wait for asynchronous delivery.
     */
    static final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    public static class Order extends C2Request {
    }

    public static class Shipped extends C2Notification {
    }

    public static class Refund extends C2Request {
    }

    /**
     * The message types of the order interface. Refund is left out, so a subscription that names
     * it can be refused.
     */
    static final Set<Class<? extends C2Message>> ORDERS = Set.of(Order.class, Shipped.class);

    public static class OrderConnector extends C2Connector {
        @Override
        protected void addSupportedMessagesTopDomain() {
            // The connector accepts the same set in both domains, so the store above and the
            // client below can both subscribe.
            supportedMessagesTop.addAll(ORDERS);
        }

        @Override
        protected void addSupportedMessagesBottomDomain() {
            supportedMessagesBottom.addAll(ORDERS);
        }
    }

    public abstract static class StoreBase extends C2Component {
        public StoreBase(ActorRef connectorTopDomain, ActorRef connectorBottomDomain) {
            super(connectorTopDomain, connectorBottomDomain);
        }

        /**
         * The store supports nothing in its top domain, since no real connector sits above it.
         */
        @Override
        protected void addSupportedMessagesTopDomain() {
        }

        @Override
        protected void addSupportedMessagesBottomDomain() {
            supportedMessagesBottom.addAll(ORDERS);
        }

        @RequestHandler
        public void handleOrder(Order order) {
            received.add(order);
            // The Order is recorded before Shipped is published, so the queue always sees Order
            // first.
            publishNotification(new Shipped());
        }
    }

    public static class Store extends StoreBase {
        @Inject
        public Store(@Named("NoConnector") ActorRef connectorTopDomain, @Named("OrderConnector") ActorRef connectorBottomDomain) {
            super(connectorTopDomain, connectorBottomDomain);
        }
    }

    public abstract static class ClientBase extends C2Component {
        public ClientBase(ActorRef connectorTopDomain, ActorRef connectorBottomDomain) {
            super(connectorTopDomain, connectorBottomDomain);
        }

        @Override
        protected void addSupportedMessagesTopDomain() {
            supportedMessagesTop.addAll(ORDERS);
        }

        @Override
        protected void addSupportedMessagesBottomDomain() {
        }

        @NotificationHandler
        public void handleShipped(Shipped shipped) {
            received.add(shipped);
        }
    }

    public static class Client extends ClientBase {
        @Inject
        public Client(@Named("OrderConnector") ActorRef connectorTopDomain, @Named("NoConnector") ActorRef connectorBottomDomain) {
            super(connectorTopDomain, connectorBottomDomain);
            // Published from the constructor, before any start message;
            // requestPublishedBeforeStartArrivesOnlyAfterIt shows it is held until start.
            publishRequest(new Order());
        }
    }

    public static class Closing extends StoreBase {
        public Closing() {
            // Built without connectors; it exists only to record its postStop.
            super(null, null);
        }

        @Override
        public void postStop() {
            received.add("stopped");
        }
    }

    public static class TwiceLinkedConnector extends C2Connector {
        public TwiceLinkedConnector(ActorRef above) {
            // Passes the same brick as both of its connectors, which the duplicate-link test
            // expects to produce a warning.
            super(above, above);
        }

        @Override
        protected void addSupportedMessagesTopDomain() {
        }

        @Override
        protected void addSupportedMessagesBottomDomain() {
        }
    }

    public static class Recorder extends AbstractActor {
        @Override
        public Receive createReceive() {
            // Records anything it receives, including warnings routed to it from the event stream.
            return receiveBuilder().matchAny(received::add).build();
        }
    }

    static class ShopModule extends ApplicationProviderModule {
        @Override
        protected void configure() {
            // Each named ActorRef is created on its first injection, not here, so the binding
            // order does not decide creation order.
            bindActor(actorSystem, C2EmptyConnector.class, "NoConnector");
            bindActor(actorSystem, OrderConnector.class, "OrderConnector");
            bindActor(actorSystem, Store.class, "Store");
            bindActor(actorSystem, Client.class, "Client");
        }
    }

    public static class ShopRunner implements ApplicationRunner {
        @Inject
        @Named("OrderConnector")
        private ActorRef orderConnector;
        @Inject
        @Named("Store")
        private ActorRef store;
        @Inject
        @Named("Client")
        private ActorRef client;

        @Override
        public void start() {
            // Injecting these fields has already created the four actors, NoConnector included
            // through the components' constructors; only start is sent here.
            for (ActorRef brick : new ActorRef[]{orderConnector, store, client}) {
                brick.tell(new C2StartMessage(), ActorRef.noSender());
            }
        }
    }

    private ShopModule module;

    @Before
    public void setUp() {
        received.clear();
        module = new ShopModule();
    }

    @After
    public void tearDown() {
        // Terminating the system stops every actor, so none outlive the test.
        module.actorSystem.terminate();
    }

    @Test
    public void requestTravelsUpAndTheAnswerComesDown() throws Exception {
        // Shipped is only published after the store handles the Order, so it must come second.
        new C2ArchitectureBuilder(ShopRunner.class, module).buildArchitectureAndRun();

        assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof Order);
        assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof Shipped);
    }

    @Test
    public void requestPublishedBeforeStartArrivesOnlyAfterIt() throws Exception {
        // Getting the runner injects its fields, which creates the actors without calling start.
        ApplicationRunner runner = module.getInjector().getInstance(ShopRunner.class);

        // Half a second of silence shows that the Order published in Client's constructor is not
        // delivered yet.
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        runner.start();
        assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof Order);
    }

    @Test
    public void connectorAcceptsOnlySubscriptionsToMessagesItSupports() throws Exception {
        // Created directly, with no links and no start message.
        ActorRef connector = module.actorSystem.actorOf(Props.create(OrderConnector.class));

        assertEquals(SubscriptionStatus.ACK, subscribe(connector, recorder(), Set.of(Order.class)));
        // One unsupported type, Refund, makes the whole subscription fail rather than being
        // dropped on its own.
        assertEquals(SubscriptionStatus.ERR, subscribe(connector, recorder(), Set.of(Order.class, Refund.class)));
    }

    @Test
    public void unsubscribedBrickGetsNothingMore() throws Exception {
        ActorRef connector = module.actorSystem.actorOf(Props.create(OrderConnector.class));
        ActorRef brick = recorder();
        // An empty set is enough here: the brick registered below still receives the Order told to
        // the connector.
        subscribe(connector, brick, Set.of());
        connector.tell(new C2StartMessage(), ActorRef.noSender());

        connector.tell(new Order(), ActorRef.noSender());
        assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof Order);

        // Removes the same bottom-domain component registration that subscribe made.
        connector.tell(new UnsubscribeMessage(BrickType.COMPONENT, DomainSource.BOTTOM, brick), ActorRef.noSender());
        connector.tell(new Order(), ActorRef.noSender());
        // Half a second without delivery is taken to mean nothing more arrives.
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stoppedComponentRunsItsPostStop() throws Exception {
        // Stopping the actor runs its postStop, which puts "stopped" in the queue.
        module.actorSystem.stop(module.actorSystem.actorOf(Props.create(Closing.class)));

        assertEquals("stopped", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void duplicateLinkToAConnectorAboveIsRefusedOnce() throws Exception {
        // Warnings published on the event stream go to a recorder, so they land in the queue.
        module.actorSystem.eventStream().subscribe(recorder(), Logging.Warning.class);
        ActorRef above = module.actorSystem.actorOf(Props.create(OrderConnector.class));
        module.actorSystem.actorOf(Props.create(TwiceLinkedConnector.class, above));

        // A first warning must appear. After the pause the queue is cleared, and the last poll
        // checks that nothing more arrives in the following half second.
        assertNotNull(received.poll(5, TimeUnit.SECONDS));
        Thread.sleep(500);
        received.clear();
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
    }

    private ActorRef recorder() {
        return module.actorSystem.actorOf(Props.create(Recorder.class));
    }

    /**
     * Subscribes the brick from below the connector, so that it receives the connector's requests.
     */
    private static SubscriptionStatus subscribe(ActorRef connector, ActorRef brick, Set<Class<? extends C2Message>> messages) throws Exception {
        SubscriptionMessage request = new SubscriptionMessage(BrickType.COMPONENT, DomainSource.BOTTOM, brick, messages);
        // The connector answers with a SubscriptionMessage carrying its status; the ask fails if
        // no answer comes within five seconds.
        return ((SubscriptionMessage) Patterns.ask(connector, request, Duration.ofSeconds(5)).toCompletableFuture().get())
                .getSubscriptionStatus();
    }
}
