/*
 * Concrete model that EndLiveAudiencePresenter creates in its constructor and keeps in its m
 * field.
 */
package com.netease.mint.platform.mvp.endlive.model;

import com.netease.mint.platform.mvp.endlive.contract.EndLiveAudienceContract;

/**
 * Model
 */

public class EndLiveAudienceModel extends EndLiveAudienceContract.Model {

    @Override
    public void getRecommendList() {

    }
}
