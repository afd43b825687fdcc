/*
 * Mutable image entry, read and written directly through its public path and selection flag.
 */
package com.valmerel.android.models;

public class GalleryImage {

    public String path = null;

    public boolean isSelected = false;
}
