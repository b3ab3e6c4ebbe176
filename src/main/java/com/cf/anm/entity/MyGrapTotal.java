package com.cf.anm.entity;

/**
 * 我的红包合计（myGrapTotal：num、totalMoney、userName、picUrl，调用处按 JSONObject 读取）
 */
public class MyGrapTotal {
}
