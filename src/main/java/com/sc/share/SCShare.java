/*
 * Shares a local image file through the Facebook share dialog and bundles bitmap helpers for
 * encoding, saving and shrinking images. State lives in two static fields: the Activity set by
 * initActivity and the ShareDialog that initFB builds for it, so initActivity must run before
 * initFB, and doShare does both itself before sharing. Only a flag equal to 1 leads to a share:
 * the file at the given path is decoded into a Bitmap and handed to the dialog, and failures show
 * up as a toast through ShowText. The compression helpers chain comp into compressImage, which
 * downsample a bitmap and then re-encode it in memory.
 */
package com.sc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SCShare {
    /**
     * Shared by every static method; each initActivity call replaces it, and ShowText, initFB and
     * the share path do nothing while it is null.
     */
    private static Activity mGameActivity;
    public static void onDestroy() {

    }
    /**
     * Built by initFB for the current Activity and rebuilt on every doShare, so after a doShare
     * with a non-null Activity it belongs to that Activity.
     */
    private static ShareDialog mShareDialog;   //fb分享框

    //分享类型
    public class SCShareType{
        public static final int WX_PIC = 1;       //微信图片
        public static final int WX_URL = 2;       //微信链接
        public static final int QQ_PIC = 3;       //QQ图片
        public static final int QQ_URL = 4;       //QQ链接
        public static final int QZONE_URL = 5;    //Qzone链接
        public static final int TIEBA = 6;        //贴吧
        public static final int FB_PIC = 7;       //FB图片
    }
    /**
     * IMAGE shares the value 1 with SCShareType.WX_PIC, so doShare treats either constant the same
     * way.
     */
    public class SCShareFBType{
        public static final int IMAGE = 1;        //图片
        public static final int VIDEO = 2;        //视频
        public static final int url = 3;          //链接
    }

    //初始化界面
    public static void initActivity(Activity activity){
        mGameActivity = activity;
        Log.i("scfenxiang","initActivity");
    }
    /**
     * Works only after initActivity; with no Activity stored, initFB logs and returns without
     * building a dialog.
     */
    public static void initShare(final int initType , final String appid, final String extData) {
        Log.i("scfenxiang","initType:"+initType+", appid:"+appid+", extData:"+extData);
        //初始化FB
        initFB();
    }

    //初始化FB
    private static void initFB(){
        if(mGameActivity == null){
            Log.i("bmfenxiang","initFB return");
            return;
        }

        // Each call creates a new dialog and drops the one built before.
        mShareDialog = new ShareDialog(mGameActivity);
        if (mShareDialog == null){
            Log.i("bmfenxiang","initFB fail");
        }
    }

    //分享
    public static void doShare(int shareFlag, String purl, Activity activity){
        // Storing the Activity and rebuilding the dialog here lets callers skip initActivity and
        // initShare entirely.
        initActivity(activity);
        initFB();
        Log.i("scfenxiang","scshare doShare, "+shareFlag);
        // Any other flag value is only logged and nothing is shared.
        if (shareFlag == SCShareFBType.IMAGE) {
            doShareToFB_Picture(purl);
        }
    }

    //分享图片到Fb
    private static void doShareToFB_Picture( String purl) {
        if (null == mGameActivity) {
            Log.i("scfenxiang", "doShareToFB_Picture: null == mGameActivity");
            return;
        }
        if (null == mShareDialog) {
            Log.i("scfenxiang", "doShareToFB_Picture: null == mShareDialog");
            return;
        }
        // canShow asks the Facebook SDK whether photo content can be presented; when it cannot,
        // the user gets a toast instead.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // purl is treated as a file path, not a web address; decodeFile returns null when the
            // file is missing or is not a decodable image, which the next check turns into an
            // error toast.
            Bitmap image = BitmapFactory.decodeFile(purl);
            if (null == image) {
                ShowText("Error: ImageUrl");
                return;
            }
            SharePhoto photo = new SharePhoto.Builder().setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                    .build();
            {
                // AUTOMATIC leaves it to the SDK to pick how the dialog is presented.
                mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            }
        } else {
            ShowText("facebook is not running");
        }
    }

    //弹出提示
    public static void ShowText(final String tips) {
        // Silently drops the message when no Activity has been stored.
        if (null == mGameActivity) {
            return;
        }
        // Posting to the UI thread lets this be called from background threads, since a Toast has
        // to be shown from the main thread.
        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mGameActivity, tips, Toast.LENGTH_SHORT).show();

            }
        });
    }



    //位图转byte流
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // Encodes the whole bitmap as PNG into memory and returns those bytes; bm must not be
        // null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 20, baos);
        return baos.toByteArray();
    }
    //保存到内存卡
    public static String saveToSDCard(byte[] b,String fileName) throws IOException {
        // mkdir creates only this last folder and its result is not checked; if the folder still
        // does not exist, the FileOutputStream below throws IOException to the caller.
        File dir = new File(Environment.getExternalStorageDirectory() + "/com.seacow.pokemon/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // An existing file with that name is overwritten.
        File file = new File(dir, fileName );
        FileOutputStream out = new FileOutputStream(file);
        // The finally block closes the stream even when write throws, and the exception still
        // reaches the caller.
        try {
            out.write(b);
        } finally {
            out.close();
        }

        // The returned path is built from the same storage root, folder and name, so it points at
        // the file just written.
        return Environment.getExternalStorageDirectory().getPath()+"/com.seacow.pokemon/"+fileName;
    }
    //压缩图片
    private static Bitmap comp(Bitmap image) {
        // The JPEG encoding at full quality is first used to measure size; only above 1024 KB is
        // the buffer refilled with a PNG encoding, and whatever baos holds is what gets decoded
        // below.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 目标宽高
        float hh = 100f;
        float ww = 100f;

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: an 800x600 image gives be = (int)(800 / 100) = 8, and decoding with
        // inSampleSize 8 yields about 100x75. A square image matches neither branch, so be stays 1
        // and it is decoded at full size.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度大的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps inSampleSize at least 1, which the decoder treats as no downsampling.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap);
    }
    /**
     * Re-encodes the bitmap as PNG until the bytes come to at most 100 KB by integer kilobytes or
     * the quality floor is reached, then decodes the last encoding back into a new Bitmap.
     */
    private static Bitmap compressImage(Bitmap image) {//image decode之后的结构 都还是RGB格式的,不过质量压缩QUALITY格式无效,尺寸是计算好了的;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Qualities tried after the first encoding are 100, 90, 80 down to 10 and then 1, where
        // the loop breaks, so it runs at most 11 times; integer division means 103,423 bytes
        // counts as 100 KB and ends the loop.
        while ( baos.toByteArray().length / 1024>100) {	//循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();	//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);	//这里压缩options%，把压缩后的数据存放到baos中
            if(options==1) //一旦压缩率为1  此时 获得最高压缩率,直接break;
                break;
            options -= 10;	//每次都减少10
            if(options<=0)
                options=1;		//压缩率为1就已经为最高压缩率了,options初始为100 1-100 ---> maxcompression--mincompression
        }
        
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }




    
    /**
     * Same loop as compressImage with a 32 KB limit, then a fallback: if the final encoding is
     * still not under 32,768 bytes, the result is replaced by the original image scaled to exactly
     * 150x150, ignoring its aspect ratio.
     */
    private static Bitmap compressImage1(Bitmap image) {//image decode之后的结构 都还是RGB格式的,不过质量压缩QUALITY格式无效,尺寸是计算好了的;
        Bitmap result;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while ( baos.toByteArray().length / 1024>32) {	//循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset();	//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);	//这里压缩options%，把压缩后的数据存放到baos中
            if(options==1) //一旦压缩率为1  此时 获得最高压缩率,直接break;
                break;
            options -= 10;	//每次都减少10
            if(options<=0)
                options=1;		//压缩率为1就已经为最高压缩率了,options初始为100 1-100 ---> maxcompression--mincompression
        }
        
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        
        result = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        Log.i("scfenxiang","图片大小:"+baos.toByteArray().length);

        // This byte test is stricter than the loop's kilobyte test: 33,000 bytes is 32 by integer
        // division and stops the loop, yet is not below 32,768, so the 150x150 fallback still
        // applies.
        boolean ifCompresse = baos.toByteArray().length < 32768;//是否已小于32kb
        if (!ifCompresse){
            //仍不小于32kb时直接缩放到150x150
            result = Bitmap.createScaledBitmap(image, 150, 150, true);
            Log.i("scfenxiang","默认压缩" );
            
        }
        return result;
    }

    
}
