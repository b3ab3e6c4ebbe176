/*
 * Holds the account balance in yuan as text; parse it before doing arithmetic.
 */
package com.cf.anm.entity.account;

/**
 * 账户余额
 */
public class AccountMoneyBean {
	private String balance;//余额（元）

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
