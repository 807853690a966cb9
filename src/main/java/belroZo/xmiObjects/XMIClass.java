/*
 * Builds a class record from an XMI DOM node by reading its xmi:id and name attributes, and keeps
 * the generalization that names its superclass. The parent object starts null and is set later
 * through setParent, once that class exists.
 */
package belroZo.xmiObjects;

import java.util.Objects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMIClass {
    private final String id;
    private final String name;

    private final XMIGeneralization parentInfo;
    private XMIClass parent;

    public XMIClass(Node clazz, XMIGeneralization generalization) {
        NamedNodeMap nodeMap = clazz.getAttributes();
        // Assumes the attribute prints as name="value": xmi:id="c7" splits at '=' into "c7" with
        // quotes, which replace then strips; a missing attribute makes getNamedItem return null
        // and this line throw.
        this.id = nodeMap.getNamedItem("xmi:id").toString().split("=")[1].replace("\"", "");
        this.name = nodeMap.getNamedItem("name").toString().split("=")[1].replace("\"", "");
        parentInfo = generalization;
        this.parent = null;
    }

    public XMIGeneralization getParentInfo() {
        return parentInfo;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setParent(XMIClass xmiClass) {
        this.parent = xmiClass;
    }

    public XMIClass getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMIClass)) return false;
        XMIClass xmiClass = (XMIClass) o;
        return Objects.equals(getId(), xmiClass.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        return "XMIClass{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentInfo=" + parentInfo +
                ", parent=" + parent +
                '}';
    }
}
