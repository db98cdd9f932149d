/*
 * Holds one media address and an isVideo flag, both set in the constructor and read through
 * getters.
 */
package com.galsalio.ae.ui.product.detail.media;

public class ProductMediaModel {

    private String url;
    private boolean isVideo;

    public ProductMediaModel(int position, String url, boolean isVideo) {
        this.url = url;
        this.isVideo = isVideo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
