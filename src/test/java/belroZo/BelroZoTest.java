/*
 * Reads the Shop.xmi test resource and checks each layer that BelroZo builds: class parents, brick
 * kinds and order, port domains with their interface's messages, and the links between bricks.
 */
package belroZo;

import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.w3c.dom.NodeList;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMILink;
import belroZo.xmiObjects.XMIPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BelroZoTest {

    @Test
    public void readsTheArchitectureOfTheModel() throws Exception {
        // The resource URL is turned into a file path because the parser opens a File.
        NodeList nodes = BelroZo.getNodeListFromFile(Paths.get(getClass().getResource("/Shop.xmi").toURI()).toString());

        List<XMIClass> classes = BelroZo.parseClassInfo(nodes);
        // Class 0 has no parent, while class 3's parent chains on to C2Message, so parents resolve
        // across two levels.
        assertNull(classes.get(0).getParent());
        assertEquals("C2Request", classes.get(3).getParent().getName());
        assertEquals("C2Message", classes.get(3).getParent().getParent().getName());

        List<XMIBrick> bricks = BelroZo.parseXMIBricks(nodes);
        assertEquals(List.of("Store:COMPONENT", "OrderConnector:CONNECTOR", "Client:COMPONENT"),
                bricks.stream().map(b -> b.getName() + ":" + b.getBrickType()).collect(Collectors.toList()));
        // The connector's top port comes first, following the order of its owned attributes in the
        // model.
        List<XMIPort> ports = bricks.get(1).getPorts();
        assertEquals(List.of(XMIPort.Domain.TOP, XMIPort.Domain.BOTTOM),
                ports.stream().map(XMIPort::getDomain).collect(Collectors.toList()));
        assertEquals(List.of("OrderRequest", "ShippedNotification"), ports.get(0).getXmiInterface()
                .getSupportedMessageClasses().stream().map(XMIClass::getName).collect(Collectors.toList()));

        // Each dependency reads as supplier above client, giving the chain Store, OrderConnector,
        // Client.
        assertEquals(List.of("Store above OrderConnector", "OrderConnector above Client"), BelroZo.parseXMILinks(nodes).stream()
                .map(l -> l.getTop().getName() + " above " + l.getBottom().getName()).collect(Collectors.toList()));
    }
}
