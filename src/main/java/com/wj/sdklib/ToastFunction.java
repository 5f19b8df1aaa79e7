/*
 * Handles each call the runtime makes into this extension, where the first argument names a
 * command and later arguments carry its data. InitPay builds a listener that turns SDK login,
 * logout, init and exit callbacks into toasts and status events, sets it before calling init and
 * login so their results reach it, then starts a login. Other commands start a login, log out,
 * show the splash screen, upload role data, start a payment, or forward activity lifecycle steps
 * to the SDK. Unknown commands do nothing, and every path returns null.
 */
package com.wj.sdklib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.DefaultBZSDKListener;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;

import java.math.BigDecimal;

public class ToastFunction implements FREFunction{
    @Override
	public FREObject call(FREContext ctx, FREObject[] args) {
    	// Kept final so the listener callbacks, which may run long after this call returns, show
    	// their toasts on this activity.
    	final Activity activity = ctx.getActivity();
    	
    	try {
    		// Only the three FRE exceptions are caught below; an empty args array or other runtime
    		// exceptions propagate out of call.
    		String command = args[0].getAsString();
    		Log.e("wj", "call + "+ command);
    		if ("InitPay".equals(command)) {
    			
    			Log.e("wj", "InitPay start0000000 + "+BZSDK.getInstance());
    			
    			// Each InitPay call builds a new listener bound to the activity passed in that
    			// call.
    			BZSDK.getInstance().setSDKListener(new DefaultBZSDKListener() {
					
					@Override
					public void onSwitchAccount(int code, UToken uToken) {
						// 4: login succeeded, 5: login failed
						switch (code) {
						case 4:
							Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
							break;

						case 5:
							Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
						
						// Sent only for a successful switch, with an empty payload unlike
						// onLoginResult.
						if (code == 4) {
							NativeExtension.dispatchStatusEventAsync("userLoginSuccess", "");
						}
					}
					
					@Override
					public void onPayResult(PayResult result) {
					}
					
					@Override
					public void onLogout() {
						// Logout sends outLogin with an empty payload after the toast.
						Toast.makeText(activity, "登出成功", Toast.LENGTH_SHORT).show();
						
						NativeExtension.dispatchStatusEventAsync("outLogin", "");
					}
					
					@Override
					public void onInitResult(InitResult result) {
						Log.e("wj", "onInitResult : " + result);
						int state = result.getCode();
						Log.e("wj", "onInitResult code : " + state + ", ext : " + result.getExtension());
						// 1: init succeeded, 2: init failed
						switch (state) {
						// Codes other than 1 and 2 show nothing, and no status event is sent for
						// the init result in any case.
						case 1:
							Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
							break;
							
						case 2:
							Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
					
					@SuppressLint("ShowToast")
					@Override
					public void onLoginResult(int code, UToken uToken) {
						
						// A failed login comes with a null uToken.
						Log.e("wj", "onLoginResule code : " + code + ", " + uToken +" "+(uToken == null ? null : uToken.getUserID()));
						switch (code) {
						case 4:
							Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
							break;

						case 5:
							Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
						
						// Sent only for a successful login. Payload is userID and token joined by an
						// underscore, e.g. "1001_abc".
						if (code == 4) {
							NativeExtension.dispatchStatusEventAsync("userLoginSuccess", uToken.getUserID() + "_" + uToken.getToken());
						}
					}
					
					@Override
					public void onGameExit() {
						// Only a toast is shown; the runtime gets no event for game exit.
						Toast.makeText(activity, "退出成功", Toast.LENGTH_SHORT).show();
						
					}
				});
    			
    			Log.e("wj", "InitPay start2222222 : "+activity);
    			// The listener is already set at this point, so the init result and the login
    			// started next are both reported through it.
    			BZSDK.getInstance().init(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
    			
    			Log.e("wj", "InitPay start1111111111");
    			// Login is started at once, without waiting for onInitResult to report success.
    			BZUser.getInstance().login(activity);
            } else if ("onlyLogin".equals(command)) {
            	// No listener is set here, so the result goes to whichever listener the SDK
            	// already holds, such as one set by an earlier InitPay.
            	BZUser.getInstance().login(activity);
			    				
            } else if ("showSplash".equals(command)) {
            	Context context = ctx.getActivity().getApplicationContext();
            	Intent intent = new Intent(context, SplashActivity.class);
            	// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            	// non-activity context such as the application context.
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	
            	Log.e("wj", "InitPay start000000 : "+intent);
            	context.startActivity(intent);
            } else if ("logout".equals(command)) {
				BZUser.getInstance().logout(activity);
            	
            } else if ("upUserExtraData".equals(command)){
				Log.e("wj", "111111userExtraData: ");
            	UserExtraData userExtraData = new UserExtraData();
				Log.e("wj", "222222userExtraData: " + userExtraData);
            	// Argument layout: 1 role id, 2 role level, 3 role name, 4 server id, 5 server
            	// name, all read as strings, then 6 data type read as an int.
            	userExtraData.setRoleId(args[1].getAsString());
            	userExtraData.setRoleLevel(args[2].getAsString());
            	userExtraData.setRoleName(args[3].getAsString());
            	userExtraData.setServerId(args[4].getAsString());
            	userExtraData.setServerName(args[5].getAsString());
            	// If the data type is not an int, FRETypeMismatchException skips the submit below
            	// and is only logged.
            	userExtraData.setDataType(args[6].getAsInt());
				Log.e("wj", "3333userExtraData: " + userExtraData);
            	BZUser.getInstance().submitExtraData(activity, userExtraData);
            }else if("pay".equals(command)){
					// Pay needs nine arguments: 1 amount, 2 product id, 3 server id, 4 server
					// name, 5 role id, 6 role name, 7 extension, 8 role level.
					GameRoleInfo roleInfo = new GameRoleInfo();
					roleInfo.setServerId(args[3].getAsString());
					roleInfo.setServerName(args[4].getAsString());
					roleInfo.setRoleId(args[5].getAsString());
					roleInfo.setRoleName(args[6].getAsString());
					roleInfo.setRoleLevel(args[8].getAsString());
					
					// The amount string is parsed exactly, so "6.00" stays 6.00 with scale 2; a
					// string that is not a number throws NumberFormatException, which the catch
					// blocks do not handle.
					BigDecimal amount= new BigDecimal(args[1].getAsString());

					String productId = args[2].getAsString();
					// Server and role values are read back from roleInfo, so PayParams and
					// GameRoleInfo carry the same fields.
					String serverId = roleInfo.getServerId();
					String serverName = roleInfo.getServerName();
					String roleId = roleInfo.getRoleId();
					String roleName = roleInfo.getRoleName();
					String extension = args[7].getAsString();

					Log.e("wj", "" + BZSDK.getInstance().getUToken());
			        // With no user token in the SDK, the payment is dropped and no event reaches
			        // the runtime.
			        if (BZSDK.getInstance().getUToken() == null) {
			        	return null;
			        }
			        PayParams payParams = new PayParams(productId, amount, serverId, serverName,
									roleId, roleName, extension);
			        BZPay.getInstance().pay(activity, payParams, roleInfo);
      	
			
			} else if ("onCreate".equals(command)) {
				// Lifecycle commands only forward the current activity to the SDK; this class does
				// not watch the activity, so the SDK hears of each step only when the runtime
				// sends that command.
				BZSDK.getInstance().onCreate(activity);
			} else if ("onStart".equals(command)) {
				BZSDK.getInstance().onStart(activity);
			} else if ("onResume".equals(command)) {
				BZSDK.getInstance().onResume(activity);
			} else if ("onStop".equals(command)) {
				BZSDK.getInstance().onStop(activity);
			} else if ("onPause".equals(command)) {
				BZSDK.getInstance().onPause(activity);
			}		
		} catch (FRETypeMismatchException e) {
			Log.e("wj", "call failed", e);
		} catch (FREInvalidObjectException e) {
			Log.e("wj", "call failed", e);
		} catch (FREWrongThreadException e) {
			Log.e("wj", "call failed", e);
		} 	
		// Type, invalid-object and wrong-thread errors are logged, and every command returns null.
		return null;
    }
	
}
