/*
 * Handles ARouter navigations that find no route. onLost rebuilds a target URI from the extras key
 * NTeRQWvye18AkPd6G and appends the other extras as query parameters. It then derives a slash path
 * and checks it, its parent prefixes and the empty key against the map at RouterConfig.config.c.
 * When no entry applies, it logs at debug, hands the postcard to the callback if there is one, and
 * returns null. hasDeadLoop and preProtocol follow cards linked through postcard tags.
 */
package com.cyvonex.android.router;

import app.bridge.MessageFormatter;
import config.DegradeStrategy;
import app.config.RouterConfig;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

@Route(path = "/__router__/degrade")
public class RouterDegradeService implements DegradeService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 根据path来匹配降级策略。
     */
    private DegradeStrategy getMatchedDegradeStrategyWithDomain(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Set<String> pathKeySet = ((HashMap) RouterConfig.config.c).keySet();
        // Tries the path, then each shorter prefix cut at the last slash, and stops at the first
        // key present. For /shop/detail/5 it checks /shop/detail/5, /shop/detail and /shop, then
        // ends when the cut leaves an empty string, so the empty key is never tried here.
        while (!TextUtils.isEmpty(path) && path.lastIndexOf("/") >= 0) {
            if (pathKeySet.contains(path)) {
                if (((HashMap) RouterConfig.config.c).get(path) != null) {
                    // any registered strategy fails the cast to DegradeStrategy
                    throw new ClassCastException();
                }
                break;
            }
            path = path.substring(0, path.lastIndexOf('/'));
        }
        return null;
    }


    private String getRouterStringFromPostCard(Postcard postcard) {
        if (postcard == null)
            return null;

        Uri routerUri = postcard.getUri();
        if (routerUri == null) {
            return null;
        }

        return routerUri.getScheme() + "://" +
                routerUri.getAuthority() +
                routerUri.getPath();
    }

    /**
     * 判断是否有死循环路由
     */
    private boolean hasDeadLoop(Postcard postcard) {
        if (postcard == null) {
            return false;
        }

        // Records cards two or more tag hops back. With tags P→A→B→C, preCard starts at A, then B
        // and C are recorded but A is not. If A has no tag of its own, the list stays empty and
        // the result is false.
        ArrayList<String> matchRecordList = new ArrayList<>();

        Postcard preCard = preProtocol(postcard);
        while (preCard != null) {
            Postcard overPreCard = preProtocol(preCard);
            if (overPreCard == null) {
                /* 当前级，没有回退 */
                break;
            }
            preCard = overPreCard;
            matchRecordList.add(
                    getRouterStringFromPostCard(preCard)
            );
        }

        if (matchRecordList.isEmpty()) {
            return false;
        }

        return matchRecordList.contains(getRouterStringFromPostCard(postcard));
    }


    /**
     * The card this navigation was degraded from: a fallback navigation carries it as its tag.
     */
    private static Postcard preProtocol(Postcard postcard) {
        Object tag = postcard.getTag();
        return tag instanceof Postcard ? (Postcard) tag : null;
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        // With no callback, a lost navigation here is only logged.
        onLost(context, postcard, null);
    }

    public Object onLost(Context context, Postcard postcard, NavigationCallback callback) {
        // The value under this key is parsed as the target URI; if it is missing or empty, uri
        // stays null and the rebuild below is skipped.
        final String errorUri = postcard.getExtras().getString("NTeRQWvye18AkPd6G");
        Uri uri = TextUtils.isEmpty(errorUri) ? null : Uri.parse(errorUri);

        to_new_uri:{
            Bundle bundle = postcard.getExtras();
            if(bundle != null
                    && uri != null
            ) {
                String key;
                Object value;
                Uri.Builder builder = uri.buildUpon();
                Set<String> keys = bundle.keySet();
                for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
                    key = iterator.next();

                    if (TextUtils.equals(key, "NTeRQWvye18AkPd6G")) {
                        continue;
                    }

                    if (TextUtils.equals(key, "__router__external_access")) {
                        continue;
                    }

                    value = bundle.get(key);
                    if (value == null) {
                        continue;
                    }

                    builder.appendQueryParameter(key, value.toString());
                }
                uri = builder.build();
            }
        }

        /* 其它降级策略 */
        if (!((HashMap) RouterConfig.config.c).isEmpty()) {
            String path;

            if (uri == null) {
                path = "";
            } else if (TextUtils.isEmpty(uri.getHost())) {
                path = uri.getPath();
            } else {
                path = "/" + uri.getHost() + uri.getPath();
            }

            if (TextUtils.isEmpty(path)) {
                if (((HashMap) RouterConfig.config.c).get("") != null) {
                    // any registered strategy fails the cast to DegradeStrategy
                    throw new ClassCastException();
                }
            } else {
                // The prefix walk runs first; the empty key, which the log below calls the default
                // strategy, is checked whether or not a prefix matched.
                getMatchedDegradeStrategyWithDomain(path);
                if (((HashMap) RouterConfig.config.c).get("") != null) {
                    // any registered strategy fails the cast to DegradeStrategy
                    throw new ClassCastException();
                }
            }

            String info = MessageFormatter.concat(
                    new StringBuilder("No default degrade strategy !["),
                        uri != null ? uri.toString() : "null",
                        "]");
            ARouter.logger.debug(ARouter.logger.getDefaultTag(), info);


            if (null != callback){
                callback.onLost(postcard);
            }

            return null;
        }



        // With the strategy map empty no lookup happens; the log message differs, but the callback
        // and return are the same.
        String info = MessageFormatter.concat(
                new StringBuilder("No degrade strategy !["),
                    uri != null ? uri.toString() : "null",
                    "]");
        ARouter.logger.debug(ARouter.logger.getDefaultTag(), info);


        if (null != callback){
            callback.onLost(postcard);
        }

        return null;
    }
}
