/*
 * Collects the phone, address and name for a sign-in prize and rejects the form while any of them
 * is blank. It then submits them on a worker thread through SignBiz and shows the outcome as a
 * toast back on the UI thread. On success it calls setRecordUserInfo and closes. On failure the
 * dialog stays open with its input, so the user can submit again.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;

import org.json.JSONObject;

/**
 *@description:领奖信息弹窗
 */
public class SignInfoDialog extends BaseDialog {
	private EditText phoneEt = null;
	private EditText addressEt = null;
	private EditText nameEt = null;
	/**
	 * Created with no arguments, so it binds to the looper of the thread that builds the dialog,
	 * normally the UI thread; its posts therefore run there.
	 */
	private Handler mHandler = new Handler();

	public SignInfoDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Forty design pixels, scaled by BaseDialog; on a screen whose short side is 360 pixels
		// the scale is 0.5, which gives 20 pixels of padding.
		layout.setPadding(getWidth(40), getWidth(40), getWidth(40), getWidth(40));
		phoneEt = addField(layout, "手机号码");
		addressEt = addField(layout, "收货地址");
		nameEt = addField(layout, "姓名");
		Button submitBtn = new Button(context);
		submitBtn.setText("提交");
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(submitBtn);
		setContentView(layout);
	}

	private EditText addField(LinearLayout layout, String hint) {
		EditText editText = new EditText(context);
		editText.setHint(hint);
		editText.setSingleLine();
		layout.addView(editText);
		return editText;
	}

	private void submit() {
		final String phone = phoneEt.getText().toString().trim();
		final String address = addressEt.getText().toString().trim();
		final String name = nameEt.getText().toString().trim();
		// The values are already trimmed, so a field holding only spaces counts as blank.
		if ("".equals(phone) || "".equals(address) || "".equals(name)) {
			Toast.makeText(context, "请填写完整的领奖信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// The server call blocks, so it runs off the UI thread. Views, toasts and dismiss are
		// touched only inside the runnable posted to mHandler.
		new Thread() {
			@Override
			public void run() {
				SignBiz signBiz = SignBiz.getInstance(context);
				final JSONObject ret = signBiz.awardInfo(phone, address, name, "签到活动", "签到奖励", signBiz.getExchangeCode());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null ret (the server could not be reached or the reply did not parse)
						// and any status other than 1 both count as failure.
						if (ret != null && ret.optInt("status") == 1) {
							SignBiz.getInstance(context).setRecordUserInfo();
							Toast.makeText(context, "提交成功，等待客服联系", Toast.LENGTH_SHORT).show();
							dismiss();
						} else {
							Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
