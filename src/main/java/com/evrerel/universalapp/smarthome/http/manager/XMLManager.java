/*
 * Keeps the server's list of XML packages as AppInfo entries and finds the entry whose company ID
 * matches a brand. getXmlInfoByBrandId answers from the cached mXmlInfos when it has entries;
 * otherwise it fetches the list with the callback form of getRemoteXmlList. Both fetch forms post
 * the same JSON body through Retrofit, run on the io scheduler and deliver results on the Android
 * main thread.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.text.TextUtils;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.RetrofitService;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.smarthome.http.api.SmExtraRequestApi;
import com.evrerel.universalapp.smarthome.http.model.AppInfo;
import com.evrerel.universalapp.smarthome.http.model.SmPluginListEntity;
import com.evrerel.universalapp.smarthome.util.XmlParserUtil2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class XMLManager {

    private static XMLManager INSTANCE;
    /**
     * Replaced as a whole on each successful fetch; a null list from the server leaves it null,
     * which getXmlInfoByBrandId treats like empty and refetches.
     */
    private List<AppInfo> mXmlInfos = new ArrayList<>();
    public static synchronized XMLManager getInstance(){
        if (INSTANCE == null) {
            synchronized (XMLManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new XMLManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Used only by getXmlInfoByBrandId to continue once a fetch ends; it receives the list or
     * null.
     */
    private interface ObtainXmlInfos {
        void getXmlInfos(List<AppInfo> mInfos);
    }

    public interface ObtainXmlInfo {
        void getXmlInfo(AppInfo mInfo);
    }

    /**
     * Refreshes in the background without telling the caller: code "1000000" replaces the cache
     * and clears XmlParserUtil2's maps, while any other code or an error leaves both unchanged.
     */
    public void getRemoteXmlList(){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                "{\"placeId\":\"WZ1011\",\"appType\":\"EQP-XML\"}"
        );
        RetrofitService.getDefaultRetrofit().create(SmExtraRequestApi.class).getAppList(PersonalInfo.getInstance().getPassId(), requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonHttpResult<SmPluginListEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonHttpResult<SmPluginListEntity> smPlugListEntityCommonHttpResult) {
                        if ("1000000".equals(smPlugListEntityCommonHttpResult.getCode())){
                            SmPluginListEntity result = smPlugListEntityCommonHttpResult.getData();
                            mXmlInfos = result.getAppData();
                            XmlParserUtil2.clearMaps();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The callback gets the new list on code "1000000" and null on any other code or a network
     * error, so the caller is answered on failure too. This form does not clear XmlParserUtil2's
     * maps.
     */
    public void getRemoteXmlList(final ObtainXmlInfos obtainXmlInfos){
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                "{\"placeId\":\"WZ1011\",\"appType\":\"EQP-XML\"}"
        );
        RetrofitService.getDefaultRetrofit().create(SmExtraRequestApi.class).getAppList(PersonalInfo.getInstance().getPassId(), requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonHttpResult<SmPluginListEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonHttpResult<SmPluginListEntity> smPlugListEntityCommonHttpResult) {
                        if ("1000000".equals(smPlugListEntityCommonHttpResult.getCode())){
                            SmPluginListEntity result = smPlugListEntityCommonHttpResult.getData();
                            mXmlInfos = result.getAppData();
                            obtainXmlInfos.getXmlInfos(mXmlInfos);
                        }else{
                            obtainXmlInfos.getXmlInfos(null);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        obtainXmlInfos.getXmlInfos(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty brand answers null with no request. With a filled cache the answer is immediate on
     * the calling thread; otherwise it comes later on the main thread and is null if the fetch
     * fails or nothing matches.
     */
    public void getXmlInfoByBrandId(final String brandId, final ObtainXmlInfo obtainXmlInfo){
        if(TextUtils.isEmpty(brandId)){
            obtainXmlInfo.getXmlInfo(null);
            return;
        }
        if(mXmlInfos==null||mXmlInfos.size()==0){
            getRemoteXmlList(new ObtainXmlInfos() {
                @Override
                public void getXmlInfos(List<AppInfo> mInfos) {
                    obtainXmlInfo.getXmlInfo(getXmlInfo(mInfos,brandId));
                }
            });
        }else{
            obtainXmlInfo.getXmlInfo(getXmlInfo(mXmlInfos,brandId));
        }




    }

    /**
     * Returns the first entry whose company ID equals brandId exactly, skipping null entries and
     * empty company IDs; a null or empty list, an empty brand or no match gives null.
     */
    private AppInfo getXmlInfo(List<AppInfo> mInfos,String brandId) {
        if(mInfos==null||mInfos.size()==0){
            return null;
        }
        if(TextUtils.isEmpty(brandId)){
            return null;
        }
        for(AppInfo info:mInfos){
            if (info != null && !TextUtils.isEmpty(info.getCompanyId()) && brandId.equals(info.getCompanyId())) {
               return info;
            }
        }
        return null;
    }
}
