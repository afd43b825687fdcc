/*
 * Sends the title and link of every stored IndexingModel to the Firebase App Index as note
 * documents each time the service handles an intent. onHandleIntent opens the default Realm into
 * the shared realm field, and loadIndexingModels reads through that field. The finally block
 * closes and clears the field, so the loader works only while a handle call is running.
 */
package com.valmerel.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.valmerel.android.models.realm.IndexingModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class AppIndexingService extends IntentService {
    Realm realm;

    public AppIndexingService() {
        super("AppIndexingService");
    }

    /**
     * Copies each row's link and title into new unmanaged objects so they stay usable after the
     * Realm is closed. Any failure is printed, and the method returns the rows copied so far,
     * possibly none.
     */
    private ArrayList<IndexingModel> loadIndexingModels() {
        ArrayList<IndexingModel> indexingModels = new ArrayList<>();
        try {
            RealmResults<IndexingModel> indexingModelsQuery = realm.where(IndexingModel.class).findAll();
            for(int i = 0; i < indexingModelsQuery.size();i++) {
                IndexingModel indexingModel = new IndexingModel();
                indexingModel.setmLink(indexingModelsQuery.get(i).getmLink());
                indexingModel.setmTitle(indexingModelsQuery.get(i).getmTitle());
                indexingModels.add(indexingModel);
            }
        }catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return indexingModels;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            realm = Realm.getDefaultInstance();
            ArrayList<Indexable> notes = new ArrayList<>();
            ArrayList<IndexingModel> indexingModels = loadIndexingModels();

            for (IndexingModel indexingModel : indexingModels) {
                // Title is used for both name and text, so a null title gives an entity with
                // neither.
                if (indexingModel != null) {
                    Indexable entity = Indexables.noteDigitalDocumentBuilder()
                            .setName(indexingModel.getmTitle())
                            .setText(indexingModel.getmTitle())
                            .setUrl(indexingModel.getmLink())
                            .build();
                    notes.add(entity);
                }
            }
            // Skips the index update when nothing was built, such as when the table is empty.
            if (notes.size() > 0) {
                Indexable[] indexables = notes.toArray(new Indexable[notes.size()]);
                FirebaseAppIndex.getInstance().update(indexables);
            }
        }catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            // The null check covers getDefaultInstance throwing before the field was set; nulling
            // it afterwards keeps a closed instance from being reused by the next intent.
            if (realm != null) {
                realm.close();
                realm = null;
            }
        }
    }
}
