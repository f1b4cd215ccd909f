/*
 * Re-exposes NEType under this package without adding any members.
 */
package com.netease.mint.platform.player.constant;

import com.netease.neliveplayer.sdk.constant.NEType;

public interface NETypeProxy extends NEType {}
