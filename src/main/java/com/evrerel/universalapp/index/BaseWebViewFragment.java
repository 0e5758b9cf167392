/*
 * Hosts a WebView with a JavaScript bridge inside a fragment and loads one target URL into it,
 * which comes from the url argument. onCreateView reads the title, title_fixed and data arguments,
 * builds the title bar through a ToolBarCallBack, and wires the error view, WebView clients and
 * bridge handlers; then it posts preLoadUrl so the first load runs after layout. Loading goes from
 * preLoadUrl to processData, where the first matching UrlProcesser may rewrite the URL
 * asynchronously and return it through a weakly held callback; otherwise loadUrl issues a GET, or
 * a POST of the data argument. Page start, progress, finish and error events go to
 * WebViewStatePresenter, which is given this fragment as its IWebView. A separate path starts on
 * an EventH5TakePhoto bus event: it captures a photo, compresses it on a worker thread and returns
 * base64 plus MD5 to the page through takePhotoBack.
 */
package com.evrerel.universalapp.index;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.view.BaseStubFragment;
import com.evrerel.universalapp.base.view.GradientProgressView;
import com.evrerel.universalapp.gateway.GatewayPingBridgeHandler;
import com.evrerel.universalapp.gateway.NetDelayBridgeHandler;
import com.evrerel.universalapp.index.js.EventH5TakePhoto;
import com.evrerel.universalapp.index.presenter.brigehandler.BaseGetInfomationHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.CheckAppInstallBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.DefaultJsBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.FinishBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.GetCityInfoBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.GetUserInfoBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.LogoutBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.NetStatusBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.OpenBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.QuitePostcardBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.RefreshBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.ScanQRCodeBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.ToolbarItemsBridgeHandler;
import com.evrerel.universalapp.index.presenter.web.AppversionProcesser;
import com.evrerel.universalapp.index.presenter.web.PassidProcesser;
import com.evrerel.universalapp.index.presenter.web.PhoneNumberProcesser;
import com.evrerel.universalapp.index.presenter.web.SessionProcesser;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.UserAreaProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewFilePresenter;
import com.evrerel.universalapp.index.presenter.web.WebViewStatePresenter;
import com.evrerel.universalapp.index.util.WebViewUtil;
import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.index.view.WebViewTitleInputFilter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.network.NetWorkChangeEvent;
import com.evrerel.universalapp.util.FileUtil;
import com.evrerel.universalapp.util.ImageUtil;
import com.evrerel.universalapp.util.MD5Utils;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PermissionUtil;
import com.evrerel.universalapp.util.ToastUtils;
import com.evrerel.universalapp.util.UrlUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CustomWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础WebView
 * <p/>Fragment实现
 * <p/>1、增加导航栏
 * <p/>2、通过jsBridge的通信
 */
public abstract class BaseWebViewFragment extends BaseStubFragment implements IWebView {
    private static final MyLogger LOGGER = MyLogger.getLogger(BaseWebViewFragment.class.getSimpleName());
    /**
     * Prefix that openUrl checks on the formatted URL; a URL that starts with it is launched as an
     * in-app ACTION_VIEW intent instead of opening a new WebView screen.
     */
    private static final String INNER_URL_SCHEMA = "cmcc";
    /**
     * Query parameter that checkFinishWhenBack reads; its value must equal
     * CONTROL_FINISH_WHEN_BACK_YES exactly (the match is case-sensitive) to set shouldControlBack.
     */
    private static final String CONTROL_FINISH_WHEN_BACK = "backtorootVc";
    private static final String CONTROL_FINISH_WHEN_BACK_YES = "yes";
    /**
     * 标题
     */
    @Nullable
    private String contentTitle;
    /**
     * title标题是否固定不变
     */
    private boolean titleFixedEnable;
    private CustomWebView webView;
    private GradientProgressView progressBar;
    private ViewGroup titleContainer;
    private ViewGroup errorContainer;
    /**
     * Retry view returned by updateErrorView from the inflated failure layout; once set, it is
     * cached and later updateErrorView calls return it instead of inflating again.
     */
    private View errorView;
    /**
     * Stays null when the toolbar callback has no close view; updateClose shows it only while the
     * WebView has a page to go back to.
     */
    private View closeView;

    private WebViewFilePresenter fileChoosePresenter;
    /**
     * Receives page start, progress, finish, error and network events from the clients and the bus
     * handler, plus lifecycle resume and pause.
     */
    private WebViewStatePresenter progressPresenter;

    /**
     * Handlers that a subclass registered under getInfomation, unBindDevice or registerDevice;
     * initJsBridge collects them so that onPageFinished can push each finished URL to them.
     */
    private List<BaseGetInfomationHandler> getInfomationHandlers = new ArrayList<>();

    /**
     * Created on the thread that constructs the fragment; onDestroy removes all of its pending
     * callbacks and messages.
     */
    private Handler handler = new Handler();

    /**
     * Order matters. The presenters come first, then the layout and arguments, then the title bar,
     * which sets the toolBarCallBack that setTitle needs, then the error view, WebView clients and
     * bridge handlers, and last the posted first load. If enabling whole-document draw or
     * inflating the layout throws, it shows the webview_no_provider toast, finishes the activity
     * and returns the superclass view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup containerParent, @Nullable Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw exists from Lollipop on and must be called before any
        // WebView is created, which is why it runs before inflation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                e.printStackTrace();
                // On this failure path no field is initialised, so the fragment depends on the
                // activity finishing.
                ToastUtils.show(getContext(), R.string.webview_no_provider);
                getActivity().finish();
                return super.onCreateView(inflater, containerParent, savedInstanceState);
            }
        }

        fileChoosePresenter = new WebViewFilePresenter(this, getActivity());
        progressPresenter = new WebViewStatePresenter(this);

        View rootView;
        try {
            rootView = inflater.inflate(R.layout.base_index_web_view, containerParent, false);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), R.string.webview_no_provider);
            getActivity().finish();
            return super.onCreateView(inflater, containerParent, savedInstanceState);
        }
        // getArguments() must be non-null; the url, display_toolbar and disclaimer_key arguments
        // are read from the same bundle later.
        contentTitle = getArguments().getString("title");
        titleFixedEnable = getArguments().getBoolean("title_fixed", false);
        // A non-empty data argument makes loadUrl send a POST with these bytes instead of a GET.
        postData = getArguments().getString("data");

        webView = (CustomWebView) rootView.findViewById(R.id.webView);
        progressBar = (GradientProgressView) rootView.findViewById(R.id.pb_progress);

        // Subclasses can supply their own title bar through getToolBarCallBack; the same instance
        // is used later by setTitle and the toolbar bridge handler.
        toolBarCallBack = getToolBarCallBack();
        initTitleBar(rootView, toolBarCallBack);
        initErrorView(rootView);

        // The clients must be installed before initJsBridge, so that bridge URLs are intercepted
        // by IndexWebViewClient's superclass.
        initWebView();
        initJsBridge(toolBarCallBack);
        // The first load is posted from here, and the call that follows then sets the default
        // title; when title_fixed is set, setTitle substitutes the title argument.
        initDisclaimerDialog(rootView);

        // 设置默认值
        setTitle("");
        return rootView;
    }

    /**
     * Passes the hide code to updateErrorView, so the failure container starts hidden, and makes
     * the retry view run preLoadUrl.
     */
    private void initErrorView(View rootView) {
        errorContainer = (ViewGroup) rootView.findViewById(R.id.webView_content_container);
        errorView = updateErrorView(errorContainer, "1000000");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connected network the tap is ignored and the error view stays shown.
                if (!getNetWorkState()) {
                    return;
                }
                preLoadUrl();
            }
        });
    }

    /**
     * Shows titleContainer only when the callback inflates a title bar and display_toolbar
     * (default true) is set. getTitleBar is called even when the bar stays hidden, and for
     * DefaultToolbarCallback that call is what lets getTitleView, getBackView and getCloseView
     * find their views.
     */
    private void initTitleBar(View rootView, ToolBarCallBack callBack) {
        boolean isDisplayToolbar = getArguments().getBoolean("display_toolbar", true);  // 默认都显示toolbar
        titleContainer = (ViewGroup) rootView.findViewById(R.id.layout_webview_titlebar);

        if (callBack != null) {
            // 设置标题
            if (callBack.getTitleBar(titleContainer) != null && isDisplayToolbar) {
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                titleContainer.setVisibility(View.GONE);
            }

            // titleview 单行显示并过滤输入
            TextView tvBarTitle = callBack.getTitleView();
            if (tvBarTitle != null) {
                tvBarTitle.setSingleLine(true);
                // Titles from pages pass through WebViewTitleInputFilter and are kept to a single
                // line before they are displayed.
                tvBarTitle.setFilters(new InputFilter[]{new WebViewTitleInputFilter()});
            }

            // 返回按钮
            View backView = callBack.getBackView();
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back steps through WebView history first and finishes the activity only
                        // when there is no history left.
                        onBackPress();
                    }
                });
            }

            // 关闭按钮
            closeView = callBack.getCloseView();
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close finishes the whole activity regardless of WebView history, with a
                        // left-to-right exit animation.
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.enter_left_to_right_less,
                                R.anim.exit_left_to_right);
                    }
                });
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    private void initDisclaimerDialog(View rootView) {
        String disclaimer = getArguments().getString("disclaimer_key");
        View container = rootView.findViewById(R.id.webView_container);
        // Posting to the container's queue runs the first preLoadUrl after the view is attached,
        // and the disclaimer dialog then opens over the page as it loads.
        container.post(new Runnable() {
            @Override
            public void run() {
                preLoadUrl();

                // The dialog appears only for a non-empty disclaimer_key argument; its single
                // button just dismisses it.
                if (!TextUtils.isEmpty(disclaimer)) {
                    final Dialog disclaimerDialog = new Dialog(getContext(), R.style.dialog_noframe);
                    disclaimerDialog.setContentView(R.layout.index_dialog_disclaimer);
                    ((TextView) disclaimerDialog.findViewById(R.id.dialog_msg)).setText(disclaimer);
                    TextView dismissBtn = (TextView) disclaimerDialog.findViewById(R.id.dialog_ok_btn);
                    dismissBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disclaimerDialog.dismiss();
                        }
                    });
                    disclaimerDialog.show();
                }
            }
        });
    }

    /**
     * Destroys the WebView and clears every pending message queued on the fragment's handler
     * field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when a URL opened through openUrl carried backtorootVc=yes; on returning from that
        // screen this one finishes instead of resuming the WebView.
        if (shouldControlBack) {
            // 返回时需要关闭当前页面
            getActivity().finish();
            return;
        }
        if (webView != null) {
            webView.onResume();
        }
        if (progressPresenter != null) {
            progressPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (progressPresenter != null) {
            progressPresenter.onPause();
        }
    }

    /**
     * Registered with the default EventBus only between onStart and onStop, so network-change and
     * take-photo events are delivered only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Routes file-chooser results to the presenter by its request code. For a successful camera
     * capture it resolves the saved photo's path and starts compression on a new thread; a
     * cancelled capture does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fileChoosePresenter != null && requestCode == fileChoosePresenter.getFileRequestCode()) {
            fileChoosePresenter.onChooseResult(requestCode, resultCode, data);
        }
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 1.获取uri真实路径并赋值
            try {
                // From N on, mCameraPhotoPathUri is a FileProvider content URI, so
                // ImageUtil.getPath maps it back to a file; below N it is a file URI and its path
                // is used directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    mCameraPhotoPath = ImageUtil.getPath(getActivity(), mCameraPhotoPathUri, getPhotoFolder());
                } else {
                    mCameraPhotoPath = mCameraPhotoPathUri.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 2.启动一个线程处理文件的转换
            processH5ImageHandler = new ProcessH5ImageHandler(this);
            new Thread(processH5ImageRunnable).start();
        }
    }

    private void initWebView() {
        WebViewUtil.defaultWebViewSetting(webView);
        // 下载
        webView.setDownloadListener(new IndexDownLoadListener());
        webView.setWebViewClient(new IndexWebViewClient(webView));
        webView.setWebChromeClient(new IndexChromeClient());
    }

    /**
     * Only checkFinishWhenBack sets this flag, and nothing in this class resets it; onResume acts
     * on it.
     */
    private boolean shouldControlBack = false;

    /**
     * A URL whose query contains backtorootVc=yes sets the flag; backtorootVc=YES, another value
     * or a missing parameter leaves it unchanged. Parse failures are logged and ignored.
     */
    private void checkFinishWhenBack(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(CONTROL_FINISH_WHEN_BACK);
            if (CONTROL_FINISH_WHEN_BACK_YES.equals(value)) {
                shouldControlBack = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final, so subclasses cannot change the routing. After formatting, a URL starting with
     * INNER_URL_SCHEMA starts an ACTION_VIEW intent, a URL accepted by UrlUtil.isHttpSchema opens
     * a new WebView screen, and anything else is only logged.
     */
    @Override
    public final void openUrl(String url) {
        String s = UrlUtil.formatUrl(url);
        if (s.startsWith(INNER_URL_SCHEMA)) {
            // 应用内部Scheme页面，只需要直接启动Activity打开
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(android.net.Uri.parse(s));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.e("registerHandler --> openUrl --> url parse error.");
            }
        } else if (UrlUtil.isHttpSchema(s)) {
            // 应用外部H5，进行H5页面的跳转
            checkFinishWhenBack(s);
            // The flag is recorded before the new screen opens, so that returning here closes this
            // screen.
            openNewWebViewWindow(s, "", "");
        } else {
            LOGGER.e("registerHandler --> openUrl --> url is unsupport.");
        }
    }

    /**
     * Opens another WebView screen through the app's own ACTION_VIEW deep link, passing url, title
     * and content_name as extras; openUrl passes empty title and content_name.
     */
    protected void openNewWebViewWindow(String url, String title, String contentName) {
        Intent intent = new Intent();
    	intent.setData(Uri.parse("cmcc://digitalhome/index/webview"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content_name", contentName);
        startActivity(intent);
    }

    /**
     * Inflates layout_webview_loading_fail into containerView and returns its tv_retry view only
     * while errorView is still null; later calls return the cached errorView and only change
     * visibility.
     */
    protected View updateErrorView(ViewGroup containerView, String errorCode) {
        View listenerView = this.errorView;
        if (listenerView == null) {
            LayoutInflater inflater = LayoutInflater.from(containerView.getContext());
            View errorView = inflater.inflate(R.layout.layout_webview_loading_fail, containerView, true);
            containerView.setVisibility(View.GONE);
            listenerView = errorView.findViewById(R.id.tv_retry);
        }
        // The code 1000000 hides the container; any other code, such as the error code passed by
        // showErrorView, shows it.
        if ("1000000".equals(errorCode)) {
            containerView.setVisibility(View.GONE);
        } else {
            containerView.setVisibility(View.VISIBLE);
        }
        return listenerView;
    }

    /**
     * 拍照请求码
     */
    private static final int CAMERA_REQUEST_CODE = 0x03;
    /**
     * 是否有相机权限
     */
    private boolean hasPermission = false;
    /**
     * File path of the captured photo; onActivityResult sets it and the worker thread reads it.
     */
    private String mCameraPhotoPath;
    /**
     * Output location handed to the camera app: a FileProvider content URI on N and above, a file
     * URI below.
     */
    private Uri mCameraPhotoPathUri;
    /**
     * Path of the compressed .png.hb file; the worker writes it and ProcessH5ImageHandler reads it
     * for base64 encoding.
     */
    private String mH5ImageCompressed;
    /**
     * MD5 of the compressed file; the worker sets it before posting what=0, and the handler reads
     * it on the main thread.
     */
    private String mH5ImageCmprsedMD5;
    /**
     * Both the target width and the target height for scaling; set from the EventH5TakePhoto event
     * before the camera starts.
     */
    private int mH5ImagePixel;
    /**
     * Size budget passed to compressImageAndSave; set from the same event.
     */
    private int mH5ImageSize;

    private ProcessH5ImageHandler processH5ImageHandler;
    /**
     * Runs on a plain thread. It names the output after the current time to the second, scales the
     * photo with mH5ImagePixel as both width and height bounds, compresses it to mH5ImageSize and
     * hashes the file. It then posts what=0 on success or what=1 on any exception.
     */
    Runnable processH5ImageRunnable = new Runnable() {
        @Override
        public void run() {
            // what=2 marks the start of processing; ProcessH5ImageHandler has no case for it, so
            // nothing reacts to it.
            processH5ImageHandler.sendEmptyMessage(2);
            try {
                File file = new File(getPhotoFolder(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()) + ".png.hb");
                mH5ImageCompressed = file.getPath();
                Bitmap selectBitmap = ImageUtil.compressScaleImage(mCameraPhotoPath,
                        mH5ImagePixel, mH5ImagePixel);
                ImageUtil.compressImageAndSave(selectBitmap, mH5ImageSize, mH5ImageCompressed);
                mH5ImageCmprsedMD5 = MD5Utils.getFileMD5String(file);
                processH5ImageHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                processH5ImageHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Extends the bridge library's client, so bridge message URLs are handled by the superclass
     * first; the remaining navigation, SSL, page lifecycle and error callbacks go to the presenter
     * and to updateClose.
     */
    private class IndexWebViewClient extends BridgeWebViewClient{
        IndexWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Runs on each history change, including in-page navigations, so the close button keeps
         * track of whether back is possible.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            updateClose();
        }

        /**
         * Cancelling stops the load of any page whose certificate check fails; only the primary
         * error code is logged.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
            try {
                LOGGER.e("onReceivedSslError --> " + error.getPrimaryError());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The order is bridge URLs, then the two custom schemes, then http URLs, then any other
         * scheme handed to the system. http URLs go to loadFreeFlowUrl, which returns false, so
         * the WebView loads them itself. Every other path returns true and keeps the WebView from
         * loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            LOGGER.e("shouldOverrideUrlLoading --> " + urlStr);
            if (super.shouldOverrideUrlLoading(view, urlStr)) {
                return true;
            }

            // 支付scheme：取出xml参数
            if (urlStr != null && urlStr.startsWith("cmccshop://")) {
                // The value is everything after the first '=' in the whole URL; for a URL ending
                // in ?xml=a%3Cb it is a%3Cb, which decodes to a<b after tabs, carriage returns and
                // line feeds are removed.
                String xml = "";
                if(urlStr.contains("xml=")){
                    xml = urlStr.substring(urlStr.indexOf("=") + 1);
                }
				if (!TextUtils.isEmpty(xml)) {
					JSONObject json = new JSONObject();
					try {
						json.put("xml", URLDecoder.decode(xml.replaceAll("\t|\r|\n", "")));
						LOGGER.e("xml="+URLDecoder.decode(xml.replaceAll("\t|\r|\n", "")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LOGGER.d("xml="+AppConstant.HARDWARE_PAYURL);
					// A non-empty xml payload consumes the navigation; an empty one falls through
					// to the generic handling below, which sends it to the system as ACTION_VIEW.
					return true;
				}
            } else if (urlStr != null && urlStr.startsWith("shanpao://")) {
                Intent intent = null;
				try {
					// The intent URI is parsed, marked browsable, cleared of component and
					// selector, and started only if some activity resolves it. The navigation is
					// consumed whether or not that happens; only a parse exception falls through
					// to the generic handling.
					intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (intent.resolveActivity(getContext().getApplicationContext().getPackageManager()) != null){
						startActivity(intent);
					}
					return true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            }

            // Formatting happens after the scheme checks, so those checks see the raw URL.
            String url = UrlUtil.formatUrl(urlStr);
            if (UrlUtil.isHttpSchema(url)) {
                /**
                 * 移动流量免流功能
                 */
                boolean isLoad = loadFreeFlowUrl(view, url);
                return isLoad;
            }

            // 其它应用的数据
            try {
                // Any remaining scheme, such as tel: or mailto:, is passed to the system; if no
                // activity handles it the exception is logged and the navigation is still
                // consumed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Forwards each page start to the presenter after the bridge superclass has handled it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LOGGER.d("onPageStarted --> " + url);
            if (progressPresenter != null) {
                progressPresenter.onPageStart(url);
            }
        }

        /**
         * Debug-only dump of the WebView's URLs, title, progress and hit-test result; any
         * exception is swallowed so logging cannot break page handling.
         */
        private void printMeta(String tag, WebView view) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("\n origin url = " + view.getOriginalUrl());
                sb.append("\n title = " + view.getTitle());
                sb.append("\n url = " + view.getUrl());
                sb.append("\n process = " + view.getProgress());
                WebView.HitTestResult result = view.getHitTestResult();
                if (result != null) {
                    sb.append("\nresult type = " + result.getType() + " , extra : " + result.getExtra());
                }
                LOGGER.d(tag + " -> printMeta : " + sb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When the finished URL is empty it falls back to the original URL for the info handlers.
         * It then calls the page's setWebViewFlag function, reports completion to the presenter,
         * and refreshes the title and the close button.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if(!TextUtils.isEmpty(url)){
                updateVerificationUrl(url);
            } else {
                updateVerificationUrl(view.getOriginalUrl());
            }

            printMeta("onPageFinished", view);
            // A javascript: URL runs in the current page without navigating; pages that define no
            // setWebViewFlag ignore it.
            view.loadUrl("javascript:setWebViewFlag()");

            LOGGER.d("onPageFinished --> url = " + url);
            if (progressPresenter != null) {
                progressPresenter.onPageFinish(url, webView.getOriginalUrl());
            }
            // setTitle drops titles that start with http or pay, so a URL reported as the title
            // leaves the previous text.
            setTitle(view.getTitle());
            updateClose();
        }

        /**
         * Legacy callback for failed loads. It notifies the presenter with the old-style error
         * code and then empties the document body.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LOGGER.e("onReceivedError --> old Version" + failingUrl);
            updateClose();
            if (progressPresenter != null) {
                progressPresenter.onPageError(failingUrl, errorCode);
            }
            clearWebView();
        }

        /**
         * Only main-frame failures are acted on; failed subresources such as an image are logged
         * and the page stays.
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // 只处理主页面加载的错误，无html等静态信息
            if (request != null && request.isForMainFrame()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    LOGGER.e("onReceivedError --> new Version" + request.getUrl().toString());
                    String failingUrl = request.getUrl().toString();
                    updateClose();
                    if (progressPresenter != null) {
                        progressPresenter.onPageError(request.getUrl().toString(), error.getErrorCode());
                    }
                    clearWebView();
                }
            } else {
                // request may be null here, so the log guards against it before reading the URL.
                LOGGER.e("onReceivedError --> new Version . not in main frame . "
                        + (request == null ? "null" : request.getUrl().toString()));
            }
        }
    }

    /**
     * 如果已经处理过，可以重新加载的时候，再次加载
     */
    private boolean hasProcessedUrl;
    private List<UrlProcesser> processers;
    private UrlProcesser.CallBack callback;
    /**
     * Set once in onCreateView and used by setTitle; it must be non-null by then, since setTitle
     * calls getTitleView on it.
     */
    private ToolBarCallBack toolBarCallBack;

    /**
     * Called once in onCreateView; the default inflates title_bar_index_web_view into the title
     * container.
     */
    protected ToolBarCallBack getToolBarCallBack() {
        return new DefaultToolbarCallback();
    }

    /**
     * Set true by preLoadUrl when a network is connected and only logged; it is not reset in this
     * class.
     */
    private boolean lastNetWork;

    /**
     * Holds the fragment weakly, so an asynchronous processor cannot keep a closed screen alive.
     * Results are ignored unless this instance is still the fragment's current callback; a later
     * processData dispatch replaces callback, so results for an earlier URL are dropped.
     */
    private static class UrlProcesserCallBack implements UrlProcesser.CallBack {
        private WeakReference<BaseWebViewFragment> reference;

        public UrlProcesserCallBack(BaseWebViewFragment activity) {
            reference = new WeakReference<>(activity);
        }

        /**
         * Unavailable means the fragment was collected or detached, its current callback is null
         * or a different instance, or its activity is gone or finishing.
         */
        private boolean isUnAvailable() {
            BaseWebViewFragment activity = reference.get();
            return activity == null || activity.isDetached() || activity.callback == null
                    || !activity.callback.equals(this) || activity.getActivity() == null
                    || activity.getActivity().isFinishing();
        }

        @Override
        public void onSuccess(String url) {
            BaseWebViewFragment activity = reference.get();
            if (isUnAvailable()) {
                LOGGER.e("onSuccess --> this is not the target call back");
                return;
            }
            // The processed URL goes back through processData, so each processor's test must
            // reject its own output, otherwise processing repeats.
            activity.processData(url);
        }

        @Override
        public void onFail(String message) {
            BaseWebViewFragment activity = reference.get();
            if (isUnAvailable()) {
                LOGGER.e("onFail --> this is not the target call back");
                return;
            }
            if (activity.getActivity() != null) {
                ToastUtils.show(activity.getActivity(), message);
            }
        }
    }

    /**
     * Entry point for the first load and for retries. After a load has set hasProcessedUrl it
     * reloads the current page; otherwise it runs the url argument through the processor chain.
     */
    private void preLoadUrl() {
        String url = getArguments().getString("url");
        if (getNetWorkState()) {
            lastNetWork = true;
        }
        LOGGER.e("preLoadUrl --> lastNetWork = " + lastNetWork);
        if (hasProcessedUrl) {
            LOGGER.e("preLoadUrl --> hasProcessedUrl");
            reload();
        } else {
            LOGGER.e("preLoadUrl --> hasProcessedUrl !!!!!!!");
            processData(url);
        }
    }

    /**
     * Builds the processor list once: the five defaults in this order, then subclass additions
     * through initUrlProcesses. Only the first processor whose test matches handles the URL; if
     * PassidProcesser matches, for example, later processors are not consulted in this pass. Only
     * when none matches is the URL loaded directly.
     */
    private void processData(String url) {
        String s = UrlUtil.formatUrl(url);
        if (processers == null) {
            processers = new ArrayList<>();
            // 加载默认配置
            PersonalInfo personalInfo = PersonalInfo.getInstance();
            processers.add(new PassidProcesser(personalInfo));
            processers.add(new PhoneNumberProcesser(personalInfo));
            processers.add(new SessionProcesser());
            processers.add(new UserAreaProcesser(personalInfo));
            processers.add(new AppversionProcesser());
            // 子类可自己的需要添加的配置覆盖方法
            initUrlProcesses(processers);
        }

        for (UrlProcesser pro : processers) {
            if (pro.test(s)) {
                // A fresh callback for each dispatch makes any callback still in flight stale.
                callback = new UrlProcesserCallBack(this);
                pro.process(s, callback);
                return;
            }
        }
        loadUrl(s);
    }

    /**
     * Replaced in onCreateView by the data argument, which may be null; TextUtils.isEmpty treats
     * null as empty, so a missing argument means GET.
     */
    private String postData = "";

    /**
     * Without a network it only reports a page start to the presenter and leaves hasProcessedUrl
     * false, so a later retry runs the full processor chain again.
     */
    private void loadUrl(String url) {
        LOGGER.d("loadUrl -> url : " + url);
        LOGGER.d("loadUrl -> postData : " + postData);
        if (!getNetWorkState()) {
            progressPresenter.onPageStart(url);
            LOGGER.d("loadUrl -> no network");
            return;
        }
        hasProcessedUrl = true;
        // An empty postData loads by GET; a non-empty one posts its bytes in the platform default
        // charset.
        if (TextUtils.isEmpty(postData)) {
            if (!loadFreeFlowUrl(webView, url)) {
                webView.loadUrl(url);
            }
        } else {
            webView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * 免流量加载地址，当前未启用，始终返回false
     * @param webView
     * @param url
     * @return 是否已处理
     */
    private boolean loadFreeFlowUrl(WebView webView, String url) {
       return false;
    }

    /**
     * canGoBackOrForward(-1) is true only when there is a previous history entry; the close view
     * is shown in exactly that case.
     */
    private void updateClose() {
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        boolean canBack = webView.canGoBackOrForward(-1);
        if (closeView != null) {
            if (canBack) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Protected, so subclasses can extend it. It handles geolocation prompts, progress, titles and
     * file choosers; openFileChooser is not an override, and older WebView versions find it by
     * name, so its signature must stay unchanged.
     */
    protected class IndexChromeClient extends WebChromeClient {

        /**
         * Each path answers the callback exactly once with retain false, so the page asks again
         * next time. A finishing activity denies, OK grants, and Cancel or dismissing the dialog
         * denies.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (getActivity() == null || getActivity().isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(origin)
                    .setMessage("是否允许该页面获取您的位置信息？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            LOGGER.e("onGeolocationPermissionsShowPrompt -> origin = " + origin);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes to the presenter rather than straight to updateProgress.
            progressPresenter.onPageProgressChange(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LOGGER.e("onReceivedTitle --> " + title);
            // Titles received here pass through the same setTitle filtering as in onPageFinished.
            setTitle(title);
        }

        // 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the chooser request is taken; the presenter
            // then owns filePathCallback.
            if (fileChoosePresenter != null) {
                return fileChoosePresenter.onFileChoose(webView, filePathCallback, fileChooserParams);
            }
            return true;
        }

        // < 5.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (fileChoosePresenter != null) {
                fileChoosePresenter.onFileChoose(uploadMsg, acceptType, capture);
            }
        }
    }

    /**
     * Downloads are not saved in the app; the URL is handed to the system as an ACTION_VIEW
     * intent, and only while the activity is alive.
     */
    private class IndexDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
            startActivity(intent);
            }else {
            	LOGGER.e("IndexDownLoadListener -> activity is detach.");
            }
        }
    }

    /**
     * 展示失败页
     *
     * @param isShow 是否展示
     * @param isFullScreen 是否同时清空页面内容
     */
    @Override
    public final void showErrorView(boolean isShow, boolean isFullScreen) {
        // Showing pauses the WebView, stops loading (optionally clearing the content), shows the
        // failure container and hides the WebView; hiding resumes the WebView, hides the container
        // and shows the WebView again.
        if (isShow) {
            webView.onPause();
            stopLoadingAndClear(isFullScreen);
            updateErrorView(errorContainer, "error");
            webView.setVisibility(View.GONE);
        } else {
            webView.onResume();
            updateErrorView(errorContainer, "1000000");
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the bar from running backwards across loads: a full bar restarts at 0, and a value
     * below the current one is set at once before the animated set. For example, a bar at 100
     * given 30 resets to 0, becomes visible and animates to 30; given 100 it is hidden. Values of
     * 0 or less leave visibility unchanged.
     */
    @Override
    public final void updateProgress(int progress) {
        if (progress > 0 && progress < 100) {
            if (progressBar.getProgress() == progressBar.getMax()) {
                progressBar.setProgress(0);
            }
            if (progressBar.getProgress() > progress) {
                progressBar.setProgress(progress);
            }
            progressBar.setVisibility(View.VISIBLE);
        } else if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
        progressBar.setProgress(progress, true);
    }

    @Override
    public final void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * Returns true when the fragment has no context; otherwise it needs an active network that
     * reports itself connected.
     */
    @Override
    public final boolean getNetWorkState() {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Empties document.body through a javascript: URL, which runs in the current page without a
     * navigation.
     */
    @Override
    public final void clearWebView() {
        String js = "document.body.innerHTML=\"\";";
        webView.loadUrl("javascript:" + js);
    }

    /**
     * 停止页面的加载，并重置状态
     * @param isFullScreen 是否清空页面内容
     */
    @Override
    public final void stopLoadingAndClear(boolean isFullScreen) {
        webView.stopLoading();
        if (isFullScreen) {
            clearWebView();
            webView.clearView();
        }
    }

    /**
     * Reloads when the history has a current item with a URL, or any entries together with a
     * current URL. Otherwise it clears hasProcessedUrl and runs preLoadUrl, which processes the
     * url argument again instead of reloading.
     */
    @Override
    public final void reload() {
        WebBackForwardList history = webView.copyBackForwardList();
        String now = webView.getUrl();
        WebHistoryItem item = null;
        int curIndex = history.getCurrentIndex();
        if (curIndex != -1) {
            item = history.getItemAtIndex(curIndex);
        }

        if ((item != null && item.getUrl() != null) || (history.getSize() != 0 && now != null)) {
            webView.reload();
        } else {
            hasProcessedUrl = false;
            preLoadUrl();
        }
    }

    @Override
    public final void canGoback() {
        webView.canGoBack();
    }

    /**
     * Clears the title (subject to title_fixed) and hides the WebView without stopping its page.
     */
    @Override
    public final void hidden() {
        setTitle("");
        webView.setVisibility(View.GONE);
    }

    /**
     * Always reports the back press as consumed: it steps back in WebView history, or finishes the
     * activity when there is none.
     */
    @Override
    public boolean onBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Runs on the main thread, and every change is first passed to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent event) {
        if (progressPresenter != null) {
            progressPresenter.onNetWorkChange(event.getState());
        }
        // For state 0 it returns early if getNetWorkState still reports a connection or the
        // activity is gone; otherwise it shows the offline toast and continues.
        if (event.getState() == 0) {
        	if(getNetWorkState()) {
				return;
			}
			if(getActivity()==null){
				return;
			}
			LOGGER.d("network disable");
            ToastUtils.show(getActivity(), R.string.no_network_connect_none);
        }
        // The wifiStatus handler is refreshed only if it was registered as a
        // NetStatusBridgeHandler.
        if (webView != null) {
            BridgeHandler wifiStatus = webView.findHandler("wifiStatus");
            if(wifiStatus != null && wifiStatus instanceof NetStatusBridgeHandler){
                ((NetStatusBridgeHandler) wifiStatus).updateNetStatus();
            }
        }
    }

    /**
     * Null becomes empty, then titles starting with http or pay are dropped; the prefix check runs
     * before the title_fixed substitution.
     */
    private void setTitle(String tag) {
        LOGGER.e("setTitle --> " + tag);
        if (tag == null) {
            tag = "";
        }
        if (tag.startsWith("http") || tag.startsWith("pay")) {
            return;
        }
        // With title_fixed, every accepted call writes the title argument, or an empty string if
        // it was null.
        if (titleFixedEnable) {
            tag = contentTitle == null ? "" : contentTitle;
        }
        TextView tvBarTitle = toolBarCallBack.getTitleView();
        if (tvBarTitle != null) {
            tvBarTitle.setText(tag);
        }
    }

    /**
     * 更新验证URL
     * @param url
     */
    private void updateVerificationUrl(final String url) {
        // One handler throwing ends the loop for all remaining handlers, because the try surrounds
        // the whole loop.
        if(getInfomationHandlers != null && getInfomationHandlers.size() > 0){
            try {
                for(BaseGetInfomationHandler handler: getInfomationHandlers) {
                    handler.updateCurrentUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提供子类去进行url的加载,
     * 可以此处添加需要的{@link UrlProcesser}
     * @param processers
     */
    protected abstract void initUrlProcesses(List<UrlProcesser> processers);

    /**
     * 子类提供JsBridge的集成
     * @param webView
     */
    protected abstract void updateJsBridge(BridgeWebView webView);


    /**
     * Handles messages on the looper of the thread that created it. what=0 reads the compressed
     * file, base64-encodes it and calls the page's takePhotoBack with md5 and photo fields; what=1
     * shows a failure toast; other values are ignored. The fragment is held weakly and read
     * through activity.get() in each case.
     */
    private static class ProcessH5ImageHandler extends Handler {
        private WeakReference<BaseWebViewFragment> activity;

        ProcessH5ImageHandler(BaseWebViewFragment context) {
            activity = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The MD5 is of the compressed file on disk, so the page can check the decoded
                // base64 against it.
                case 0: // 处理成功了，需要转成base64
                    File imageFile = new File(activity.get().mH5ImageCompressed);
                    String base64 = FileUtil.fileToBase64(imageFile);
                    // 拼装数据
                    String jsback = String.format("javascript:takePhotoBack({\"md5\":\"%1$s\",\"photo\":\"%2$s\"})",
                            activity.get().mH5ImageCmprsedMD5, base64);
                    activity.get().webView.loadUrl(jsback);
                    break;
                case 1: // 处理出问题了
                    ToastUtils.show(activity.get().getActivity(),
                            activity.get().getString(R.string.image_process_wrong));
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Creates the folder when it is missing, and the choice of folder follows the same N split as
     * takePicture and onActivityResult.
     */
    protected File getPhotoFolder() {
        File storageDir;
        // Below N with mounted external storage, a fixed folder under the external storage root is
        // used; on N and above, or without external storage, a photo folder in app-private files
        // is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            String photoFolder = "/com/cmcc/mocam/data/photo/";
            storageDir = new File(Environment.getExternalStorageDirectory(), photoFolder);
            // 判断存储的文件夹是否存在
            if (!storageDir.exists()) {
                boolean mkdirs = storageDir.mkdirs();
            }
        } else {
            storageDir = new File(getActivity().getFilesDir(), "photo");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        return storageDir;
    }

    /**
     * Stores the requested pixel bound and size budget before capture starts, because the worker
     * thread reads them after the camera returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventH5TakePhoto event) {
        mH5ImagePixel = event.getPixel();
        mH5ImageSize = event.getSize();
        takePicture();
    }

    /**
     * Without camera permission it only shows a toast, and the page gets no takePhotoBack call.
     */
    private void takePicture() {
        // A target SDK of 23 or higher uses the runtime grant; lower targets probe the camera
        // through PermissionUtil.cameraIsCanUse.
        if (PermissionUtil.getTargetSdkVersion() >= 23) {
            if (PermissionUtil.selfPermissionGranted(Manifest.permission.CAMERA)) {
                hasPermission = true;
            } else {
                hasPermission = false;
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.common_camera_open_failed));
            }
        } else {
            if (PermissionUtil.cameraIsCanUse()) {
                hasPermission = true;
            } else {
                hasPermission = false;
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.common_camera_open_failed));
            }
        }
        if (hasPermission) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File tempFile = new File(getPhotoFolder(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date()) + ".jpg");

            // From N on, file URIs cannot be shared with another app, so the output goes through
            // FileProvider with the authority packageName.provider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mCameraPhotoPathUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext()
                        .getPackageName() + ".provider",
                        tempFile);
            } else {
                mCameraPhotoPathUri = Uri.fromFile(tempFile);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoPathUri);
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * getTitleBar must run before the other getters, because they all look up views in the
     * titleBar it inflates; initTitleBar calls it first. onActionUpdate does nothing.
     */
    private class DefaultToolbarCallback implements ToolBarCallBack {
        private View titleBar;

        @Override
        public View getTitleBar(ViewGroup titleContainer) {
            LayoutInflater inflater = LayoutInflater.from(titleContainer.getContext());
            this.titleBar = inflater.inflate(R.layout.title_bar_index_web_view, titleContainer, true);
            return titleBar;
        }

        /**
         * Exactly two action slots are offered, in order action1 then action2.
         */
        @Override
        public List<View> getToolBarActionViews() {
            List<View> actions = new ArrayList<>();
            actions.add(titleBar.findViewById(R.id.tv_toolbar_action1));
            actions.add(titleBar.findViewById(R.id.tv_toolbar_action2));
            return actions;
        }

        @Override
        public void onActionUpdate(boolean actionShow, List<View> updateView) {

        }

        @Override
        public TextView getTitleView() {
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

    /**
     * Contract for the title bar: getTitleBar inflates into the given container and runs before
     * the other getters. A null title view, back view or close view is skipped by initTitleBar.
     */
    public interface ToolBarCallBack{
        View getTitleBar(ViewGroup titleContainer);

        List<View> getToolBarActionViews();

        void onActionUpdate(boolean actionShow, List<View> actionViews);

        TextView getTitleView();

        View getBackView();

        View getCloseView();
    }


    /**
     * Registers the built-in handlers, then the gateway handlers, then subclass handlers through
     * updateJsBridge. It then collects the getInfomation, unBindDevice and registerDevice handlers
     * that extend BaseGetInfomationHandler.
     */
    private void initJsBridge(final ToolBarCallBack callBack) {
        // 设置默认的JsBridge
        webView.setDefaultHandler(new DefaultJsBridgeHandler());

        // 扩展WebApp 头部按钮 接口
        webView.registerHandler("setToolbarItems", new ToolbarItemsBridgeHandler(callBack, this, getContext()
                .getResources().getDimensionPixelSize(R.dimen.index_web_aciton_size)));

        // 关闭当前Activity 接口
        webView.registerHandler("closeWebView", new FinishBridgeHandler(getActivity()));

        // 退出明信片预览
        webView.registerHandler("quitPostcardPreview", new QuitePostcardBridgeHandler(titleContainer));

        // 打开新页面 接口
        webView.registerHandler("openUrl", new OpenBridgeHandler(this));

        // 判断应用是否已安装 接口
        webView.registerHandler("isAppInstalled", new CheckAppInstallBridgeHandler(getContext()));

        // 刷新当前WebView 接口
        webView.registerHandler("refreshWebView", new RefreshBridgeHandler(webView));

        // 网络状态 接口
        webView.registerHandler("wifiStatus", new NetStatusBridgeHandler(webView));

        // 扫一扫 接口
        webView.registerHandler("scanQRCode", new ScanQRCodeBridgeHandler());

        // 获取用户信息 接口
        webView.registerHandler("getUserInfo", new GetUserInfoBridgeHandler());

        // 获取城市信息 接口
        webView.registerHandler("getCityInfo", new GetCityInfoBridgeHandler());

        // 退出账号 接口
        webView.registerHandler("logoutSDK", new LogoutBridgeHandler());

        // Adds the gateway ping and network delay handlers before subclass handlers are added.
        intGatewayJsBridge(webView);

        // 不同的Fragment加入自己的JsBridge时的实现方法
        updateJsBridge(webView);

        // None of these three names is registered in this class, so only handlers added in
        // updateJsBridge can be found, and this lookup must stay after that call.
        BridgeHandler getInfomationHandler = webView.findHandler("getInfomation");
        if (getInfomationHandler != null && getInfomationHandler instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) getInfomationHandler);
        }
        BridgeHandler unbindHandler = webView.findHandler("unBindDevice");
        if (unbindHandler != null && unbindHandler instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) unbindHandler);
        }
        BridgeHandler registerHandler = webView.findHandler("registerDevice");
        if (registerHandler != null && registerHandler instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) registerHandler);
        }

    }

    /**
     * Registers the gatewayPing and wifiDelayMs bridge handlers.
     */
    private void intGatewayJsBridge(BridgeWebView webView) {
        // ping
        webView.registerHandler("gatewayPing", new GatewayPingBridgeHandler());

        // 网络延迟
        webView.registerHandler("wifiDelayMs", new NetDelayBridgeHandler());
    }

}
