package com.nordnetab.chcp.main.storage;

/** Keeps an object in the app's shared preferences under a key. */
public interface IObjectPreferenceStorage<T> {

    /** @return the object stored under the key, or null if there is none */
    T loadFromPreference(String key);

    void storeInPreference(String key, T object);
}
