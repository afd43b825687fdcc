/*
 * Gives a parent item and a child item one common wrapper type, each with its own expanded flag. A
 * parent wrapper builds a child wrapper for each of its children when it is constructed. Equality
 * and hashing look only at the wrapped parent and child, never at the flag or the child wrappers.
 */
package com.bignerdranch.expandablerecyclerview.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps either a parent, with mWrappedParent true and its children wrapped, or a single child, with
 * mWrappedParent false and no child list.
 */
public class ExpandableWrapper<P extends Parent<C>, C> {
    private List<ExpandableWrapper<P, C>> mWrappedChildList;
    private C mChild;
    private boolean mExpanded;
    private P mParent;
    private boolean mWrappedParent;

    public ExpandableWrapper(P parent) {
        this.mParent = parent;
        this.mWrappedParent = true;
        this.mExpanded = false;
        // The children are wrapped once here. Items added to the parent's list later do not appear
        // in mWrappedChildList.
        this.mWrappedChildList = generateChildItemList(parent);
    }

    public ExpandableWrapper(C child) {
        this.mChild = child;
        this.mWrappedParent = false;
        this.mExpanded = false;
    }

    /**
     * The loop uses raw types, so the Object argument matches the constructor taking C (erased to
     * Object) rather than the parent one, and each element becomes a child wrapper, in list order;
     * an empty child list gives an empty result.
     */
    private List<ExpandableWrapper<P, C>> generateChildItemList(P parent) {
        List<ExpandableWrapper<P, C>> wrappedChildren = new ArrayList();
        for (Object child : parent.getChildList()) {
            wrappedChildren.add(new ExpandableWrapper(child));
        }
        return wrappedChildren;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public boolean isParent() {
        return this.mWrappedParent;
    }

    public P getParent() {
        return this.mParent;
    }

    public C getChild() {
        return this.mChild;
    }

    /**
     * Child wrappers keep no list, so asking one for it throws rather than returning null.
     */
    public List<ExpandableWrapper<P, C>> getWrappedChildList() {
        if (this.mWrappedParent) {
            return this.mWrappedChildList;
        }
        throw new IllegalStateException("Parent not wrapped");
    }

    /**
     * Two wrappers are equal when their parents are equal or both null and their children are
     * equal or both null; mExpanded is ignored, so expanding or collapsing a wrapper never changes
     * whether it equals another.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpandableWrapper that = (ExpandableWrapper) o;
        if (this.mParent != null) {
            if (!this.mParent.equals(that.mParent)) {
                return false;
            }
        } else if (that.mParent != null) {
            return false;
        }
        if (this.mChild != null) {
            return this.mChild.equals(that.mChild);
        }
        if (that.mChild != null) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same two fields as equals, with null counting as 0: a child wrapper whose child
     * hashes to 7 gives 0 * 31 + 7 = 7.
     */
    @Override
    public int hashCode() {
        int i = 0;
        int result;
        if (this.mParent != null) {
            result = this.mParent.hashCode();
        } else {
            result = 0;
        }
        if (this.mChild != null) {
            i = this.mChild.hashCode();
        }
        return result * 31 + i;
    }

    public boolean isExpanded() {
        return this.mExpanded;
    }
}
