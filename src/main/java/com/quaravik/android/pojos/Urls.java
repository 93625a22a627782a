package com.quaravik.android.pojos;

/**
 * One entry of an ad's media strip, built on the device: its URL and whether it is an image (or
 * a video).
 */
public class Urls {

    private String url;

    private boolean image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }
}
