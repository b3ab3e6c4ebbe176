// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
package com.tencent.android.tpush;

/**
 * 点击推送通知打开界面的结果; 替身不接收推送, 所以从不产生.
 */
public class XGPushClickedResult {
}
