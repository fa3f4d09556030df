/*
 * Holds one plugin's label and class name with the PluginManager that owns it.
 */
package com.ld.sdk;

public class PluginConfig {
	public String label;
	public String className;
	final PluginManager owner;

	public PluginConfig(PluginManager pluginManager) {
		owner = pluginManager;
	}
}
