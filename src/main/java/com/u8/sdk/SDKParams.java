/*
 * A read-only view over a Properties object; getString gives null for a key that is missing.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * The shipped config (assets/developer_config.properties), read by U8SDK.
 */
public class SDKParams {
	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	public int getInt(String key) {
		// Trims before parsing, so " 12 " gives 12; a missing key or a non-number throws.
		return Integer.parseInt(configs.getProperty(key).trim());
	}
}
