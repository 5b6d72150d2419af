package com.galtevio.turbocleaner.ui.module.main.whats.data;

/**
 * One file found in a WhatsApp folder. Size and time are kept as display text; selected is the
 * state of its checkbox. Equality is identity, so removing an entry removes that very entry.
 */
public class FileDetails {

    private String name;
    private String path;
    private String size;
    private String time;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
