/*
 * Holds the list a WheelView shows, plus the Context it was made with. setData swaps the list,
 * turning null into an empty list. getItemText makes an item's drawn text through String.valueOf,
 * so a null item reads "null".
 */
package com.valmerel.android.utilities.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a WheelView, each shown as its toString() text.
 */
public class WheelAdapter<T> {

    private final Context context;
    private List<T> data = new ArrayList<>();

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        // position must be within 0 to getCount()-1, or the list throws.
        return data.get(position);
    }

    public String getItemText(int position) {
        return String.valueOf(data.get(position));
    }
}
