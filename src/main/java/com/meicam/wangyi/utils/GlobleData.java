/*
 * Holds shared integer codes in separate numeric bands, so codes from different groups don't
 * collide: permission requests are 101 to 104, activity results 601 to 602, messages 301 to 302,
 * edit modes 201 to 211, music actions 401 to 406 and touch modes 501 to 505. Most banded codes
 * are a private base plus an offset, e.g. PERMISSION_REQUEST_AUDIO_RECORDF = 100 + 3 = 103. Media
 * types 0 to 3 and TIMEBASE equal those in Constants. SQUENCEVIEW_ZOOM_FACTOR is 1/200000, so
 * 1,000,000 times it gives 5. A music list address and colour effect parameter names close the
 * class.
 */
package com.meicam.wangyi.utils;

/**
 * 全局变量和常量
 */
public class GlobleData {

    //权限请求
    private static final int PERMISSION_REQUEST = 100;
    //多媒体
    public final static int PERMISSION_REQUEST_MEDIA = PERMISSION_REQUEST + 1;
    //Internet
    public final static int PERMISSION_REQUEST_INTERNET = PERMISSION_REQUEST + 2;
    //录音
    public final static int PERMISSION_REQUEST_AUDIO_RECORDF = PERMISSION_REQUEST + 3;
    //网络状态访问
    public final static int PERMISSION_REQUEST_NETWORK_STATE = PERMISSION_REQUEST + 4;


    //活动结果
    private static final int ACTIVITY_RESULT = 600;
    //音乐列表
    public final static int ACTIVITY_RESULT_MUSIC_LIST = ACTIVITY_RESULT + 1;

    //选择相册
    public final static int ACTIVITY_RESULT_SELECT_MEDIA = ACTIVITY_RESULT + 2;



    //发送消息类型
    private static final int MESSAGE = 300;
    //重新绘制 滑动条时间
    public final static int MESSAGE_SEEK_TIME = MESSAGE + 1;
    //选择音乐 暂时保存
    public final static String MESSAGE_SELECT_MUSIC = "select_music";

    /**
     * 302 follows MESSAGE_SEEK_TIME at 301; MESSAGE_SELECT_MUSIC between them is a String, so it
     * takes no number in this band. The music action codes below are written as the literals 401
     * to 406 rather than MUSIC_MANAGEER plus an offset, so changing that base leaves them where
     * they are.
     */
    public final static int MESSAGE_UPDATE_DOWNLOAD = MESSAGE + 2;

    //音乐管理
    private static final int MUSIC_MANAGEER = 400;
    //播放
    public final static int MUSIC_MANAGEER_PLAY = 401;

    //下载
    public final static int MUSIC_MANAGEER_DOWN = 402;

    //添加
    public final static int MUSIC_MANAGEER_ADD = 403;

    //取消
    public final static int MUSIC_MANAGEER_CANCEL = 404;

    //编辑
    public final static int MUSIC_MANAGEER_EDIT = 405;

    //使用音乐
    public final static int MUSIC_MANAGEER_USE = 406;

    //点击
    private static final int TOUCH_MODEL = 500;
    //视频
    public final static int TOUCH_MODEL_VIDEO = TOUCH_MODEL + 1;

    //删除
    public final static int TOUCH_MODEL_DELETE = TOUCH_MODEL + 2;

    //旋转
    public final static int TOUCH_MODEL_TURN = TOUCH_MODEL + 3;


    //缩放
    public final static int TOUCH_MODEL_SCALE = TOUCH_MODEL + 4;

    //中心
    public final static int TOUCH_MODEL_CENTER = TOUCH_MODEL + 5;

    //编辑模式
    private static final int EDIT_MODEL = 200;
    //色彩模式
    public static final int EDIT_MODEL_COLOR = EDIT_MODEL + 1;
    //滤镜模式
    public static final int EDIT_MODEL_FILTER = EDIT_MODEL + 2;
    //贴纸模式
    public static final int EDIT_MODEL_STICKER = EDIT_MODEL + 3;
    //裁剪模式
    public static final int EDIT_MODEL_CUT_VIDEO = EDIT_MODEL + 4;
    //配乐模式
    public static final int EDIT_MODEL_MUSIC = EDIT_MODEL + 5;
    //配字
    public static final int EDIT_MODEL_CAPTION = EDIT_MODEL + 6;
    //保存视频
    public static final int EDIT_MODEL_SAVE_VIDEO = EDIT_MODEL + 7;
    //多向编辑模式
    public static final int EDIT_MODEL_MULTI_VIDEO = EDIT_MODEL + 8;
    //分割视频
    public static final int EDIT_MODEL_SPLIT_VIDEO = EDIT_MODEL + 9;
    //视频变速
    public static final int EDIT_MODEL_SPEED = EDIT_MODEL + 10;

    //视觉中心
    public static final int EDIT_MODEL_VISUAL_CENTER = EDIT_MODEL + 11;

    //图片类型
    public static final int MEDIA_TYPE_IMAGE = 0;
    //视频类型
    public static final int MEDIA_TYPE_VIDEO = 1;
    //音频类型
    public static final int MEDIA_TYPE_AUDIO = 2;
    //图片和视频类型
    public static final int MEDIA_TYPE_IMAGE_VIDEO = 3;
    //编辑类型 单向编辑
    public static final int EDIT_TYPE_SINGLE = 1;
    //编辑类型 多项编辑
    public static final int EDIT_TYPE_MULTI = 2;

    //单位
    public static final float TIMEBASE = 1000000.f;

    //帧数
    public final static int FRAME_RATION = 25;
    //素组转自定义视图 色彩和大小测试
    public static final double SQUENCEVIEW_ZOOM_FACTOR = (1.0 / 200000);

    //草稿箱编辑
    public static final int DRAFT_EDIT = 0;

    //草稿箱删除
    public static final int DRAFT_DELETE = 1;

    /**
     * Address of the music list, held as one fixed string; the constants after it are names and
     * keys rather than numeric codes.
     */
    public static final String HTTP_MUSIC_LIST = "http://music-list.example:9999/list.php";


    //音乐参数配置
    //名字
    public static final String PARAM_NAME = "paramName";
    //最大值
    public static final String PARAM_MAX = "floatMaxVal";


    //色彩参数
    public static final String COLOR_FX_NAME = "CC Basic";

    /**
     * The COLOR_ strings after this are effect parameter names grouped with COLOR_FX_NAME; each is
     * a literal name whose spaces and capitals are part of its value.
     */
    public static final String FILTER_FX_NAME = "Filter";
    //亮度
    public static final String COLOR_BRIGHTNESS = "Master Gain Master";

    //对比度
    public static final String COLOR_CONSTRAST = "Master Contrast";

    //饱和度
    public static final String COLOR_SATURATION = "Master Saturation";

    //高光阴影
    //高亮
    public static final String COLOR_HIGH_LIGHT = "Highlights Gain Master";
    //阴影
    public static final String COLOR_SHADOWS = "Shadows Gain Master";
    //中间调
    public static final String COLOR_LIGHT = "Midtones Gain Master";
    //处理其他颜色
    public static final String COLOR_OTHER_TONES = "Is Process Other Tones";
}
