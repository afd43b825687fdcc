/*
 * Stores a title paired with a link for Realm, keyed by the link. Accessors go through realmGet$
 * and realmSet$, so managed proxies read stored data and unmanaged instances use their fields.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.IndexingModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class IndexingModel extends RealmObject implements IndexingModelRealmProxyInterface {
    private String mTitle;
    /**
     * Realm keeps this value unique across stored rows: copyToRealmOrUpdate overwrites the row
     * with a matching link, while copyToRealm with a duplicate link throws.
     */
    @PrimaryKey
    private String mLink;

    public IndexingModel() {
        if(this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
