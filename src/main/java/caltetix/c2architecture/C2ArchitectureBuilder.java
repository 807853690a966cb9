package caltetix.c2architecture;

/**
 * abstraction for the whole architecture. Creates and starts the architecture including every brick and their connectors.
 */
public class C2ArchitectureBuilder {

    private final Class<? extends ApplicationRunner> applicationClass;
    private final ApplicationProviderModule module;

    public C2ArchitectureBuilder(Class<? extends ApplicationRunner> applicationClass, ApplicationProviderModule module) {
        this.applicationClass = applicationClass;
        this.module = module;
    }

    /**
     * The runner is obtained from the injector so its dependencies, including bricks and
     * connectors, get created before start is called.
     */
    public void buildArchitectureAndRun() {
        module.getInjector().getInstance(applicationClass).start();
    }

}
