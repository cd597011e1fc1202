package com.valretix.core.crew;

/**
 * 导演：按媒体广告位 ID 管理对外的 Deploy
 */
public interface IDirect {

    /**
     * @return 该广告位注册的 Deploy，没有时为 null
     */
    <T extends IDeploy> T getDeploy(String ourBlockId);
}
