/*
 * Gson wrapper whose config object holds the server's app settings.
 */
package net.taldano.express.model;

import net.taldano.express.bean.ConfigBean;

public class ConfigResp {

    public ConfigBean config;
}
