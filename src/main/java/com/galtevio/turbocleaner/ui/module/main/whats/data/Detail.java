package com.galtevio.turbocleaner.ui.module.main.whats.data;

/**
 * One row of the WhatsApp overview: the category title, its icon resource and the readable size
 * of its folder.
 */
public class Detail {

    private String title;
    private int img;
    private String size;

    public Detail(String title, int img, String size) {
        this.title = title;
        this.img = img;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }

    public String getSize() {
        return size;
    }
}
