/*
 * Holds a company and its list of ShoppCar_Bean items, and offers static helpers that build a new
 * bean with a fresh list whose elements come from ShoppCar_Bean.putBean.
 */
package com.cf.anm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车实体
 *
 */
public class ShoopCar_DetailsBean implements Serializable{
	private String company;
	private List<ShoppCar_Bean> skulist ;
	
	
	public List<ShoppCar_Bean> getSkulist() {
		return skulist;
	}


	public void setSkulist(List<ShoppCar_Bean> skulist) {
		this.skulist = skulist;
	}


	public String getCompany() {
		return company;
	}


	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Returns a new ArrayList with one putBean result per input element, in the same order. Empty
	 * input gives an empty list; null input throws NullPointerException at size().
	 */
	public static List<ShoppCar_Bean> putSKulist(List<ShoppCar_Bean> skulist){
		List<ShoppCar_Bean> mList = new ArrayList<>();
		for(int i = 0 ;i < skulist.size(); i ++){
			mList.add(ShoppCar_Bean.putBean(skulist.get(i)));
		}
		return mList;
	}

	/**
	 * Copies company by reference and rebuilds the list through putSKulist, so a null argument, or
	 * a bean whose skulist is null, throws NullPointerException.
	 */
	public static ShoopCar_DetailsBean putShooper(ShoopCar_DetailsBean shoper){
		ShoopCar_DetailsBean mShoper = new ShoopCar_DetailsBean();
		mShoper.setCompany(shoper.getCompany());
		mShoper.setSkulist(putSKulist(shoper.getSkulist()));
		return mShoper;
		
	}
}
