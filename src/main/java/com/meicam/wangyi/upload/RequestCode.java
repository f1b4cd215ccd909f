/*
 * Integer request codes from 0x1000 upward, each distinct, so a result or callback can tell which
 * request it answers.
 */
package com.meicam.wangyi.upload;

public class RequestCode {
	public static final int REQ_FOR_PIC_VIDEO = 0x1000;
	public static final int REQ_FOR_CUT_VIDEO = 0x1001;
	public static final int REQ_FOR_PUB_VIDEO = 0x1002;
	public static final int REQ_FOR_PICK_VIDEO_COVER = 0x1003;
	public static final int REQ_FOR_READ_EXT_STORAGE = 0x1004;
	public static final int REQ_FOR_WRITE_EXT_STORAGE = 0x1005;
	public static final int REQ_FOR_CHANGE_COVER = 0x1006;
	public static final int REQ_FOR_DRAFT_TO_PUBLISH = 0x1007;
	public static final int REQ_FOR_PUBLISH_TO_DRAFT = 0x1008;
	public static final int REQ_FOR_CHOOSE_COVER_FROM_VIDEO = 0x1009;
	/**
	 * In hex, 0x1010 is 16 above 0x1000, so it does not directly follow 0x1009; the next value in
	 * the run would be 0x100A.
	 */
	public static final int REQ_FOR_CUT_PHOTO = 0x1010;
}
