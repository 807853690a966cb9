/*
 * Reads one XMI generalization node into three strings: its own xmi:id, the id of the general
 * (parent) element and the id of the specific (child) element. XMIClass keeps this object as its
 * parent information.
 */
package belroZo.xmiObjects;

import java.util.Objects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMIGeneralization {
    private final String id;
    private final String general;
    private final String specific;

    public XMIGeneralization(Node generalization) {
        NamedNodeMap nodeMap = generalization.getAttributes();
        // Each attribute is cut at its '=' and stripped of quotes, so general="c1" yields c1; all
        // three attributes must be present or construction throws.
        this.id = nodeMap.getNamedItem("xmi:id").toString().split("=")[1].replace("\"", "");
        this.general = nodeMap.getNamedItem("general").toString().split("=")[1].replace("\"", "");
        this.specific = nodeMap.getNamedItem("specific").toString().split("=")[1].replace("\"", "");

    }

    public String getId() {
        return id;
    }

    public String getGeneral() {
        return general;
    }

    public String getSpecific() {
        return specific;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMIGeneralization)) return false;
        XMIGeneralization that = (XMIGeneralization) o;
        // Two generalizations are equal when their ids match, whatever their two ends are.
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        return "XMIGeneralization{" +
                "id='" + id + '\'' +
                ", general='" + general + '\'' +
                ", specific='" + specific + '\'' +
                '}';
    }
}
