/*
 * Carries the SDK's context, app ID and key, channel and login module, built through the nested
 * Builder. build copies the builder's current values into a new instance, so builder calls made
 * afterwards do not change it.
 */
package com.allelor.netApi;

import android.content.Context;
import android.util.Log;

import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.login.imp.LoginMudule;

public class SDKConfiguration {

	private Context context;
	private final String appKey;
	private final String appId;
	private final String desKey;
	private final String chanel;  // 渠道
	private ILoginModule loginModule;

	private SDKConfiguration(Builder builder) {
		this.context = builder.mContext;
		this.appKey = builder.appkey;
		this.appId = builder.appid;
		// The DES key ignores the builder and is always this constant.
		this.desKey = "YOUR_KEY";
		this.chanel = builder.chanel;
		// Each configuration creates its own LoginMudule from the same context.
		loginModule = new LoginMudule(context);
	}

	public String getDesKey() {
		return desKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppId() {
		return appId;
	}
	
	public String getChannel() {
		return chanel;
	}

	public Context getContext() {
		return context;
	}

	public ILoginModule getLoginModule() {
		return loginModule;
	}

	public static class Builder {
		private Context mContext;
		private String appkey;
		private String appid;
		private String chanel;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder init(String appID, String key) {
			this.appid = appID;

            // Logs the app ID, not the key.
            Log.i("juhua", "appid is " + appID);
			this.appkey = key;
			return this;
		}
        public SDKConfiguration build() {
            return new SDKConfiguration(this);
        }

        public Builder setAppChanel(String chan) {
			this.chanel = chan;
			return this;
		}
	}
}
