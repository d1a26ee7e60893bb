// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: turns an API
// interface into HTTP requests made over HttpURLConnection, bodies read with Gson.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Retrofit {
    /** The parameters added to the query of every call whose @AddCommonParam argument is true. */
    public interface CommonParams {
        Map<String, String> get();
    }

    private final String baseUrl;
    private final CommonParams commonParams;
    private final List<CallAdapter.Factory> adapterFactories;
    private final Gson gson = new Gson();

    /**
     * @param baseUrl what the API methods' paths resolve against (an @Url argument may be absolute)
     */
    public Retrofit(String baseUrl, CommonParams commonParams, CallAdapter.Factory... adapterFactories) {
        this.baseUrl = baseUrl;
        this.commonParams = commonParams;
        this.adapterFactories = Arrays.asList(adapterFactories);
    }

    public <T> T create(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return adapt(method, args == null ? new Object[0] : args);
            }
        }));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object adapt(Method method, Object[] args) {
        Type returnType = method.getGenericReturnType();
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter adapter = factory.get(returnType);
            if (adapter != null) {
                return adapter.adapt(newCall(method, args, adapter.responseType()));
            }
        }
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
            return newCall(method, args, ((ParameterizedType) returnType).getActualTypeArguments()[0]);
        }
        if (returnType == Call.class) {
            return newCall(method, args, String.class);
        }
        throw new IllegalArgumentException(method + ": no call adapter for " + returnType);
    }

    @SuppressWarnings("unchecked")
    private HttpCall<Object> newCall(Method method, Object[] args, Type responseType) {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException(method + ": no @GET or @POST");
        }
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> fields = new LinkedHashMap<>();
        List<Header> headers = new ArrayList<>();
        boolean addCommonParams = false;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) arg;
                } else if (annotation instanceof Query) {
                    put(query, ((Query) annotation).value(), arg);
                } else if (annotation instanceof QueryMap) {
                    putAll(query, (Map<?, ?>) arg);
                } else if (annotation instanceof FieldMap) {
                    putAll(fields, (Map<?, ?>) arg);
                } else if (annotation instanceof HeaderList && arg != null) {
                    headers.addAll((List<Header>) arg);
                } else if (annotation instanceof AddCommonParam) {
                    addCommonParams = Boolean.TRUE.equals(arg);
                }
                // @ExtraInfo is for interceptors and does not go into the request
            }
        }
        if (addCommonParams) {
            for (Map.Entry<String, String> param : commonParams.get().entrySet()) {
                if (!query.containsKey(param.getKey())) {
                    put(query, param.getKey(), param.getValue());
                }
            }
        }
        String body = method.isAnnotationPresent(FormUrlEncoded.class) ? HttpCall.encode(fields) : null;
        return new HttpCall<>(httpMethod, baseUrl, path, query, headers, body, responseType, gson);
    }

    private static void putAll(Map<String, String> into, Map<?, ?> params) {
        if (params != null) {
            for (Map.Entry<?, ?> param : params.entrySet()) {
                put(into, String.valueOf(param.getKey()), param.getValue());
            }
        }
    }

    private static void put(Map<String, String> into, String name, Object value) {
        if (value != null) {
            into.put(name, String.valueOf(value));
        }
    }
}
