package com.bytedance.ttgame.framework.module.spi;

public interface IService {
}
