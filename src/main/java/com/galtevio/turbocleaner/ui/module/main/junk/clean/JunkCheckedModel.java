package com.galtevio.turbocleaner.ui.module.main.junk.clean;

/**
 * One row of the junk lock table. The type says which key the row uses: 0 the fixed system cache
 * id, 1 the id, 2 the file path. A status of 1 means locked.
 */
public class JunkCheckedModel {
    private int id;
    private int type;
    private String filePath;
    private int status;

    public JunkCheckedModel(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
