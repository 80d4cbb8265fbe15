/*
 * Wraps the Umeng social share SDK so a screen can open one share panel with a title, message,
 * link and image. share first registers the platform handlers, then builds one content object per
 * platform and hands each to the UMSocialService held in mController, then narrows the panel to
 * WeChat, WeChat Moments, Sina Weibo, email and SMS before opening it. A blank title, message or
 * link falls back to a fixed default, and a blank image URL falls back to the app logo. The
 * Context given to the constructor must be an Activity.
 */
package com.dorralin.datastatistics.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.constans.Constant2;

public class ShareUtils {
	 /**
	  * Every setShareMedia call below configures this one service object, and openShare in share
	  * reads that setup.
	  */
	 private final UMSocialService mController= UMServiceFactory.getUMSocialService("com.umeng.share");
	 Activity mActivity;
	 Context mContext;
	public ShareUtils(Context mCon){
		this.mContext = mCon; 
		// The cast throws ClassCastException unless the Context is an Activity; the QQ handlers
		// and openShare take the Activity, while the WeChat handlers and UMImage take the Context.
		this.mActivity = (Activity)mContext; 
	}
	/**
	 * Order matters: handlers are registered first, then content is attached, then the platform
	 * list is narrowed, and only then does openShare show the panel.
	 */
	public void share(String title,String message,String url,String imageUrl){
		configPlatforms();
		setShareContent(title,message,url,imageUrl);
		// Only these five platforms appear in the panel, although QQ, QZone and Tencent Weibo
		// content is also built in setShareContent.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS);
		mController.openShare(mActivity, false);
	}
	/**
     * 配置分享平台参数</br>
     */
    private void configPlatforms() {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加QQ、QZone平台
        addQQQZonePlatform();
        // 添加微信、微信朋友圈平台
        addWXPlatform();
        // SMS and email are registered after the social platforms, each through its own handler's
        // addToSocialSDK.
        addSMS();
        addEmail();
    }

    /**
     * @功能描述 : 添加短信平台
     */
    private void addSMS() {
        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加邮件
     */
    private void addEmail() {
        // 添加email
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }
    private void addQQQZonePlatform() {
		String appId = "";
		String appKey = "";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,
                appKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId,
                appKey);
        qZoneSsoHandler.addToSocialSDK();
    }
    private void addWXPlatform() {
        // 注意：在微信授权的时候，必须传递appSecret
        String appId = Constant2.WXPAY_APPID;
        String appSecret = Constant2.WXPAY_APPSECRET;
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, appId,appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId,appSecret);
        // setToCircle(true) makes this second handler target Moments rather than a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
    private void setShareContent(String Title,String Message,String UrlForTargetUrl,String imageUrl) {
    	// Null and empty strings are treated alike, and either is replaced by a fixed default; the
    	// message and the link follow the same rule on the next two lines.
    	if(Title==null||Title.length()==0) Title = "数据统计APP";
    	if(Message==null||Message.length()==0) Message = "各种数据统计";
    	if(UrlForTargetUrl==null||UrlForTargetUrl.length()==0) UrlForTargetUrl = "http://data.stats.gov.cn/easyquery.htm?cn=C01";
    	// mtmpImage always uses the bundled logo and goes only to email and SMS, so those two
    	// never carry the caller's imageUrl.
    	UMImage mtmpImage = new UMImage(mContext, R.drawable.logo);
    	mtmpImage.setTitle(Title);
    	UMImage mImage = null;
    	// Example: a null or empty imageUrl gives the logo drawable, while any non-empty value,
    	// such as a web address, is passed to UMImage's String constructor.
    	if(imageUrl==null||imageUrl.length()==0){
    		mImage = new UMImage(mContext, R.drawable.logo);
    		
    	}else{
    		mImage = new UMImage(mContext, imageUrl);
    		
    	}
    	mImage.setTitle(Title);
        // Each helper builds its platform's content and registers it with setShareMedia; the email
        // and SMS helper gets no link, so those shares carry only text and the logo.
        setShareContentForWX(Title,Message,UrlForTargetUrl,mImage);
        setShareContentForTencent(Title,Message,UrlForTargetUrl,mImage);
        setShareContentForSina(Title,Message,UrlForTargetUrl,mImage);
        setShareContentForOther(Title,Message,mtmpImage);
    }
    /**
     * The chat and Moments targets get the same message, title, link and image.
     */
    private void setShareContentForWX(String Title,String Message,String UrlForTargetUrl,UMImage mImage) {
        // 配置微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(Message);
        weixinContent.setTitle(Title);
        weixinContent.setTargetUrl(UrlForTargetUrl);
        weixinContent.setShareImage(mImage);
        mController.setShareMedia(weixinContent);
        // 配置微信朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(Message);
        circleMedia.setTitle(Title);
        circleMedia.setShareImage(mImage);
        circleMedia.setTargetUrl(UrlForTargetUrl);
        mController.setShareMedia(circleMedia);
    }
    private void setShareContentForSina(String Title,String Message,String UrlForTargetUrl,UMImage mImage) {
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(Message);
        sinaContent.setTitle(Title);
        sinaContent.setShareImage(mImage);
        sinaContent.setTargetUrl(UrlForTargetUrl);
        mController.setShareMedia(sinaContent);
    }
    /**
     * Builds content for Tencent Weibo, QZone and QQ with the same four fields, even though these
     * platforms are not in the list set in share.
     */
    private void setShareContentForTencent(String Title,String Message,String UrlForTargetUrl,UMImage mImage) {
        // 配置腾讯微博分享
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(Message);
        tencent.setTitle(Title);
        tencent.setShareImage(mImage);
        tencent.setTargetUrl(UrlForTargetUrl);
        mController.setShareMedia(tencent);
        // 配置QQ空间分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(Message);
        qzone.setTargetUrl(UrlForTargetUrl);
        qzone.setShareImage(mImage);
        qzone.setTitle(Title);
        mController.setShareMedia(qzone);
        // 配置QQ分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(Message);
        qqShareContent.setTitle(Title);
        qqShareContent.setShareImage(mImage);
        qqShareContent.setTargetUrl(UrlForTargetUrl);
        mController.setShareMedia(qqShareContent);
    }
    /**
     * Email gets a title, message and image, while SMS gets only a message and image, with no
     * title set.
     */
    private void setShareContentForOther(String Title,String Message,UMImage mImage) {
    	// 配置邮箱
    	MailShareContent mail = new MailShareContent();
    	mail.setTitle(Title);
    	mail.setShareContent(Message);
    	mail.setShareImage(mImage);
    	mController.setShareMedia(mail);
    	
    	// 支持短信
    	SmsShareContent sms = new SmsShareContent();
    	sms.setShareContent(Message);
    	sms.setShareImage(mImage);
    	mController.setShareMedia(sms);
    }
}
