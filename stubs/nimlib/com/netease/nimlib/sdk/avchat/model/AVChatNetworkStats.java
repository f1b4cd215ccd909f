// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): a report of the RTC engine (the stand-in
// engine makes none).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
