/*
 * Fills the host's toolbar action views from a JSON array of ToolBarItem sent by the page. handler
 * parses the array and passes it to updateToolBar, which drops unusable items, moves share items
 * to the end with ToolBarItemCompare and pairs the items with the action views from
 * ToolBarCallBack by index. setData then shows each view with its item's title or icon and click
 * action, or hides it when no item is left for it.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.index.BaseWebViewFragment;
import com.evrerel.universalapp.index.model.ToolBarItem;
import com.evrerel.universalapp.index.model.ToolBarItemCompare;
import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolbarItemsBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "setToolbarItems";
    private BaseWebViewFragment.ToolBarCallBack callBack;
    private static final MyLogger LOGGER = MyLogger.getLogger(ToolbarItemsBridgeHandler.class.getSimpleName());
    private IWebView iwebView;
    private static final int SHARE_ICON = R.drawable.wifi_icon_share_nor;

    private int imageSize = -1;

    public ToolbarItemsBridgeHandler(BaseWebViewFragment.ToolBarCallBack callBack,IWebView iwebView,int imageSize){
        this.callBack = callBack;
        this.iwebView = iwebView;
        this.imageSize = imageSize;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        if (!TextUtils.isEmpty(data)) {
            List<ToolBarItem> items;
            try {
                // A parse failure leaves items null, which updateToolBar treats as no items and so
                // hides every action view; an empty string, by contrast, leaves the toolbar as it
                // is.
                items = JSON.parseArray(data, ToolBarItem.class);
            } catch (Exception e) {
                items = null;
                e.printStackTrace();
                LOGGER.e("registerHandler --> setToolbarItems --> data parse error.");
            }
            updateToolBar(items);
        } else {
            LOGGER.e("registerHandler --> setToolbarItems --> data is empty.");
        }
    }

    private void setData(final ToolBarItem item,final View view){
        // Views past the end of the item list are hidden and lose any listener from an earlier
        // call, since the same views are reused each time.
        if (item == null){
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        } else {
            LOGGER.e("setData -->  is = " + view.getId());
            view.setVisibility(View.VISIBLE);
            // Share items never load a remote image: they show SHARE_ICON or their title, and
            // their click listener does nothing.
            if (item.isShareItem()) {
                if (TextUtils.isEmpty(item.getButtonTitle())) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(SHARE_ICON);
                    } else if (view instanceof TextView) {
                        ((TextView) view).setText("");
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, SHARE_ICON, 0);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(SHARE_ICON);
                    } else if (view instanceof TextView) {
                        String title = item.getButtonTitle();
                        ((TextView) view).setText(title == null ? "" : title);
                        if (TextUtils.isEmpty(title)) {
                            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, SHARE_ICON, 0);
                        } else {
                            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                // As for a share item: the title as text, else the page's icon.
                if (view instanceof ImageView) {
                    // Glide loads the icon URL asynchronously into the image view, tied to the
                    // view's lifecycle.
                    Glide.with(view).load(item.getIconUrl()).into((ImageView) view);
                } else if (view instanceof TextView) {
                    String title = item.getButtonTitle();
                    ((TextView) view).setText(title == null ? "" : title);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (TextUtils.isEmpty(title)) {
                        // With no title the icon is loaded and set as the right-hand drawable once
                        // ready, so until then the text view shows neither text nor icon.
                        Glide.with(view).load(item.getIconUrl()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                            }
                        });
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking opens the item's link in the web view; updateToolBar has
                        // already dropped non-share items that lack a link or an icon.
                        iwebView.openUrl(item.getLinkUrl());
                    }
                });
            }
        }
    }

    private void updateToolBar(List<ToolBarItem> data){
        if (data != null) {
            List<ToolBarItem> temp = new ArrayList<>();
            for (ToolBarItem itemTemp:data){
                if (!itemTemp.isShareItem()) {
                    // A non-share item needs both an icon URL and a link URL to be kept; share
                    // items are kept whatever their URLs.
                    if (TextUtils.isEmpty(itemTemp.getIconUrl()) || TextUtils.isEmpty(itemTemp.getLinkUrl())){
                        temp.add(itemTemp);
                    }
                }
            }
            data.removeAll(temp);
            Collections.sort(data, new ToolBarItemCompare()); 
        }
        // Filtering has already changed the list, but with no callback nothing is shown.
        if(callBack == null){
            LOGGER.e("setToolbarItems --> updateToolBar --> call back is null.");
            return;
        }
        List<View> actionViews = callBack.getToolBarActionViews();
        if(actionViews != null && actionViews.size() != 0) {
            int size = actionViews.size();
            int datasize;
            if (data == null){
                datasize = 0;
            } else {
                datasize = data.size();
            }
            // Each view i gets item i: with 3 views and items [share, A, B] where B has no link, B
            // is removed and the sort gives [A, share], so view 0 shows A, view 1 the share button
            // and view 2 is hidden. Items beyond the number of views are not shown.
            for(int i = 0; i < size; i++){
                if (i < datasize && data != null) {
                    setData(data.get(i), actionViews.get(i));
                } else {
                    setData(null, actionViews.get(i));
                }
            }
        } else {
            LOGGER.e("setToolbarItems --> updateToolBar --> action views is empty.");
        }
    }
}
