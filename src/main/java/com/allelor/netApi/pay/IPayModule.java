/*
 * Declares a payment module that starts a pay flow from a Context and listener, plus the
 * listener's log, success, failure and cancel callbacks.
 */
package com.allelor.netApi.pay;

import android.content.Context;

public interface IPayModule {

	void startPay(Context context, OnSDKPayListener listener);

	void payStart();

	void paySuccess(String ordInfo);

	void payFailed(Exception e);

	void payCancle();


	interface OnSDKPayListener{

		void payLog(String log);

		void paySuccess(String ordInfo);

		void payFailed(Exception e);

		void payCancle();
	}
}
