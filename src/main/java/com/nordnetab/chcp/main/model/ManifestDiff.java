package com.nordnetab.chcp.main.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What changed between two manifests: files to download (added, changed) and files to remove
 * (deleted).
 */
public class ManifestDiff {

    private final List<ManifestFile> added = new ArrayList<>();
    private final List<ManifestFile> changed = new ArrayList<>();
    private final List<ManifestFile> deleted = new ArrayList<>();

    public List<ManifestFile> addedFiles() {
        return added;
    }

    public List<ManifestFile> changedFiles() {
        return changed;
    }

    public List<ManifestFile> deletedFiles() {
        return deleted;
    }

    /** Added and changed files: the ones to download. */
    public List<ManifestFile> getUpdateFiles() {
        List<ManifestFile> files = new ArrayList<>(added);
        files.addAll(changed);
        return files;
    }

    public boolean isEmpty() {
        return added.isEmpty() && changed.isEmpty() && deleted.isEmpty();
    }

    @Override
    public String toString() {
        return "added=" + added + ", changed=" + changed + ", deleted=" + deleted;
    }
}
