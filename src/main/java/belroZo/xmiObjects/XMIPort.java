/*
 * Records a port by id, name, type string and domain, which says whether it sits on the TOP or
 * BOTTOM side. The interface it offers is not set at construction and is attached later through
 * setXmiInterface.
 */
package belroZo.xmiObjects;

import java.util.Objects;

/**
 * This class represents a port.
 */
public class XMIPort {
    public enum Domain {
        TOP, BOTTOM
    }

    private final String id;
    private final String name;
    private final String type;
    /**
     * Stays null until setXmiInterface is called, and a later call replaces it; it is the only
     * field that is not final.
     */
    private XMIInterface xmiInterface;
    private final Domain domain;

    public XMIPort(String id, String name, String type, Domain domain) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.domain = domain;
    }

    public void setXmiInterface(XMIInterface xmiInterface) {
        this.xmiInterface = xmiInterface;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Domain getDomain() {
        return domain;
    }

    public XMIInterface getXmiInterface() {
        return xmiInterface;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMIPort)) return false;
        XMIPort xmiPort = (XMIPort) o;
        // Ports with equal ids are equal even when their name, type, domain or interface differ.
        return Objects.equals(getId(), xmiPort.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        return "XMIPort{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", xmiInterface=" + xmiInterface +
                ", domain=" + domain +
                '}';
    }
}
