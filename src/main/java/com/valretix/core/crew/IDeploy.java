package com.valretix.core.crew;

import android.content.Context;

import com.valretix.core.crew.bean.Result;

/**
 * 运输队：把剧场的事件送到对外的广告对象
 * what: 103 已有缓存, 104 加载成功, 105 展示被拒, 106 加载被拒
 */
public interface IDeploy {

    void onReceiveEvent(int what, Result result);

    Context getContext();
}
