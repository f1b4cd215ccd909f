/*
 * Pairs a ReplayRoomBean with a list of SequencesBean segments, both read through getters.
 */
package com.netease.mint.data.replay;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import java.util.List;

public class ReplayBean extends BaseBean {

    private ReplayRoomBean replay;
    private List<SequencesBean> sequences;

    public ReplayRoomBean getReplay() {
        return replay;
    }

    public List<SequencesBean> getSequences() {
        return sequences;
    }
}
