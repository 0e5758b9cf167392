/*
 * Carries the host app's settings into SDKInitializer.initialize: the channel id, which
 * environment's servers to use, and the debug flag. By default the environment is online and
 * debugging is off; channelId stays null unless it is set.
 */
package com.evrerel.universalapp.sdk;

/**
 * @description 生活SDK配置类
 */

public class SDKConfiguration {
	public final static String	VERSION_NAME	= "3.4.0";

	public final static String	ENV_DEV			= "dev";
	public final static String	ENV_TEST		= "test";
	public final static String	ENV_ONLINE		= "online";

	private String				channelId;
	/**
	 * Compared with the three ENV_ constants; any other value leaves initialize's
	 * environment-specific fields unassigned.
	 */
	private String				env				= ENV_ONLINE;/* test dev */
	private boolean				debugable		= false;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public boolean isDebugable() {
		return debugable;
	}

	public void setDebugable(boolean debugable) {
		this.debugable = debugable;
	}

}
