/*
 * Drops repeated or out-of-order quiz pushes through one process-wide instance that keeps two
 * things. One is an in-memory set of message ids. The other is a CurrentStatus record for one
 * activity, saved to SharedPreferences under "current_status". Each public check first calls
 * getCurrentStatus, which loads or resets the record for the given activity id, then compares or
 * marks the record and saves any change. Switching to a new activity id resets the record and
 * clears the id set.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.util.Log;

import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.tools.SharedPreferenceUtils;

import java.util.HashSet;

public class HQMessageFilter {

    private static final String CURRENT_STATUS = "current_status";
    /**
     * Kept only in memory; it is not saved with the status and is cleared whenever the activity id
     * changes.
     */
    private HashSet<String> messageIds = new HashSet<>();
    private CurrentStatus mCurrentStatus;
    private HQMessageFilter() {
    }

    public void addMessageId(String messageId){
        messageIds.add(messageId);
    }

    /**
     * Returns whether the id was added before, not an id.
     */
    public boolean getMessageId(String messageId){
        return messageIds.contains(messageId);
    }

    public static HQMessageFilter getInstance(){
        return Holder.sInstance;
    }

    /**
     * The holder class creates the single instance the first time getInstance runs.
     */
    private static class Holder {
        private static HQMessageFilter sInstance = new HQMessageFilter();
    }
    /**
     * Tracks the quiz progress of one activity: whether start and end were seen, and the highest
     * question and answer numbers let through.
     */
    public class CurrentStatus{
        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        private String activityId;

        public boolean isStartLive() {
            return isStartLive;
        }

        public void setStartLive(boolean startLive) {
            isStartLive = startLive;
        }

        public boolean isEndLive() {
            return isEndLive;
        }

        public void setEndLive(boolean endLive) {
            isEndLive = endLive;
        }

        public int getCurrentQuestionNo() {
            return currentQuestionNo;
        }

        public void setCurrentQuestionNo(int currentQuestionNo) {
            this.currentQuestionNo = currentQuestionNo;
        }

        public int getCurrentAnswerNo() {
            return currentAnswerNo;
        }

        public void setCurrentAnswerNo(int currentAnswerNo) {
            this.currentAnswerNo = currentAnswerNo;
        }

        private boolean isStartLive;
        private boolean isEndLive;
        private int currentQuestionNo;
        private int currentAnswerNo;

        @Override
        public String toString() {
            return "CurrentStatus{" +
                    "currentQuestionNo=" + currentQuestionNo +
                    ", currentAnswerNo=" + currentAnswerNo +
                    ", isStartLive=" + isStartLive +
                    ", isEndLive=" + isEndLive +
                    '}';
        }


    }

    private void saveStatusToLocal(){
        // Writes the status's toString to the log, which leaves out the activity id.
        Log.i("消息过滤","本地保存"+mCurrentStatus+"    ");
        SharedPreferenceUtils.getInstance().putClassInfo(CURRENT_STATUS,mCurrentStatus);
    }


    /**
     * Loads the status lazily. With nothing in memory it tries the saved copy and keeps it only if
     * its activity id matches. A differing id, or a new activity, gives a fresh status and clears
     * the message ids. The activityId must be non-null; callers check this first.
     */
    private void getCurrentStatus(String activityId){
        if(mCurrentStatus == null) {
            CurrentStatus info = SharedPreferenceUtils.getInstance().getClassInfo(CURRENT_STATUS, CurrentStatus.class);
            if (info == null) {
                mCurrentStatus = new CurrentStatus();
                mCurrentStatus.setActivityId(activityId);
                messageIds.clear();
            } else {
                if (!activityId.equals(info.getActivityId())) {
                    mCurrentStatus = new CurrentStatus();
                    mCurrentStatus.setActivityId(activityId);
                    messageIds.clear();
                } else {
                    mCurrentStatus = info;
                }
            }
        }else{
            if(!activityId.equals(mCurrentStatus.getActivityId())){
                mCurrentStatus = new CurrentStatus();
                mCurrentStatus.setActivityId(activityId);
                messageIds.clear();
            }
        }
    }

    /**
     * getHqQuestion() must be non-null. An answer passes if its number is above the last answer
     * and at least the last question. Example: with question 3 and answer 0 recorded, answer 3
     * passes and sets answer to 3; a second answer 3 or an answer 2 is then rejected.
     */
    public boolean justAnswerCanShow(QorAData data){
        String activityId  = data.getHqQuestion().getActivityId();
        int no = data.getHqQuestion().getNo();
        boolean flag = false;
        if(activityId != null){
            getCurrentStatus(activityId);
            int currentQuestionNo = mCurrentStatus.getCurrentQuestionNo();
            int currentAnswerNo = mCurrentStatus.getCurrentAnswerNo();
            if(no > currentAnswerNo && no >= currentQuestionNo){
                mCurrentStatus.setCurrentAnswerNo(no);
                saveStatusToLocal();
                flag = true;
            }
        }

        return flag;
    }

    /**
     * A question passes only if its number is above both the last question and the last answer.
     * Example: with question 3 and answer 3, question 3 is rejected and question 4 passes.
     */
    public boolean justQuestionCanShow(QorAData data){
        String activityId  = data.getHqQuestion().getActivityId();
        int no = data.getHqQuestion().getNo();
        boolean flag = false;
        if(activityId != null){
            getCurrentStatus(activityId);
            int currentQuestionNo = mCurrentStatus.getCurrentQuestionNo();
            int currentAnswerNo = mCurrentStatus.getCurrentAnswerNo();

            if(no > currentQuestionNo && no > currentAnswerNo){
                mCurrentStatus.setCurrentQuestionNo(no);
                saveStatusToLocal();
                flag = true;
            }
        }

        return flag;
    }


    /**
     * Returns false on the first call for an activity, marking and saving the end, and true on
     * later calls. A null id returns false and changes nothing.
     */
    public boolean getActivityEnd(String activityId){
        boolean flag = false;
        if(activityId != null){
            getCurrentStatus(activityId);
            if(mCurrentStatus.isEndLive()){
                flag = true;
            }else{
                mCurrentStatus.setEndLive(true);
                saveStatusToLocal();
            }
        }

        return flag;
    }

    /**
     * Works like getActivityEnd for the start flag: false the first time, then true.
     */
    public boolean getActivityStart(String activityId){
        boolean flag = false;
        if(activityId != null){
            getCurrentStatus(activityId);
            if(mCurrentStatus.isStartLive()){
                flag = true;
            }else{
                mCurrentStatus.setStartLive(true);
                saveStatusToLocal();
            }
        }

        return flag;
    }


}
