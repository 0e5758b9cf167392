package com.fenvato.smarthome.storage.szs;

import com.fenvato.common.helper.BaseCallback;

/**
 * Callback of the app's REST calls. Subclasses name the parsed result type as the type argument
 * (e.g. {@code new HttpCallback<DataResult<EUser>>(){..}}); BaseCallback parses the body into it
 * and turns an unsuccessful envelope into an error.
 */
public abstract class HttpCallback<T> extends BaseCallback<T> {
}
