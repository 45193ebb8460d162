/*
 * Plain mutable holder for a download's url and file name.
 */
package com.nd.dianjin.other;

public class DownloadRecord {
    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
