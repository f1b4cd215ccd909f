/*
 * Extends UpdateEvent with two optional tags, a flash type and an update type. Both stay null when
 * the one-argument constructor is used.
 */
package com.netease.mint.platform.data.event;

/**
 * 数据更新相关通知
 *
 */
public class MintUpdateEvent extends UpdateEvent{

    MintFlashType flashType;
    MintUpdateType updateType;

    /**
     * Passes object to UpdateEvent and leaves both tags null, so getMintFlashType and
     * getMintUpdateType return null.
     */
    public MintUpdateEvent(Object object){
        super(object);
    }

    public MintUpdateEvent(Object object, MintFlashType mintFlashType, MintUpdateType mintUpdateType){
        super(object);
        this.flashType = mintFlashType;
        this.updateType = mintUpdateType;

    }

    public MintFlashType getMintFlashType(){
        return flashType;
    }

    public MintUpdateType getMintUpdateType(){
        return updateType;
    }

    public enum MintUpdateType{
        //登录成功
        Login,
        //绑定手机
        BindPhone,
        //芝麻认证
        Sesame,
        //取消登录
        CancelLogin,
        //当前用户状态改变
        UserStateChange,
        //充值
        Charge,
        //购买守护成功
        GuardBuy,
        //草稿箱更新
        UpdateDraft,
        REPLAY_LIKE,
        REPLAY_UN_LIKE,
        REPLAY_NUM,
        SHORT_LIKE,
        SHORT_UN_LIKE,
        SHORT_NUM,
        AUTHENTICATION_CARD_ING
    }

    /**
     * Has only two values, RESTART and NOW, and this class never picks a default.
     */
    public enum MintFlashType{
        RESTART,
        NOW;
    }
}
