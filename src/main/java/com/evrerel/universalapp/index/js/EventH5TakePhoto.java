package com.evrerel.universalapp.index.js;

/**
 * EventBus event asking the web view to take a photo for the H5 page. pixel is the longest side
 * the picture is scaled to and size the largest file size the page accepts.
 */
public class EventH5TakePhoto {

    private final int pixel;
    private final int size;

    public EventH5TakePhoto(int pixel, int size) {
        this.pixel = pixel;
        this.size = size;
    }

    public int getPixel() {
        return pixel;
    }

    public int getSize() {
        return size;
    }
}
