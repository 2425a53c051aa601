/*
 * Runs Google Play in-app and subscription purchases for the SDK and reconciles each one with the
 * SDK server. googlePay asks the server to create an order, then launches the Play purchase with
 * the returned product id and order id. When Play reports a purchase, it is saved to the local
 * account database and consumed or acknowledged, and it is kept in purchaseList until server
 * verification finishes. On verification success, the local row and the list entry are removed.
 * initGooglePayment must run first, because it sets the Activity, the pending list and the billing
 * utility that every later call uses.
 */
package com.allelor.netApi.pay.google;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.allelor.netApi.pay.google.util.GoogleInfo;
import com.allelor.netApi.pay.google.util.OnGoogleBillingListener;
import com.galrarex.H5Web.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide helper reached through getInstance; all fields below are shared by every caller, so
 * concurrent payments share the same order id, retry counter and pending list.
 */
public class GooglePayHelper {

    private static final String TAG = "GooglePayHelper";
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance is
     * unusable until initGooglePayment has run.
     */
    private static final GooglePayHelper ourInstance = new GooglePayHelper();
    private static final int REQUEST_CODE = 144;
    /**
     * Set only by initGooglePayment and used for database access, toasts, the loading dialog and
     * launching purchases; while it is null, showLoading does nothing.
     */
    private Activity ctx;
    private GoogleBillingUtil googleBillingUtil;
    private boolean isGooglePlaySetup;
    private boolean isGooglePlaySetuping;
    private boolean isNeedPay;
    private GooglePayListener payListener = null;
    private LoadingDialog loadingDialog;
    /**
     * Purchases that have been sent for consume or acknowledge and still await server
     * verification; entries are matched by purchase token, and each initGooglePayment call
     * replaces the list with an empty one.
     */
    public List<Purchase> purchaseList;
    /**
     * Together with count, this caps network retries in verification: count is an instance field,
     * so failures for different purchases add to the same counter.
     */
    final int max_time = 3;
    int count = 0;
    /**
     * Set only when an in-app order is created, and appended to failure exceptions as
     * "<reason>-<orderId>"; it keeps the last in-app order id, or null before any.
     */
    String googleOrderId;
    String amount;
    String productCode;
    String produceName;
    String cp ;
    String callBack;
    /**
     * Values for googlePay's payType: only InAppPay (0) takes the in-app path, and any other
     * value, including SUSPay, builds a subscription order.
     */
    public final  int SUSPay = 1;
    public final  int InAppPay = 0;
    /**
     * Receives every GoogleBillingUtil event for this helper; it is registered under TAG in
     * initGooglePayment.
     */
    OnGoogleBillingListener onGoogleBillingListener = new OnGoogleBillingListener() {
        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);
            // Only an event with isSelf set triggers the re-query below; events flagged otherwise
            // are only passed to the parent class.
            if (isSelf) {
                Log.e(TAG, "onSetupSuccess  GoogleBillingListenerTag:" + tag + ",isSelf:" + isSelf);
                //查询历史购买的土拍  也就是有没有消耗过的商品
                Log.e(TAG, "onSetupSuccess  检测是否有订阅商品未做确认");
                checkUnfinishList();
            }
        }

        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf, String errorMsg) {
            super.onError(tag, isSelf, errorMsg);
            Log.i("juhua","支付信息回调失败");
            if(!HNSDK.getInstance().isPayListenerNull()){
                Log.i("juhua","支付信息回调失败onFail + errMsg is "+ errorMsg);
                // With errorMsg "timeout" and order id "A1", the SDK listener receives an
                // Exception whose message is "timeout-A1".
                HNSDK.getInstance().getPayListener().payFailed(new Exception(errorMsg + "-" + googleOrderId));
            }
            hideLoading();
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
            super.onQuerySuccess(skuType, list, isSelf);
            if (isSelf) {
                Log.e(TAG, "onQuerySuccess  isSelf:" + isSelf);
            }
        }

        @Override
        public void onGetCurrentCountyCode(String currentCode) {
            super.onGetCurrentCountyCode(currentCode);

            Log.e(TAG, "onGetCurrentCountyCode  currentCode:" + currentCode);

            // Passes the Play country code straight to the SDK pay listener, with no other
            // handling here.
            HNSDK.getInstance().getPayListener().payCurrent(currentCode);
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase, boolean isSelf,String skuType) {
            super.onPurchaseSuccess(purchase, isSelf,skuType);
            //支付成功
           Log.i("juhua","onPurchaseSuccess skuType is ："+skuType);
            if(!HNSDK.getInstance().isPayListenerNull()){
                HNSDK.getInstance().getPayListener().payLog("支付成功:"+getGoogleInfo(purchase.getOriginalJson()));
            }
            // The purchase is stored locally before it is consumed, with isSent and unConfirm both
            // 0, so a record exists even if the consume or the verification never completes; note
            // that the purchase token goes into the GoogleOrderId field.
            PayInfo payInfo = new PayInfo();
            payInfo.setDeveloperPayload(purchase.getDeveloperPayload());
            payInfo.setGoogleOrderId(purchase.getPurchaseToken());
            payInfo.setGoogleOriginalJson(purchase.getOriginalJson());
            payInfo.setGoogleSignature(purchase.getSignature());
            payInfo.setPurchaseTime(purchase.getPurchaseTime());
            payInfo.setIsSent(0);
            payInfo.setUnConfirm(0);
            Log.i("juhua","payInfo 存入："+payInfo.toString());
            AccountDBManager.getManager(ctx).savePayInfo(payInfo);
            // Reads the row back by its original JSON, the same key verification uses, and logs
            // the stored data only when it is found.
            if(AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson()) !=null){
                if(!HNSDK.getInstance().isPayListenerNull()) {
                    HNSDK.getInstance().getPayListener().payLog("数据入库:" + getGoogleInfo(purchase.getOriginalJson()));
                }
            }
            hideLoading();
            Log.i("juhua","开始确认时间："+System.currentTimeMillis());
            // In-app purchases are consumed and subscriptions go through consumeSubsAsync; the
            // purchase token fills both trailing arguments, and a type matching neither is not
            // consumed but is still added to purchaseList below.
            if(skuType ==BillingClient.SkuType.INAPP) {
                googleBillingUtil.consumeInAppAsync(TAG, purchase.getPurchaseToken(), purchase.getPurchaseToken());
                Log.i("juhua","应用内支付确认："+System.currentTimeMillis());
            }else if(skuType == BillingClient.SkuType.SUBS){
                //这里确认消耗时 必须填写token
                 googleBillingUtil.consumeSubsAsync(TAG,purchase.getPurchaseToken(),purchase.getPurchaseToken());
                Log.i("juhua","订阅确认："+System.currentTimeMillis());
            }
                    if(!HNSDK.getInstance().isPayListenerNull()) {

                        HNSDK.getInstance().getPayListener().payLog("开始确认:" + getGoogleInfo(purchase.getOriginalJson()));
                    }
                    // Keeping the purchase lets onInAppConsumeSuccess find it again by purchase
                    // token and hand it to verification.
                    purchaseList.add(purchase);
        }

        @Override
        public void onInAppConsumeSuccess(boolean isSelf, String sku,String purchaseToken) {
            super.onInAppConsumeSuccess(isSelf, sku,purchaseToken);
            //消耗成功
            Log.i("juhua","确认成功时间："+System.currentTimeMillis());
            // Every list entry whose token equals the consumed token is verified, so a purchase
            // added twice would be sent to the server twice.
            for(int i =0; i<purchaseList.size();i++){
                Purchase purchase =purchaseList.get(i);
                if(purchaseToken.equals(purchase.getPurchaseToken())){
                        if(!HNSDK.getInstance().isPayListenerNull()) {
                            Gson gson = new Gson();
                            GoogleInfo googleInfo = gson.fromJson(purchase.getOriginalJson(), GoogleInfo.class);
                            HNSDK.getInstance().getPayListener().payLog("确认成功:"+googleInfo.toString()
                            );
                        }
                    verification(purchase);

                }
            }
            Log.i("juhua","支付信息回调成功onInAppConsumeSuccess sku is "+ sku);
        }

        //查询历史的时候  
        @Override
        public void onPurchaseHistorySuccess(List<Purchase> list) {
            Log.i("juhua","onPurchaseHistorySuccess Purchase："+list.size());
            for (Purchase pch : list) {
                if (pch.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !pch.isAcknowledged()) {
                    if(!HNSDK.getInstance().isPayListenerNull()) {
                        HNSDK.getInstance().getPayListener().payLog("支付成功:"+getGoogleInfo(pch.getOriginalJson()));
                    }
                    PayInfo payInfo = new PayInfo();
                    payInfo.setDeveloperPayload(pch.getDeveloperPayload());
                    payInfo.setGoogleOrderId(pch.getPurchaseToken());
                    payInfo.setGoogleOriginalJson(pch.getOriginalJson());
                    payInfo.setGoogleSignature(pch.getSignature());
                    payInfo.setPurchaseTime(pch.getPurchaseTime());
                    payInfo.setIsSent(0);
                    payInfo.setUnConfirm(0);
                    AccountDBManager.getManager(ctx).savePayInfo(payInfo);
                    Log.i("juhua","payInfo 存入："+payInfo.toString());
                    if(AccountDBManager.getManager(ctx).getPayInfo(pch.getOriginalJson()) !=null && !HNSDK.getInstance().isPayListenerNull()){
                        HNSDK.getInstance().getPayListener().payLog("数据入库:"+getGoogleInfo(pch.getOriginalJson()));
                    }

                    googleBillingUtil.consumeInAppAsync(TAG, pch.getPurchaseToken(), pch.getPurchaseToken());
                    if(!HNSDK.getInstance().isPayListenerNull()) {

                        HNSDK.getInstance().getPayListener().payLog("开始确认:" + getGoogleInfo(pch.getOriginalJson()));
                    }
                    purchaseList.add(pch);

                }
            }
        }

        @Override
        public void onSubsConsumeSuccess(boolean isSelf, String sku) {
            super.onSubsConsumeSuccess(isSelf, sku);
            Log.i("juhua","支付信息回调成功onSubsConsumeSuccess sku is "+ sku);

            // Subscriptions are reported as paid here using only the sku; server verification is
            // started only from onInAppConsumeSuccess.
            HNSDK.getInstance().getPayListener().paySuccess(sku);

        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, String errMsg,boolean isSelf) {
            super.onFail(tag, responseCode, errMsg,isSelf);
            if(!HNSDK.getInstance().isPayListenerNull()) {

                Log.i("juhua","支付信息回调失败onFail + errMsg is "+ errMsg+" responseCode is " +responseCode);
                HNSDK.getInstance().getPayListener().payFailed(new Exception(String.valueOf(responseCode+"-"+googleOrderId )));
            }
            hideLoading();
            // ITEM_ALREADY_OWNED means Play still holds an unconsumed purchase, so the purchase
            // query runs again to pick it up after the failure has been reported.
            if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                checkUnfinishList();
            }
        }
    };

    public static GooglePayHelper getInstance(){
        return ourInstance;
    }

   /**
    * Reuses an existing dialog; hideLoading sets the field to null, so the next call after a hide
    * creates a new dialog.
    */
   public void  showLoading(){
        if(ctx == null){
            return;
        }
        if (loadingDialog== null){
            loadingDialog = new LoadingDialog(ctx);
            loadingDialog.show();
        }else{
            loadingDialog.show();
        }
   }

   public void hideLoading(){
       if(loadingDialog != null){
           loadingDialog.dismiss();
           loadingDialog =null;
       }
   }

    /**
     * Must run before googlePay or checkUnfinishList: it stores the Activity, starts a fresh
     * pending list, enables the utility's debug mode, and registers the listener under TAG. The
     * loading dialog and the purchase query run only when startConnection returns true.
     */
    public void initGooglePayment(Activity activity) {
        ctx =activity;
        purchaseList =new ArrayList<>();
        GoogleBillingUtil.isDebug(true);
        googleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(TAG, onGoogleBillingListener).build(activity);

        //初始化谷歌服务
        if( googleBillingUtil.startConnection(TAG)){
            showLoading();
            //查询历史购买的订阅  也就是有没有消耗过的商品
            Log.e(TAG, "onSetupSuccess  检测是否有订阅商品未做消耗");
            checkUnfinishList();
        }

    }

    /**
     * Shows a toast and returns true when the billing client is not ready; otherwise it returns
     * false without side effects.
     */
    private boolean isNotReady(){
        if(!GoogleBillingUtil.isReady()){
            Toast.makeText(ctx ,"google内购服务未初始化成功...",Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    public void setGooglePayListener(GooglePayListener listener){
        payListener =listener;
    }

    /**
     * Before contacting the server, this marks the local row with unConfirm 1, or saves a new row
     * already marked 1 if the lookup by original JSON finds nothing, so an unverified purchase
     * stays recorded.
     */
    private void verification(Purchase purchase){
        PayInfo payInfo =AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());
        if(payInfo!=null){
            payInfo.setUnConfirm(1);
            AccountDBManager.getManager(ctx).updatePayInfo(payInfo);
        }else{
            PayInfo info = new PayInfo();
            info.setDeveloperPayload(purchase.getDeveloperPayload());
            info.setGoogleOrderId(purchase.getPurchaseToken());
            info.setGoogleOriginalJson(purchase.getOriginalJson());
            info.setGoogleSignature(purchase.getSignature());
            info.setPurchaseTime(purchase.getPurchaseTime());
            info.setIsSent(0);
            info.setUnConfirm(1);
            AccountDBManager.getManager(ctx).savePayInfo(info);
        }
        if(!HNSDK.getInstance().isPayListenerNull()) {
            HNSDK.getInstance().getPayListener().payLog("开始服务器验证:" + getGoogleInfo(purchase.getOriginalJson()));
        }
        SDKAPIServer.getServer().comfirmGooglePayNewToken(purchase.getSignature(), purchase.getOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GooglePayParamEntity>() {
            @Override
            public void onSuccess(GooglePayParamEntity payEntity) {
                Log.i("juhua","服务器验证成功");
                if(!HNSDK.getInstance().isPayListenerNull()){
                    GoogleInfo googleInfo = new Gson().fromJson(purchase.getOriginalJson(), GoogleInfo.class);
                    HNSDK.getInstance().getPayListener().paySuccess(googleInfo.getObfuscatedAccountId());
                }
                payListener.paySuccess();
                for(int i =0 ;i < purchaseList.size();i++){
                    if(purchaseList.get(i).getPurchaseToken().equals(purchase.getPurchaseToken())){
                        purchaseList.remove(i);
                        if(!HNSDK.getInstance().isPayListenerNull()) {
                            HNSDK.getInstance().getPayListener().payLog("服务器验证成功:" + getGoogleInfo(purchase.getOriginalJson()));
                        }
                    }
                }
                AccountDBManager.getManager(ctx).deletePayInfo(payInfo);
            }

            @Override
            public void onFailer(GooglePayParamEntity payEntity) {
                Log.i("juhua","服务器验证失败");
                for(int i =0 ;i < purchaseList.size();i++){
                    if(purchaseList.get(i).getPurchaseToken().equals(purchase.getPurchaseToken())){
                        purchaseList.remove(i);
                    }
                }
                AccountDBManager.getManager(ctx).deletePayInfo(payInfo);
            }

            @Override
            public void NetOnFailer(Throwable e) {
                Log.i("juhua","服务器连接失败");
                // Retry trace: failures one to three set count to 1, 2 and 3 and call verification
                // again. The fourth failure makes count 4, which is greater than 3, so count is
                // reset to 0 and a toast is shown instead, giving at most four server calls per
                // run.
                count++;
                if(count >max_time){
                    count =0;
                    Toast.makeText(ctx,"与服务器连接不成功,稍后同步订单",Toast.LENGTH_LONG).show();
                    return;
                }
                verification(purchase);
            }
        });
    }

    /**
     * Shows the loading dialog and stores the listener, then looks up the logged-in account;
     * account must be non-null here, since its user id is read for the order request. The literal
     * 5 is passed unchanged to both order-building calls.
     */
    public void googlePay(final Activity context, final int payType, final String amount, final String productCode, final String produceName, final String cp, final String callBack, final GooglePayListener listener){
        showLoading();
        this.payListener = listener;
        Log.i("juhua","初始化谷歌原生支付 ");
        // A not-ready client produces a toast, dismisses the loading dialog and calls payFaile,
        // and this happens before the order request below.
        if(isNotReady()){
            Log.i("juhua","初始化谷歌原生支付 isGooglePlaySetup");
            Toast.makeText(context, context.getString(R.string.google_pay_not_ready), Toast.LENGTH_LONG).show();
            hideLoading();
            if(listener!=null){
                listener.payFaile();
            }
        }
        if (onGoogleBillingListener!= null){
            Log.i("juhua","onGoogleBillingListener onGoogleBillingListener");
        }

        Account account =HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua","像web请求 "+payType);
        if(payType==InAppPay){
            SDKAPIServer.getServer().buildGooglePayParams(account.getUserId(), amount, 5, cp, callBack, productCode,
                    produceName, new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                        @Override
                        public void onSuccess(PayGoogleParamEntity payGoogleParamEntity) {
                            String produceId =payGoogleParamEntity.getData().getProduct_id();
                            String orderId =payGoogleParamEntity.getData().getOrder_id();
                            Log.i("juhua", "开始支付 produceId is "+ produceId+" orderId is"+ orderId);
                            // Example: a response with product "p1" and order "o9" gives
                            // setSkus(["p1","o9"]) and then purchaseInApp(TAG, ctx, "p1", "o9",
                            // "o9"), so the order id fills both trailing purchase arguments.
                            String[] ids ={"","" };
                            ids[0] = produceId;
                            ids[1] = orderId;
                            // Only the in-app path records the order id used in failure messages;
                            // the subscription path leaves the previous value in place.
                            googleOrderId =orderId;
                            HNSDK.getInstance().getPayListener().payLog("web下单成功请求支付:订单号为："+orderId);
                            googleBillingUtil.setSkus(ids, null);
                            // purchase
                            googleBillingUtil.purchaseInApp(TAG, ctx, ids[0], ids[1], ids[1]);
                        }

                        @Override
                        public void onFailer(Throwable throwable) {
                            // On order creation failure, the dialog is dismissed and both
                            // listeners are told, and the throwable's message is shown in a toast.
                            hideLoading();
                            payListener.payFaile();
                            HNSDK.getInstance().getPayListener().payFailed(throwable);
                            Toast.makeText(ctx,throwable.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
        }else{
            //SUB
            SDKAPIServer.getServer().buildSubscriptionOrder(account.getUserId(), amount, 5, cp,
                    callBack, productCode, produceName, new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                        @Override
                        public void onSuccess(PayGoogleParamEntity payGoogleParamEntity) {
                            String produceId =payGoogleParamEntity.getData().getProduct_id();
                            String orderId =payGoogleParamEntity.getData().getOrder_id();
                            Log.i("juhua", "开始支付 produceId is "+ produceId+" orderId is"+ orderId);
                            String[] ids ={"","" };
                            ids[0] = produceId;
                            ids[1] = orderId;
                            HNSDK.getInstance().getPayListener().payLog("web下单成功请求支付:订单号为："+orderId);
                            googleBillingUtil.setSkus(ids, null);
                            // Same flow as the in-app branch, but the purchase is launched with
                            // purchaseSubs.
                            googleBillingUtil.purchaseSubs(TAG,ctx,ids[0],ids[1],ids[1]);
                        }

                        @Override
                        public void onFailer(Throwable throwable) {
                            hideLoading();
                            payListener.payFaile();
                            HNSDK.getInstance().getPayListener().payFailed(throwable);
                            Toast.makeText(ctx,throwable.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
        }




    }

    /**
     * Parses a purchase's original JSON into GoogleInfo and returns its toString, which is used
     * only to build log text for the SDK listener.
     */
    private String getGoogleInfo(String string){
        Gson gson = new Gson();
        GoogleInfo googleInfo = gson.fromJson(string, GoogleInfo.class);
        return googleInfo.toString();
    }

    /**
     * A public copy of the history handling in onPurchaseHistorySuccess, so a purchase list can be
     * fed through the save, consume and track steps directly; it needs initGooglePayment to have
     * run, since it uses ctx, googleBillingUtil and purchaseList.
     */
    public void onPurchaseHistorySuccessTest(List<Purchase> list) {
        Log.i("juhua","onPurchaseHistorySuccessTest Purchase："+list.size());
        for (Purchase pch : list) {
            if (pch.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !pch.isAcknowledged()) {
                if(!HNSDK.getInstance().isPayListenerNull()) {
                    HNSDK.getInstance().getPayListener().payLog("支付成功:"+getGoogleInfo(pch.getOriginalJson()));
                }
                PayInfo payInfo = new PayInfo();
                payInfo.setDeveloperPayload(pch.getDeveloperPayload());
                payInfo.setGoogleOrderId(pch.getPurchaseToken());
                payInfo.setGoogleOriginalJson(pch.getOriginalJson());
                payInfo.setGoogleSignature(pch.getSignature());
                payInfo.setPurchaseTime(pch.getPurchaseTime());
                payInfo.setIsSent(0);
                payInfo.setUnConfirm(0);
                AccountDBManager.getManager(ctx).savePayInfo(payInfo);
                Log.i("juhua","payInfo 存入："+payInfo.toString());
                if(AccountDBManager.getManager(ctx).getPayInfo(pch.getOriginalJson()) !=null){
                    if(!HNSDK.getInstance().isPayListenerNull()){
                        HNSDK.getInstance().getPayListener().payLog("数据入库:"+getGoogleInfo(pch.getOriginalJson()));
                    }
                }

                googleBillingUtil.consumeInAppAsync(TAG, pch.getPurchaseToken(), pch.getPurchaseToken());
                if(!HNSDK.getInstance().isPayListenerNull()){
                    HNSDK.getInstance().getPayListener().payLog("开始确认:"+getGoogleInfo(pch.getOriginalJson()));
                }
                purchaseList.add(pch);
            }
        }
    }

    /**
     * Starts an in-app purchase query on the billing utility; googleBillingUtil is set only by
     * initGooglePayment, so calling this earlier fails.
     */
    public void checkUnfinishList(){
         googleBillingUtil.queryPurchasesInApp();

    }

    /**
     * Callback given to googlePay: paySuccess is called after the server accepts a verified
     * purchase, and payFaile is called when the client is not ready or the order cannot be
     * created.
     */
    public interface GooglePayListener{
        public  void paySuccess();
        public void payFaile();
    }

}
