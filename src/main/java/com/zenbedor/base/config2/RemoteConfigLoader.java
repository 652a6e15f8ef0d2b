/*
 * Lazily created singleton that fetches a JSON document of app settings through ListLoader. The
 * reply flows through RemoteConfigCallback into parseConfig. That method reads the "show_ad" entry
 * and posts a ShowAdEvent on the OBSERVER_NET_CONFIG channel.
 */
package com.zenbedor.base.config2;

import android.text.TextUtils;

import com.zenbedor.base.file.JsonUtil;
import com.zenbedor.base.log.RequestParams;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.ui.cache.ListLoader;

import java.util.Map;

public class RemoteConfigLoader {
    private static RemoteConfigLoader instance =null;


    private static final String CONFIG_URL = "http://config.appserver.example/config/app.json?";
    public static RemoteConfigLoader getInstance(){
        if(instance == null){
            instance = new RemoteConfigLoader();
        }
        return instance;
    }

    public void fetchRemoteConfig(){
        final ListLoader loader = new ListLoader();
        loader.setReadEnabled(false);
        loader.setWriteEnabled(false);
        // The common request parameters follow the trailing query mark in CONFIG_URL.
        final String url = new StringBuilder().append(CONFIG_URL).append(RequestParams.getCommonParams()).toString();
        loader.loadAsync(url,new RemoteConfigCallback(this));
    }

    final void parseConfig(final String jsonString){
        // An empty reply, an unparsable map or a missing or empty "show_ad" posts no event at all.
        if(!TextUtils.isEmpty(jsonString)){
            final Map<String,String> node = JsonUtil.parseStringMap(jsonString);
            if(node != null){
                final String data = node.get("show_ad");
                if(!TextUtils.isEmpty(data)){
                    // Only the exact string "1" gives true. For example, "0", "true" or " 1" all
                    // give false.
                    boolean flag = data.equals("1");
                    EventBus.getInstance().post(BusEvent.OBSERVER_NET_CONFIG,new ShowAdEvent(this,flag));
                }
            }
        }
    }

}
