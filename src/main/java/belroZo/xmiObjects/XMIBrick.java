/*
 * Holds one architecture element, typed by BrickType as a component or a connector, with an id, a
 * name and a growing list of XMIPort objects. Ports are attached after construction through
 * addPort, and XMILink objects join bricks to one another.
 */
package belroZo.xmiObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class represents either a component or connector in an architecture.
 */
public class XMIBrick {
    public enum BrickType {
        COMPONENT, CONNECTOR
    }

    private String id;
    private String name;
    private BrickType brickType;
    /**
     * Starts empty in the constructor; getPorts hands out this same list, so anything added
     * through it becomes part of the brick.
     */
    private List<XMIPort> ports;

    public XMIBrick(String id, String name, BrickType brickType) {
        this.id = id;
        this.name = name;
        this.brickType = brickType;
        this.ports = new ArrayList<>();
    }

    public void addPort(XMIPort port) {
        this.ports.add(port);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BrickType getBrickType() {
        return brickType;
    }

    public List<XMIPort> getPorts() {
        return ports;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMIBrick)) return false;
        XMIBrick xmiBrick = (XMIBrick) o;
        // Identity is the id alone, so name, type and ports play no part in equality or hashing.
        return Objects.equals(id, xmiBrick.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "XMIBrick{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", brickType=" + brickType +
                ", ports=" + ports +
                '}';
    }
}
