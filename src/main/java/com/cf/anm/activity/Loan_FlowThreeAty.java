/*
 * Drives the third page of a loan application, where the user attaches files to numbered slots and
 * submits them together with values carried over from earlier pages. Tapping a slot records it,
 * gives it a fixed sort number and opens a system file picker. The chosen file is uploaded through
 * FileChoiceTools, and myHandler then stores the server's saveName and absPath, the local size and
 * the file name in per-slot maps keyed by the slot's view id, and shows the name in the slot. A
 * long press on a filled slot confirms and deletes the file on the server, then clears that slot's
 * entries. The next button requires an uploaded idcard slot and an uploaded loanbook slot, joins
 * the per-slot values in tap order, posts them with the carried-over fields and opens
 * Loan_FlowFourAty.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ToastTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于上传材料的第3页
 */
public class Loan_FlowThreeAty extends BaseAty implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Slot views, one TextView per uploadable file, plus one header view per group
	 * (upphoto_idcard, upphoto_marrycard, upphoto_bookcard, loanbook, Assets, joincontrast).
	 * myHandler sets a slot's text to the file name after a successful upload, and deleteFile and
	 * gatherClear empty it. Submit and long press both treat non-empty text as meaning the slot
	 * holds an uploaded file.
	 */
	private TextView fund_flow_upphoto_idcard, fund_flow_image_idcard1,
			fund_flow_image_idcard2, fund_flow_image_idcard3,
			fund_flow_image_idcard4;
	private TextView fund_flow_upphoto_marrycard, fund_flow_image_marrycard1;
	private TextView fund_flow_upphoto_bookcard, fund_flow_image_bookcard1,
			fund_flow_image_bookcard2, fund_flow_image_bookcard3,
			fund_flow_image_bookcard4, fund_flow_image_bookcard5,
			fund_flow_image_bookcard6, fund_flow_image_bookcard7,
			fund_flow_image_bookcard8;
	private TextView fund_flow_loanbook, fund_flow_image_loanbook1,
			fund_flow_image_loanbook2, fund_flow_image_loanbook3;
	private TextView fund_flow_Assets, fund_flow_image_Assets1,
			fund_flow_image_Assets2, fund_flow_image_Assets3,
			fund_flow_image_Assets4;
	private TextView fund_flow_joincontrast, fund_flow_image_joincontrast1,
			fund_flow_image_joincontrast2, fund_flow_image_joincontrast3,
			fund_flow_image_joincontrast4, fund_flow_image_joincontrast5;
	/**
	 * Request body shared by the next button and loadendPage. loaddelatePage also replaces it, so
	 * loadendPage must run right after the next button has built it.
	 */
	private JSONObject paramsJson;
	/**
	 * 选中文件路径
	 */
	private String filePath;
	/**
	 * 文件选择辅助类
	 */
	private FileChoiceTools fileUtile;
	/**
	 * 保存上传文件信息路径
	 */
	private List<String> filePaths;
	/**
	 * Holds the latest request started by loaddelatePage or loadendPage. Each call replaces it
	 * with a new instance.
	 */
	AsyncRequestServiceBank asyncRequestServiceTwo;
	private Button fund_flow_button_next;
	/**
	 * Holds the resource id of the slot that was tapped last. It matches isImagId for every slot.
	 */
	int count;
	private ImageView back;
	private Bundle bundle;
	/**
	 * Slot id of the slot tapped last. onActivityResult copies it when the picked file is
	 * uploaded, so it must be set before loadPhoto opens the picker.
	 */
	private int isImagId;
	/**
	 * The slot and file path of the upload whose result is being handled.
	 */
	private int uploadImagId;
	private String uploadFilePath;
	/**
	 * 用于存储图片保存名称
	 */
	private Map<String, String> mapName = new HashMap<String, String>();
	/**
	 * 用于存储图片真实路径
	 */
	private Map<String, String> mapPath = new HashMap<String, String>();
	/**
	 * 用于记录排序序号
	 */
	private Map<String, String> save_no = new HashMap<String, String>();
	/**
	 * 用于记录图片大小
	 */
	private Map<String, String> save_fileSize = new HashMap<String, String>();
	/**
	 * 用于记录备注信息
	 */
	private Map<String, String> save_bz = new HashMap<String, String>();
	/**
	 * 用于记录图片名称
	 */
	private Map<String, String> save_fileName = new HashMap<String, String>();

	/**
	 * 用于保存图片资源
	 */
	List<Integer> save_img = new ArrayList<Integer>();
	/**
	 * 保存第一步料信息
	 */
	private String fund_flow_branchId, fund_flow_branchName,
			fund_flow_activatedTime, fund_flow_belongArea,
			fund_flow_branchAddress, fund_flow_head, fund_flow_headCarNo,
			fund_flow_headAddress, fund_flow_loanMoney1,
			fund_flow_repaymentTime1;

	/**
	 * Loading dialog created in the submit request's start callback and dismissed in its end
	 * callback.
	 */
	private Dialog progressDialog;
	/**
	 * Read in onCreate from the logged-in user's info and sent as userName in the submit body.
	 */
	String principalName;
	/**
	 * Points at the live page while it exists. onDestroy clears it only if it still refers to the
	 * page being destroyed.
	 */
	public static Loan_FlowThreeAty instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_flowthree);
		fileUtile = new FileChoiceTools(Loan_FlowThreeAty.this);
		// Extras are read before the views are bound. The starting intent must carry extras,
		// because loadinfo reads the bundle without a null check.
		loadinfo();
		initPageControls();
		instance = this;
		principalName = sysApplication.getUserinfo().getPrincipalName();
	}

	@Override
	protected void onDestroy() {
		// The comparison keeps the destruction of an older page from clearing a newer page that
		// has already stored itself here.
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	/**
	 * Binds every slot and header view and makes this activity their click listener. Only the
	 * numbered slots get a long-click listener, so headers can be tapped but never offer deletion.
	 */
	private void initPageControls() {
		fileUtile = new FileChoiceTools(Loan_FlowThreeAty.this);
		// 身份证
		fund_flow_upphoto_idcard = (TextView) findViewById(R.id.fund_flow_upphoto_idcard);
		fund_flow_image_idcard1 = (TextView) findViewById(R.id.fund_flow_image_idcard1);
		fund_flow_image_idcard2 = (TextView) findViewById(R.id.fund_flow_image_idcard2);
		fund_flow_image_idcard3 = (TextView) findViewById(R.id.fund_flow_image_idcard3);
		fund_flow_image_idcard4 = (TextView) findViewById(R.id.fund_flow_image_idcard4);
		// 结婚纸
		fund_flow_upphoto_marrycard = (TextView) findViewById(R.id.fund_flow_upphoto_marrycard);
		fund_flow_image_marrycard1 = (TextView) findViewById(R.id.fund_flow_image_marrycard1);
		// 账本复印
		fund_flow_upphoto_bookcard = (TextView) findViewById(R.id.fund_flow_upphoto_bookcard);
		fund_flow_image_bookcard1 = (TextView) findViewById(R.id.fund_flow_image_bookcard1);
		fund_flow_image_bookcard2 = (TextView) findViewById(R.id.fund_flow_image_bookcard2);
		fund_flow_image_bookcard3 = (TextView) findViewById(R.id.fund_flow_image_bookcard3);
		fund_flow_image_bookcard4 = (TextView) findViewById(R.id.fund_flow_image_bookcard4);
		fund_flow_image_bookcard5 = (TextView) findViewById(R.id.fund_flow_image_bookcard5);
		fund_flow_image_bookcard6 = (TextView) findViewById(R.id.fund_flow_image_bookcard6);
		fund_flow_image_bookcard7 = (TextView) findViewById(R.id.fund_flow_image_bookcard7);
		fund_flow_image_bookcard8 = (TextView) findViewById(R.id.fund_flow_image_bookcard8);
		// 放款账本
		fund_flow_loanbook = (TextView) findViewById(R.id.fund_flow_loanbook);
		fund_flow_image_loanbook1 = (TextView) findViewById(R.id.fund_flow_image_loanbook1);
		fund_flow_image_loanbook2 = (TextView) findViewById(R.id.fund_flow_image_loanbook2);
		fund_flow_image_loanbook3 = (TextView) findViewById(R.id.fund_flow_image_loanbook3);
		// 资产证明
		fund_flow_Assets = (TextView) findViewById(R.id.fund_flow_Assets);
		fund_flow_image_Assets1 = (TextView) findViewById(R.id.fund_flow_image_Assets1);
		fund_flow_image_Assets2 = (TextView) findViewById(R.id.fund_flow_image_Assets2);
		fund_flow_image_Assets3 = (TextView) findViewById(R.id.fund_flow_image_Assets3);
		fund_flow_image_Assets4 = (TextView) findViewById(R.id.fund_flow_image_Assets4);
		// 参保/缴税证明
		fund_flow_joincontrast = (TextView) findViewById(R.id.fund_flow_joincontrast);
		fund_flow_image_joincontrast1 = (TextView) findViewById(R.id.fund_flow_image_joincontrast1);
		fund_flow_image_joincontrast2 = (TextView) findViewById(R.id.fund_flow_image_joincontrast2);
		fund_flow_image_joincontrast3 = (TextView) findViewById(R.id.fund_flow_image_joincontrast3);
		fund_flow_image_joincontrast4 = (TextView) findViewById(R.id.fund_flow_image_joincontrast4);
		fund_flow_image_joincontrast5 = (TextView) findViewById(R.id.fund_flow_image_joincontrast5);

		fund_flow_button_next = (Button) findViewById(R.id.fund_flow_button_next);
		fund_flow_button_next.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		fund_flow_upphoto_idcard.setOnClickListener(this);
		fund_flow_image_idcard1.setOnClickListener(this);
		fund_flow_image_idcard2.setOnClickListener(this);
		fund_flow_image_idcard3.setOnClickListener(this);
		fund_flow_image_idcard4.setOnClickListener(this);

		fund_flow_upphoto_marrycard.setOnClickListener(this);
		fund_flow_image_marrycard1.setOnClickListener(this);

		fund_flow_upphoto_bookcard.setOnClickListener(this);
		fund_flow_image_bookcard1.setOnClickListener(this);
		fund_flow_image_bookcard2.setOnClickListener(this);
		fund_flow_image_bookcard3.setOnClickListener(this);
		fund_flow_image_bookcard4.setOnClickListener(this);
		fund_flow_image_bookcard5.setOnClickListener(this);
		fund_flow_image_bookcard6.setOnClickListener(this);
		fund_flow_image_bookcard7.setOnClickListener(this);
		fund_flow_image_bookcard8.setOnClickListener(this);

		fund_flow_loanbook.setOnClickListener(this);
		fund_flow_image_loanbook1.setOnClickListener(this);
		fund_flow_image_loanbook2.setOnClickListener(this);
		fund_flow_image_loanbook3.setOnClickListener(this);

		fund_flow_Assets.setOnClickListener(this);
		fund_flow_image_Assets1.setOnClickListener(this);
		fund_flow_image_Assets2.setOnClickListener(this);
		fund_flow_image_Assets3.setOnClickListener(this);
		fund_flow_image_Assets4.setOnClickListener(this);

		fund_flow_joincontrast.setOnClickListener(this);
		fund_flow_image_joincontrast1.setOnClickListener(this);
		fund_flow_image_joincontrast2.setOnClickListener(this);
		fund_flow_image_joincontrast3.setOnClickListener(this);
		fund_flow_image_joincontrast4.setOnClickListener(this);
		fund_flow_image_joincontrast5.setOnClickListener(this);
		// 长点监听
		fund_flow_image_idcard1.setOnLongClickListener(this);
		fund_flow_image_idcard2.setOnLongClickListener(this);
		fund_flow_image_idcard3.setOnLongClickListener(this);
		fund_flow_image_idcard4.setOnLongClickListener(this);

		fund_flow_image_marrycard1.setOnLongClickListener(this);

		fund_flow_image_bookcard1.setOnLongClickListener(this);
		fund_flow_image_bookcard2.setOnLongClickListener(this);
		fund_flow_image_bookcard3.setOnLongClickListener(this);
		fund_flow_image_bookcard4.setOnLongClickListener(this);
		fund_flow_image_bookcard5.setOnLongClickListener(this);
		fund_flow_image_bookcard6.setOnLongClickListener(this);
		fund_flow_image_bookcard7.setOnLongClickListener(this);
		fund_flow_image_bookcard8.setOnLongClickListener(this);

		fund_flow_image_loanbook1.setOnLongClickListener(this);
		fund_flow_image_loanbook2.setOnLongClickListener(this);
		fund_flow_image_loanbook3.setOnLongClickListener(this);

		fund_flow_image_Assets1.setOnLongClickListener(this);
		fund_flow_image_Assets2.setOnLongClickListener(this);
		fund_flow_image_Assets3.setOnLongClickListener(this);
		fund_flow_image_Assets4.setOnLongClickListener(this);

		fund_flow_image_joincontrast1.setOnLongClickListener(this);
		fund_flow_image_joincontrast2.setOnLongClickListener(this);
		fund_flow_image_joincontrast3.setOnLongClickListener(this);
		fund_flow_image_joincontrast4.setOnLongClickListener(this);
		fund_flow_image_joincontrast5.setOnLongClickListener(this);
	}

	/**
	 * Handles taps on the back arrow, the next button and every slot. A slot tap sets isImagId,
	 * stores the slot's fixed sort number in save_no and opens the picker through loadPhoto. The
	 * number is stored before any upload happens, so a cancelled or failed pick leaves a save_no
	 * entry while the slot text stays empty.
	 */
	@Override
	public void onClick(View v) {
		// Every tap except next and back is appended once, so save_img lists slot ids without
		// repeats in first-tap order. Later submit steps join the values in this order.
		if (v.getId() != R.id.fund_flow_button_next
				&& v.getId() != R.id.back && !save_img.contains(v.getId())) {
			save_img.add(v.getId());
		}
		switch (v.getId()) {
		case R.id.back:
			// The title here is not the delete title, so over takes its cancel branch and ignores
			// the two empty arguments.
			over("是否取消申请？", "", "");
			break;
		case R.id.fund_flow_button_next:
			// Accumulators for the six comma-joined request fields. They stay parallel because
			// every slot that is included appends to all six at once.
			String jsonName = "", jsonPath = "", jsonNo = "", jsonFilaName = "", jsonFileSize = "", jsonFileBz = "";
			TextView textTemp;
			String name, path, no, fileName, fileSize, fileBz;
			// An empty save_img means no slot was ever tapped, so nothing is submitted.
			if (save_img.size() > 0) {
				// 身份证与放款账本至少各有一项已上传
				int pdOne = 0, pdTwo = 0;
				// Counts the tapped idcard slots and loanbook slots that hold an uploaded file.
				// Since save_img has no repeats, each slot counts at most once. For example,
				// tapping idcard2 (uploaded) and loanbook1 (pick cancelled) gives pdOne 1 and
				// pdTwo 0, and the submit is refused.
				for (int i = 0; i < save_img.size(); i++) {
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_idcard1)) {
						pdOne++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_idcard2)) {
						pdOne++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_idcard3)) {
						pdOne++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_idcard4)) {
						pdOne++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_loanbook1)) {
						pdTwo++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_loanbook2)) {
						pdTwo++;
					}
					if (pdImgOnClick(save_img.get(i), R.id.fund_flow_image_loanbook3)) {
						pdTwo++;
					}
				}
				if (pdOne >= 1 && pdTwo >= 1) {
					for (int i = 0; i < save_img.size(); i++) {
						// Header views also enter save_img when tapped. The save_no check skips
						// them because only slot cases write save_no. The text check skips slots
						// whose pick was cancelled or failed, and deleteFile also removes the
						// save_no entry.
						textTemp = (TextView) findViewById(save_img.get(i));
						if (!TextUtils.isEmpty(textTemp.getText()) && save_no.containsKey(String.valueOf(save_img.get(i)))) {
							// myHandler fills these maps together with the slot text on a
							// successful upload, so for a slot that passes both checks the lookups
							// find that upload's values.
							name = mapName.get(""
									+ String.valueOf(save_img.get(i)));
							path = mapPath.get(""
									+ String.valueOf(save_img.get(i)));
							no = save_no.get(""
									+ String.valueOf(save_img.get(i)));
							fileName = save_fileName.get(""
									+ String.valueOf(save_img.get(i)));
							fileSize = save_fileSize.get(""
									+ String.valueOf(save_img.get(i)));
							fileBz = save_bz.get(""
									+ String.valueOf(save_img.get(i)));
							// Values are joined with commas in tap order, with commas only between
							// included values. For example, uploaded slots idcard1 then loanbook1
							// give sortNo "1,14".
							if (jsonNo.length() == 0) {
								jsonName += name;
								jsonPath += path;
								jsonNo += no;
								jsonFilaName += fileName;
								jsonFileSize += fileSize;
								jsonFileBz += fileBz;
							} else {
								jsonName += "," + name;
								jsonPath += "," + path;
								jsonNo += "," + no;
								jsonFilaName += "," + fileName;
								jsonFileSize += "," + fileSize;
								jsonFileBz += "," + fileBz;
							}
						}
					}
					// A fresh body is built on each submit. loadendPage then adds the carried-over
					// fields and userId to this same object before posting it.
					paramsJson = new JSONObject();
					paramsJson.put("materialRemark", jsonFileBz);
					paramsJson.put("materialFileName", jsonFilaName);
					paramsJson.put("materialSaveName", jsonName);
					paramsJson.put("materialAbspath", jsonPath);
					paramsJson.put("materialFileSize", jsonFileSize);
					paramsJson.put("sortNo", jsonNo);
					paramsJson.put("userName",principalName);
					loadendPage();
				} else {
					// Shown when save_img has entries but none of them is an idcard slot with an
					// uploaded file name, or none is such a loanbook slot.
					ToastTools.show(Loan_FlowThreeAty.this, "红色标志的为必须上传附件!");
				}
			} else {
				ToastTools.show(getApplicationContext(), "无附件不能上传");
			}
			break;
		// Sort numbers follow layout order: idcard1-4 are 1-4, marrycard1 is 5, bookcard1-8 are
		// 6-13, loanbook1-3 are 14-16, Assets1-4 are 17-20 and joincontrast1-5 are 21-25. Every
		// slot case takes the same steps. isImagId is set before loadPhoto because
		// onActivityResult reads it once a file is picked.
		case R.id.fund_flow_image_idcard1:
			count = getResources().getIdentifier("fund_flow_image_idcard1",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_idcard1;
			// Tapping the same slot again rewrites the same number. A later successful upload
			// replaces that slot's map entries and its text.
			save_no.put(String.valueOf(isImagId), "1");
			loadPhoto();
			break;
		case R.id.fund_flow_image_idcard2:
			count = getResources().getIdentifier("fund_flow_image_idcard2",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_idcard2;
			save_no.put(String.valueOf(isImagId), "2");
			loadPhoto();
			break;
		case R.id.fund_flow_image_idcard3:
			count = getResources().getIdentifier("fund_flow_image_idcard3",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_idcard3;
			save_no.put(String.valueOf(isImagId), "3");
			loadPhoto();
			break;
		case R.id.fund_flow_image_idcard4:
			count = getResources().getIdentifier("fund_flow_image_idcard4",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_idcard4;
			save_no.put(String.valueOf(isImagId), "4");
			loadPhoto();
			break;
		case R.id.fund_flow_image_marrycard1:
			count = getResources().getIdentifier("fund_flow_image_marrycard1",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_marrycard1;
			save_no.put(String.valueOf(isImagId), "5");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard1:
			count = getResources().getIdentifier("fund_flow_image_bookcard1",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard1;
			save_no.put(String.valueOf(isImagId), "6");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard2:
			count = getResources().getIdentifier("fund_flow_image_bookcard2",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard2;
			save_no.put(String.valueOf(isImagId), "7");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard3:
			count = getResources().getIdentifier("fund_flow_image_bookcard3",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard3;
			save_no.put(String.valueOf(isImagId), "8");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard4:
			count = getResources().getIdentifier("fund_flow_image_bookcard4",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard4;
			save_no.put(String.valueOf(isImagId), "9");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard5:
			count = getResources().getIdentifier("fund_flow_image_bookcard5",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard5;
			save_no.put(String.valueOf(isImagId), "10");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard6:
			count = getResources().getIdentifier("fund_flow_image_bookcard6",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard6;
			save_no.put(String.valueOf(isImagId), "11");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard7:
			count = getResources().getIdentifier("fund_flow_image_bookcard7",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard7;
			save_no.put(String.valueOf(isImagId), "12");
			loadPhoto();
			break;
		case R.id.fund_flow_image_bookcard8:
			count = getResources().getIdentifier("fund_flow_image_bookcard8",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_bookcard8;
			save_no.put(String.valueOf(isImagId), "13");
			loadPhoto();
			break;
		case R.id.fund_flow_image_loanbook1:
			count = getResources().getIdentifier("fund_flow_image_loanbook1",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_loanbook1;
			save_no.put(String.valueOf(isImagId), "14");
			loadPhoto();
			break;
		case R.id.fund_flow_image_loanbook2:
			count = getResources().getIdentifier("fund_flow_image_loanbook2",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_loanbook2;
			save_no.put(String.valueOf(isImagId), "15");
			loadPhoto();
			break;
		case R.id.fund_flow_image_loanbook3:
			count = getResources().getIdentifier("fund_flow_image_loanbook3",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_loanbook3;
			save_no.put(String.valueOf(isImagId), "16");
			loadPhoto();
			break;
		case R.id.fund_flow_image_Assets1:
			count = getResources().getIdentifier("fund_flow_image_Assets1",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_Assets1;
			save_no.put(String.valueOf(isImagId), "17");
			loadPhoto();
			break;
		case R.id.fund_flow_image_Assets2:
			count = getResources().getIdentifier("fund_flow_image_Assets2",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_Assets2;
			save_no.put(String.valueOf(isImagId), "18");
			loadPhoto();
			break;
		case R.id.fund_flow_image_Assets3:
			count = getResources().getIdentifier("fund_flow_image_Assets3",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_Assets3;
			save_no.put(String.valueOf(isImagId), "19");
			loadPhoto();
			break;
		case R.id.fund_flow_image_Assets4:
			count = getResources().getIdentifier("fund_flow_image_Assets4",
					"id", getPackageName());
			isImagId = R.id.fund_flow_image_Assets4;
			save_no.put(String.valueOf(isImagId), "20");
			loadPhoto();
			break;
		case R.id.fund_flow_image_joincontrast1:
			count = getResources().getIdentifier(
					"fund_flow_image_joincontrast1", "id", getPackageName());
			isImagId = R.id.fund_flow_image_joincontrast1;
			save_no.put(String.valueOf(isImagId), "21");
			loadPhoto();
			break;
		case R.id.fund_flow_image_joincontrast2:
			count = getResources().getIdentifier(
					"fund_flow_image_joincontrast2", "id", getPackageName());
			isImagId = R.id.fund_flow_image_joincontrast2;
			save_no.put(String.valueOf(isImagId), "22");
			loadPhoto();
			break;
		case R.id.fund_flow_image_joincontrast3:
			count = getResources().getIdentifier(
					"fund_flow_image_joincontrast3", "id", getPackageName());
			isImagId = R.id.fund_flow_image_joincontrast3;
			save_no.put(String.valueOf(isImagId), "23");
			loadPhoto();
			break;
		case R.id.fund_flow_image_joincontrast4:
			count = getResources().getIdentifier(
					"fund_flow_image_joincontrast4", "id", getPackageName());
			isImagId = R.id.fund_flow_image_joincontrast4;
			save_no.put(String.valueOf(isImagId), "24");
			loadPhoto();
			break;
		case R.id.fund_flow_image_joincontrast5:
			count = getResources().getIdentifier(
					"fund_flow_image_joincontrast5", "id", getPackageName());
			isImagId = R.id.fund_flow_image_joincontrast5;
			save_no.put(String.valueOf(isImagId), "25");
			loadPhoto();
			break;
		// Header views land here. They were added to save_img above, but they open no picker and
		// get no sort number.
		default:
			break;
		}
	}

	// 返回键取消方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same cancel dialog as the back arrow and is consumed. Other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			over("是否取消申请？", "", "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The view most recently long-pressed. The confirm button passes it to deleteFile, whose
	 * callback clears the view it was given.
	 */
	TextView deleteTtextTemp;

	@Override
	public boolean onLongClick(View view) {
		// The pressed view is looked up again by its id. Every long-click target is a slot
		// TextView, so the cast holds. An empty slot shows no dialog, but the press is still
		// consumed.
		deleteTtextTemp = (TextView) findViewById(view.getId());
		if (!TextUtils.isEmpty(deleteTtextTemp.getText())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Loan_FlowThreeAty.this);
			builder.setMessage("确认删除吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							// The dialog is dismissed first, then the server is asked to delete
							// the file saved for this slot. Local state changes only if that
							// request succeeds.
							deleteFile(view.getId(), deleteTtextTemp);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});

			if (!TextUtils.isEmpty(deleteTtextTemp.getText())) {
				builder.show();
			}
		}
		// Returning true consumes the long press, so the slot's click handler does not also open
		// the picker.
		return true;
	}

	/**
	 * Sends userId and the slot's saved name, taken from mapName under id, to the delete endpoint.
	 * On success it empties the text and removes the id from all six maps. The submit and the
	 * required-slot check then skip the slot, even though its id stays in save_img. On failure it
	 * only shows a toast and leaves the slot unchanged.
	 */
	public void deleteFile(final int id, TextView text) {
		JSONObject json = new JSONObject();
		json.put("userId", sysApplication.GetUserID());
		json.put("saveName", mapName.get(String.valueOf(id)));
		AsyncRequestServiceBank asyncRequestService = new AsyncRequestServiceBank(
				Constants.URL_DELETE_ACCESS());
		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override

					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							text.setText("");
							save_bz.remove(String.valueOf(id));
							save_fileName.remove(String.valueOf(id));
							save_fileSize.remove(String.valueOf(id));
							mapName.remove(String.valueOf(id));
							save_no.remove(String.valueOf(id));
							mapPath.remove(String.valueOf(id));
							ToastTools.show(Loan_FlowThreeAty.this, "删除成功!");
						} else {
							ToastTools.show(Loan_FlowThreeAty.this, "删除失败!");
						}
					}
				});
		asyncRequestService.execute(json.toString());
	}

	/**
	 * Resets filePaths, which onActivityResult appends to, then asks for any openable file type
	 * with request code 0, the code onActivityResult handles. If no app can take the intent, a
	 * toast asks for a file manager and isImagId keeps the tapped slot.
	 */
	public void loadPhoto() {
		filePaths = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(Loan_FlowThreeAty.this, "请安装文件管理器",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles a result that carries data under request code 0. FileChoiceTools.getPath turns
		// the returned URI into a path.
		if (data != null) {
			switch (requestCode) {
			case 0:
				filePath = FileChoiceTools.getPath(Loan_FlowThreeAty.this,
						data.getData());
				// filePaths must already have been created by loadPhoto, which always runs before
				// the picker opens.
				filePaths.add(filePath);
				// The upload runs asynchronously, and its result arrives in myHandler. File size,
				// remark, file name, saveName and absPath are stored only after the server
				// replies.
				final int slotId = isImagId;
				final String slotPath = filePath;
				fileUtile.uploadFile(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						uploadImagId = slotId;
						uploadFilePath = slotPath;
						myHandler.handleMessage(msg);
					}
				}, filePath,
						sysApplication.GetUserID(),
						Constants.URL_UPLOAD_ACCESS());
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 接收图片上传结果
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 122113 is handled. Any other what value is ignored.
			switch (msg.what) {
			case 122113:
				ResultMsgBean resultMsg = (ResultMsgBean) msg.obj;
				// A failed upload shows the server's reason and stores nothing, so the slot's text
				// is unchanged.
				if (resultMsg.getResult()) {
					String fileName = Voice_MainAty
							.InterceptGetFileName(uploadFilePath);
					String resuliInfo = resultMsg.getResultInfo().toString();
					// resultInfo must be JSON that carries absPath and saveName. deleteFile later
					// sends saveName to remove the file on the server.
					JSONObject jsonObject = JSON.parseObject(resuliInfo);
					String absPath = jsonObject.getString("absPath");
					String saveName = jsonObject.getString("saveName");
					// The result goes to the slot whose file was picked for this upload.
					mapName.put(uploadImagId + "", saveName);
					mapPath.put(uploadImagId + "", absPath);
					// The size is read from the local file at the picked path, not from the reply.
					// The remark is a fixed placeholder for every file.
					save_fileSize.put(String.valueOf(uploadImagId), String
							.valueOf(Voice_MainAty.getFileSize(new File(uploadFilePath))));
					save_bz.put(String.valueOf(uploadImagId), "暂无备注");
					save_fileName.put(String.valueOf(uploadImagId), fileName);
					// Shows the file name in the slot. This text is what marks the slot as
					// uploaded for the submit, the required-slot check and long-press delete. An
					// id that is not one of the listed slots updates the maps but no view.
					switch (uploadImagId) {
					case R.id.fund_flow_image_idcard1:
						fund_flow_image_idcard1.setText(fileName);
						break;
					case R.id.fund_flow_image_idcard2:
						fund_flow_image_idcard2.setText(fileName);
						break;
					case R.id.fund_flow_image_idcard3:
						fund_flow_image_idcard3.setText(fileName);
						break;
					case R.id.fund_flow_image_idcard4:
						fund_flow_image_idcard4.setText(fileName);
						break;

					case R.id.fund_flow_image_marrycard1:
						fund_flow_image_marrycard1.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard1:
						fund_flow_image_bookcard1.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard2:
						fund_flow_image_bookcard2.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard3:
						fund_flow_image_bookcard3.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard4:
						fund_flow_image_bookcard4.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard5:
						fund_flow_image_bookcard5.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard6:
						fund_flow_image_bookcard6.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard7:
						fund_flow_image_bookcard7.setText(fileName);
						break;
					case R.id.fund_flow_image_bookcard8:
						fund_flow_image_bookcard8.setText(fileName);
						break;
					case R.id.fund_flow_image_loanbook1:
						fund_flow_image_loanbook1.setText(fileName);
						break;
					case R.id.fund_flow_image_loanbook2:
						fund_flow_image_loanbook2.setText(fileName);
						break;
					case R.id.fund_flow_image_loanbook3:
						fund_flow_image_loanbook3.setText(fileName);
						break;
					case R.id.fund_flow_image_Assets1:
						fund_flow_image_Assets1.setText(fileName);
						break;
					case R.id.fund_flow_image_Assets2:
						fund_flow_image_Assets2.setText(fileName);
						break;
					case R.id.fund_flow_image_Assets3:
						fund_flow_image_Assets3.setText(fileName);
						break;
					case R.id.fund_flow_image_Assets4:
						fund_flow_image_Assets4.setText(fileName);
						break;
					case R.id.fund_flow_image_joincontrast1:
						fund_flow_image_joincontrast1.setText(fileName);
						break;
					case R.id.fund_flow_image_joincontrast2:
						fund_flow_image_joincontrast2.setText(fileName);
						break;
					case R.id.fund_flow_image_joincontrast3:
						fund_flow_image_joincontrast3.setText(fileName);
						break;
					case R.id.fund_flow_image_joincontrast4:
						fund_flow_image_joincontrast4.setText(fileName);
						break;
					case R.id.fund_flow_image_joincontrast5:
						fund_flow_image_joincontrast5.setText(fileName);
						break;

					default:
						break;
					}
				} else {
					ToastTools.show(Loan_FlowThreeAty.this,
							resultMsg.getReason());
				}
				break;
			}
		}
	};

	/**
	 * 删除已上传文件
	 */

	public void loaddelatePage(String saveName, String id) {
		// Posts saveName and userId to the same delete endpoint that deleteFile uses, but on
		// success it only shows a toast and changes no slot text or map entry. It replaces both
		// paramsJson and asyncRequestServiceTwo.
		paramsJson = new JSONObject();
		try {
			paramsJson.put("saveName", saveName);
			paramsJson.put("userId", sysApplication.GetUserID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceTwo = new AsyncRequestServiceBank(
				Constants.URL_DELETE_ACCESS());
		asyncRequestServiceTwo
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							try {
								ToastTools.show(getBaseContext(), "删除成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		asyncRequestServiceTwo.execute(postJson);
	}

	/**
	 * 确认提交
	 */
	public void loadendPage() {
		// Expects the paramsJson that the next button has just built, and adds the values read by
		// loadinfo plus userId before posting to the insert endpoint.
		try {
			paramsJson.put("branchId", fund_flow_branchId);
			paramsJson.put("branchName", fund_flow_branchName);
			paramsJson.put("activatedTime", fund_flow_activatedTime);
			paramsJson.put("belongArea", fund_flow_belongArea);
			paramsJson.put("branchAddress", fund_flow_branchAddress);
			paramsJson.put("head", fund_flow_head);
			paramsJson.put("headCarNo", fund_flow_headCarNo);
			paramsJson.put("headAddress", fund_flow_headAddress);
			paramsJson.put("loanMoney", fund_flow_loanMoney1);
			paramsJson.put("repaymentTime", fund_flow_repaymentTime1);
			paramsJson.put("userId", sysApplication.GetUserID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postJson = paramsJson.toString();
		asyncRequestServiceTwo = new AsyncRequestServiceBank(
				Constants.URL_INSERT_FUND());
		asyncRequestServiceTwo
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						// The end callback dismisses this dialog, so it relies on the start
						// callback having run first.
						progressDialog = DialogTwoTools.createLoadingDialog(
								Loan_FlowThreeAty.this, "正在提交，请稍后");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						progressDialog.dismiss();
						// On success the next page opens and this page is not finished. On failure
						// the server's reason is shown, and tapping next again rebuilds the body
						// from the current slots.
						if (resultMsg.getResult()) {
							try {
								ToastTools.show(getBaseContext(), "上传成功");
								Intent intent = new Intent();
								intent.setClass(Loan_FlowThreeAty.this,
										Loan_FlowFourAty.class);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastTools.show(getBaseContext(),
									resultMsg.getReason());
						}
					}
				});
		asyncRequestServiceTwo.execute(postJson);
	}

	/**
	 * 加载基本信息
	 */
	private void loadinfo() {
		// Each value comes from the starting intent's extras under the keys below. getExtras()
		// must return a bundle because it is used without a null check, and a missing key leaves
		// its field null.
		getIntent();
		bundle = this.getIntent().getExtras();
		fund_flow_branchId = bundle.getString("fund_flow_branchId");
		fund_flow_activatedTime = bundle.getString("fund_flow_activatedTime");
		fund_flow_belongArea = bundle.getString("fund_flow_belongArea");
		fund_flow_branchAddress = bundle.getString("fund_flow_branchAddress");
		fund_flow_branchName = bundle.getString("fund_flow_branchName");
		fund_flow_head = bundle.getString("fund_flow_head");
		fund_flow_headAddress = bundle.getString("fund_flow_headAddress");
		fund_flow_headCarNo = bundle.getString("fund_flow_headCarNo");
		fund_flow_loanMoney1 = bundle.getString("fund_flow_loanMoney1");
		fund_flow_repaymentTime1 = bundle.getString("fund_flow_repaymentTime1");
	}

	/**
	 * 确认取消
	 * 
	 * @param title
	 */
	@SuppressWarnings("deprecation")
	public void over(final String title, final String name, final String id) {
		// Confirm dialog shared by cancel and delete. With the title 确定删除本图片? the positive button
		// calls loaddelatePage when name is non-empty. Any other title makes it a cancel dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(Loan_FlowThreeAty.this);
		builder.setMessage(title);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						if (title.equals("确定删除本图片?")) {
							if (name.equals("")) {
								dialog.cancel();
							} else {
								dialog.cancel();
								loaddelatePage(name, id);
							}
						} else {
							// Cancelling the application closes this page and both earlier pages.
							// Loan_FlowTwoAty.instance and Loan_FlowOneAty.instance must both be
							// non-null here, or the call throws.
							dialog.dismiss();
							finish();
							Loan_FlowTwoAty.instance.finish();
							Loan_FlowOneAty.instance.finish();
						}
					}
				});
		builder.setNegativeButton("返回上一级",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						if (title.equals("确定删除本图片?")) {
							dialog.dismiss();
						} else {
							// The negative button of the cancel dialog closes only this page and
							// leaves the earlier pages open.
							dialog.dismiss();
							finish();
						}
					}
				});
		builder.show();
	}

	/**
	 * Clears one slot locally, the same way deleteFile does on success but without contacting the
	 * server. It empties the given view and removes the key from all six maps. The key must be the
	 * slot's view id as a string for the entries to match.
	 */
	public void gatherClear(String money, TextView id) {
		id.setText("");
		mapName.remove(String.valueOf(money));
		mapPath.remove(String.valueOf(money));
		save_no.remove(String.valueOf(money));
		save_fileSize.remove(String.valueOf(money));
		save_bz.remove(String.valueOf(money));
		save_fileName.remove(String.valueOf(money));
	}

	/**
	 * 判断所点控件是否为指定控件且已有上传文件
	 * 
	 * @param imgId
	 * @param RID
	 */

	public boolean pdImgOnClick(int imgId, int RID) {
		// Returns true only when imgId equals RID and that view shows text. The next button calls
		// it for each tapped id against each required idcard and loanbook slot.
		TextView text;
		if (imgId == RID) {
			text = (TextView) findViewById(RID);
			if (!TextUtils.isEmpty(text.getText())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
