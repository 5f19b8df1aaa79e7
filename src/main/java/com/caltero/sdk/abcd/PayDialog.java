/*
 * Payment dialog that lets the player pick one of two H5 pay types, shows the order amount and, on
 * confirm, posts a signed order to pay/transfer. onCreate must run before any click, because it
 * looks up every view by resource name and wires this dialog as their single click listener. The
 * WebView it builds gets PayWebChromeClient and PayWebViewClient, and both are constructed with
 * this dialog. PayRequestCallback also receives the dialog for the server reply.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import java.util.HashMap;

import org.json.JSONObject;

public class PayDialog extends Dialog implements View.OnClickListener {

    public TextView payButton;
    public RelativeLayout cancelButton;

    /**
     * Selected pay channel; it defaults to "aliH5", is switched by the two channel rows and is
     * copied into payParams when pay is clicked.
     */
    public String payType = "aliH5";
    public WebView webView;
    public Activity activity;
    public PayParams payParams;
    public RelativeLayout aliLayout;
    public RelativeLayout wxLayout;
    public ImageView aliCheckImage;
    public ImageView wxCheckImage;
    public TextView amountText;
    public GameRoleInfo roleInfo;

    public PayDialog(Activity activity, PayParams payParams, GameRoleInfo roleInfo){
        super(activity);
        this.activity = activity;
        this.payParams = payParams;
        this.roleInfo = roleInfo;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉四个角的黑色部分
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are resolved by name at runtime, so the host app's resources
        // must contain these names; getIdentifier returns 0 for a name it cannot find.
        setContentView(View.inflate(activity,activity.getResources().getIdentifier("bzhd_pay_dailog","layout",activity.getPackageName()),null));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 400 passed through ScreenUtils.scaleByWidth for the current activity.
        params.width = ScreenUtils.scaleByWidth(activity,400);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        payButton = findViewById(activity.getResources().getIdentifier("btn_bzhd_pay","id",activity.getPackageName()));
        cancelButton = findViewById(activity.getResources().getIdentifier("btn_mch_back","id",activity.getPackageName()));

        aliLayout = findViewById(activity.getResources().getIdentifier("layout_al","id",activity.getPackageName()));
        wxLayout = findViewById(activity.getResources().getIdentifier("layout_wx","id",activity.getPackageName()));
        aliCheckImage = findViewById(activity.getResources().getIdentifier("mch_img_choose_zfb","id",activity.getPackageName()));
        wxCheckImage = findViewById(activity.getResources().getIdentifier("mch_img_choose_wx","id",activity.getPackageName()));
        amountText = findViewById(activity.getResources().getIdentifier("order_real_price","id",activity.getPackageName()));

        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Shows only the integer part of the amount: intValue truncates, so 6.99 is shown as 6.
        amountText.setText(payParams.getAmount().intValue()+"");

        // Created in code, and both of its clients are constructed with this dialog.
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 告诉浏览器开始不支持缩放
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new PayWebChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));

        WebView.setWebContentsDebuggingEnabled(false);

    }

    @Override
    public void onClick(View view) {
        if(view == payButton){
            //点击支付金额
            if(!BZSDK.getInstance().checkFcmPay(activity,payParams.getAmount().intValue())){
                return;
            }
            LoadingHelper.show(activity,false);
            // A DismissProgressTask is scheduled on the shared LoadingHelper timer to run after 5
            // seconds, whether or not the request has returned by then.
            LoadingHelper.timer.schedule(new DismissProgressTask(),5000);
            payParams.setPaytype(payType);
            HashMap<String,Object> params = new HashMap<>();
            params.put("paytype",payParams.getPaytype());
            params.put("gameUserId",payParams.getGameUserId());
            params.put("channelGameCode",payParams.getChannelGameCode());
            params.put("version",payParams.getVersion());
            params.put("outTradeNo",payParams.getOutTradeNo());
            params.put("appId",payParams.getAppId());
            // The amount is sent with exactly two decimals, so 6 is sent as 6.00; setScale without
            // a rounding mode throws ArithmeticException when digits would be lost, as with 6.005.
            params.put("amount",payParams.getAmount().setScale(2));
            params.put("serverId",payParams.getServerId());
            params.put("serverName",payParams.getServerName());
            params.put("roleId",payParams.getRoleId());
            params.put("roleName",payParams.getRoleName());
            params.put("propsName",payParams.getPropsName());
            params.put("userName",payParams.getUserName());
            // The signature is built from the map and the app key, then MD5-hexed and uppercased.
            // sign is added only after this, so it is not part of what is signed, and any field
            // put after this line is left out of the signature.
            String sign = SystemUtils.md5Hex(SystemUtils.buildSignString(params, BZSDK.getInstance().getAppKey()));
            params.put("sign",sign.toUpperCase());
            // The JSON body includes sign; PayRequestCallback handles the reply later on a pool
            // thread.
            HttpClient.post(ApiConfig.baseUrl + "pay/transfer",new JSONObject(params).toString(),new PayRequestCallback(this));
        }else if(view == cancelButton){
            //取消
            cancel();
        }else if(view == aliLayout){
            payType = "aliH5";
            // Only the check icons are toggled here; the chosen type is read when pay is clicked.
            refreshChannelView();
        }else if(view == wxLayout){
            payType = "wxH5";
            refreshChannelView();
        }
    }

    /**
     * Sends a PayResult with status "01" to the SDK, turns loading off through toggle(false) and
     * cancels the dialog.
     */
    public void cancelPay(){
        PayResult result = new PayResult();
        result.setStatus("01");
        BZSDK.getInstance().onPayResult(result);
        LoadingHelper.toggle(false,activity);
        cancel();
    }

    /**
     * 刷新标签选中图标
     */
    public void refreshChannelView(){
        // Any payType other than "aliH5" shows the second icon.
        if("aliH5".equals(payType)){
            aliCheckImage.setVisibility(View.VISIBLE);
            wxCheckImage.setVisibility(View.GONE);
        }else {
            aliCheckImage.setVisibility(View.GONE);
            wxCheckImage.setVisibility(View.VISIBLE);
        }
    }
}
