package com.valretix.core.crew;

/**
 * 每个媒体广告位对外对象的基类
 */
public abstract class Deploy implements IDeploy {
}
