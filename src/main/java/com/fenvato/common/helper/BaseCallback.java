/*
 * Adapts the HTTP library's callback to the app's error model. Responses are parsed from JSON into
 * the subclass's type argument, and a BaseResult that reports failure becomes an exception. Every
 * error reaches subclasses as an AppException through the single-argument onError. The id-taking
 * overrides are final, so subclasses handle only onResponse(T) and onError(AppException).
 */
package com.fenvato.common.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.fenvato.common.base.BaseResult;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.exception.BaseException;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.smarthome.storage.szs.SzsException;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求回调基类
 *
 * @param <T>
 */
public abstract class BaseCallback<T> extends Callback<T> {

    public boolean isPostEvent = true;

    public BaseCallback() {
    }

    public BaseCallback(boolean isPostEvent) {
        this.isPostEvent = isPostEvent;
    }

    public abstract void onResponse(T response);

    public abstract void onError(AppException exc);

    @Deprecated
    @Override
    public final void onError(Call call, Exception e, int id) {
        // An AppException is passed through as it is. Anything else is wrapped so that init can
        // sort it by its cause.
        if (e instanceof AppException) {
            onError((AppException) e);
        } else {
            onError(new AppException(e));
        }
    }

    @Deprecated
    @Override
    public final void onResponse(T response, int id) {
        onResponse(response);
    }


    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException, AppException, BaseException {
        T t = convert(response);
        // Also reached when the subclass gives no type argument, because convert then returns
        // null. The resulting code is "-1".
        if (t == null)
            throw new AppException();
        if (t instanceof BaseResult) {
            BaseResult baseResult = (BaseResult) t;
            if (!baseResult.isSuccess()) {
                throw new SzsException(baseResult.getRetcode(), baseResult.getMessage());
            }
        }
        return t;
    }

    private T convert(Response response) throws IOException, NullPointerException {
        // Only the direct superclass is read, so the callback must extend BaseCallback directly
        // with a concrete type, for example new BaseCallback<Foo>() {}.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        TypeToken entityType = TypeToken.get(parameterized.getActualTypeArguments()[0]);
        ResponseBody responseBody = response.body();
        JsonReader body = JsonUtil.getJson().newJsonReader(responseBody.charStream());
        TypeAdapter<T> adapter = JsonUtil.getJson().getAdapter(entityType);
        try {
            T t = adapter.read(body);
            return t;
        } finally {
            // Closes the body even when parsing throws.
            responseBody.close();
        }
    }
}
