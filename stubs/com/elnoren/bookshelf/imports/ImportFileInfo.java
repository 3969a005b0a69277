// Stand-in for the maker's book-shelf import module (com.elnoren.bookshelf.imports): a file being imported.
package com.elnoren.bookshelf.imports;

import java.io.Serializable;

public class ImportFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String filePath;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
