/*
 * Rewrites ARouter URIs before navigation, while string paths pass through forString unchanged.
 * forUri returns a null URI as is. Otherwise it looks up the /host/path form, its parent prefixes
 * and the empty key in the map at RouterConfig.config.d, logs at debug, and returns packageUri's
 * normalized URI.
 */
package com.cyvonex.android.router;

import app.config.RouterConfig;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.HashMap;
import java.util.Set;

@Route(path = "/__router__/replace")
public class RouterPathReplaceService implements PathReplaceService {

    private Uri packageUri(final Uri input) {
        Uri.Builder builder = input.buildUpon();

        if (TextUtils.isEmpty(input.getScheme())) {
            builder.scheme((String) RouterConfig.config.a);
        }
        if (TextUtils.isEmpty(input.getHost())) {
            builder.authority("__router__group");
        } else if (!input.getHost().contains(".")) {
            /* 默认不能有.（.通常被认为是一个二级域名的标识） */
            builder.path(input.getHost() + input.getPath());
            builder.authority("__router__group");
        }

        return builder.build();
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri input) {

        if (null == input){
            return input;
        }


        /* 其它替换策略 */
        if (!((HashMap) RouterConfig.config.d).isEmpty()) {
            String path;

            path = "/" + input.getHost() + input.getPath();

            Set<String> pathKeySet = ((HashMap) RouterConfig.config.d).keySet();
            while (path.lastIndexOf("/") >= 0) {
                if (pathKeySet.contains(path)) {
                    if (((HashMap) RouterConfig.config.d).get(path) != null) {
                        // any registered strategy fails the cast to its expected type
                        throw new ClassCastException();
                    }
                    break;
                }

                path = path.substring(0, path.lastIndexOf('/'));
            }


            if (((HashMap) RouterConfig.config.d).get("") != null) {
                // any registered strategy fails the cast to its expected type
                throw new ClassCastException();
            }


            String info = "No default replace strategy ![" + input.toString() + "]";
            ARouter.logger.debug(ARouter.logger.getDefaultTag(), info);


            return packageUri(input);
        }



        String info = "No replace strategy ![" + input.toString() + "]";
        ARouter.logger.debug(ARouter.logger.getDefaultTag(), info);


        return packageUri(input);
    }

}
