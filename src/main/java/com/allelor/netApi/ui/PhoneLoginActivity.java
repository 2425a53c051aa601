/*
 * Phone-number login dialog. Tapping Next checks that the field is not empty, shows a loading
 * indicator and asks SDKAPIServer whether the number is registered. On a reply it checks the
 * number's format and opens VerifyLoginOrPSWLoginActivity with the server's status type and the
 * number. The other two controls open EmailLoginActivity or start the configured module's fast
 * login and close this screen. All wiring happens in initViewEvent, which also assigns phoneEt
 * before any click handler can read it.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.PhoneStatusEntity;

public class PhoneLoginActivity extends BaseDialogThemeActivity {
	//获取输入框控件
	private EditText phoneEt ;
	@Override
	protected int getContentViewID() {
		return R.layout.activity_phone_login;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initViewEvent() {

		//获取输入框控件
		phoneEt = findViewById(R.id.phone_login_et_phone_input);
		//下一步按钮
		findViewById(R.id.phone_login_next_step).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String etString = phoneEt.getText().toString();
				//判断文本框不能为空
				if(TextUtils.isEmpty(etString)){
					Toast.makeText(v.getContext(),getResources().getString(R.string.please_enter_phone),Toast.LENGTH_LONG).show();
					return;
				}
				showLoading();
				// Both listener paths call hideLoading first, so the indicator shown just before
				// is cleared whether the request succeeds or fails.
				SDKAPIServer.getServer().isPhoneRegist(etString, new SDKAPIServer.NetWorkResultListener<PhoneStatusEntity>() {
					@Override
					public void onSuccess(PhoneStatusEntity bean) {
						hideLoading();
						//电话状态
						int type = bean.getData().getType();
						// The field is read again when the reply arrives instead of reusing
						// etString, so text edited during the request is what gets validated and
						// forwarded.
						String phoneString = phoneEt.getText().toString();
						//判断电话号码是否合法
						if(!Util.isMobileNO(phoneString)){
							Toast.makeText(PhoneLoginActivity.this,  getString(R.string.please_input_right_phone_number), Toast.LENGTH_LONG).show();
							return;
						}

						Intent intent = new Intent(PhoneLoginActivity.this,VerifyLoginOrPSWLoginActivity.class);
						// Extras are keyed by these literal strings, so the receiving screen must
						// use the same spelling to read the status and the number.
						intent.putExtra("PHONE_STATUE_KEY",type);
						intent.putExtra("PHONE_KEY",phoneString);
						startActivity(intent);


					}

					@Override
					public void onFailer(Throwable t) {
						hideLoading();
						Toast.makeText(PhoneLoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});





			}
		});

		//邮箱登录按钮
		findViewById(R.id.btn_email_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneLoginActivity.this,EmailLoginActivity.class);
				startActivity(intent);
			}
		});

		//立即体验
		findViewById(R.id.phone_login_tv_guest_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Fast login is started and the activity finishes straight away, without
					// waiting for any login result.
					HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
					finish();
			}
		});


	}

	@Override
	protected void initData() {

	}
}
