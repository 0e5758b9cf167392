/*
 * Adds the headers every request carries before passing it down the chain: session id, province
 * and city codes, app version, OS and language. It reads the session from SessionProvider and
 * location from the PersonalInfo singleton. It then builds a copy of the request with these
 * headers and forwards that copy through chain.process.
 */
package com.evrerel.universalapp.base.http2extension;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.base.http2.Interceptor;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.PackageUtil;

import java.io.IOException;

public class InjectDefaultSettingIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        //注入session
        requestBuilder.addHeader("Cookie", "JSESSIONID=" + SessionProvider.getSessionID());
        requestBuilder.addHeader("JSESSIONID", SessionProvider.getSessionID());

        // The "Static" getters feed provCode and cityCode, while the plain getters below feed the
        // userSelected headers; each header is left out when its value is empty.
        String provCode = PersonalInfo.getInstance().getProvinceCodeStatic();
        if (!TextUtils.isEmpty(provCode)) {
            requestBuilder.addHeader("provCode", provCode);
        }

        String cityCode = PersonalInfo.getInstance().getCityCodeStatic();
        if (!TextUtils.isEmpty(cityCode)) {
            requestBuilder.addHeader("cityCode", cityCode);
        }

        String userSelectedCityCode = PersonalInfo.getInstance().getCityCode();
        if (!TextUtils.isEmpty(userSelectedCityCode)) {
            requestBuilder.addHeader("userSelectedCityCode", userSelectedCityCode);
        }

        String userSelectedProvCode = PersonalInfo.getInstance().getProvinceCode();
        if (!TextUtils.isEmpty(userSelectedProvCode)) {
            requestBuilder.addHeader("userSelectedProvCode", userSelectedProvCode);
        }

        Context context = CommonResource.getInstance().getAppContext();
        String version = PackageUtil.getPackageVersionName(context, context.getPackageName());
        version = PackageUtil.getShowVersionName(version);
        if (!TextUtils.isEmpty(version)) {
            // The version is lower-cased first so that "_BETA" also matches; for example,
            // "2.1.0_BETA" becomes "2.1.0".
            version = version.toLowerCase().replaceAll("_beta", "");
            requestBuilder.addHeader("version", version);
        }

        requestBuilder.addHeader("OS", "2");
        requestBuilder.addHeader("OSVersion", Build.VERSION.RELEASE);
        requestBuilder.addHeader("language", "0");

        // The rebuilt request must be the one passed on, because the original from chain.request()
        // lacks the added headers.
        request = requestBuilder.build();
        return chain.process(request);
    }
}
