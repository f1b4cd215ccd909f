/*
 * Holds the in-memory state of a running quiz round in one process-wide instance. That state
 * covers round status, card count and card-use flag, a map from question ID to chosen answer ID,
 * and the current question data. The answer checks compare that map against a question's answer
 * list, and getAidByQid reports a missing key as 0, which the right and wrong checks treat as
 * unanswered. setHQLiveStatus loads the state from a server status object, and saveHQLiveStatus
 * writes it to shared preferences under an activity key. cleanCache and resetHqStatus clear it
 * between rounds.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.os.Handler;

import com.netease.mint.platform.hqgame.bean.AnswerBean;
import com.netease.mint.platform.hqgame.bean.HQAnswerStatus;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class HQCacheManager {

    public static final String TAG = "HQCacheManager";

    private  int mNoNum ;
    /**
     * The constructor creates this map, but setQAData swaps in the caller's map. After that,
     * putQuestion writes into that map, and a null argument would make later put, clear and
     * containsKey calls throw.
     */
    private  HashMap<Long , Integer> mQAData;
    private  int mCardNum ;
    private  int mHQStatus;// 1进行中 2进行中-停赛  3结束但是给答案 4 没有活动
    private  boolean isUseCard ;
    private String mActivityId;
    private QorAData mCurrentQAData;
    /**
     * Set to 1 by resetHqStatus and otherwise changed only through setPreStatus; cleanCache leaves
     * it unchanged.
     */
    private int preStatus;



    /**
     * 大赢家提示文字
     */
    private String mHQQuickHintText;
    private String mHQQuickHighLightText;

    /**
     * 用户是否进入直播间
     */
    private  boolean isEnterLiveRoom = false;

    private boolean chooseAnswer;
    public boolean isEnterLiveRoom() {
        return isEnterLiveRoom;
    }

    public void setEnterLiveRoom(boolean enterLiveRoom) {
        isEnterLiveRoom = enterLiveRoom;
    }

    public boolean isChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(boolean chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    public QorAData getCurrentQAData() {
        return mCurrentQAData;
    }

    public void setCurrentQAData(QorAData currentQAData) {
        mCurrentQAData = currentQAData;
    }

    public int getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(int preStatus) {
        this.preStatus = preStatus;
    }

    public boolean isUseCard() {
        return isUseCard;
    }

    public void setUseCard(boolean useCard) {
        isUseCard = useCard;
    }

    public int getHQStatus() {
        return mHQStatus;
    }

    public void setHQStatus(int HQStatus) {
        this.mHQStatus = HQStatus;
        Logger.d(TAG, "HQStatus********    " + HQStatus);
    }

    public int getCardNum() {
        return mCardNum;
    }

    public void setCardNum(int cardNum) {
        this.mCardNum = cardNum;
        Logger.d(TAG, "setCardNum********    " + cardNum);
    }

    public long getmVideoTime() {
        return mVideoTime;
    }

    private long mVideoTime;

    public int getNoNum() {
        return mNoNum;
    }

    public void setNoNum(int noNum) {
        this.mNoNum = noNum;
        Logger.d(TAG, "noNum********    " + noNum);
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }


    /**
     * Keeps the passed reference itself, so later putQuestion and cleanCache changes show up in
     * the caller's map.
     */
    public void setQAData(HashMap<Long, Integer> QAData) {
        this.mQAData = QAData;
    }

    public String getHQQuickHintText() {
        return mHQQuickHintText;
    }

    public void setHQQuickHintText(String hqQuickHintText) {
        mHQQuickHintText = hqQuickHintText;
    }

    public String getHQQuickHighLightText() {
        return mHQQuickHighLightText;
    }

    public void setHQQuickHighLightText(String hqQuickHighLightText) {
        mHQQuickHighLightText = hqQuickHighLightText;
    }

    /**
     * 获得最大题号
     *
     * @return 最大题号，无当前题目时为 -1
     */
    public int getMaxNo() {
        return (mCurrentQAData != null) ? mCurrentQAData.getMaxNo() : -1;
    }

    /**
     * Holder idiom: the JVM initializes the nested class, and with it the single instance, on the
     * first getInstance call, and that initialization runs once even across threads.
     */
    private static class HQSocketMsgManagerHolder {
        private static HQCacheManager sInstance = new HQCacheManager();
    }

    private HQCacheManager() {
        mQAData = new HashMap<>();
    }

    public  static HQCacheManager getInstance() {
        return HQSocketMsgManagerHolder.sInstance;
    }

    /**
     * 清理缓存
     */
    public  void cleanCache() {
        // Clears status, cards, answers and the current question, but keeps mActivityId, mNoNum,
        // preStatus and the hint texts. As a result, cleanPersistenceHQData still targets the last
        // activity key afterwards.
        isUseCard = false;
        mVideoTime = 0;
        mHQStatus = 0;
        mQAData.clear();
        mCardNum = 0;
        mCurrentQAData = null;
    }

    /**
     * Starts a fresh round for the given activity: both status values become 1 and cards are
     * marked usable, while mCardNum and mVideoTime keep their values.
     */
    public void resetHqStatus(String activityId) {
        mActivityId = activityId;
        mHQStatus = 1;
        preStatus = 1;
        isUseCard = true;
        mNoNum = 0;
        mCurrentQAData = null;
        mQAData.clear();
    }

    /**
     * 存入答案
     *
     * @param qid
     * @param aid
     */
    public void putQuestion(long qid, int aid) {
        mQAData.put(qid, aid);
    }

    /**
     * 获得选项id
     *
     * @param qid
     * @return
     */
    public int getAidByQid(long qid) {
        // Example: after putQuestion(7, 3), getAidByQid(7) is 3 and getAidByQid(8) is 0.
        return mQAData.containsKey(qid) ? mQAData.get(qid) : 0;
    }

    /**
     * 是否跳过本题（未作答）
     *
     * @param qorAData
     * @return
     */
    public boolean isJumpQuestion(QorAData qorAData) {
        // True only when a question is present and its ID has no entry. A null argument or null
        // question counts as not skipped, and a stored 0 still counts as answered here.
        boolean isJump = false;
        if (qorAData != null && qorAData.getHqQuestion() != null && !mQAData.containsKey(qorAData
                .getHqQuestion().getqId())) {
            isJump = true;
        }
        return isJump;
    }

    /**
     * 是否答过 且正确
     *
     * @param qorAData
     * @return 回答过 且正确
     */
    public boolean isAnswerRight(QorAData qorAData) {
        boolean isRight = false;
        if (qorAData != null && qorAData.getHqQuestion() != null) {
            long qid = qorAData.getHqQuestion().getqId();
            int answerId = HQCacheManager.getInstance().getAidByQid(qid);
            // The loop does not stop at a match, so the result is true if any answer has the
            // stored ID and is flagged right. Example: stored 3 with answers {2 right, 3 wrong}
            // gives false.
            if (answerId != 0 && isNotEmptyList(qorAData.getHqQuestion().getAnswerList())) {
                for (AnswerBean answerBean : qorAData.getHqQuestion().getAnswerList()) {
                    if (answerBean.getAnswerId() == answerId && answerBean.isIfRight()) {
                        isRight = true;
                    }
                }
            }

        }
        return isRight;
    }

    /**
     * 是否答过 且错误
     *
     * @param qorAData
     * @return 回答过 且错误
     */
    public boolean isAnswerError(QorAData qorAData) {
        boolean isError = false;
        if (qorAData != null && qorAData.getHqQuestion() != null) {
            long qid = qorAData.getHqQuestion().getqId();
            int answerId = HQCacheManager.getInstance().getAidByQid(qid);
            if (answerId != 0 && isNotEmptyList(qorAData.getHqQuestion().getAnswerList())) {
                for (AnswerBean answerBean : qorAData.getHqQuestion().getAnswerList()) {
                    // && binds before ||, so a stored ID of -1 marks the question wrong on the
                    // first pass whatever the answers are. This happens only when the list is
                    // non-empty; with an empty list the loop never runs and the result stays
                    // false.
                    if (answerBean.getAnswerId() == answerId && !answerBean.isIfRight() || answerId == -1) {
                        isError = true;
                    }
                }
            }

        }
        return isError;
    }

    public int rightIndex(QorAData qorAData) {
        // Returns the position of the first answer flagged right, skipping null entries, or -1
        // when the question or list is missing or none is right. Example: flags {false, true,
        // true} give 1.
        if (qorAData != null && qorAData.getHqQuestion() != null && isNotEmptyList(qorAData.getHqQuestion()
                .getAnswerList())) {
            int length = qorAData.getHqQuestion().getAnswerList().size();
            for (int i = 0; i < length; i++) {
                if (qorAData.getHqQuestion().getAnswerList().get(i) != null && qorAData.getHqQuestion()
                        .getAnswerList().get(i).isIfRight()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 列表是否非空
     */
    public static boolean isNotEmptyList(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Example: socket 5000, video 4500 calls back at once. Socket 6000, video 4000 calls back
     * after 3 s. Socket 2000, video 4000 calls back at once. A video time of 0 (none known) calls
     * back at once.
     */
    public void isNeedShowHQDialogFragment(long socketTime, final BaseCallBack<Boolean> mCallBack) {
        // Every branch ends with callBack(true), and the third test always holds when the first
        // two fail, so only the wait differs. The delayed branch uses new Handler(), which binds
        // to the calling thread's Looper, so it must run on a thread that has one.
        long videoTime = getmVideoTime();
        // 如果socket -> video < 1秒 则弹出直播页面
        if (Math.abs(socketTime - videoTime) < 1000) {
            mCallBack.callBack(true);
        } else if (socketTime - videoTime > 0 && videoTime != 0) {
            // 如果socketTime -> video  > 1 秒  等待3s,后弹出直播页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallBack.callBack(true);
                }
            }, 3 * 1000);
        } else if (socketTime - videoTime < 0 || videoTime == 0) {
            // 如果 video -> Socket < 0 或没有视频时间 , 弹出直播页面
            mCallBack.callBack(true);
        }
    }

    /**
     * 根据服务器请求返回值 更新内存缓存
     * @param hqAnswerStatus
     */
    public void setHQLiveStatus(HQAnswerStatus hqAnswerStatus) {
        // A null status leaves the cache untouched. Otherwise the fields are overwritten and the
        // answer map is replaced by the status's own map rather than merged; the activity ID is
        // not set here.
        if(hqAnswerStatus != null){
            HQCacheManager.getInstance().setHQStatus(hqAnswerStatus.getHs());
            HQCacheManager.getInstance().setCardNum(hqAnswerStatus.getCn());
            HQCacheManager.getInstance().setUseCard(hqAnswerStatus.isU());
            HQCacheManager.getInstance().setNoNum(hqAnswerStatus.getNo());
            HQCacheManager.getInstance().setQAData(hqAnswerStatus.getQis());
        }

    }

    /**
     * 根据内存缓存更新缓存文件
     */
    public void saveHQLiveStatus(String activityId) {
        HQAnswerStatus status = new HQAnswerStatus();
        status.setU(HQCacheManager.getInstance().isUseCard());
        status.setCn(HQCacheManager.getInstance().getCardNum());
        status.setHs(HQCacheManager.getInstance().getHQStatus());
        status.setQis(HQCacheManager.getInstance().mQAData);
        status.setNo(HQCacheManager.getInstance().getNoNum());
        // The status holds the live answer map itself. It is saved under the activityId argument,
        // while cleanPersistenceHQData removes by mActivityId, so the two must match for the saved
        // entry to be removed.
        SharedPreferenceUtils.getInstance().putClassInfo(activityId, status);
    }

    public void cleanPersistenceHQData() {
        SharedPreferenceUtils.getInstance().removeByKey(mActivityId);
    }
}
