/*
 * Turns a list of expandable items into one flat display list. Each item is wrapped in an
 * ExpandableNode, and an expandable node is marked expanded and followed at once by its children.
 */
package com.v2s.avr4us.commission;

import java.util.ArrayList;
import java.util.List;

public class CommissionFlattener {

    // Each expandable item is followed by its children in the flat list.
    public static List<Object> flatten(List<? extends ExpandableItem> items) {
        List<Object> result = new ArrayList<>();

        // Order is kept. For A (expandable, children a1 and a2) then B (not expandable), the
        // result is [node A, a1, a2, node B]. An empty input gives an empty list.
        for (int i = 0, n = items.size(); i < n; i++) {
            ExpandableItem item = items.get(i);
            ExpandableNode node = new ExpandableNode(item);

            result.add(node);

            if (node.isExpandable()) {
                node.setExpanded(true);
                for (int j = 0, m = node.getChildren().size(); j < m; j++) {
                    result.add(node.getChildren().get(j));
                }
            }
        }

        return result;
    }
}
