/*
 * Callbacks through which the game learns the outcomes of SDK operations: init, login, logout,
 * payment, account deletion, video ad events and a service count. The int result uses SUCCESS or
 * FAIL.
 */
package com.galrarex.thirdsdk;

public interface ThirSdkDelegate {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public void onInitResult(int result);
    public void onLoginResult(int result, final String account, final String token);
    public void onLogoutResult(int result);
    public void onLogoutResult(int result, float price, String data);
    public void onPayResult(int result, final float price ,final String data);
    /**
     * Receives true when the SDK's account deletion succeeds and false when it fails.
     */
    public void deleteResult(final boolean ret);
    public void VideoClose(String info);
    public void VideoOpen(String info);
    public void VideoRewardedAdFailed(String info);
    public void VideoSuccess(String info);
    public void VideoLoadSucceed(String info);
    public void VideoLoadFail(String info);
    public void onServiceSum(int sum);
}
