// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: information for interceptors; it does not go into the request.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ExtraInfo {}
