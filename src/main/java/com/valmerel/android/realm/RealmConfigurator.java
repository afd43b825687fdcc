/*
 * Builds a Realm configuration that deletes the database whenever a migration would be needed,
 * stores it statically and installs it as Realm's default. init acts only while no configuration
 * is stored; setConfiguration replaces both the field and the default.
 */
package com.valmerel.android.realm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmConfigurator {

    private static RealmConfiguration configuration;

    public static void init() {
        // create and store the configuration
        if(configuration == null) {
            Log.d("CycleApp", "Initializing Realm configuration.");
            RealmConfiguration config  =
                    new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            setConfiguration(config);
        }
    }

    public static void setConfiguration(RealmConfiguration config) {
        configuration = config;
        Realm.setDefaultConfiguration(configuration);
    }

}
