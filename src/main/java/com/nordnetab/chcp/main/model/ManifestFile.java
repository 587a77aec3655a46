package com.nordnetab.chcp.main.model;

/**
 * One file of a www folder as the manifest lists it: its path inside the folder and its MD5.
 */
public class ManifestFile {

    public final String name;
    public final String hash;

    public ManifestFile(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ManifestFile)) {
            return false;
        }
        ManifestFile other = (ManifestFile) o;
        return name.equals(other.name) && (hash == null ? other.hash == null : hash.equals(other.hash));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
