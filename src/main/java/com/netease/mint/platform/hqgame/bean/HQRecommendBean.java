package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 换一批推荐主播的返回
 */
public class HQRecommendBean extends BaseBean {
}
