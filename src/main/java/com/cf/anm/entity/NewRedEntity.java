package com.cf.anm.entity;

/**
 * 可抢红包列表（redList）中的一个红包；与 GrapResultLists 是同一种记录（红包、领取状态、发放人名称和头像）
 */
public class NewRedEntity extends GrapResultLists {
}
