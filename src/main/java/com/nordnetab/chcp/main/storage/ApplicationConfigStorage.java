/*
 * Reads and writes a release's chcp.json inside a given folder, turning every failure into null or
 * false so callers test the result instead of catching.
 */
package com.nordnetab.chcp.main.storage;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.utils.FilesUtility;
import com.nordnetab.chcp.main.utils.Paths;

import java.io.File;
import java.io.IOException;

/** A release's chcp.json inside its www folder. */
public class ApplicationConfigStorage implements IObjectFileStorage<ApplicationConfig> {

    public static final String FILE_NAME = "chcp.json";

    @Override
    public ApplicationConfig loadFromFolder(String folder) {
        // PluginFilesStructure returns a null folder for an empty release name, and that case is
        // treated like a folder with no config.
        if (folder == null) {
            return null;
        }
        File file = new File(Paths.get(folder, FILE_NAME));
        // A missing file gives null without logging; text that is not a JSON object also gives
        // null through fromJson.
        if (!file.exists()) {
            return null;
        }
        try {
            return ApplicationConfig.fromJson(FilesUtility.readFromFile(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean storeInFolder(ApplicationConfig config, String folder) {
        if (config == null || folder == null) {
            return false;
        }
        try {
            // toString writes the whole parsed JSON back, manifest included, so loadFromFolder can
            // read it again.
            FilesUtility.writeToFile(config.toString(), new File(Paths.get(folder, FILE_NAME)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
