/*
 * Turns an XMI model into the generator's architecture objects. The file is parsed once into a
 * flat list of packagedElement nodes, and each parse method picks from that list by xmi:type. The
 * methods build on each other: parseXMILinks calls parseXMIBricks, which calls parseClassInfo, so
 * each call parses the lower layers again from the same NodeList and returns fresh objects. Ids
 * join the layers: a generalization's general names a class, an interface attribute's type names a
 * message class, a port's type names an interface, and a dependency's supplier and client name
 * bricks. A reference that matches nothing is skipped or left unset rather than failing.
 */
package belroZo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMIGeneralization;
import belroZo.xmiObjects.XMIInterface;
import belroZo.xmiObjects.XMILink;
import belroZo.xmiObjects.XMIPort;

/**
 * Reads the architecture from a UML model in an XMI file.
 */
public class BelroZo {

    /**
     * Every packagedElement of the file, at any depth.
     */
    public static NodeList getNodeListFromFile(String path) {
        // The factory is not namespace aware by default, so qualified names such as "xmi:type" are
        // looked up as plain attribute names. getElementsByTagName returns matches in document
        // order, nested ones included.
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                    .getElementsByTagName("packagedElement");
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Checked parser and I/O failures are rethrown unchecked with their cause, so a
            // missing or malformed model surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("Could not read model " + path, e);
        }
    }

    /**
     * One class per uml:Class, in file order, linked to the class that its generalization names.
     */
    public static List<XMIClass> parseClassInfo(NodeList nodeList) {
        // First pass builds every class before any parent is resolved, because a generalization
        // may name a class that appears later in the file.
        List<XMIClass> classes = new ArrayList<>();
        for (Element element : elementsOfType(nodeList, "uml:Class")) {
            List<Element> generalizations = children(element, "generalization");
            // Only direct generalization children count, and only the first one is kept; any
            // further generalization of the same class is ignored.
            classes.add(new XMIClass(element, generalizations.isEmpty() ? null : new XMIGeneralization(generalizations.get(0))));
        }
        // Second pass resolves parents by a linear search per class. If ids repeat, the first
        // class in file order wins, and an unmatched general leaves the parent unset.
        for (XMIClass xmiClass : classes) {
            if (xmiClass.getParentInfo() != null) {
                // Parents can chain: in the test model one class names C2Request, which in turn
                // names C2Message, giving two levels.
                classes.stream().filter(c -> c.getId().equals(xmiClass.getParentInfo().getGeneral()))
                        .findFirst().ifPresent(xmiClass::setParent);
            }
        }
        return classes;
    }

    /**
     * One brick per uml:Component, a connector when its name ends in "Connector". Each uml:Port is a
     * port, on the bottom when its name says so, with the interface that its type names.
     */
    public static List<XMIBrick> parseXMIBricks(NodeList nodeList) {
        // Classes are parsed again here so that each interface holds the same XMIClass objects as
        // this call; they are not the objects returned by a separate parseClassInfo call.
        List<XMIClass> classes = parseClassInfo(nodeList);
        Map<String, XMIInterface> interfaces = new HashMap<>();
        for (Element element : elementsOfType(nodeList, "uml:Interface")) {
            List<String> messageIds = children(element, "ownedAttribute").stream()
                    .map(a -> a.getAttribute("type")).collect(Collectors.toList());
            XMIInterface xmiInterface = new XMIInterface(element.getAttribute("xmi:id"), element.getAttribute("name"), messageIds);
            // Supported message classes are added in class file order, not in attribute order, and
            // ids that name no class are dropped.
            classes.stream().filter(c -> messageIds.contains(c.getId())).forEach(xmiInterface::addSupportedMessageClass);
            // Keyed by xmi:id, so a repeated id keeps the last interface read.
            interfaces.put(xmiInterface.getId(), xmiInterface);
        }

        List<XMIBrick> bricks = new ArrayList<>();
        for (Element element : elementsOfType(nodeList, "uml:Component")) {
            String name = element.getAttribute("name");
            XMIBrick brick = new XMIBrick(element.getAttribute("xmi:id"), name,
                    name.endsWith("Connector") ? XMIBrick.BrickType.CONNECTOR : XMIBrick.BrickType.COMPONENT);
            for (Element attribute : children(element, "ownedAttribute")) {
                // Only ports among the owned attributes become ports; any other attribute of a
                // component is skipped.
                if (attribute.getAttribute("xmi:type").equals("uml:Port")) {
                    String portName = attribute.getAttribute("name");
                    XMIPort port = new XMIPort(attribute.getAttribute("xmi:id"), portName, attribute.getAttribute("type"),
                            portName.toLowerCase().contains("bottom") ? XMIPort.Domain.BOTTOM : XMIPort.Domain.TOP);
                    // A port type that names no interface stores null here.
                    port.setXmiInterface(interfaces.get(port.getType()));
                    brick.addPort(port);
                }
            }
            bricks.add(brick);
        }
        return bricks;
    }

    /**
     * One link per uml:Dependency between two bricks: in C2 a brick depends on what is above it, so
     * the supplier is the top and the client the bottom.
     */
    public static List<XMILink> parseXMILinks(NodeList nodeList) {
        // Bricks are parsed again so that each link joins bricks produced by this same call.
        List<XMIBrick> bricks = parseXMIBricks(nodeList);
        List<XMILink> links = new ArrayList<>();
        for (Element element : elementsOfType(nodeList, "uml:Dependency")) {
            Optional<XMIBrick> top = bricks.stream().filter(b -> b.getId().equals(element.getAttribute("supplier"))).findFirst();
            Optional<XMIBrick> bottom = bricks.stream().filter(b -> b.getId().equals(element.getAttribute("client"))).findFirst();
            // A dependency whose supplier or client is not a component (for example one between
            // classes) yields no link.
            if (top.isPresent() && bottom.isPresent()) {
                links.add(new XMILink(top.get(), bottom.get()));
            }
        }
        return links;
    }

    /**
     * The cast holds because getElementsByTagName returns only elements. Document order is kept,
     * and an element without xmi:type never matches.
     */
    private static List<Element> elementsOfType(NodeList nodeList, String xmiType) {
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element element = (Element) nodeList.item(i);
            if (element.getAttribute("xmi:type").equals(xmiType)) {
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * Walks only direct children, skipping text and comment nodes. Unlike getElementsByTagName, it
     * does not descend into nested elements.
     */
    private static List<Element> children(Element parent, String tagName) {
        List<Element> children = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tagName)) {
                children.add((Element) child);
            }
        }
        return children;
    }
}
