/*
 * Joins two bricks, one on the top side and one on the bottom side.
 */
package belroZo.xmiObjects;

import java.util.Objects;

/**
 * A link between two bricks
 */
public class XMILink {
    private final XMIBrick top;
    private final XMIBrick bottom;

    public XMILink(XMIBrick top, XMIBrick bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public XMIBrick getTop() {
        return top;
    }

    public XMIBrick getBottom() {
        return bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XMILink)) return false;
        XMILink xmiLink = (XMILink) o;
        // Order counts: a link with A on top and B below differs from one with B on top and A
        // below, while the bricks themselves are compared by id only.
        return Objects.equals(getTop(), xmiLink.getTop()) && Objects.equals(getBottom(), xmiLink.getBottom());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTop(), getBottom());
    }

    @Override
    public String toString() {
        // Reads names and ids straight from both bricks, so neither may be null here.
        return "XMILink{" +
                "top=" + top.getName() + ", id: " + top.getId() +
                ", bottom=" + bottom.getName() + ", id: " + bottom.getId() +
                '}';
    }
}
