package com.nordnetab.chcp.main.storage;

/** Keeps an object as a file in a folder. */
public interface IObjectFileStorage<T> {

    /** @return the object stored in the folder, or null if there is none */
    T loadFromFolder(String folder);

    /** @return true if it was written */
    boolean storeInFolder(T object, String folder);
}
