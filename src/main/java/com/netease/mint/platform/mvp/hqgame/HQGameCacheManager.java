/*
 * Holds the quiz state for one live game in a singleton: the answer chosen for each question id,
 * revive-card availability and count, the user's status, the current and maximum question numbers,
 * and the activity id. saveRequestAnswerDataCache copies a server answer response into these
 * fields. isAnswerRight and isAnswerError then look up the cached answer for a question and check
 * that option's correctness flag. resetHqStatus prepares a new game, cleanCache wipes card and
 * answer data, and isUsedResurgence consumes a card. Only getInstance is synchronized.
 */
package com.netease.mint.platform.mvp.hqgame;

import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintAnswerBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuestionBean;

import java.util.HashMap;
import java.util.List;

public class HQGameCacheManager {

    private static HQGameCacheManager instance;

    /**
     * Maps question id to chosen answer id. getAidByQid treats 0 as "no answer cached".
     */
    private HashMap<Long, Integer> mHQGameData = new HashMap<>();
    private boolean isUseCard;
    private int mCardNum;
    private String mActivityId;

    private int mNoNum;

    private int mHqMintStatus;
    private int preStatus;
    private boolean chooseAnswer;

    // 一场直播最大题数
    private int mMaxQustionNum;

    public static HQGameCacheManager getInstance() {
        synchronized (HQGameCacheManager.class) {
            if (instance == null) {
                instance = new HQGameCacheManager();
            }
            return instance;
        }
    }

    public HashMap<Long, Integer> getmHQGameData() {
        return mHQGameData;
    }

    public boolean isUseCard() {
        return isUseCard;
    }

    /**
     * 复活卡
     */
    public void setUseCard(boolean useCard) {
        isUseCard = useCard;
    }

    public int getCardNum() {
        return mCardNum;
    }

    public void setCardNum(int mCardNum) {
        this.mCardNum = mCardNum;
    }

    public int getHqMintStatus() {
        return mHqMintStatus;
    }

    public void setHqMintStatus(int mHqMintStatus) {
        this.mHqMintStatus = mHqMintStatus;
    }

    /**
     * 获取当前题号
     */
    public int getNoNum() {
        return mNoNum;
    }

    /**
     * 设置当前题号
     **/
    public void setNoNum(int mNoNum) {
        this.mNoNum = mNoNum;
    }


    /**
     * 答题活动ID
     */
    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    /**
     * 失败前一个状态
     */
    public int getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(int preStatus) {
        this.preStatus = preStatus;
    }

    /**
     * 选择答案
     */
    public boolean isChooseAnswer() {
        return chooseAnswer;
    }

    /**
     * 设置选择答案
     */
    public void setChooseAnswer(boolean chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    /**
     * 获取每场最大数目
     */
    public int getMaxQustionNum() {
        return mMaxQustionNum;
    }

    /**
     * 设置最大数
     */
    public void setMaxQustionNum(int maxQustionNum) {
        this.mMaxQustionNum = maxQustionNum;
    }

    /**
     * 保存request中关于答题信息
     */
    public void saveRequestAnswerDataCache(HQAnswerBean hqAnswerBean) {
        // The answer is cached only when the status is not OUT, but every other field is
        // overwritten on each call. The bean must not be null because its getters are called
        // directly.
        if (hqAnswerBean.getHs() != HQMintConstants.HQMINT_STATUS_OUT) {
            HQGameCacheManager.getInstance().putQuestion(hqAnswerBean.getQi(),
                    hqAnswerBean.getAi());
        }
        setUseCard(hqAnswerBean.isU());
        setCardNum(hqAnswerBean.getCn());
        setHqMintStatus(hqAnswerBean.getHs());
        setNoNum(hqAnswerBean.getNo());
        setActivityId(hqAnswerBean.getAci());
    }

    /**
     * 缓存答案
     * id 题目id
     * answerId 答案id
     */
    public void putQuestion(long id, int answerId) {
        mHQGameData.put(id, answerId);
    }

    /**
     * 通过id返回aid
     */
    public int getAidByQid(long id) {
        // The containsKey check keeps a missing key from unboxing null; an unknown question
        // returns 0.
        if (mHQGameData.containsKey(id)) {
            return mHQGameData.get(id);
        } else {
            return 0;
        }

    }

    /**
     * 展示那个复活页面
     */
    public boolean isShowRightResult() {
        // True only for a normal-status user on the last question, for example max 12 with
        // question number 12.
        return mHqMintStatus == HQMintConstants.HQMINT_STATUS_NORMAL && mNoNum == mMaxQustionNum;
    }

    /**
     * 回答正确显示
     */
    public boolean isAnswerRight(HQMintQuestionBean questionBean) {
        // Not the complement of isAnswerError: both return false for a null question, an empty
        // answer list, no cached answer, or a cached id that matches no option.
        boolean result = false;
        if (questionBean != null) {
            long qId = questionBean.getqId();
            int aId = getAidByQid(qId);
            if (aId != 0 && isNotEmptyList(questionBean.getAnswerList())) {
                for (HQMintAnswerBean answerBean : questionBean.getAnswerList()) {
                    if (answerBean.getAnswerId() == aId) {
                        if (answerBean.isIfRight()) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 回答错误显示
     */
    public boolean isAnswerError(HQMintQuestionBean questionBean) {
        boolean result = false;
        if (questionBean != null) {
            long qId = questionBean.getqId();
            int aId = getAidByQid(qId);
            // A cached answer id of 0 is indistinguishable from no answer and is never judged.
            if (aId != 0 && isNotEmptyList(questionBean.getAnswerList())) {
                for (HQMintAnswerBean answerBean : questionBean.getAnswerList()) {
                    if (answerBean.getAnswerId() == aId) {
                        if (!answerBean.isIfRight()) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isNotEmptyList(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Unlike resetHqStatus, this sets the status to 0, which is none of the defined constants,
     * disables and zeroes cards, and leaves the question number, preStatus, activity id and
     * maximum untouched.
     */
    public void cleanCache() {
        isUseCard = false;
        mHqMintStatus = 0;
        mHQGameData.clear();
        mCardNum = 0;
    }

    /**
     * 重置状态
     */
    public void resetHqStatus() {
        // Keeps mCardNum while re-enabling card use, so a user holding cards can revive once in
        // the new game.
        mHqMintStatus = HQMintConstants.HQMINT_STATUS_NORMAL;
        preStatus = HQMintConstants.HQMINT_STATUS_NORMAL;
        isUseCard = true;
        mNoNum = 0;
        mHQGameData.clear();
    }

    /**
     * 使用复活卡
     */
    public boolean isUsedResurgence() {
        // 每场答题只能使用一张复活卡：用过之后不能再用，直到 resetHqStatus 开始新的一场
        boolean result = false;
        // Example: 2 cards with use enabled gives 1 card and returns true, and a repeat call
        // returns false. isUseCard can also be set again by setUseCard or
        // saveRequestAnswerDataCache from the server's flag.
        if (mCardNum > 0 && isUseCard) {
            mCardNum--;
            isUseCard = false;
            result = true;
        }
        return result;
    }


}
