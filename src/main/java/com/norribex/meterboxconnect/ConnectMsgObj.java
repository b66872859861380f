/*
 * Wraps either a server reply or a request failure into a state, a message, optional data and the
 * request's CemConnectApiEnum, which is what ConnectResponseCallback receives. The JSON
 * constructor derives the state from the reply's code field. The Exception constructor derives it
 * from the error through RxExceptionUtil.
 */
package com.norribex.meterboxconnect;

import android.util.Log;

import org.json.JSONObject;

/**
 * 网络请求的返回处理对象，包括返回值状态解析，获取json的返回message
 */
public class ConnectMsgObj {

   public ServerState_Enmu state;
   private JSONObject source;
   public String msg;
   public Object data;
   public CemConnectApiEnum type;

    /**
     * 成功的请求调用
     */
    public ConnectMsgObj(JSONObject json,CemConnectApiEnum type){
        this.type = type;
        this.source = json;
        if(json!=null) {
            try {
                if (json.has("code")) {
                    // A recognized code sets both state and message from the ServerState_Enmu
                    // value. An unrecognized one falls back to Fail and uses the server's own msg
                    // text when the reply has one.
                    ServerState_Enmu sev = ServerState_Enmu.URLValueOf(json.getString("code"));
                    if (sev != null) {
                        this.state = sev;
                        this.msg = sev.ValueStr();
                    } else {
                        this.state = ServerState_Enmu.Fail;
                        if (json.has("msg")) {
                            this.msg = json.getString("msg");
                        } else {
                            this.msg = this.state.ValueStr();
                        }
                    }
                } else {
                    this.state = ServerState_Enmu.Fail;
                    this.msg = this.state.ValueStr();
                }
                // data is read whatever the state is, so a Fail reply can still carry data.
                if (json.has("data")) {
                    this.data = json.get("data");
                }
            }catch (Exception e){
                // Errors are only logged. If one comes before state is assigned, state and msg
                // stay null.
                Log.e("ConnectMsgObj","json转换错误："+e.getMessage());
            }
        }else{
            this.state = ServerState_Enmu.Fail;
            this.msg = this.state.ValueStr();
        }






    }


    /**
     * 請求失敗的调用
     */
    public ConnectMsgObj(Exception error,CemConnectApiEnum type){
        // On this path source and data always stay null.
        this.type = type;
        if(error!=null)
        {
            this.state = RxExceptionUtil.exceptionHandler(error);
        }
        else
        {
            this.state = ServerState_Enmu.Fail;
        }

        this.msg = this.state.ValueStr();
    }


    public ServerState_Enmu getState()
    {
        return state;
    }



    public JSONObject getSource() {
        return source;
    }

    public String getMsg()
    {
        return msg;
    }

    public Object getData()
    {
        return data;
    }

    public CemConnectApiEnum getType() {
        return type;
    }
}
