package guiceHelper;

/**
 * Marks an actor whose instance is built by Guice inside the actor system, as
 * {@link AbstractActorProviderModule#bindActor} does for every brick.
 */
public interface InjectedActorSupport {
}
