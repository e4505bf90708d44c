/*
 * JavaScript bridge module named "gallery", available to both WebView and Weex pages. show takes a
 * list of image entries and a JSON string for the start page, and opens the native gallery route
 * with the image URLs and start index. The extra keys match the ones GalleryActivity's injector
 * reads.
 */
package com.cyvonex.app.uicomponents.hybrid;

import app.config.RouterConfig;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.uicomponents.hybrid.model.GalleryInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import java.util.ArrayList;
import java.util.List;

@Module(forWebView = true, forWeex = true, name = "gallery")
@Keep
public class Gallery extends HyperModule {
    @JSMethod
    public void show(@Param("data") List<GalleryInfo.DataInfo> dataList, @Param("currentPage") String currentPage, JSCallback jsCallback) {
        GalleryInfo.CurrentPage page;
        // A null or empty list opens nothing.
        if (dataList != null && dataList.size() != 0) {
            ArrayList<String> images = new ArrayList<>();
            for (GalleryInfo.DataInfo dataInfo : dataList) {
                // Null entries are skipped, so the gallery indexes only the images that are
                // present.
                if (dataInfo != null) {
                    images.add(dataInfo.imageUrl);
                }
            }
            try {
                // Malformed or missing page JSON is caught and treated as no page, so the gallery
                // opens at index 0.
                page = new Gson().fromJson(currentPage, GalleryInfo.CurrentPage.class);
            } catch (Exception ex) {
                page = null;
            }
            int currentIndex = 0;
            if (page != null) {
                currentIndex = page.index;
            }
            // withTransition(0, 0) opens the gallery with no enter or exit animation.
            RouterConfig.config.build("/app/gallery").withObject("dataList", images).withInt("currentPage", currentIndex).withTransition(0, 0).navigation();
        }
    }
}
