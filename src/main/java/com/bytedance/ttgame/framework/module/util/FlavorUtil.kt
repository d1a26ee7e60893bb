package com.bytedance.ttgame.framework.module.util

import app.toutiao.ChannelBuildConfig

private const val FLAVOR_CN = "cn"
private const val FLAVOR_I18N = "i18n"

fun isCnFlavor(): Boolean = ChannelBuildConfig.FLAVOR == FLAVOR_CN

fun isI18nFlavor(): Boolean = ChannelBuildConfig.FLAVOR == FLAVOR_I18N
