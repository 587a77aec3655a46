/*
 * Static helpers with no shared state. delete removes a folder's contents depth first before the
 * folder itself, and copy recurses through folders and streams each file through an 8 KB buffer.
 * Text is read and written as UTF-8, and md5 streams the file into a digest. Each method that
 * writes a file creates missing parent folders first and throws IOException if it can't.
 */
package com.nordnetab.chcp.main.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File work of the hot update: copy, delete, read and write text, MD5 of a file.
 */
public class FilesUtility {

    private FilesUtility() {
    }

    /** Deletes a file or a folder with everything in it. */
    public static void delete(File file) {
        // A null or missing file does nothing, so callers can delete paths that may not exist yet.
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so files skip the loop; children must go first
        // because File.delete fails on a folder that isn't empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * A null path is ignored, so a release without a www folder path can be passed straight in.
     */
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /** Creates the folder and its parents if missing. */
    public static void ensureDirectoryExists(String path) {
        File dir = new File(path);
        // Existing folders are left as they are; mkdirs also creates any missing parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Copies a file or a whole folder; existing files in the target are overwritten. */
    public static void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // An existing dst is reused, so the copy merges into it: files in dst that are not in
            // src stay.
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("can't create " + dst);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each child keeps its name under dst, e.g. src/a/b.js lands at dst/a/b.js.
                    copy(child, new File(dst, child.getName()));
                }
            }
            return;
        }
        File parent = dst.getParentFile();
        // Needed when a single file is copied into a folder that doesn't exist yet.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        // This method closes the source stream, because copy(InputStream, File) closes only the
        // output.
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dst);
        }
    }

    /** Writes the stream to the file (the stream is left open). */
    public static void copy(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        // FileOutputStream truncates an existing dst, which is how existing files get overwritten.
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // Only the bytes read are written, so a final short read of 100 bytes writes 100, not
            // 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static String readFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readFully(in);
        }
    }

    public static String readFully(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // All bytes are collected before decoding, so a UTF-8 character split across two reads
        // still decodes correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void writeToFile(String content, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Replaces any earlier content of the file.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lower-case hex MD5 of the file's bytes. */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle a single exception type.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // b & 0xff turns the signed byte into 0..255 so %02x gives two digits: byte -1 becomes
            // "ff", byte 10 becomes "0a"; the 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
