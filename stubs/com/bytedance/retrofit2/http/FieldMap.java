// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: form fields (null map or null values are left out).
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FieldMap {}
