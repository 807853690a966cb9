package guiceHelper;

import akka.actor.Actor;
import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Identify;
import akka.actor.Props;
import akka.pattern.Patterns;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import java.time.Duration;

/**
 * Guice module that binds actors as named {@link ActorRef}s and holds the injector built from it.
 */
public abstract class AbstractActorProviderModule extends AbstractModule {

    /**
     * How long the provider waits for a new actor to answer. Past that, join throws and no ref is
     * returned.
     */
    private static final Duration CREATION_TIMEOUT = Duration.ofSeconds(10);

    protected Injector injector;

    public Injector getInjector() {
        return injector;
    }

    /**
     * Binds {@code @Named(name) ActorRef} to one actor of the given class in the given actor system,
     * created on first use. The actor's instance is built by the injector inside the actor system,
     * so its {@code @Inject} constructor receives its dependencies, such as its connectors.
     */
    protected <T extends Actor> void bindActor(ActorSystem actorSystem, Class<T> actorClass, String name) {
        // A provider is taken because the injector does not exist yet while configure runs; it is
        // resolved at the actor's first creation.
        Provider<Injector> injectorProvider = getProvider(Injector.class);
        bind(ActorRef.class).annotatedWith(Names.named(name)).toProvider(() -> {
            // The fixed actor name allows one actor per system, which the Singleton scope keeps to
            // one creation per injector. The factory lambda runs again whenever Akka recreates the
            // instance.
            ActorRef actor = actorSystem.actorOf(Props.create(actorClass, () -> injectorProvider.get().getInstance(actorClass)), name);
            // The actor answers only once its constructor has run, so a brick has sent its
            // subscriptions before anyone holding its ref can send it a C2StartMessage.
            Patterns.ask(actor, new Identify(name), CREATION_TIMEOUT).toCompletableFuture().join();
            return actor;
        }).in(Singleton.class);
    }
}
