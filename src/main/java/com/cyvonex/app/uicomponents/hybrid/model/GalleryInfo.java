package com.cyvonex.app.uicomponents.hybrid.model;

/**
 * What the page's gallery.show sends: the images (data) and the page to open at (currentPage).
 */
public class GalleryInfo {

    public static class DataInfo {
        public String imageUrl;
    }

    public static class CurrentPage {
        public int index;
    }
}
