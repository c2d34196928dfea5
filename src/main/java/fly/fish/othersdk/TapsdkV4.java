/*
 * Connects a host game to the TapTap SDK for startup, login, age-compliance checks, payment
 * limits, updates and quitting, and loads a device-id helper by reflection when the application
 * starts. InitLaunch must run first, because it initialises the SDK and registers the one
 * compliance callback. That callback later handles the startup check that each successful login
 * triggers. loginSDK keeps its intent in a shared static field so the callback can report a logout
 * through SkipUtils. A payment first asks compliance whether the amount is allowed, and only then
 * forwards the caller's intent to ChargeActivity; submitData stores role data in static fields.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import fly.fish.aidl.CallBackListener;
import fly.fish.asdk.ChargeActivity;
import fly.fish.tools.MLog;
import fly.fish.tools.SkipUtils;

import java.lang.reflect.Method;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class TapsdkV4 {
	
	/**
	 * Client credentials, read only by InitLaunch when it builds the SDK options.
	 */
	private static String clientId = "YOUR_CLIENT_ID";
	private static String clientToken = "YOUR_CLIENT_TOKEN";  //客户端token
	
	/**
	 * Holds the last reported role values; submitData overwrites them and turns an empty level,
	 * zone, balance or vip into "0".
	 */
	private static String rolelevel = "0"; //角色等级
    private static String roleId = ""; //角色id
    private static String roleName = "无";//角色名称
    private static String zoneId = "0";//区id
    private static String zoneName = "无";//区name
    private static String partyName = "";//帮派名称
    private static String balance = "0";//余额
    private static String vip = "0";//vip等级
    /**
     * Holds the class-load time in whole seconds until submitData receives a roleCTime.
     */
    private static String roleCTime = System.currentTimeMillis()/1000 + "";//创建角色时间
    private static String serverUrl = "";
    
    /**
     * Intent from the latest loginSDK call, passed to logoutSuccess by the compliance callback; it
     * stays null until a login has started.
     */
    private static Intent mIntent;
    
    public static void initSDK(Activity act){
    }
    
    public static void onStart(Activity act){
    }
    public static void onResume(Activity act){
    }
    
    public static void onPause(Activity act){
    }
    
    public static void onStop(Activity act){
    }
    
    public static void onDestroy(Activity act){
    }
    
    public static void onRestart(Activity act){
    }
    
    public static void onActivityResult(Activity act, int requestCode, final int resultCode, Intent data){
    }
    
    public static void onNewIntent(Activity act,Intent intent){
    } 

    
    /**
     * Set only if the helper class is found in applicationOnCreate; getOaid checks it, so a
     * missing helper is skipped without error.
     */
    private static Class<?> clazz_mp;
    
    public static void applicationAttachBaseContext(Application application, Context base) {
    }
    
    public static void applicationOnCreate(Application application) {
    	try {
			// Loading by name means the build may leave the helper out: ClassNotFoundException
			// leaves clazz_mp null and only logs.
			clazz_mp = Class.forName("fly.fish.othersdk.MiitHelper");
			invoke(getMethod(clazz_mp, "InitEntry",Application.class), application); 
		} catch (ClassNotFoundException e) {
			MLog.a("no-mp");
		}
    }
    
    /**
     * Looks up a public method and, on any failure, prints the trace and returns null; invoke
     * accepts that null and does nothing.
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes){
   	    try {
	  	    return clazz.getMethod(methodName, parameterTypes);
	    } catch (Exception e) {
	   	   e.printStackTrace();
	    }
	    return null;
    }
    
    private static void invoke(Method method, Object... params) {
	   if(method == null)
		 return;
		try {
			// A null receiver allows only static methods; an exception thrown by the target is
			// printed, not rethrown.
			method.invoke(null, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public static void getOaid(Activity act){
   	   if(clazz_mp != null) {
        // Asks the reflected helper for device ids with the activity as context; this works only
        // after applicationOnCreate has loaded the class.
        invoke(getMethod(clazz_mp, "getDeviceIds", Context.class), act);    	   	
	   }
    }
    
    public static void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
    }
    
    public static void applicationOnTerminate(Application application) {
    }
    
    
    /**
     * The caller's callback fires with (0, true) once the SDK is initialised and the compliance
     * callback is registered, so a login started from it finds the SDK set up.
     */
    public static void InitLaunch(final Activity act, boolean flag,final CallBackListener callback) {
    	// Init and callback registration run on the UI thread, and the caller's callback is fired
    	// there once both are done.
    	act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	 	    	 TapTapSdkOptions  options = new TapTapSdkOptions(clientId,clientToken, 0);
	 	    	 options.setEnableLog(false);
	 			 TapTapSdk.init(act, options);
	 			 TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
	 				@Override
	 				public void onComplianceResult(int code, Map<String, ?> extra) {
	 					// Codes 1000 and 1001 report a logout using the intent saved by loginSDK.
	 					// Code 9002 re-runs the startup check for the current account, and falls
	 					// back to logout if reading the open id throws. All other codes are
	 					// ignored.
	 					switch (code) {
	 					case 1001:
	 					case 1000:
	 						SkipUtils.logoutSuccess(act, mIntent);
	 						break;
	 					case 9002:
	 						try {
	 							String userId = TapTapLogin.getCurrentTapAccount().getOpenId();
	 							check(act, userId);
	 						} catch (Exception e) {
	 							e.printStackTrace();
	 							SkipUtils.logoutSuccess(act, mIntent);
	 						}
	 						break;
	 					default:
	 						break;
	 					}
	 				}
	 			});
	 			 callback.callback(0,true);
			}
		});
	}
    
    
    /**登录SDK**/
    public static void loginSDK(final Activity act,final Intent intent){ 
    	mIntent = intent;
    	act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A cached account skips the login UI: its open id, token kid and MAC key are
				// reported at once, and then the compliance check starts.
				TapTapAccount profile = TapTapLogin.getCurrentTapAccount();
				if(profile != null) {
					String userId = profile.getOpenId();
					AccessToken token = profile.getAccessToken();
					String userToken = token.getMacKey();
					String pyToken = token.getKid();
					// Argument order is user id, then the token's kid, then its MAC key.
					SkipUtils.loginSuccess(act, intent, userId, pyToken, userToken);
					check(act, userId);
					return;
				}
				// Only the basic profile scope is requested; both failure and cancel are reported
				// to the host as a failed login.
				String [] scopes = new String[] {"public_profile"};
		    	TapTapLogin.loginWithScopes(act, scopes, new TapTapCallback<TapTapAccount>() {
					@Override
					public void onSuccess(TapTapAccount account) {
						String userId = account.getOpenId();
			            AccessToken token = account.getAccessToken();
			            String userToken = token.getMacKey();
			            String pyToken = token.getKid();
			            SkipUtils.loginSuccess(act, intent, userId, pyToken, userToken);
			            check(act, userId);
					}
					
					@Override
					public void onFail(TapTapException e) {
						SkipUtils.loginFaild(act, intent);
					}
					
					@Override
					public void onCancel() {
						SkipUtils.loginFaild(act, intent);
					} 
				});
			}
		});
	}
    
    private static void check(Activity act, String userId){
    	// Starts the compliance check for this user; the outcome arrives through the callback
    	// registered in InitLaunch, so InitLaunch must have run before this.
    	TapTapCompliance.startup(act, userId);
    }
    
    /** 支付SDK**/
    public static void paySDK(final Activity act,  final Intent intent, String authTicket, String goodsName,
			String goodsDesc, String amount, String callbackInfo){
    	// The amount checked comes from the intent's "account" extra, not from the amount
    	// parameter.
    	Bundle bundle = intent.getExtras();
    	String value = bundle.getString("account");
    	int p = 0;
    	try {
    		float f = Float.parseFloat(value);
    		// Converts a yuan string to whole cents with rounding, e.g. "6.5" gives 650. If
    		// parsing fails, p stays 0 and the limit check still runs with 0.
    		p = Math.round(f * 100);
        } catch (NumberFormatException e) {
        	e.printStackTrace(); 
        }
    	TapTapCompliance.checkPaymentLimit(act, p, new TapTapCallback<CheckPaymentResult>() {
			
			@Override
			public void onSuccess(CheckPaymentResult result) {
				if(result.getStatus()){
					//代表允许营收行为
					intent.setClass(act, ChargeActivity.class);
					act.startActivity(intent);
				} else {
					//代表不允许营收行为
					SkipUtils.payFaild(act, intent);
				}
			}
			
			@Override
			public void onFail(TapTapException e) {
				e.printStackTrace();
				SkipUtils.payFaild(act, intent);
			}
			
			@Override
			public void onCancel() {
				SkipUtils.payFaild(act, intent);
			}
		});
    }
    
    /**
     * Reports a completed payment to compliance with the same cents conversion as paySDK; the
     * result is only printed.
     */
    public static void submitPayment(String amount){
    	int p = 0;
    	try {
    		float f = Float.parseFloat(amount);
    		p = Math.round(f*100);
        } catch (NumberFormatException e) {
        	e.printStackTrace(); 
        }
    	TapTapCompliance.submitPayment(p, new TapTapCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement result) {
				System.out.println("submitPayment--onSuccess");
			}
			
			@Override
			public void onFail(TapTapException e) {
				e.printStackTrace();
				System.out.println("submitPayment--onFail");
			}
			
			@Override
			public void onCancel() {
				
			}
		});
    }
    
    /**提交角色数据**/
    public static void submitData(String roleInfoStr){   	
    	// Stays null if any required key before sceneValue is missing, because the first
    	// JSONException skips all later reads; fields already assigned keep their new values.
    	String scene = null;
        try {
            JSONObject roleInfo = new JSONObject(roleInfoStr);
            rolelevel = roleInfo.getString("playerLevel"); //角色等级
            if ("".equals(rolelevel)) rolelevel = "0";
            roleId = roleInfo.getString("playerId"); //角色id
            roleName = roleInfo.getString("playerName");//角色名称
            zoneId = roleInfo.getString("serverId");//区id
            if ("".equals(zoneId)) zoneId = "0";
            zoneName = roleInfo.getString("serverName");//区name
            balance = roleInfo.getString("ingot");//余额
            if ("".equals(balance)) balance = "0";
            vip = roleInfo.getString("vipLevel");//vip等级
            if ("".equals(vip)) vip = "0";
			// The faction name is optional: a missing key leaves the previous partyName and
			// parsing goes on.
			try {
				partyName = roleInfo.getString("factionName");//公会名称
			} catch (Exception e) {
				e.printStackTrace();
			}
            // A faction name of "0" is treated as no faction.
            if("0".equals(partyName))
            	partyName = "";
            roleId = roleInfo.getString("playerId");//玩家ID
			try {
				// Optional as well; when it is missing, the class-load default or the last
				// received value stays.
				roleCTime = roleInfo.getString("roleCTime");//玩家创建角色时间
			} catch (Exception e) {
				e.printStackTrace();
			}
            scene = roleInfo.getString("sceneValue");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        if (scene != null && !"0".equals(scene)) {
            if ("1".equals(scene)) {// 角色创建成功的时候调用
            } else if ("2".equals(scene)) {//角色升级的时候调用
            }
        }
    }
    
    /**
     * Shows a confirm dialog that the back button cannot dismiss. Confirming finishes the
     * activity, kills the process and exits the VM, so no code after it runs.
     */
    public static void exit(final Activity act) {
    	act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new  AlertDialog.Builder(act);
		        builder.setTitle("提示");
		        builder.setMessage("您确定退出游戏吗？");
		        //设置确定按钮
		        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int i) {
		            	dialog.dismiss();
		                act.finish();
		                Process.killProcess(Process.myPid());
		                System.exit(0);
		            }
		        });
		        //设置取消按钮
		        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                //关闭dialog
		            	dialog.dismiss();
		            }
		        });
		        //禁止响应返回按钮
		        builder.setCancelable(false);
		        //显示dialog
		        builder.create().show();
			}
    		
    	});
    }
    
    /**
     * Shows the same confirm-and-kill dialog as exit.
     */
    public static void doSdkQuit(final  Activity act, ExitCallBack back) {
    	act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new  AlertDialog.Builder(act);
		        builder.setTitle("提示");
		        builder.setMessage("您确定退出游戏吗？");
		        //设置确定按钮
		        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int i) {
		            	dialog.dismiss();
		                act.finish();
		                Process.killProcess(Process.myPid());
		                System.exit(0);
		            }
		        });
		        //设置取消按钮
		        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                //关闭dialog
		            	dialog.dismiss();
		            }
		        });
		        //禁止响应返回按钮
		        builder.setCancelable(false);
		        //显示dialog
		        builder.create().show();
			}
    		
    	});
    }
    
    /**退出账号**/
    public static void logout(Activity act){
    	act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ends the compliance session before clearing the login, both on the UI thread.
				TapTapCompliance.exit();
				TapTapLogin.logout();	
			}
		});
    }
    
    public static void openUpdate(final Activity act) {
    	act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Cancelling the update prompt closes the game the same way as confirming exit.
				TapTapUpdate.updateGame(act, new TapTapUpdateCallback() {
			        @Override
			        public void onCancel() {
			        	act.finish();
		                Process.killProcess(Process.myPid());
		                System.exit(0);
			        }
			    });
			}
		});
    }
    
}
