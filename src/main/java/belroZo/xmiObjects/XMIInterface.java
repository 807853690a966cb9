/*
 * Describes an interface by id and name, with two views of the messages it supports: the message
 * strings given at construction and XMIClass objects appended afterwards through
 * addSupportedMessageClass.
 */
package belroZo.xmiObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class represents an interface
 */
public class XMIInterface {
    private final String id;
    private final String name;
    /**
     * Holds the very list passed to the constructor, not a copy, so later changes by the caller
     * appear here.
     */
    private final List<String> supportedMessages;
    /**
     * Starts empty and is filled only by addSupportedMessageClass; duplicates are kept because it
     * is a plain list.
     */
    private final List<XMIClass> supportedMessageClasses;

    public XMIInterface(String id, String name, List<String> supportedMessages) {
        this.id = id;
        this.name = name;
        this.supportedMessages = supportedMessages;
        this.supportedMessageClasses = new ArrayList<>();
    }

    public void addSupportedMessageClass(XMIClass xmiClass) {
        this.supportedMessageClasses.add(xmiClass);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getSupportedMessages() {
        return supportedMessages;
    }

    public List<XMIClass> getSupportedMessageClasses() {
        return supportedMessageClasses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMIInterface)) return false;
        XMIInterface that = (XMIInterface) o;
        // Equality and hash use the id only, so both message lists are ignored.
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        return "XMIInterface{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", supportedMessages=" + supportedMessages +
                ", supportedMessageClasses=" + supportedMessageClasses +
                '}';
    }
}
