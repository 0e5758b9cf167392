/*
 * Lazily builds LoginApi from the default Retrofit on the first call and returns that same object
 * afterwards.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.base.http.retrofit.RetrofitService;

public class LoginApiProvider {
    private static LoginApi loginApi;

    public static LoginApi getLoginApi() {
        if (loginApi == null) {
            loginApi = RetrofitService.getDefaultRetrofit().create(LoginApi.class);
        }
        return loginApi;
    }
}
