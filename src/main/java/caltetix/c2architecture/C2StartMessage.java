package caltetix.c2architecture;

/**
 * special message used to notify Components, Connectors and Agents that Application creation is finished and all
 * relevant components subscribed.
 */
public class C2StartMessage {
}
