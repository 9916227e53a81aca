/*
 * One expandable group: a title and the commissions sharing that operator type.
 */
package com.v2s.avr4us.commission;

import java.util.List;

public class CommissionCategory implements ExpandableItem {

    private List<Commission> commissions;

    private String title;

    public CommissionCategory(String title, List<Commission> commissions) {
        this.title = title;
        this.commissions = commissions;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A category with an empty list cannot expand. The list must not be null.
     */
    @Override
    public boolean isExpandable() {
        return !commissions.isEmpty();
    }

    /**
     * Returns the list given to the constructor, not a copy.
     */
    @Override
    public List<?> getChildren() {
        return commissions;
    }
}
