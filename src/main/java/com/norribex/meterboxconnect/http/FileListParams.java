/*
 * Describes one file part of a multipart upload: the form field name, an optional file name and
 * the file itself.
 */
package com.norribex.meterboxconnect.http;

import java.io.File;

public class FileListParams {
    private String name;
    private String fileName;
    private File file;

    public FileListParams(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public FileListParams(String name, String fileName, File file) {
        this.name = name;
        this.file = file;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        // Falls back to the file's own name, so /x/a.jpg gives a.jpg. Returns null when both are
        // missing.
        if (fileName == null && file != null) {
            fileName = file.getName();
        }
        return fileName;
    }

    public File getFile() {
        return file;
    }
}
