/*
 * Declares a single callback through which an implementer receives a ContributionChangeData
 * payload.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.ContributionChangeData;

public interface ContributionChangeInterface {
    void contributionChange(ContributionChangeData data);
}
