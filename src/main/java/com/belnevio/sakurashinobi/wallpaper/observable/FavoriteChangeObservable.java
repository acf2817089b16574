/*
 * Single shared observable for favorite changes; notifyChanged sets the changed flag and then
 * notifies every registered observer.
 */
package com.belnevio.sakurashinobi.wallpaper.observable;

import java.util.Observable;

public class FavoriteChangeObservable extends Observable {

    private static FavoriteChangeObservable instance;

    private FavoriteChangeObservable() {
    }

    public static FavoriteChangeObservable getInstance() {
        // Created on the first call, and later calls return that same instance.
        if (instance == null) {
            instance = new FavoriteChangeObservable();
        }
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        this.notifyObservers();
    }

}
