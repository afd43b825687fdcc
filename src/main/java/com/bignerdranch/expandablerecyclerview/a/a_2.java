package com.bignerdranch.expandablerecyclerview.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps either a parent, with c true and its children wrapped, or a single child, with c false and
 * no child list.
 */
public class a_2<P extends b<C>, C> {
    private List<a_2<P, C>> e;
    private C b;
    private boolean d;
    private P a;
    private boolean c;

    public a_2(P parent) {
        this.a = parent;
        this.c = true;
        // Every wrapper starts collapsed. This constructor never reads isInitiallyExpanded.
        this.d = false;
        // The children are wrapped once here. Items added to the parent's list later do not appear
        // in e.
        this.e = a(parent);
    }

    public a_2(C child) {
        this.b = child;
        this.c = false;
        this.d = false;
    }

    private List<a_2<P, C>> a(P parent) {
        List<a_2<P, C>> wrappedChildren = new ArrayList();
        for (Object child : parent.getChildList()) {
            wrappedChildren.add(new a_2(child));
        }
        return wrappedChildren;
    }

    public void a(boolean expanded) {
        this.d = expanded;
    }

    public boolean d() {
        return this.c;
    }

    public P a() {
        return this.a;
    }

    public C b() {
        return this.b;
    }

    /**
     * Only parent wrappers have a child list. Calling this on a child wrapper throws.
     */
    public List<a_2<P, C>> e() {
        if (this.c) {
            return this.e;
        }
        throw new IllegalStateException("Parent not wrapped");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        a_2 that = (a_2) o;
        if (this.a != null) {
            if (!this.a.equals(that.a)) {
                return false;
            }
        } else if (that.a != null) {
            return false;
        }
        if (this.b != null) {
            return this.b.equals(that.b);
        }
        if (that.b != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        int result;
        if (this.a != null) {
            result = this.a.hashCode();
        } else {
            result = 0;
        }
        int i2 = result * 31;
        if (this.b != null) {
            i = this.b.hashCode();
        }
        // Computed as 31 × parent hash + child hash. A child wrapper has a null parent, so its
        // hash is just the child's hash.
        return i2 + i;
    }

    public boolean c() {
        return this.d;
    }
}
