/*
 * Shared, lazily created observable that observers subscribe to in order to hear that the photo
 * dataset changed; UpdatePhotoTask fires it after a fetch ends.
 */
package com.belnevio.sakurashinobi.wallpaper.observable;

import java.util.Observable;

public class DataFetchObservable extends Observable {

    private static DataFetchObservable instance;

    private DataFetchObservable() {
    }

    public static DataFetchObservable getInstance() {
        if (instance == null) {
            instance = new DataFetchObservable();
        }
        return instance;
    }

    public void notifyDatasetChanged() {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards.
        setChanged();
        this.notifyObservers();
    }
}
