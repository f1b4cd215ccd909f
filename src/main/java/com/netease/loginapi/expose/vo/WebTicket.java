package com.netease.loginapi.expose.vo;

/**
 * Answer of {@code aquireWebTicket}: the page to load so that the web view gets the login.
 */
public class WebTicket {
    private final String recommendUrl;

    public WebTicket(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
