package com.valmerel.android.models.realm;

import io.realm.am;
import io.realm.internal.k;
import io.realm.w;

/**
 * A title and link pair, both null until set, with no null or empty check. Accessors forward to
 * realmGet$/realmSet$, so subclass overrides see every access.
 */
public class IndexingModel extends am implements w {
    private String mTitle;
    private String mLink;

    public IndexingModel() {
        // a() runs only when the instance is a subclass implementing io.realm.internal.k.
        if(this instanceof k)
            ((k) this).a();
    }

    public String getmLink() {
        return realmGet$mLink();
    }

    public void setmLink(String mLink) {
        realmSet$mLink(mLink);
    }

    public String getmTitle() {
        return realmGet$mTitle();
    }

    public void setmTitle(String mTitle) {
        realmSet$mTitle(mTitle);
    }

    @Override
    public String realmGet$mTitle() {
        return mTitle;
    }

    public void realmSet$mTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public String realmGet$mLink() {
        return mLink;
    }

    @Override
    public void realmSet$mLink(String mLink) {
        this.mLink = mLink;
    }
}
