/*
 * Extends the base web-view fragment so that H5 pages can call native code through a
 * BridgeWebView. When the base hands over its web view, updateJsBridge registers the getInfomation
 * handler backed by a presenter from BridgeManager, the Andlink default handlers and two gateway
 * handlers. The presenter is attached to the event bus in onCreateView only if it already exists
 * once the base view is built, and it is detached in onDestroyView. initUrlProcesses adds a token
 * URL processer for the current session and pass id. The title bar comes from an inner callback
 * that reads content_name, res_id and hardware_device_id from the fragment arguments and, for one
 * icon, opens a device detail page.
 */
package com.evrerel.universalapp.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.gateway.GatewayPingBridgeHandler;
import com.evrerel.universalapp.gateway.NetDelayBridgeHandler;
import com.evrerel.universalapp.index.BaseWebViewFragment;
import com.evrerel.universalapp.index.presenter.web.AppversionProcesser;
import com.evrerel.universalapp.index.presenter.web.PassidProcesser;
import com.evrerel.universalapp.index.presenter.web.PhoneNumberProcesser;
import com.evrerel.universalapp.index.presenter.web.SessionProcesser;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.UserAreaProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.js.handler.AndlinkBridgeHandlerUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.UrlUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类继承BaseWebViewFragment进行了扩展，该类的主要功能就是为了支持我们的app调用的H5页面中js调用的方法
 */

public class SmartWebViewFragment extends BaseWebViewFragment {

    private static MyLogger LOGGER = MyLogger.getLogger(SmartWebViewFragment.class.getSimpleName());

    private View titleContainer;

    private WebViewGetInformationPresenter presenter;
    private PersonalInfo personalInfo = PersonalInfo.getInstance();
    private BridgeWebView webView;

    public SmartWebViewFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup containerParent, @Nullable Bundle savedInstanceState) {
        // The base view is built first; if updateJsBridge has set the presenter by the time it
        // returns, the presenter is attached so its onEvent receives platform information events,
        // otherwise nothing is attached here.
        View view = super.onCreateView(inflater, containerParent, savedInstanceState);
        if (presenter != null) {
            presenter.attach();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check mirrors onCreateView: a presenter exists only when BridgeManager supplied
        // a use case in updateJsBridge.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void updateJsBridge(BridgeWebView webView) {
        this.webView = webView;
        BridgeUseCase bridgeUseCase = BridgeManager.getInstance();
        // With no use case from BridgeManager, no presenter is made and getInfomation is not
        // registered, so attach and detach do nothing; the Andlink and gateway handlers below are
        // still registered.
        if (bridgeUseCase != null) {
            // 注册通用JsBridge
            presenter = bridgeUseCase.getNewWebViewGetInformationPresenterInstance(getContext());
            // The handler name is what the H5 page calls, so it must stay exactly as the page
            // spells it; the handler answers through the presenter created on the line above.
            webView.registerHandler("getInfomation", bridgeUseCase.getNewInformationBridgeHandlerInstance(presenter));
        }
        AndlinkBridgeHandlerUtil andlinkBridgeHandlerUtil = AndlinkBridgeHandlerUtil.getInstance();
        if (andlinkBridgeHandlerUtil != null) {
            andlinkBridgeHandlerUtil.setDefaultHandlers(webView, getActivity());
        }
        intGatewayJsBridge(webView);
    }

    private void intGatewayJsBridge(BridgeWebView webView) {
        // ping
        webView.registerHandler("gatewayPing", new GatewayPingBridgeHandler());
        // Each call makes fresh handler instances under the names gatewayPing and wifiDelayMs.
        webView.registerHandler("wifiDelayMs", new NetDelayBridgeHandler());
    }

    @Override
    protected void initUrlProcesses(List<UrlProcesser> processers) {
        BridgeUseCase bridgeUseCase = BridgeManager.getInstance();
        if (bridgeUseCase != null) {
            // 注册token的url处理器
            processers.add(bridgeUseCase.getTokenProcesser(getContext(), CommonResource.getInstance().getSessionId(), personalInfo.getPassId()));
        }
    }

    @Override
    protected ToolBarCallBack getToolBarCallBack() {
        return new IndexToolBarCallBack();
    }

    /**
     * Its three fields are read from getArguments() while the callback is constructed in
     * getToolBarCallBack, so the arguments bundle must be set before the base asks for the
     * callback.
     */
    private class IndexToolBarCallBack implements ToolBarCallBack {

        private View titleBar;
        private String contentName = getArguments().getString("content_name");

        /**
         * An absent res_id gives 0, which skips the custom action setup and makes
         * getToolBarActionViews hand both action views to the base.
         */
        private int resId = getArguments().getInt("res_id", 0);
        // 硬件设备id
        private String deviceId = getArguments().getString("hardware_device_id");

        public IndexToolBarCallBack() {

        }

        @Override
        public View getTitleBar(ViewGroup titleContainer) {
            SmartWebViewFragment.this.titleContainer = titleContainer;
            LayoutInflater inflater = LayoutInflater.from(titleContainer.getContext());
            // With attachToRoot true, inflate adds the layout to titleContainer and returns
            // titleContainer itself, so titleBar is the container and later findViewById calls
            // search the whole container.
            this.titleBar = inflater.inflate(R.layout.title_bar_index_web_view_common, titleContainer, true);
            // Must run after titleBar is set, since it looks up the action views inside it.
            initCustomActionViews();
            return titleBar;
        }

        private void initCustomActionViews() {
            // Any non-zero resId hides action2; action1 stays visible only for the sangedian icon,
            // where it gets that icon and a click handler, and is hidden for every other value.
            if (resId != 0) {
                TextView action1 = (TextView) titleBar.findViewById(R.id.tv_toolbar_action1);
                TextView action2 = (TextView) titleBar.findViewById(R.id.tv_toolbar_action2);
                action2.setVisibility(View.GONE);

                if(resId == R.drawable.bar_icon_sangedian_nor) {
                    action1.setVisibility(View.VISIBLE);
                    action1.setText("");
                    action1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bar_icon_sangedian_nor, 0, 0, 0);

                    action1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<UrlProcesser> processers = new ArrayList<>();
                            // The detail URL is formatted, then each processer in list order
                            // rewrites it only if its test recognizes the URL, before deviceId is
                            // appended.
                            String url = AppConstant.SMART_DETAIL;
                            url = UrlUtil.formatUrl(url);
                            PersonalInfo personalInfo = PersonalInfo.getInstance();
                            processers.add(new PassidProcesser(personalInfo));
                            processers.add(new PhoneNumberProcesser(personalInfo));
                            processers.add(new SessionProcesser());
                            processers.add(new UserAreaProcesser(personalInfo));
                            processers.add(new AppversionProcesser());

                            for (UrlProcesser pro : processers) {
                                if (pro.test(url)) {
                                    url = pro.process(url);
                                }
                            }
                            // The parameter is joined with an ampersand, and a missing
                            // hardware_device_id argument is appended as the text null.
                            url = url + "&deviceId=" + deviceId;
                            Intent intent = new Intent(getActivity(), IndexWebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                } else {
                    action1.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public List<View> getToolBarActionViews() {
            List<View> actions = new ArrayList<>();
            // A positive resId returns an empty list, leaving action1 and action2 as
            // initCustomActionViews set them; zero or a negative value hands both views to the
            // base.
            if(resId <= 0) {
                actions.add(titleBar.findViewById(R.id.tv_toolbar_action1));
                actions.add(titleBar.findViewById(R.id.tv_toolbar_action2));
            }
            return actions;
        }

        @Override
        public void onActionUpdate(boolean actionShow, List<View> updateView) {

        }

        @Override
        public TextView getTitleView() {
            // This and the two getters below need getTitleBar to have run first, since titleBar is
            // null until then.
            return (TextView) titleBar.findViewById(R.id.tvBarTitle);
        }

        @Override
        public View getBackView() {
            return titleBar.findViewById(R.id.ivBack);
        }

        @Override
        public View getCloseView() {
            return titleBar.findViewById(R.id.tvClose);
        }
    }
}
