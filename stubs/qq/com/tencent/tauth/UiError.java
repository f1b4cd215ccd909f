// Stand-in for the QQ SDK's error answer (com.tencent.tauth): the stand-in never reports an error, it only cancels.
package com.tencent.tauth;

public class UiError {
}
