/*
 * Application entry point. The architecture builder gets it from the injector and calls start.
 */
package caltetix.c2architecture;

public interface ApplicationRunner {

    void start();

}
