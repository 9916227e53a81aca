/*
 * Contract for an entry that may carry child entries shown beneath it.
 */
package com.v2s.avr4us.commission;

import java.util.List;

public interface ExpandableItem {
    boolean isExpandable();

    List<?> getChildren();
}
