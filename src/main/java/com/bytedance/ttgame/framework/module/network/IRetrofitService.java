package com.bytedance.ttgame.framework.module.network;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IRetrofitService extends IService {
    /**
     * @param baseUrl scheme://host[:port][/path/] that the relative paths of the API interfaces resolve against
     */
    IRetrofit createNewRetrofit(String baseUrl);
}
