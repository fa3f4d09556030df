package com.ld.sdk;

public class ResultHolder {
	public String label;
	public String text;
	final PluginManager owner;

	public ResultHolder(PluginManager pluginManager) {
		owner = pluginManager;
	}
}
