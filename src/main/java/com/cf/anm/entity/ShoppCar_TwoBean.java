package com.cf.anm.entity;

/**
 * 订单商品（待付款、待评价列表）；与 Shoping_GoodspaybeforeBean 是同一种记录
 */
public class ShoppCar_TwoBean extends Shoping_GoodspaybeforeBean {
}
