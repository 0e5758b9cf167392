/*
 * Holds the shared platform-information use case and PersonalInfo, and builds the webview's
 * information presenter, bridge handler and token processor from them. getInstance returns null
 * until init runs, and only the first init call takes effect.
 */
package com.evrerel.universalapp.webview;

import android.content.Context;

import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BridgeManager implements BridgeUseCase {

    private IPlatformInformationUseCase manager;
    private PersonalInfo personalInfo;
    private static BridgeUseCase instance;
    /**
     * Filled by the constructor, which init runs once, so the set ends up with two hosts. Callers
     * get only a read-only view of it.
     */
    private static Set<String> TOKEN_WHITE_LIST = new HashSet<>();

    private BridgeManager(IPlatformInformationUseCase manager, PersonalInfo personalInfo) {
        TOKEN_WHITE_LIST.add("avas.partner.example");
        TOKEN_WHITE_LIST.add("testdemo.partner.example");

        this.manager = manager;
        this.personalInfo = personalInfo;
    }


    public static BridgeUseCase getInstance() {
        return instance;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance is set up, and the
     * inner test stops two threads from both constructing it.
     */
    public static void init(IPlatformInformationUseCase manager, PersonalInfo personalInfo) {
        if (instance == null) {
            synchronized (BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager(manager, personalInfo);
                }
            }
        }
    }

    @Override
    public WebViewGetInformationPresenter getNewWebViewGetInformationPresenterInstance(Context context) {
        // Passes the application context, not the one given, so the presenter keeps no reference
        // to an activity. The presenter also gets this bridge manager and the default EventBus.
        return new WebViewGetInformationPresenterImpl(context.getApplicationContext(), manager, this, EventBus.getDefault(), personalInfo);
    }

    @Override
    public BridgeHandler getNewInformationBridgeHandlerInstance(WebViewGetInformationPresenter presenter) {
        return new InformationBridgeHandler(presenter);
    }

    @Override
    public UrlProcesser getTokenProcesser(Context context, String sessionId, String passId) {
        return new TokenProcesser(context, sessionId, passId);
    }

    @Override
    public Set<String> getTokenWhiteList() {
        return Collections.unmodifiableSet(TOKEN_WHITE_LIST);
    }
}
