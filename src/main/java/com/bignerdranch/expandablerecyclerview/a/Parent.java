/*
 * Supplies an item's list of children and whether it starts expanded.
 */
package com.bignerdranch.expandablerecyclerview.a;

import java.util.List;

public interface Parent<T> {
    List<T> getChildList();

    boolean isInitiallyExpanded();
}
