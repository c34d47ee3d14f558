/*
 * Runs an OAuth2 implicit-grant login for a microblog account in a WebView and keeps the returned
 * tokens. init builds the authorize URL with a random state value and loads it. jumpResultParser
 * later takes a redirect URL, checks that its state matches, saves the fragment's fields through
 * TokenStore and closes the activity. The back button leaves through PageNavigator.
 */
package com.dorlavo.beiligong.view.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.TokenStore;

public class TecentAuthorizeActivity extends BaseActivity {
	// 授权回调地址
    private final String redirectUri="http://www.baidu.com";
    // 应用的AppKey
    private final String clientId="YOUR_CLIENT_ID";
    private static final String TAG="TecentAuthorizeActivity";
    ProgressDialog dialog;
    private WebView wv_webview;
    private String path;
    /**
     * Set in init; jumpResultParser rejects every redirect while this is still null.
     */
    private String state;
    /**
     * Becomes true only after the tokens have been saved.
     */
    boolean authorized= false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.web);
	initTitle();
	init();

    }

    private void init() {

    	dialog=new ProgressDialog(this);
    	dialog.setMessage("正在授权，请稍后...");
    	
	wv_webview = (WebView) findViewById(R.id.wv_webview);
	WebSettings settings = wv_webview.getSettings();
	wv_webview.setVerticalScrollBarEnabled(false);
	settings.setJavaScriptEnabled(true);
	settings.setUseWideViewPort(true);
	settings.setLoadWithOverviewMode(false);

	// 130 random bits written in base 32 give at most 26 characters.
	state = new BigInteger(130, new SecureRandom()).toString(32);
	// response_type=token asks for the implicit flow, so the tokens come back in the URL fragment
	// after "#".
	path = "https://open.t.qq.com/cgi-bin/oauth2/authorize?" +
				"client_id=" +
				clientId +
				"&response_type=token" +
				"&redirect_uri=" + redirectUri +
				"&state=" +
				state +
				"&wap=2";

	wv_webview.loadUrl(path);
	wv_webview.setWebChromeClient(new WebChromeHandler(this));
	wv_webview.setWebViewClient(new WebViewHandler(this));

    }
    
    private void initTitle() {
    	findViewById(R.id.btnBack).setOnClickListener(this);
    	TextView tvTitle = (TextView) findViewById(R.id.title_title);
    	tvTitle.setText("腾讯微博授权");
		
	}

    public boolean jumpResultParser(String url,Context context){
    	boolean result=true;
    	// Only the text after the first "#" is used, split into name=value pairs.
    	String[] args=url.split("#");
    	String[] paramArray=args[1].split("&");
    	String returnedState=null;
    	for(String param:paramArray){
    	    // A limit of 2 keeps any "=" inside the value.
    	    String[] kv=param.split("=",2);
    	    if(kv.length==2&&"state".equals(kv[0]))returnedState=kv[1];
    	}
    	// A missing or different state returns false before anything is stored.
    	if(state==null||!state.equals(returnedState))return false;
    	// The fields are read by position: access token, expiry, openid, openkey, refresh token,
    	// scope (index 5, dropped), name, nick.
    	String accessToken=paramArray[0].split("=")[1];
    	String expiresIn=paramArray[1].split("=")[1];
    	String openId=paramArray[2].split("=")[1];
        String openKey=paramArray[3].split("=")[1];
        String refreshToken=paramArray[4].split("=")[1];
        // scope 参数不保存
        paramArray[5].split("=");
        String name=paramArray[6].split("=")[1];
        String nick=paramArray[7].split("=")[1];
    	// An empty token returns false and stores nothing.
    	if(accessToken==null||"".equals(accessToken))result=false;
    	else{
    	    TokenStore.save(context, "ACCESS_TOKEN", accessToken);
    	    TokenStore.save(context, "EXPIRES_IN", expiresIn);
    	    TokenStore.save(context, "OPEN_ID", openId);
    	    TokenStore.save(context, "OPEN_KEY", openKey);
    	    TokenStore.save(context, "REFRESH_TOKEN", refreshToken);
    	    TokenStore.save(context, "NAME", name);
    	    TokenStore.save(context, "NICK", nick);
    	    TokenStore.save(context, "CLIENT_ID", clientId);
    	    // Stored as whole seconds; for example, 1700000123456 ms becomes "1700000123".
    	    TokenStore.save(context, "AUTHORIZETIME", ""+(System.currentTimeMillis()/1000));
    	    
    	    authorized=true;
    	    Toast.makeText(this, "授权成功！", 200).show();
    	    setResult(100);
    	    this.finish();
    	}
    	return result;
    	
    }

	@Override
	public void onClick(View v) {
	
		switch (v.getId()){
		case R.id.btnBack:
			PageNavigator.back();
			break;
			default :break;
		}
	}
}
