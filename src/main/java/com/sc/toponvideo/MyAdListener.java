package com.sc.toponvideo;

/**
 * Ad event callbacks; AdLoading is given the placement being loaded.
 */
public interface MyAdListener {
    //开始加载 placement
    void AdLoading(String placement);
    //加载成功-会触发
    void AdLoaded();
    //加载失败-会触发
    void AdLoadError(String detail);
    //显示成功-播放视频时触发
    void AdLoadedShow();
    void AdShowError(String error);
    //关闭广告回调
    void AdLoadedClose();
}
