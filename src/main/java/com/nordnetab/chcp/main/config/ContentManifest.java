package com.nordnetab.chcp.main.config;

import com.nordnetab.chcp.main.model.ManifestDiff;
import com.nordnetab.chcp.main.model.ManifestFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of files of a release with their hashes: [{"file": "index.html", "hash": "..."}, ...].
 */
public class ContentManifest {

    private final List<ManifestFile> files;

    private ContentManifest(List<ManifestFile> files) {
        this.files = files;
    }

    /** @return the manifest; an empty one if the text is not such a list */
    public static ContentManifest fromJson(String text) {
        List<ManifestFile> files = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String name = item.optString("file");
                if (name.length() > 0) {
                    files.add(new ManifestFile(name, item.optString("hash")));
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return new ContentManifest(files);
    }

    public List<ManifestFile> getFiles() {
        return files;
    }

    /**
     * Compares this (old) manifest with a newer one: files only in the new one are added, files in
     * both with another hash are changed, files only in this one are deleted.
     */
    public ManifestDiff calculateDifference(ContentManifest newManifest) {
        ManifestDiff diff = new ManifestDiff();
        Map<String, ManifestFile> oldFiles = new HashMap<>();
        for (ManifestFile file : files) {
            oldFiles.put(file.name, file);
        }
        for (ManifestFile file : newManifest.files) {
            ManifestFile old = oldFiles.remove(file.name);
            if (old == null) {
                diff.addedFiles().add(file);
            } else if (!old.equals(file)) {
                diff.changedFiles().add(file);
            }
        }
        diff.deletedFiles().addAll(oldFiles.values());
        return diff;
    }
}
