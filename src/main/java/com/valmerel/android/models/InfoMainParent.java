/*
 * Parent row for the expandable RecyclerView library. It holds a name and its InfoMainChild list,
 * which getChildList returns as is, and it tells the library to start collapsed.
 */
package com.valmerel.android.models;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;

public class InfoMainParent implements Parent<InfoMainChild> {

    private String mParentName;
    private ArrayList<InfoMainChild> mList;

    public InfoMainParent(String parentName, ArrayList<InfoMainChild> infoMainChildArrayList) {
        mParentName = parentName;
        mList = infoMainChildArrayList;
    }

    /**
     * Indexes the list directly, so a pos outside 0 to size-1 throws IndexOutOfBoundsException,
     * and a null list throws NullPointerException.
     */
    public InfoMainChild getChildQuestion(int pos) {
        return mList.get(pos);
    }

    public String getName() {
        return mParentName;
    }

    @Override
    public ArrayList<InfoMainChild> getChildList() {
        return mList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
