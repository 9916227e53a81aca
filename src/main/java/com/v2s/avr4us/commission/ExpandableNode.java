/*
 * Wraps an ExpandableItem with an expanded flag that starts false. Expandability and children are
 * read from the wrapped item on every call, so the node keeps no copy of them.
 */
package com.v2s.avr4us.commission;

import java.util.List;

public class ExpandableNode {
    private ExpandableItem item;
    private boolean expanded;

    public ExpandableNode(ExpandableItem item) {
        this.item = item;
        expanded = false;
    }

    public ExpandableItem getItem() {
        return item;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isExpandable() {
        return item.isExpandable();
    }

    public List<?> getChildren() {
        return item.getChildren();
    }
}
