/*
 * Empty Serializable base type that pay accepts; CnPayInfo and I18nPayInfo extend it.
 */
package com.bytedance.ttgame.module.pay.api;

import java.io.Serializable;

public class PayInfo implements Serializable {
}
