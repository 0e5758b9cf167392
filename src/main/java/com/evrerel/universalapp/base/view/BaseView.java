package com.evrerel.universalapp.base.view;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.annotations.CheckReturnValue;

/**
 * 负责判断是否连网，请求失败的错误提示，展示空页面等
 */

public interface  BaseView extends FragmentInteractionListener {

    /**
     * Contract for screens that show loading, empty, error and progress states.
     */
    void hideProgress();

    void hideLoading();

    void showMsgToast(@StringRes int stringResId);
    void showMsgToast(String msg);

    /**
     * 显示空页面
     *
     * @param iconUrl          网络上图标的url
     * @param placeHolderResId 本地的 图标
     * @param refreshListener  刷新点击事件
     */
    void showEmpty(String iconUrl, @DrawableRes int placeHolderResId, View.OnClickListener refreshListener);

    /**
     * 显示错误信息,这是后台请求出现错误时使用
     *
     * @param errorMessage    错误信息
     * @param clickListener   按钮点击事件
     */
    void showError(String errorMessage, View.OnClickListener clickListener);

    /**
     * 网络异常，末返回数据
     *
     * @param clickListener 点击事件
     */
    void showNetError(View.OnClickListener clickListener);
    /**
     * 正在加载数据
     *
     * @param message 加载提示信息
     */
    void showLoading(String message);
    /**
     * 页面跳转 到主页面 需要重新加载的展示的view
     */
    void showTargetView();
    /**
     * 设置显示的提示文字
     */
    void showProgress(String message);
    /**
     * 该页面只能看到实际进度，无法预测， 一般用于下载等需要进度反馈的操作
     * @param value      当前写入的进度
     * @param maxValue   最大值
     */
    void inProgress(float value, float maxValue);

    /**
     * The returned transformer must be applied with compose(); discarding it binds nothing.
     */
    @CheckReturnValue
    <T, R> LifecycleTransformer<T> bindUntilEvent2(@NonNull R event);

    /**
     * 异常提示需要连网提示
     * @param message 错误提示语
     */
    void showException(String message);

}
