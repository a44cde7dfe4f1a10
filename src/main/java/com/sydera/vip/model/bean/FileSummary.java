package com.sydera.vip.model.bean;

/**
 * One file category on the file explorer page: icon resource, name and number of files.
 */
public class FileSummary {

    /**
     * image is a resource id, not a bitmap.
     */
    private int image;
    private String name;
    /**
     * size is a count of files, not bytes.
     */
    private int size;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
