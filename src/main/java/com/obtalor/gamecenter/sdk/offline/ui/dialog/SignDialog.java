/*
 * Builds and runs a full-screen sign-in dialog that offers four actions: open or download the game
 * center, redeem an exchange code, claim the six-day reward, and browse reward tiles. show()
 * builds the views first and then attaches the listeners, because setFunction dereferences the
 * view fields that loadView assigns. loadView builds one of two view trees, a portrait one when
 * width < height and a landscape one otherwise, and both trees fill the same fields. All UI
 * updates go through mHandler. A background thread posts EXCHANGE_CODE with the server reply, and
 * SHOW_PROGRESS redraws the progress bar from SignBiz's stored day count. isExchange,
 * isSpecialCode and exchangeCode carry a redemption's state from the click, through the worker
 * thread, to the handler.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.utils.JarResLoader;
import com.obtalor.gamecenter.sdk.offline.utils.SignDownloadUtil;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description:签到弹窗
 */
public class SignDialog extends BaseDialog{
	
	/**
	 * Message code the worker thread posts to mHandler, with the raw reply from SdkAPI.getCDKey as
	 * msg.obj.
	 */
	private static final int EXCHANGE_CODE = 0x01;	//兑换码
	/**
	 * Message code that makes mHandler redraw the progress bar from SignBiz.getSignDays(). The
	 * portrait branch posts it from a timer and the landscape branch posts it right away.
	 */
	private static final int SHOW_PROGRESS = 0x03;	//显示进度
		
	private Button signBtn = null;
	private EditText codeEt = null;
	private Button titleBtn = null;
	private Button pasteBtn = null;
	private Button exchangeBtn = null;
	private Button awardBtn = null;
	/**
	 * Set when a redemption starts and cleared on empty input or when the reply arrives. A second
	 * tap while it is true only shows a toast. It is read and written only from click and handler
	 * callbacks.
	 */
	private boolean isExchange = false;
	
	private RelativeLayout rlBn = null;
	private ImageView ivBefore = null;
	private ImageView ivLast = null;
	private ImageView ivPro = null;
	private ImageView ivClose = null;
	private TextView tvProgress = null;
	private RelativeLayout rlProBg = null;
	
	private HorizontalScrollView imgScroll = null;
	/**
	 * Written by the worker thread before it posts EXCHANGE_CODE. On a successful reply the
	 * handler reads it to decide whether to add a sign-in day.
	 */
	private boolean isSpecialCode = false;  // 是否是特殊兑换码
	/**
	 * The trimmed code being redeemed. The handler stores it through SignBiz only when a special
	 * code succeeds.
	 */
	private String exchangeCode = null;  // 兑换中的兑换码
	/**
	 * Holds a fixed four-digit string set in the constructor. It is the shared fragment of the
	 * game-center package name, both launch URLs, the custom URI scheme and the portrait title
	 * text.
	 */
	private StringBuffer sb = null;
	/**
	 * Cached full progress image. getBitmap loads it on first use and then crops it on every
	 * redraw instead of reloading the asset.
	 */
	private Bitmap progressBitmap = null;
	
	/**
	 * Uses the platform's translucent, title-less, full-screen theme, so only the drawn layouts
	 * are visible over the game.
	 */
	public SignDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The string is built once here and never changed, so every listener and layout reads the
		// same value.
		sb = new StringBuffer();
		sb.append("4");
		sb.append("3");
		sb.append("9");
		sb.append("9");
	}	
	
	/**
	 * Order matters: super.show() first, then loadView, then setFunction. setFunction calls
	 * setOnClickListener on fields that are null until loadView has created the views.
	 */
	public void show() {
		super.show();
		loadView();
		setFunction();
	}	
	
	private void setFunction() {
		// The banner and the sign button nested inside it get identical handlers, so a tap on
		// either one takes the same path.
		rlBn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The game center counts as installed only if this exact package name is present.
				// That check alone picks between launching the app and downloading it.
				String packageName = "com.m" + sb.toString() +".gamecenter";
				if(SysCaller.isInstall(context,packageName)){
					try {
						// Logs event type 1 before the launch attempt. Type 2 is logged separately
						// when a code is redeemed.
						SignBiz.getInstance(context).sendSignLog(1);
						String url;
						// Landscape (width > height) opens the page with hdid=17, and portrait or
						// square opens the other page with hdid=15.
						if(width > height){
							url = "http://huodong3." + sb.toString() + ".com/comm/sysign/index.php?hdid=17";
						}else{
							url = "http://huodong3." + sb.toString() + ".com/comm/sysign/black.php?hdid=15";
						}
						// The page URL is percent-encoded because it travels as the value of the
						// url query parameter. Unencoded, its own '?' and '=' would be read as
						// part of the outer URI.
						url =   URLEncoder.encode(url,"utf-8");
						// Hands off to the game center's own URI scheme, with a fixed activity id
						// and the encoded page URL. Android routes it to whichever app handles
						// that scheme.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("m" + sb.toString() + "://activityDetail?id=3615&url="+url));
						// Throws if no activity handles the intent. That exception and any
						// encoding failure both land in the catch below, so the dialog stays open
						// and nothing is shown.
						context.startActivity(intent);
					} catch (Exception e) {
						 e.printStackTrace();	
					}
					
				}else{
					//下载游戏中心
					if(!SignDownloadUtil.isLoading){
						// Starts the download through the shared SignDownloadUtil instance, built
						// from Global.gameContext rather than the dialog's context. The static
						// isLoading flag stops a second download while one is running.
						SignDownloadUtil.getInstance(Global.gameContext).updateGame();
						
					}else{
						// Shown instead of starting a new download when SignDownloadUtil reports
						// one is already in progress.
						Toast.makeText(context,"正在下载中...", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		signBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String packageName = "com.m" + sb.toString() +".gamecenter";
				if(SysCaller.isInstall(context,packageName)){
					try {
						SignBiz.getInstance(context).sendSignLog(1);
						String url;
						if(width > height){
							url = "http://huodong3." + sb.toString() + ".com/comm/sysign/index.php?hdid=17";
						}else{
							url = "http://huodong3." + sb.toString() + ".com/comm/sysign/black.php?hdid=15";
						}
						url =   URLEncoder.encode(url,"utf-8");
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("m" + sb.toString() + "://activityDetail?id=3615&url="+url));
						context.startActivity(intent);
					} catch (Exception e) {
						 e.printStackTrace();	
					}
					
				}else{
					//下载游戏中心
					if(!SignDownloadUtil.isLoading){
						SignDownloadUtil.getInstance(Global.gameContext).updateGame();
						
					}else{
						Toast.makeText(context,"正在下载中...", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		// The two arrow images only move focus inside imgScroll. The tiles themselves come from
		// getImageList.
		ivBefore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// arrowScroll moves toward the next focusable view on the left, or scrolls by part
				// of a page when none is in range.
				imgScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
			}
		});
		ivLast.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				imgScroll.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
		pasteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager cbm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the clipboard text into the input field. getText returns null for an
				// empty clipboard, and setText(null) leaves the field empty.
				codeEt.setText(cbm.getText());
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		exchangeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				// Guard against overlapping redemptions. The flag is set before the thread starts
				// and cleared in the EXCHANGE_CODE handler branch.
				if(!isExchange){
					
					isExchange = true;
					// Trimmed first, so input made only of spaces counts as empty and never
					// reaches the server.
					final String strCode = codeEt.getText().toString().trim();
					if("".equals(strCode)){
						Toast.makeText(context, "请输入正确的兑换码", Toast.LENGTH_SHORT).show();
						// Cleared here because no thread was started, so no EXCHANGE_CODE message
						// will arrive to clear it.
						isExchange = false;
							
					}else{
						// The lookup and the getCDKey call run off the UI thread. Only the posted
						// message touches views.
						new Thread(){
										
							public void run() {
								// Asks SignBiz whether this code is a special one before
								// contacting the server. The handler uses the answer only if
								// redemption succeeds.
								isSpecialCode = SignBiz.getInstance(context).isSpecailCode(strCode);
								exchangeCode = strCode;
									
								// The reply string is passed on unparsed. Parsing, and any failure
								// from a null or malformed reply, happen in mHandler.
								String ret = SdkAPI.getCDKey(strCode);
									
								//通知UI更新界面
								Message msg = new Message();
								msg.what = EXCHANGE_CODE;
								msg.obj = ret;
								// The handler runs on the thread that created the dialog, so the
								// toasts and the progress redraw for this result happen there.
								mHandler.sendMessage(msg);
							};	
						}.start();
					}
				}else{
					// Shown while an earlier redemption is still waiting for its reply.
					Toast.makeText(context, "兑换中...", Toast.LENGTH_SHORT).show();
				}
						
				
			}
		});
		awardBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				// A recorded submission takes priority: it is checked before the sign-in day
				// count, so once info is recorded the info dialog never opens again.
				if(SignBiz.getInstance(context).isRecordUserInfo()){
					
					Toast.makeText(context, "已经提交过信息，等待客服联系",Toast.LENGTH_SHORT).show();	
				}else{
					// Six days is the goal. It matches the divisor in showProgress and getBitmap,
					// so the reward unlocks exactly when the bar reads 100/100.
					if(SignBiz.getInstance(context).getSignDays() < 6){
						
						Toast.makeText(context, "还没有完成所有签到任务",Toast.LENGTH_SHORT).show();
					}else{
						// Opens a new dialog on top of this one, which stays open underneath.
						new SignInfoDialog(context).show();
					}
				}
				
			}
		});
		
		
	}	
	
	/**
	 * Draws the progress bar and label for signDays sign-in days out of 6.
	 */
	private void showProgress(int signDays){
		// In portrait the cropped bitmap is used directly. In landscape it is cropped at 1.4 times
		// the scale and then passed through util.getBitmap with the base scale.
		if(height > width){
			
			ivPro.setBackgroundDrawable(new BitmapDrawable(context.getResources(),getBitmap(signDays,scale)));
		}else{
			ivPro.setBackgroundDrawable(new BitmapDrawable(context.getResources(),util.getBitmap(getBitmap(signDays,scale * 1.4f),scale)));
		}
		
		// Integer arithmetic with the multiply done first: 4 days gives 400/6 = 66, shown as
		// "66/100". 0 days gives "0/100" and 6 days gives "100/100".
		tvProgress.setText(signDays * 100 /6 + "/100");
	}
	
	
	/**
	 * Returns the left part of the progress image, proportional to signDays out of 6,
	 * scaled by scale. Returns null if creation throws.
	 */
	private Bitmap getBitmap(int signDays,float scale){
		// Stays null if any step below throws, and the caller wraps that null in a BitmapDrawable.
		Bitmap bitmap = null;
        try {
			// Loaded once and reused. A redraw after a special-code redemption only crops this
			// cached image again.
			if(progressBitmap == null){
				progressBitmap = JarResLoader.getBitmap(context,"assets/sign/draw_progress.png");
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			if(height < width){
				// Landscape crop width is signDays/6 of the source image. For example, a 300 px
				// wide image with 3 days gives (300*3)/6 = 150 px. Multiplying before dividing
				// keeps the integer result from collapsing to 0.
				bitmap = Bitmap.createBitmap(progressBitmap, 0, 0, (progressBitmap.getWidth() * signDays)/6, progressBitmap.getHeight(), matrix, true);
			}else{
				// Portrait takes its width from the laid-out progress background instead. That is
				// why portrait redraws only after the delayed SHOW_PROGRESS, once rlProBg has a
				// measured width.
				bitmap = Bitmap.createBitmap(progressBitmap, 0, 0, (rlProBg.getWidth() * signDays)/6, progressBitmap.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
    /**
	 * 加载界面
	 */
	private void loadView(){
		// Sets the window background before either branch builds its views, so both orientations
		// share the same backdrop.
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		// Strictly taller than wide picks the portrait tree. A square screen builds the landscape
		// tree.
		if(width < height){
			
			RelativeLayout rlRoot = new RelativeLayout(context);
			// The outer container is six sevenths of the screen height. A 1080x1920 screen gives
			// 1920*6/7 = 1645 px with integer division.
			RelativeLayout.LayoutParams rlRootParams = new RelativeLayout.LayoutParams(width,height*6/7);
			rlRoot.setLayoutParams(rlRootParams);
			
			//根布局
			RelativeLayout root = new RelativeLayout(context);
			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(width, height * 6/7);
			root.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bg.png", scale));
			rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			root.setLayoutParams(rootParams);
			
			//关闭按钮
			ivClose = new ImageView(context);
			RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivCloseParams.setMargins(0,getWidth(50), getWidth(40), 0);
			ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ivClose.setLayoutParams(ivCloseParams);
			ivClose.setBackgroundDrawable(util.getDrawable("assets/sign/draw_close.png", scale * 1.4f));
			
			
			//标题按钮
			titleBtn = new Button(context);
			RelativeLayout.LayoutParams titleBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			titleBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleBtn.setLayoutParams(titleBtnParams);
			// Only the portrait title shows text. The landscape title button is given just its
			// background image.
			titleBtn.setText(sb.toString() + "游戏盒");
			titleBtn.setTextColor(Color.WHITE);
			titleBtn.getPaint().setFakeBoldText(true);
			titleBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_title_btn.png", scale * 1.2f));
			
			//内容布局
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setGravity(Gravity.CENTER);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			
			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(contentLayoutParams);
			
			
			//点击进入游戏大厅//////////////////////////////////////////////
			rlBn = new RelativeLayout(context);
			// The banner's height is half its width, a fixed 2:1 box, so the banner image keeps
			// its shape on any screen width.
			LinearLayout.LayoutParams rlBnParams = new LinearLayout.LayoutParams(width  - getWidth(100),
																	             (width - getWidth(100))/2);
			rlBn.setLayoutParams(rlBnParams);
			rlBn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bn_img.png", scale)); 
			
			//完成签到奖励按钮
			signBtn = new Button(context);
			RelativeLayout.LayoutParams signBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			signBtnParams.setMargins(0, 0, getWidth(20), getWidth(20));
			signBtn.setLayoutParams(signBtnParams);
			signBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_btn.png", scale * 0.8f));
			
			
			//分隔符
			TextView tvLine = new TextView(context);
			LinearLayout.LayoutParams tvLineParams = new LinearLayout.LayoutParams(width - getWidth(100), getWidth(60));
			tvLine.setLayoutParams(tvLineParams);
			tvLine.setBackgroundDrawable(util.getDrawable("assets/sign/draw_line.png"));
			
			
			//布局输入框和兑换按钮//////////////////////////////////////////
			LinearLayout llCenter = new LinearLayout(context);
			llCenter.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams llCenterParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    																    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			llCenter.setLayoutParams(llCenterParams);
			llCenter.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_bg.png", scale));
			
			/////兑换布局////////////////
			RelativeLayout rlCode = new RelativeLayout(context);
			rlCode.setPadding(getWidth(100), getWidth(40), getWidth(100), getWidth(40));
			RelativeLayout.LayoutParams llCodeParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    																    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			rlCode.setLayoutParams(llCodeParams);
			
			//编辑框
			codeEt = new EditText(context);
			// This id is the anchor for the paste button's RIGHT_OF rule below. Both views sit in
			// the same rlCode parent.
			codeEt.setId(0x400B);
			RelativeLayout.LayoutParams codeEtParams = new RelativeLayout.LayoutParams(width/2 - getWidth(100),
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			codeEtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			codeEt.setLayoutParams(codeEtParams);
			codeEt.setTextColor(Color.GRAY);
			codeEt.getPaint().setFakeBoldText(true);
			codeEt.setHint("点击输入兑换码");
			codeEt.setSingleLine();
			codeEt.setBackgroundDrawable(util.getDrawable("assets/sign/draw_edit_bg.png",scale * 0.8f));
			
			
			//粘帖
			pasteBtn = new Button(context);
			RelativeLayout.LayoutParams pasteBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			pasteBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
			pasteBtnParams.addRule(RelativeLayout.RIGHT_OF,0x400B);
			pasteBtnParams.setMargins(getWidth(20), 0, 0, 0);
			pasteBtn.setLayoutParams(pasteBtnParams);
			pasteBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_paste_btn.png", scale));
			
			//兑换按钮
			exchangeBtn = new Button(context);
			RelativeLayout.LayoutParams exchangeBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			exchangeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			exchangeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
			exchangeBtnParams.setMargins(getWidth(20), 0, 0, 0);
			exchangeBtn.setLayoutParams(exchangeBtnParams);
			exchangeBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_btn.png", scale));
			
			//////领取奖励布局//////////////////////////////////////////////////
			RelativeLayout rlProgress = new RelativeLayout(context);
			rlProgress.setPadding(getWidth(100), getWidth(20), getWidth(100), getWidth(20));
			RelativeLayout.LayoutParams llProgressParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			rlProgress.setLayoutParams(llProgressParams);
			
			//领取奖励按钮
			awardBtn = new Button(context);
			// Anchor id for the RIGHT_OF rules on the progress background and the progress label.
			awardBtn.setId(0x3007);
			RelativeLayout.LayoutParams awardBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			awardBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			awardBtn.setLayoutParams(awardBtnParams);
			awardBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_award_btn.png",scale * 1.2f));
			
			//进度
			rlProBg = new RelativeLayout(context);
			//进度背景
			RelativeLayout.LayoutParams rlProBgParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			rlProBgParams.addRule(RelativeLayout.RIGHT_OF,0x3007);
			rlProBgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			rlProBgParams.setMargins(getWidth(20), 0, getWidth(20), 0);
			rlProBg.setLayoutParams(rlProBgParams);
			rlProBg.setBackgroundDrawable(util.getDrawable("assets/sign/draw_progress_bg.png", scale));
			//进度图片
			ivPro = new ImageView(context);
			RelativeLayout.LayoutParams ivProParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivProParams.setMargins(getWidth(15), 0, 0, 0);
			ivProParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivPro.setLayoutParams(ivProParams);
			
			//进度值
			tvProgress = new TextView(context);
			RelativeLayout.LayoutParams tvProgressParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			tvProgressParams.addRule(RelativeLayout.RIGHT_OF,0x3007);
			tvProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tvProgressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tvProgressParams.setMargins(getWidth(20), 0, getWidth(20), 0);
			tvProgress.setLayoutParams(tvProgressParams);
			tvProgress.setTextColor(Color.WHITE);
			tvProgress.getPaint().setFakeBoldText(true);
			
			////签到图片/////////////////////////
			RelativeLayout rlImg = new RelativeLayout(context);
			RelativeLayout.LayoutParams rlImgParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			rlImg.setLayoutParams(rlImgParams);
			
			ivBefore = new ImageView(context);
			RelativeLayout.LayoutParams ivBeforeParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivBeforeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivBeforeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivBefore.setLayoutParams(ivBeforeParams);
			ivBefore.setBackgroundDrawable(util.getDrawable("assets/sign/draw_before_btn.png", scale * 2f));
			
			imgScroll = new HorizontalScrollView(context);
			// The scroll area spans four fifths of the screen width, 864 px on a 1080 px screen.
			// Tiles wider than that scroll.
			RelativeLayout.LayoutParams imgScrollParams = new RelativeLayout.LayoutParams((width*4)/5,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			imgScrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imgScroll.setLayoutParams(imgScrollParams);

			
			LinearLayout llImg = new LinearLayout(context);
			llImg.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			llImg.setLayoutParams(llImgParams);
			
			ivLast = new ImageView(context);
			RelativeLayout.LayoutParams ivLastParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivLastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivLastParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivLast.setLayoutParams(ivLastParams);
			ivLast.setBackgroundDrawable(util.getDrawable("assets/sign/draw_last_btn.png", scale * 2f));
			// false selects the portrait tile size in getImageList. The tiles must be in llImg
			// before it goes into the scroll view, because a HorizontalScrollView holds only one
			// direct child.
			getImageList(llImg,false);
			imgScroll.addView(llImg);
			
			rlImg.addView(ivBefore);
			rlImg.addView(imgScroll);
			rlImg.addView(ivLast);
			
			
			rlCode.addView(codeEt);
			rlCode.addView(pasteBtn);
			rlCode.addView(exchangeBtn);
			
			rlProBg.addView(ivPro);
			rlProBg.addView(tvProgress);
			
			rlProgress.addView(awardBtn);
			rlProgress.addView(rlProBg);
			
			llCenter.addView(rlCode);
			llCenter.addView(rlProgress);
			
			// signBtn is nested inside the banner and pinned to its bottom-right corner with
			// margins.
			rlBn.addView(signBtn);
			
			
			// Children stack top to bottom in this vertical layout: title, banner, divider, code
			// and progress panel, then reward tiles.
			contentLayout.addView(titleBtn);
			contentLayout.addView(rlBn);
			contentLayout.addView(tvLine);
			contentLayout.addView(llCenter);
			contentLayout.addView(rlImg);
			

			root.addView(contentLayout);
			root.addView(ivClose);
			
			rlRoot.addView(root);
			
			
			setContentView(rlRoot);
			
			
			// 延迟刷新进度，等待布局完成后再取进度背景的宽度
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
							
				@Override
				public void run() {
					mHandler.sendEmptyMessage(SHOW_PROGRESS);
					// A one-shot task. The timer cancels itself after posting so its thread does
					// not keep running. The message goes through mHandler because TimerTask runs
					// off the UI thread.
					timer.cancel();
							
				}
			}, 100);
		}else{
			
			RelativeLayout rlRoot = new RelativeLayout(context);
			// The landscape container uses four fifths of the width and the full height. A 1920 px
			// wide screen gives 1536 px.
			RelativeLayout.LayoutParams rlRootParams = new RelativeLayout.LayoutParams(width*4/5, height);
			rlRoot.setLayoutParams(rlRootParams);
			
			//根布局
			RelativeLayout root = new RelativeLayout(context);
			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(width*4/5, height);
			rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			root.setLayoutParams(rootParams);
			
			//关闭按钮
			ivClose = new ImageView(context);
			RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivCloseParams.setMargins(0, 0, getWidth(60), 0);
			ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ivClose.setLayoutParams(ivCloseParams);
			ivClose.setBackgroundDrawable(util.getDrawable("assets/sign/draw_close.png", scale * 1.4f));
			
			
			//标题按钮
			titleBtn = new Button(context);
			RelativeLayout.LayoutParams titleBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			titleBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleBtn.setLayoutParams(titleBtnParams);
			titleBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_title_btn.png", scale * 1.2f));
			
			
			//内容布局
			RelativeLayout contentLayout = new RelativeLayout(context);
			
			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					                                                                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// The top margin pushes the content panel down, leaving room for the title button that
			// is added to root later.
			contentLayoutParams.setMargins(getWidth(40), getWidth(80), getWidth(40), 0);
			contentLayout.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bg.png", scale));
			contentLayout.setLayoutParams(contentLayoutParams);
			
			//点击进入游戏大厅//////////////////////////////////////////////
			rlBn = new RelativeLayout(context);
			// Anchor id for the code and progress panel's BELOW rule, which places that panel
			// under the banner.
			rlBn.setId(0x1017);
			RelativeLayout.LayoutParams rlBnParams = new RelativeLayout.LayoutParams(width*2/3  - getWidth(100),
																	             (width*2/3 - getWidth(100))/4);
			rlBnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlBnParams.setMargins(0, getWidth(100), 0, 0);
			rlBn.setLayoutParams(rlBnParams);
			rlBn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bn_img.png", scale)); 
			
			//完成签到奖励按钮
			signBtn = new Button(context);
			RelativeLayout.LayoutParams signBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			signBtnParams.setMargins(0, getWidth(20), getWidth(40), 0);
			signBtn.setLayoutParams(signBtnParams);
			signBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_btn.png", scale));
			
			//布局输入框和兑换按钮//////////////////////////////////////////
			LinearLayout llCenter = new LinearLayout(context);
			// Anchor id for the reward tile row's BELOW rule. The tile row sits under this panel.
			llCenter.setId(0x400C);
			llCenter.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams llCenterParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    																  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			llCenterParams.setMargins(0, getWidth(20), 0, 0);
			llCenterParams.addRule(RelativeLayout.BELOW,0x1017);
			llCenterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
			llCenter.setLayoutParams(llCenterParams);
			llCenter.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_bg.png", scale));
			
			/////兑换布局////////////////
			RelativeLayout rlCode = new RelativeLayout(context);
			rlCode.setPadding(0,0, getWidth(100),getWidth(10));
			RelativeLayout.LayoutParams rlCodeParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			 
			rlCode.setLayoutParams(rlCodeParams);
			
			LinearLayout llCode = new LinearLayout(context);
			llCode.setOrientation(LinearLayout.HORIZONTAL);
			llCode.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams llCodeParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			llCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llCode.setLayoutParams(llCodeParams);
			//编辑框
			codeEt = new EditText(context);
			LinearLayout.LayoutParams codeEtParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			codeEt.setLayoutParams(codeEtParams);
			codeEt.setTextColor(Color.GRAY);
			codeEt.getPaint().setFakeBoldText(true);
			codeEt.setTextSize(14);
			codeEt.setHint("点击输入兑换码");
			codeEt.setSingleLine();
			
			codeEt.setBackgroundDrawable(util.getDrawable("assets/sign/draw_edit_bg.png",scale * 0.7f));
			//粘帖
			pasteBtn = new Button(context);
			LinearLayout.LayoutParams pasteBtnParams = new LinearLayout.LayoutParams(getWidth(200),
					                                                                   getWidth(100));

			pasteBtnParams.setMargins(getWidth(5), 0, 0, 0);
			pasteBtn.setLayoutParams(pasteBtnParams);
			pasteBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_paste_btn.png", scale));
			
			//兑换按钮
			exchangeBtn = new Button(context);
			LinearLayout.LayoutParams exchangeBtnParams = new LinearLayout.LayoutParams(getWidth(200),
					                                                                   getWidth(100));

			exchangeBtnParams.setMargins(getWidth(5), 0, getWidth(10), 0);
			exchangeBtn.setLayoutParams(exchangeBtnParams);
			exchangeBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_btn.png", scale));
			
			//////领取奖励布局//////////////////////////////////////////////////
			RelativeLayout rlProgress = new RelativeLayout(context);
			rlProgress.setPadding(0,getWidth(20), getWidth(100), getWidth(10));
			RelativeLayout.LayoutParams rlProgressParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
 
			rlProgress.setLayoutParams(rlProgressParams);
			
			LinearLayout llProgress = new LinearLayout(context);
			llProgress.setOrientation(LinearLayout.HORIZONTAL);
			llProgress.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams llProgressParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			llProgressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llProgress.setLayoutParams(llProgressParams);
			
			//领取奖励按钮
			awardBtn = new Button(context);
			// Set for parity with portrait. Its only RIGHT_OF user here is the label inside
			// rlProBg.
			awardBtn.setId(0x3007);
			LinearLayout.LayoutParams awardBtnParams = new LinearLayout.LayoutParams(getWidth(231),
					                                                                   getWidth(99));
                      				 
			awardBtn.setLayoutParams(awardBtnParams);
			awardBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_award_btn.png",scale));
			
			//进度背景
			RelativeLayout rlProBg = new RelativeLayout(context);
			LinearLayout.LayoutParams rlProBgParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			rlProBgParams.setMargins(getWidth(20),0, getWidth(20), 0);
			rlProBg.setLayoutParams(rlProBgParams);
			rlProBg.setBackgroundDrawable(util.getDrawable("assets/sign/draw_progress_bg.png", scale * 1.4f));
			
			
			//进度图片
			ivPro = new ImageView(context);
			RelativeLayout.LayoutParams ivProParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivProParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivPro.setLayoutParams(ivProParams);

			
			//进度值
			tvProgress = new TextView(context);
			RelativeLayout.LayoutParams tvProgressParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			tvProgressParams.addRule(RelativeLayout.RIGHT_OF,0x3007);
			tvProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tvProgressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tvProgressParams.setMargins(getWidth(20), 0, getWidth(20), 0);
			tvProgress.setLayoutParams(tvProgressParams);
			tvProgress.setTextColor(Color.WHITE);
			tvProgress.getPaint().setFakeBoldText(true);
			
			////签到布局/////////////////////////
			LinearLayout llLayoutImg = new LinearLayout(context);
			llLayoutImg.setOrientation(LinearLayout.HORIZONTAL);
			llLayoutImg.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams rlImgParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			rlImgParams.setMargins(0, getWidth(20), 0, 0);
			rlImgParams.addRule(RelativeLayout.BELOW,0x400C);
			rlImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			llLayoutImg.setLayoutParams(rlImgParams);
			
			ivBefore = new ImageView(context);
			LinearLayout.LayoutParams ivBeforeParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivBeforeParams.setMargins(getWidth(20), 0, 0, 0);
			ivBefore.setLayoutParams(ivBeforeParams);
			ivBefore.setBackgroundDrawable(util.getDrawable("assets/sign/draw_before_btn.png", scale * 2f));
			
			imgScroll = new HorizontalScrollView(context);
			LinearLayout.LayoutParams imgScrollParams = new LinearLayout.LayoutParams(width/2 + getWidth(60),
					                                                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			imgScroll.setLayoutParams(imgScrollParams);
			
			
			LinearLayout llImg = new LinearLayout(context);
			llImg.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			llImg.setLayoutParams(llImgParams);
			
			ivLast = new ImageView(context);
			LinearLayout.LayoutParams ivLastParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					                                                                   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivLastParams.setMargins(0, 0, getWidth(20), 0);
			ivLast.setLayoutParams(ivLastParams);
			ivLast.setBackgroundDrawable(util.getDrawable("assets/sign/draw_last_btn.png", scale * 1.8f));
			// true selects the landscape tile size in getImageList.
			getImageList(llImg,true);
			imgScroll.addView(llImg);
			
			ImageView ivLeftLogo = new ImageView(context);
			RelativeLayout.LayoutParams ivLeftLogoParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivLeftLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivLeftLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ivLeftLogo.setLayoutParams(ivLeftLogoParams);
			ivLeftLogo.setBackgroundDrawable(util.getDrawable("assets/sign/draw_left_logo.png", scale * 1.4f));
			
			ImageView ivRightLogo = new ImageView(context);
			RelativeLayout.LayoutParams ivRightLogoParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ivRightLogoParams.setMargins(0, getWidth(200), 0, 0);
			ivRightLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivRightLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ivRightLogo.setLayoutParams(ivRightLogoParams);
			ivRightLogo.setBackgroundDrawable(util.getDrawable("assets/sign/draw_right_logo.png", scale * 1.6f));
			
			llLayoutImg.addView(ivBefore);
			llLayoutImg.addView(imgScroll);

			llLayoutImg.addView(ivLast);
			
			llCode.addView(codeEt);
			llCode.addView(pasteBtn);
			llCode.addView(exchangeBtn);
			rlCode.addView(llCode);
			
			rlProBg.addView(ivPro);
			rlProBg.addView(tvProgress);
			
			llProgress.addView(awardBtn);
			llProgress.addView(rlProBg);
			rlProgress.addView(llProgress);
			
			llCenter.addView(rlCode);
			llCenter.addView(rlProgress);
			
			rlBn.addView(signBtn);
			
			
			
			// Order sets drawing order in a RelativeLayout: later children draw over earlier ones,
			// so the logos and tile row lie above the banner and panel.
			contentLayout.addView(rlBn);
			contentLayout.addView(llCenter);
			contentLayout.addView(ivLeftLogo);
			contentLayout.addView(ivRightLogo);
			contentLayout.addView(llLayoutImg);

			
			root.addView(contentLayout);
			root.addView(ivClose);
			// Added last so the title draws over the top edge of the content panel, which is
			// pushed down by its top margin.
			root.addView(titleBtn);
			
			rlRoot.addView(root);
			
			
			setContentView(rlRoot);	
			
			// Posted without delay, because the landscape crop uses the cached image's own width
			// and does not need layout to finish.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
		
	}
	 
	
	/**
	 * No Looper is passed, so this Handler binds to the thread that runs the field initializer.
	 * That is the thread constructing the dialog, and every handleMessage call, including view
	 * updates, runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {	
			case SHOW_PROGRESS:
				// Reads the stored day count fresh on each message, so a redraw always reflects
				// what SignBiz currently holds.
				showProgress(SignBiz.getInstance(context).getSignDays());
				break;
			case EXCHANGE_CODE:
				// Cleared before parsing, so a bad or failing reply still frees the exchange
				// button for another try.
				isExchange = false;
				String ret = (String)msg.obj;

				try {
					// A null reply or text that is not a JSON object throws here and ends in the
					// catch branch's toast.
					JSONObject json = new JSONObject(ret);
					// A reply without a status field is ignored: the button is unlocked but no
					// message appears.
					if(json.has("status")){
						// Status 1 is the only success value. Any other number shows the
						// wrong-code toast.
						if(json.getInt("status") == 1){
							SignBiz.getInstance(context).sendSignLog(2);
							Toast.makeText(context, "兑换成功，奖励发放中", Toast.LENGTH_SHORT).show();
							// Forwards the full server reply, unchanged, to the game side under
							// the giveUserReward message name.
							SingleAPI.sendMessageToUnity("giveUserReward",ret);
							// A special code adds one sign-in day, redraws progress, and stores
							// the code that was redeemed.
							if(isSpecialCode){
								SignBiz.getInstance(context).setSignDays(SignBiz.getInstance(context).getSignDays()+1);
								showProgress(SignBiz.getInstance(context).getSignDays());
								SignBiz.getInstance(context).setExchangeCode(exchangeCode);
							}
						}else{
							// Covers every non-1 status the server returns for a submitted code.
							Toast.makeText(context, "请输入正确兑换码", Toast.LENGTH_SHORT).show();							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
					
				}
				
						
				break;
			}
			
		}
		
	};
	
	/**
	 * Builds one tile per entry of an inline JSON array and appends each tile to the given layout.
	 * isLandscape sets tile size and label placement, while the data set is picked again from the
	 * current width and height.
	 */
	private void getImageList(LinearLayout layout, boolean isLandscape) {
		String signData = "";
		
		try {
			
			// Taller than wide picks the first data set. The two sets have the same days and
			// amounts and differ only in which background image each tile uses.
			if(height > width){
				signData = "[{\"day\":\"20\",\"img\":\"draw_sign_day_20\",\"money\":\"20\"}," +
					"{\"day\":\"1\",\"img\":\"draw_sign_day\",\"money\":\"5\"}," +
					"{\"day\":\"3\",\"img\":\"draw_sign_day\",\"money\":\"7\"}," +
					"{\"day\":\"5\",\"img\":\"draw_sign_day\",\"money\":\"10\"}," +
					"{\"day\":\"7\",\"img\":\"draw_sign_day_7\",\"money\":\"12\"}," +
					"{\"day\":\"12\",\"img\":\"draw_sign_day\",\"money\":\"18\"}," +
					"{\"day\":\"其他\",\"img\":\"draw_sign_day_other\",\"money\":\"4\"}]";
			}else{
				signData = "[{\"day\":\"20\",\"img\":\"draw_sign_day_20\",\"money\":\"20\"}," +
					"{\"day\":\"1\",\"img\":\"draw_sign_day_other\",\"money\":\"5\"}," +
					"{\"day\":\"3\",\"img\":\"draw_sign_day_20\",\"money\":\"7\"}," +
					"{\"day\":\"5\",\"img\":\"draw_sign_day_7\",\"money\":\"10\"}," +
					"{\"day\":\"7\",\"img\":\"draw_sign_day_20\",\"money\":\"12\"}," +
					"{\"day\":\"12\",\"img\":\"draw_sign_day\",\"money\":\"18\"}," +
					"{\"day\":\"其他\",\"img\":\"draw_sign_day_other\",\"money\":\"4\"}]";
			}
			
			// Seven entries in both sets. A parse error stops the loop and leaves any tiles
			// already added in place.
			JSONArray array = new JSONArray(signData);
			for(int i = 0; i < array.length(); i++){
				JSONObject json = array.getJSONObject(i);
				RelativeLayout ivLayout = new RelativeLayout(context);
				LinearLayout.LayoutParams ivLayoutParams;
				// Landscape tiles are width/6 wide and width*179/1464 tall: 1920 px gives 320 x
				// 234. Portrait tiles are width/4 by width*13/40: 1080 px gives 270 x 351.
				if(isLandscape){
					ivLayoutParams = new LinearLayout.LayoutParams(width/6,
							                                               (width*179)/1464);
				}else{
					ivLayoutParams = new LinearLayout.LayoutParams(width/4,
                            (width*13)/40);
				}	
					
                // Only the first tile has no left gap. Every later tile is spaced from the one
                // before it by getWidth(30).
                if(i == 0){
                	ivLayoutParams.setMargins(getWidth(0), 0, 0, 0);
                }else{
                	ivLayoutParams.setMargins(getWidth(30), 0, 0, 0);
                }
				
                // The img field is a bare file name. It is expanded to an asset path under
                // assets/sign with a .png suffix.
                ivLayout.setBackgroundDrawable(util.getDrawable("assets/sign/"+json.getString("img")+".png",scale));
				ivLayout.setLayoutParams(ivLayoutParams);
				
				
				TextView tvDay = new TextView(context);
				RelativeLayout.LayoutParams tvDayParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				tvDayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// Landscape centers the day label along the tile's top edge. Portrait pins it near
				// the top-left corner with fixed margins.
				if(isLandscape){
					tvDayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}else{
					tvDayParams.setMargins(getWidth(40), getWidth(5), 0, 0);
				}
                 
				tvDay.setLayoutParams(tvDayParams);
				tvDay.getPaint().setFakeBoldText(true);
				tvDay.setTextColor(Color.WHITE);
				// The last entry always gets the fixed catch-all label, whatever its day field
				// holds. Every other entry shows its day number in the "第N天" pattern.
				if(i == array.length() - 1){
					tvDay.setText("其他天数");
				}else{
					tvDay.setText("第" + json.getString("day") + "天");	
				}
				
				
				TextView tvMoney = new TextView(context);
				RelativeLayout.LayoutParams tvMoneyParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
	                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				tvMoneyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tvMoneyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tvMoneyParams.setMargins(0, 0, 0, getWidth(10));
				tvMoney.setLayoutParams(tvMoneyParams);
				tvMoney.getPaint().setFakeBoldText(true);
				tvMoney.setTextColor(Color.YELLOW);
				// The amount is shown as-is from the entry's money field, inside a fixed prefix
				// and suffix.
				tvMoney.setText( "价值" + json.getString("money") +"元");	
				
										
				ivLayout.addView(tvDay);
				ivLayout.addView(tvMoney);
				layout.addView(ivLayout);
				
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	
}
