/*
 * Carries one navigation request: an explicit class or a URI as target, an extras Bundle, Intent
 * flags, animation ids, an options bundle, per-request interceptors, the interceptor timeout and a
 * skip flag. The with* methods write into the extras Bundle and return this, so calls chain. The
 * navigation overloads hand the builder to the AndRouter instance, passing -1 as the request code
 * for plain starts. A value of -1 in flags and in the animation ids means "not set". interceptTag
 * is scratch state written by InterceptorChain during a run.
 */
package com.evrerel.universalapp.base.androuter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 传递信息的构建器
public final class RouterBuilder {
    /*
     * 传递信息的类
     * */
    // 导航构造器
    private Bundle mBundle; // 传递的信息
    /**
     * Used only when destination is null.
     */
    private Uri uri; // intent中的URI

    private Class<?> destination;
    private int type;
    /**
     * Null means not interrupted; InterceptorChain clears it before a run and sets it when an
     * interceptor calls onInterrupt.
     */
    private Object interceptTag;
    /**
     * Left at -1, AndRouter adds NEW_TASK only for a non-Activity context; any other value
     * replaces all Intent flags.
     */
    private int flags = -1; // 标志位
    /**
     * In milliseconds; InterceptorChain waits without limit when it is 0 or less.
     */
    private int timeout = 2000;
    /**
     * Set only by skipIntercept, and nothing shown resets it.
     */
    private boolean isSkipIntercept; // 是否要跳过拦截器
    /**
     * Null unless withOptionsCompat receives a non-null value.
     */
    private Bundle optionsCompat;    // The transition animation of activity
    private int enterAnim = -1;
    private int exitAnim = -1;

    /**
     * Never null; these run after the global interceptors, in the order they were added.
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    public RouterBuilder(String path, Bundle bundle) {

        // A null or empty path leaves uri null; Uri.parse does not validate the string.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            setUri(uri);
        }
        // A given Bundle is stored as is, so later with* calls write into the caller's own Bundle
        // object.
        this.mBundle = (null == bundle ? new Bundle() : bundle);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getInterceptTag() {
        return interceptTag;
    }

    public void setInterceptTag(Object interceptTag) {
        this.interceptTag = interceptTag;
    }

    public Bundle getOptionsBundle() {
        return optionsCompat;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public RouterBuilder(String path) {
        this(path, null);
    }

    public RouterBuilder() {
        this(null, null);
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public boolean isSkipIntercept() {
        return isSkipIntercept;
    }

    /**
     * Duplicates are kept: the same interceptor added twice runs twice and takes two latch counts.
     */
    public RouterBuilder addIntercept(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Returns the live list, so changes made through it affect this builder.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getTimeout() {
        return timeout;
    }

    public RouterBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public RouterBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Passes -1 as the request code, so AndRouter takes the plain startActivity path.
     */
    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return AndRouter.getInstance().navigation(context, this, -1, callback);
    }

    /**
     * The request code has to be above 0 to get a result; 0 starts the activity without one.
     */
    public void navigation(Activity mContext, int requestCode) {
        navigation(mContext, requestCode, null);
    }

    public void navigation(Activity mContext, int requestCode, NavigationCallback callback) {
        AndRouter.getInstance().navigation(mContext, this, requestCode, callback);
    }

    /**
     * One-way: once set, the chain is bypassed and navigation starts at once.
     */
    public RouterBuilder skipIntercept() {
        this.isSkipIntercept = true;
        return this;
    }

    /**
     * Replaces the whole extras Bundle. After withString("a", x).with(b), the "a" entry is gone;
     * call with(b) first to keep both. A null bundle is ignored.
     */
    public RouterBuilder with(Bundle bundle) {
        if (null != bundle) {
            mBundle = bundle;
        }
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Bundle.put replaces any earlier value stored under the same key.
     */
    public RouterBuilder withString(@Nullable String key, @Nullable String value) {
        this.mBundle.putString(key, value);
        return this;
    }

    public RouterBuilder withBoolean(@Nullable String key, boolean value) {
        this.mBundle.putBoolean(key, value);
        return this;
    }

    public RouterBuilder withShort(@Nullable String key, short value) {
        this.mBundle.putShort(key, value);
        return this;
    }

    public RouterBuilder withInt(@Nullable String key, int value) {
        this.mBundle.putInt(key, value);
        return this;
    }

    public RouterBuilder withLong(@Nullable String key, long value) {
        this.mBundle.putLong(key, value);
        return this;
    }

    public RouterBuilder withDouble(@Nullable String key, double value) {
        this.mBundle.putDouble(key, value);
        return this;
    }

    public RouterBuilder withByte(@Nullable String key, byte value) {
        this.mBundle.putByte(key, value);
        return this;
    }

    public RouterBuilder withChar(@Nullable String key, char value) {
        this.mBundle.putChar(key, value);
        return this;
    }

    public RouterBuilder withFloat(@Nullable String key, float value) {
        this.mBundle.putFloat(key, value);
        return this;
    }

    public RouterBuilder withCharSequence(@Nullable String key, @Nullable CharSequence value) {
        this.mBundle.putCharSequence(key, value);
        return this;
    }

    public RouterBuilder withParcelable(@Nullable String key, @Nullable Parcelable value) {
        this.mBundle.putParcelable(key, value);
        return this;
    }

    public RouterBuilder withParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        this.mBundle.putParcelableArray(key, value);
        return this;
    }

    public RouterBuilder withParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        this.mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public RouterBuilder withSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        this.mBundle.putSparseParcelableArray(key, value);
        return this;
    }

    public RouterBuilder withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        this.mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public RouterBuilder withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        this.mBundle.putStringArrayList(key, value);
        return this;
    }

    public RouterBuilder withCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        this.mBundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public RouterBuilder withSerializable(@Nullable String key, @Nullable Serializable value) {
        this.mBundle.putSerializable(key, value);
        return this;
    }

    public RouterBuilder withByteArray(@Nullable String key, @Nullable byte[] value) {
        this.mBundle.putByteArray(key, value);
        return this;
    }

    public RouterBuilder withShortArray(@Nullable String key, @Nullable short[] value) {
        this.mBundle.putShortArray(key, value);
        return this;
    }

    public RouterBuilder withCharArray(@Nullable String key, @Nullable char[] value) {
        this.mBundle.putCharArray(key, value);
        return this;
    }

    public RouterBuilder withFloatArray(@Nullable String key, @Nullable float[] value) {
        this.mBundle.putFloatArray(key, value);
        return this;
    }

    public RouterBuilder withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        this.mBundle.putCharSequenceArray(key, value);
        return this;
    }

    public RouterBuilder withBundle(@Nullable String key, @Nullable Bundle value) {
        this.mBundle.putBundle(key, value);
        return this;
    }

    /**
     * Set normal transition anim
     *
     * @param enterAnim enterAnim for jump in
     * @param exitAnim  exitAnim for jump out
     */
    public RouterBuilder withTransition(int enterAnim, int exitAnim) {
        // Passing -1 for either id turns the transition off, since AndRouter needs both to differ
        // from -1.
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Set activity options as transition
     *
     * @param compat compat
     */
    @RequiresApi(16)
    public RouterBuilder withOptionsCompat(ActivityOptionsCompat compat) {
        // A null compat keeps any options bundle set earlier.
        if (null != compat) {
            optionsCompat = compat.toBundle();
        }

        return this;
    }


    @Override
    public String toString() {
        // destination and interceptors are not listed; Object.toString is appended on a new line,
        // giving the class name and hash code.
        return "RouterBuilder{" +
                "uri=" + uri +
                ", mBundle=" + mBundle +
                ", flags=" + flags +
                ", timeout=" + timeout +
                ", isSkipIntercept=" + isSkipIntercept +
                ", optionsCompat=" + optionsCompat +
                ", enterAnim=" + enterAnim +
                ", exitAnim=" + exitAnim +
                '}' + "\n" + super.toString();
    }
}
