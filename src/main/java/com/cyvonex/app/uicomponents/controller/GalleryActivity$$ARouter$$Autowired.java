/*
 * Fills a GalleryActivity's fields from its launch intent. The "dataList" extra is a JSON string
 * that is parsed into imageList through the ARouter SerializationService, and "currentPage" is
 * read into currentIndex. GalleryActivity.onCreate checks imageList right after super.onCreate, so
 * this injection must have run by then.
 */
package com.cyvonex.app.uicomponents.controller;

import gallery.DataListTypeToken;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class GalleryActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up on every injection. If no implementation is registered it is
        // null and the list cannot be parsed.
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        GalleryActivity substitute = (GalleryActivity) target;
        if (this.serializationService != null) {
            // DataListTypeToken supplies the generic list type that is used to parse the JSON.
            substitute.imageList = (List) this.serializationService.parseObject(((GalleryActivity) target).getIntent().getStringExtra("dataList"), new DataListTypeToken().getType());
        } else {
            String logger = "ARouter::";
            Log.e(logger, "You want automatic inject the field 'mImageList' in class 'GalleryActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        // If the extra is missing, the field keeps its current value, which is 0 for a fresh
        // activity.
        substitute.currentIndex = substitute.getIntent().getIntExtra("currentPage", substitute.currentIndex);
    }
}
