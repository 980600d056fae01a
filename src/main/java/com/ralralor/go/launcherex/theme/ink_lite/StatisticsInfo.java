/*
 * Mutable holder for the text fields of one statistics record. StatisticsUploader.buildPayload
 * reads every getter and joins the values in a fixed order into one "||"-separated string.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

public class StatisticsInfo {
    /**
     * No setter validates or defaults its value. A field never set stays null and reaches the
     * payload as the text "null", since StringBuffer.append writes null that way.
     */
    private String appKey;
    private String channelId;
    private String productVersion;
    private String countryCode;
    private String language;
    private String model;
    private String osVersion;
    private String subId;
    /**
     * Last value in the payload, appended with no trailing separator.
     */
    private String extra;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
