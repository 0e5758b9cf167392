/*
 * Replaces the ${token} placeholder in a URL with an access token fetched asynchronously from
 * ITokenManager. process stores the callback and URL and starts getToken, which tags the request
 * with a fresh sequence id kept in lastRequestTokenId. The manager's result is posted as a Message
 * to a Handler holding the processer only weakly, and the handler dispatches to the success,
 * failure or time-out method. Success and failure act only when the message id equals
 * lastRequestTokenId and then clear it, so an instance answers only its newest request, at most
 * once. Because callBack and originUrl are shared, a second process call before the first answers
 * replaces the first's callback and URL.
 */
package com.evrerel.universalapp.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.OnTokenGotCallback;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class description：该类主要是用来对token的url的获取进行支持
 */

public class TokenProcesser implements UrlProcesser{

    /**
     * Matches the literal text ${token}; the dollar sign and braces are escaped because they are
     * regex metacharacters.
     */
    private static final String PATTERN = "(\\$\\{token\\})";

    private static final MyLogger LOGGER = MyLogger.getLogger(TokenProcesser.class.getSimpleName());

    private UrlProcesser.CallBack callBack;
    private Context context;
    private TokenProcesserHandler handler;
    private String originUrl;
    private String sessionId;
    private String passId;
    /**
     * Id of the newest outstanding request: getToken sets it, and a matching success or failure
     * sets it to null so later results with that id are ignored.
     */
    private String lastRequestTokenId = "";

    //构造函数
    public TokenProcesser(Context context, String sessionId, String passId) {
        this.context = context;
        this.sessionId = sessionId;
        this.passId = passId;
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // token results are delivered on that thread.
        handler = new TokenProcesserHandler(this);
    }

    @Override
    public boolean test(String url) {
        try {
            LOGGER.d("pattern --> "+PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void process(String url, CallBack back) {
        this.callBack = back;
        originUrl = url;
        getToken(context,handler,sessionId,passId);
    }

    @Override
    public String process(String url) {
        // Clears the callback and starts a fetch whose result reaches no callback; the method
        // returns an empty string rather than a processed URL.
        callBack = null;
        originUrl = url;
        getToken(context,handler,sessionId,passId);
        return "";
    }

    private String processToken(String origin, String token) {
        try {
            LOGGER.d("pattern --> "+PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(origin);
            // replaceAll substitutes every occurrence: with token XYZ, "a=${token}&b=${token}"
            // becomes "a=XYZ&b=XYZ"; without a match the origin comes back unchanged, and an
            // exception gives null.
            return matcher.find() ? matcher.replaceAll(token) : origin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class TokenProcesserHandler extends Handler {

        static final int TOKEN_SUCC = 0x31;
        static final int TOKEN_FAIL = 0x32;
        static final int TOKEN_TIME_OUT = 0x33;

        /**
         * The weak reference keeps queued messages from holding the processer alive; if it has
         * been collected, the message is logged and dropped.
         */
        private WeakReference<TokenProcesser> weakReference;

        public TokenProcesserHandler(TokenProcesser activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TokenProcesser activity = weakReference.get();
            if (activity==null) {
                LOGGER.i("IndexWebHandler -> handleMessage : no activity");
                return;
            }

            if (msg.what==TOKEN_SUCC) {
                // msg.obj is always a TokenResult, as built in getToken's callback.
                activity.getTokenSucc((TokenResult)msg.obj);
            }else if (msg.what==TOKEN_FAIL) {
                activity.getTokenFail((TokenResult)msg.obj);
            }else if (msg.what==TOKEN_TIME_OUT) {
                activity.getTokenTimeOut((TokenResult)msg.obj);
            }

        }
    }

    private void getTokenSucc(TokenResult token) {
        // Drops results of a request replaced by a later getToken, and any repeat result once the
        // id was cleared to null.
        if (lastRequestTokenId == null || !lastRequestTokenId.equals(token.requestId)) {
            return;
        }

        LOGGER.d("getTokenSucc -> token'id : "+token.requestId);

        // Cleared before the callback runs, so a second result carrying the same id cannot reach
        // it again.
        lastRequestTokenId = null;
        if (callBack != null) {
            callBack.onSuccess(processToken(originUrl, token.resultToken));
        }
    }

    private void getTokenFail(TokenResult token) {
        // Unlike success, failure first drops the result when context is null or is a finishing or
        // destroyed Activity, because it reads a string resource from the context;
        // lastRequestTokenId then stays set.
        if (context == null) {
            return;
        }

        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                // Do not proceed if the activity is destroyed.
                LOGGER.d("getTokenFail -> activity is finished.");
                return;
            }
        }

        if (lastRequestTokenId == null || !lastRequestTokenId.equals(token.requestId)) {
            return;
        }

        LOGGER.d("getTokenFail -> token'id : " + token.requestId);

        lastRequestTokenId = null;
        if (callBack != null) {
            callBack.onFail(context.getResources().getString(R.string.index_web_token_fail));
        }
    }

    /**
     * A time-out only logs: lastRequestTokenId and the callback stay as they are, so a later
     * result with the same id can still answer.
     */
    private void getTokenTimeOut(TokenResult token) {
        LOGGER.d("getTokenTimeOut -> token'id : "+token.requestId);
        // ignore
    }

    /**
     * Carries the request id with the token so the handler can match a result to the request that
     * started it.
     */
    private static class TokenResult {
        String requestId;
        String resultToken;
    }

    /**
     * 获取Token
     */
    private synchronized void getToken(final Context context, final TokenProcesserHandler handler,String sessionId,
                                       String passId) {
        // Synchronized on the instance, so concurrent calls set lastRequestTokenId one at a time;
        // posting through the handler moves each result onto the handler's thread, whichever
        // thread the manager calls back on.
        LOGGER.d("getToken");
        // Captured in the callback, so every result carries the id of its own request, not the
        // newest one.
        final String id = CommonUtil.generateSeqId();
        lastRequestTokenId = id;
        ITokenManager tokenManager = ITokenManager.getInstance();
        tokenManager.getAccessToken(sessionId, passId, new OnTokenGotCallback(){

            @Override
            public void onTokenGot(String token) {
                TokenResult resultData = new TokenResult();
                resultData.requestId = id;
                LOGGER.d("getToken -> token got, token'id : "+id);
                resultData.resultToken = token;
                Message message = handler.obtainMessage(TokenProcesserHandler.TOKEN_SUCC);
                message.obj = resultData;
                handler.sendMessage(message);
            }

            @Override
            public void onTokenGetFailed(String code, String msg) {
                TokenResult resultData = new TokenResult();
                resultData.requestId = id;
                // The failure code and message are not passed on; only the id travels to
                // getTokenFail.
                Message message = handler.obtainMessage(TokenProcesserHandler.TOKEN_FAIL);
                message.obj = resultData;
                handler.sendMessage(message);
            }
        });
    }
}
