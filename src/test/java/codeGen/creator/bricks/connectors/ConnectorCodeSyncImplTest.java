/*
 * Checks that syncing an existing connector Impl to a new list of links gives exactly the text a
 * fresh template generation would give for that list. Each case generates code from a "before"
 * list, syncs it to an "after" list, and compares the result with generation from "after".
 */
package codeGen.creator.bricks.connectors;

import java.util.List;

import org.junit.Test;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

import static org.junit.Assert.assertEquals;

/**
 * A synced connector Impl takes the constructor that generation would give for the new links.
 */
public class ConnectorCodeSyncImplTest {

    /**
     * Every link below has this brick as its second argument.
     */
    private final XMIBrick connector = new XMIBrick("low", "LowConnector", XMIBrick.BrickType.CONNECTOR);
    private final XMILink toUpper = new XMILink(new XMIBrick("up", "UpperConnector", XMIBrick.BrickType.CONNECTOR), connector);
    private final XMILink toSide = new XMILink(new XMIBrick("side", "SideConnector", XMIBrick.BrickType.CONNECTOR), connector);
    /**
     * The class name holds a digit, so the last case covers numbered names.
     */
    private final XMILink toNumbered = new XMILink(new XMIBrick("zone", "Zone1Connector", XMIBrick.BrickType.CONNECTOR), connector);

    @Test
    public void syncRewritesTheConstructorForTheConnectorsAbove() {
        // The cases go from no links to one, add a second, drop all, and add a link after a
        // numbered one.
        assertSyncedLike(List.of(), List.of(toUpper));
        assertSyncedLike(List.of(toUpper), List.of(toUpper, toSide));
        assertSyncedLike(List.of(toUpper), List.of());
        assertSyncedLike(List.of(toNumbered), List.of(toNumbered, toUpper));
    }

    private void assertSyncedLike(List<XMILink> before, List<XMILink> after) {
        String impl = ConnectorCodeGenImpl.createJavaCodeFromTemplateForConnectorImpl(connector, before);
        assertEquals(ConnectorCodeGenImpl.createJavaCodeFromTemplateForConnectorImpl(connector, after),
                ConnectorCodeSyncImpl.updateConnectorImplCode(impl, connector, after));
    }
}
