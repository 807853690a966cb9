/*
 * Guice module that owns one Akka actor system and builds the injector from itself followed by any
 * extra modules passed in. A shutdown hook terminates the actor system when the JVM exits.
 */
package caltetix.c2architecture;

import akka.actor.ActorSystem;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import guiceHelper.AbstractActorProviderModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationProviderModule extends AbstractActorProviderModule {

    protected final ActorSystem actorSystem = ActorSystem.create();

    public ApplicationProviderModule(AbstractModule... modules) {
        Runtime.getRuntime().addShutdownHook(new Thread(actorSystem::terminate));

        List<AbstractModule> appModules = new ArrayList<>();
        appModules.add(this);
        Collections.addAll(appModules, modules);

        // The injector field is inherited from the superclass, so it is set before the constructor
        // returns.
        injector = Guice.createInjector(appModules);
    }

}
