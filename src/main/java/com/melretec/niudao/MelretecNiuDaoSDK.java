/*
 * Connects the Melretec SDK layer to the HuosdkManager channel SDK and forwards each channel
 * result to the matching MelretecSDK callback. init takes the activity from MelretecSDK, ties the
 * channel float view to activity lifecycle events, then registers init, login and logout
 * listeners. A successful channel login triggers a bind request whose response sets the shared
 * MelretecConstants.foyoUserName, which pay later sends with its order request before opening the
 * channel payment screen. Role and order data are turned into channel RoleInfo objects, with
 * "unknown" filling empty fields. init must run first, because login, logout, pay and
 * submitExtraData use sdkManager without a null check.
 */
package com.melretec.niudao;

import android.app.Activity;
import android.text.TextUtils;

import com.melretec.MelretecActivityCallBack;
import com.melretec.MelretecConstants;
import com.melretec.MelretecOrderData;
import com.melretec.MelretecRoleData;
import com.melretec.MelretecSDK;
import com.melretec.callback.MelretecLoginResult;
import com.melretec.callback.MelretecPaymentResult;
import com.melretec.callback.MelretecSDKCallback;
import com.melretec.utils.MelretecHttpUtil;
import com.melretec.utils.MelretecSdkConfig;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import org.json.JSONObject;

public class MelretecNiuDaoSDK {
    
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static MelretecNiuDaoSDK instance;
    private Activity mActivity;
    /**
     * Assigned only in channelInit, so it stays null until init has run.
     */
    private HuosdkManager sdkManager;
    
    private MelretecNiuDaoSDK() {
        
    }
    
    public static MelretecNiuDaoSDK getInstance() {
        
        if (null == instance) {
            instance = new MelretecNiuDaoSDK();
        }
        
        return instance;
    }
    
    public void init() {
        
        // The activity comes from MelretecSDK, not from the plugin that calls init.
        mActivity = MelretecSDK.getInstance().getActivity();
        
        // Each handler checks sdkManager for null, so a lifecycle event before channelInit assigns
        // it does nothing on the channel side. In every case the superclass handler still runs
        // after the channel step.
        MelretecSDK.getInstance().setActivityCallback(new MelretecActivityCallBack() {
            
            @Override
            public void onResume() {
                
                if (null != sdkManager) {
                    sdkManager.showFloatView();
                }
                
                super.onResume();
            }
            
            @Override
            public void onStop() {
                
                if (null != sdkManager) {
                    sdkManager.removeFloatView();
                }
                
                super.onStop();
            }
            
            @Override
            public void onDestroy() {
                
                if (null != sdkManager) {
                    sdkManager.recycle();
                }
                
                super.onDestroy();
            }
            
        });
        
        // Runs after mActivity is assigned, because initSdk receives mActivity.
        channelInit();
        
    }
    
    private void channelInit() {
        
        sdkManager = HuosdkManager.getInstance();
        
        sdkManager.setDirectLogin(false);
        sdkManager.setFloatInitXY(0, 200);
        
        // Both outcomes go to MelretecSDK's init callback. On failure only the message is passed
        // on and the channel's code is dropped.
        sdkManager.initSdk(mActivity, new OnInitSdkListener() {
            
            @Override
            public void initSuccess(String code, String msg) {
                MelretecSDK.getInstance().getInitCallback().onInitSuccess();
            }
            
            @Override
            public void initError(String code, String msg) {
                MelretecSDK.getInstance().getInitCallback().onInitFail(msg);
            }
        });
        
        sdkManager.addLoginListener(new OnLoginListener() {
            
            @Override
            public void loginSuccess(LogincallBack loginCallBack) {
                
                // The float view appears as soon as the channel reports success, before the bind
                // request has answered.
                sdkManager.showFloatView();
                
                // Sends the channel's mem_id and user_token with an empty third argument. The
                // login callback fires only when this request reports a result, so the caller's
                // login depends on the bind response, not just on the channel login.
                MelretecHttpUtil.getInstance().requestBind(loginCallBack.mem_id,
                    loginCallBack.user_token, "", new MelretecSDKCallback() {
                        
                        @Override
                        public void onResult(JSONObject resultObj) {
                            
                            // Kept in a shared static field because pay sends it as the user for
                            // every order request. If pay runs before a bind has answered, the
                            // order goes out with whatever value the field held before. optString
                            // returns an empty string for missing keys, so absent fields never
                            // give null here.
                            MelretecConstants.foyoUserName = resultObj.optString("sdk_username");
                            String sdkToken = resultObj.optString("sdk_token");
                            String ext = resultObj.optString("sdk_ext");
                            
                            MelretecLoginResult loginResult = new MelretecLoginResult();
                            loginResult.username = MelretecConstants.foyoUserName;
                            loginResult.token = sdkToken;
                            loginResult.ext = ext;
                            
                            MelretecSDK.getInstance().getLoginCallback().onLoginSuccess(loginResult);
                            
                        }
                        
                    });
                
            }
            
            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                MelretecSDK.getInstance().getLoginCallback().onLoginFail(loginErrorMsg.msg);
            }
        });
        
        sdkManager.addLogoutListener(new OnLogoutListener() {
            
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                
                // type 3: account switch, show the login screen again
                if (type == 3) {
                    sdkManager.showLogin(true);
                }
                
                // Reached for every logout type, including the account switch case after the login
                // screen has been reopened.
                MelretecSDK.getInstance().getLogoutCallback().onLogoutSuccess();
            }
            
            @Override
            public void logoutError(int type, String code, String msg) {
                MelretecSDK.getInstance().getLogoutCallback().onLogoutFail(msg);
            }
        });
    }
    
    public void login() {
        sdkManager.showLogin(true);
    }
    
    public void logout() {
        sdkManager.logout();
    }
    
    /**
     * Payment takes two steps: first an order is created through MelretecHttpUtil, and the channel
     * payment screen opens only inside that request's callback. The caller's data object is
     * changed in place: its orderId becomes the server's oid, which channelPay then sends as the
     * channel order id.
     */
    public void pay(final MelretecOrderData data) {
        
        MelretecHttpUtil.getInstance().requestOrder(MelretecConstants.foyoUserName, data, new MelretecSDKCallback() {
            
            @Override
            public void onResult(JSONObject resultObj) {
                data.orderId = resultObj.optString("oid");
                
                channelPay(data);
                
            }
        });
        
    }
    
    private void channelPay(final MelretecOrderData data) {
        
        // Defaults apply when the order leaves a field empty or null; for example, a null
        // productId is sent as "1".
        String productId = "1";
        String productName = "unknown";
        String productDesc = "unknown";
        int rate = 10;
        
        if (!TextUtils.isEmpty(data.productId)) {
            productId = data.productId;
        }
        
        if (!TextUtils.isEmpty(data.productName)) {
            productName = data.productName;
        }
        
        if (!TextUtils.isEmpty(data.productDesc)) {
            productDesc = data.productDesc;
        }
        
        try {
            // If RATE is missing or not a whole number, parseInt throws, the stack trace is
            // printed, and the default rate of 10 is kept.
            rate = Integer.parseInt(MelretecSdkConfig.getInstance().getConfig("RATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        CustomPayParam payParam = new CustomPayParam();
        payParam.setCp_order_id(data.orderId);
        // The price is cast to float for the channel, and the count is always 1, so the whole
        // price is charged as a single item.
        payParam.setProduct_price((float)data.price);
        payParam.setProduct_count(1);
        payParam.setProduct_id(productId);
        payParam.setProduct_name(productName);
        payParam.setProduct_desc(productDesc);
        payParam.setExchange_rate(rate);
        payParam.setCurrency_name(MelretecSdkConfig.getInstance().getConfig("CURRENCY_NAME"));
        payParam.setExt(data.extra);
        payParam.setRoleinfo(initRoleInfo(data));
        
        // Success and failure build the same result from the order data. Only the message differs,
        // taken from the channel's callback info or error.
        sdkManager.showPay(payParam, new OnPaymentListener() {
            
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                
                MelretecPaymentResult result = new MelretecPaymentResult();
                result.extra = data.extra;
                result.price = (float)data.price;
                // This reports the caller's cpOrderId, not the orderId that was filled from the
                // server's oid.
                result.cpOderId = data.cpOrderId;
                result.message = callbackInfo.msg;
                MelretecSDK.getInstance().getPayCallback().onPaySuccess(result);
                
            }
            
            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                
                MelretecPaymentResult result = new MelretecPaymentResult();
                result.extra = data.extra;
                result.price = (float)data.price;
                result.cpOderId = data.cpOrderId;
                result.message = errorMsg.msg;
                MelretecSDK.getInstance().getPayCallback().onPayFail(result);
            }
        });
        
    }
    
    /**
     * Builds the role attached to a payment from the order's role fields. Empty strings become
     * "unknown", and the creation time defaults to the current epoch seconds, for example
     * 1234567890123 ms gives "1234567890". Both the ctime and mtime fields get this creation time,
     * and the party name is always "unknown".
     */
    private RoleInfo initRoleInfo(final MelretecOrderData data) {
        
        float balence = 0f;
        int vip = 0;
        
        String roleCreateTime = System.currentTimeMillis() / 1000 + "";
        String roleId = "unknown";
        String roleName = "unknown";
        String serverId = "unknown";
        String serverName = "unknown";
        
        if (!TextUtils.isEmpty(data.roleCreateTime)) {
            roleCreateTime = data.roleCreateTime;
        }
        
        if (!TextUtils.isEmpty(data.roleId)) {
            roleId = data.roleId;
        }
        
        if (!TextUtils.isEmpty(data.roleName)) {
            roleName = data.roleName;
        }
        
        if (!TextUtils.isEmpty(data.serverId)) {
            serverId = data.serverId;
        }
        
        if (!TextUtils.isEmpty(data.serverName)) {
            serverName = data.serverName;
        }
        
        // Both parses share one try block. If the balance fails to parse, the VIP level is never
        // parsed and stays 0. If only the VIP level fails, the balance keeps its parsed value.
        try {
            balence = Float.parseFloat(data.roleBanlance);
            vip = Integer.parseInt(data.roleVipLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRolelevel_ctime(roleCreateTime);
        roleInfo.setRolelevel_mtime(roleCreateTime);
        roleInfo.setParty_name("unknown");
        roleInfo.setRole_balence(balence);
        roleInfo.setRole_id(roleId);
        // The role level is passed through from the order data without parsing or a default.
        roleInfo.setRole_level(data.roleLevel);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_vip(vip);
        roleInfo.setServer_id(serverId);
        roleInfo.setServer_name(serverName);
        
        return roleInfo;
    }
    
    /**
     * Works like initRoleInfo but uses the role data's party name and parses the role level,
     * defaulting to 1. The VIP level is always 0, and the type argument goes to the role type
     * field.
     */
    private void sendRoleInfo(final MelretecRoleData data, int type) {
        
        float balence = 0f;
        int roleLevel = 1;
        
        String roleCreateTime = System.currentTimeMillis() / 1000 + "";
        String roleId = "unknown";
        String roleName = "unknown";
        String serverId = "unknown";
        String serverName = "unknown";
        String partyName = "unknown";
        
        if (!TextUtils.isEmpty(data.getRoleCreateTime())) {
            roleCreateTime = data.getRoleCreateTime();
        }
        
        if (!TextUtils.isEmpty(data.getRoleId())) {
            roleId = data.getRoleId();
        }
        
        if (!TextUtils.isEmpty(data.getRoleName())) {
            roleName = data.getRoleName();
        }
        
        if (!TextUtils.isEmpty(data.getServerId())) {
            serverId = data.getServerId();
        }
        
        if (!TextUtils.isEmpty(data.getServerName())) {
            serverName = data.getServerName();
        }
        
        if (!TextUtils.isEmpty(data.getPartyName())) {
            partyName = data.getPartyName();
        }
        
        // As in initRoleInfo, a bad balance stops the level parse too, so the level stays 1. For
        // example, balance "abc" with level "20" still sends level 1.
        try {
            balence = Float.parseFloat(data.getRoleBalance());
            roleLevel = Integer.parseInt(data.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRolelevel_ctime(roleCreateTime);
        roleInfo.setRolelevel_mtime(roleCreateTime);
        roleInfo.setParty_name(partyName);
        roleInfo.setRole_balence(balence);
        roleInfo.setRole_id(roleId);
        roleInfo.setRole_level(roleLevel);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_vip(0);
        roleInfo.setServer_id(serverId);
        roleInfo.setServer_name(serverName);
        roleInfo.setRole_type(type);
        
        // Both submit callbacks are empty, so the caller never learns whether the channel accepted
        // the role.
        sdkManager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
            
            @Override
            public void submitSuccess() {
                
            }
            
            @Override
            public void submitFail(String msg) {
                
            }
        });
        
    }
    
    public void exit() {
        
    }
    
    public void submitExtraData(MelretecRoleData data) {
        
        // maps the data type to the channel's role type
        switch (data.getDataType()) {
            // Worked mapping: dataType 2 sends role type 2, dataType 3 sends role type 1, and
            // dataType 4 sends role type 3.
            case 2:
                sendRoleInfo(data, 2);
                break;
                
            case 3:
                sendRoleInfo(data, 1);
                break;
                
            case 4:
                sendRoleInfo(data, 3);
                break;
                
            // Any other data type is dropped without calling the channel.
            default:
                break;
        }
    }
    
}
