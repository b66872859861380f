/*
 * Wraps a REST backend for an Android app behind one shared object: each public request method
 * reads a URL template from string resources, fills its placeholders with String.format, records
 * the resolved path on a CemConnectApiEnum constant, and passes query parameters or a JSON or
 * multipart body to MyWebUnit through GetData or PostData, which prefix baseUrl. Every GET and
 * POST reply comes back through the single MyWebUnit callback installed in the constructor. That
 * callback first hands raw text or the error message to netSourceCallback, then calls possRes,
 * which maps the URL back to an enum, parses the reply into a ConnectMsgObj, stores login tokens,
 * and passes the result to responseCallback. InitLib must run before any request, because every
 * method reads resources through context. loadFileToPath skips MyWebUnit and delivers its result
 * through a main-thread Handler.
 */
package com.norribex.meterboxconnect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.norribex.meterboxconnect.help.FileUtils;
import com.norribex.meterboxconnect.http.FileListParams;
import com.norribex.meterboxconnect.http.HttpParams;
import com.norribex.meterboxconnect.http.MyHttpCallback;
import com.norribex.meterboxconnect.http.MyWebUnit;
import com.norribex.meterboxconnect.http.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络请对应的API_XXXX
 */
public class CEMConnectLib {

    /**
     * Optional listener for the raw reply text, or the exception message on failure, before any
     * parsing; when null, only the parsed path through responseCallback runs.
     */
    private NetSourceCallback netSourceCallback;

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the context and callbacks it holds.
     */
    private static CEMConnectLib _insCemLib;
    /**
     * Set once by InitLib from the baseurl resource; GetData and PostData prepend it to every
     * relative path, and possRes strips the same resource text from reply URLs again.
     */
    private String baseUrl;
    /**
     * Only the first context given to InitLib is kept; whether it is an Activity decides if
     * netSourceCallback runs through runOnUiThread.
     */
    private Context context;
    /**
     * Receives the parsed ConnectMsgObj for every request, tagged with the CemConnectApiEnum that
     * possRes or loadFileToPath resolved.
     */
    private ConnectResponseCallback responseCallback;

    /**
     * Day pattern: four-digit year, then two-digit month and day, separated by slashes; used for
     * the "date" query of the day-based device and alarm calls.
     */
    private String dateFormatStr = "yyyy/MM/dd";
    /**
     * Month pattern: year and two-digit month joined by a hyphen, used only by AlarmDataForMouth.
     */
    private String dateFormatMonthStr = "yyyy-MM";
    /**
     * Both formatters are shared instances built with the default locale and time zone, so the
     * formatted day follows the device's zone.
     */
    private SimpleDateFormat dateFormatDay = new SimpleDateFormat(dateFormatStr);
    private SimpleDateFormat dateFormatMouth = new SimpleDateFormat(dateFormatMonthStr);

    /**
     * Builds the single MyWebUnit and installs the one callback through which every GetData and
     * PostData reply returns; no other code path sets it.
     */
    private CEMConnectLib() {
        myWebUnit = new MyWebUnit();
        myWebUnit.setHttpStringCallback(new MyHttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Only the exception's message is forwarded here, and it may be null; the full
                // exception goes to possRes.
                if (netSourceCallback != null) {
                    // runOnUiThread runs at once when already on the UI thread and posts
                    // otherwise; any other context type, such as an application context, gets the
                    // call on whatever thread MyWebUnit uses.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netSourceCallback.onResponseError(e.getMessage());
                            }
                        });
                    } else {
                        netSourceCallback.onResponseError(e.getMessage());
                    }
                }
                // The full request URL, query included, goes to possRes; the null response makes
                // possRes build the ConnectMsgObj from the exception.
                possRes(call.request().url().toString(), null, e);
            }

            @Override
            public void onResponse(final String response, String reqUrl) {
                // Same delivery rule as the error branch: UI thread for an Activity context, the
                // calling thread otherwise.
                if (netSourceCallback != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netSourceCallback.onResponse(response);
                            }
                        });
                    } else {
                        netSourceCallback.onResponse(response);
                    }
                }

                // possRes calls responseCallback on the current thread, so when netSourceCallback
                // was posted to the UI thread the two listeners may run in either order.
                possRes(reqUrl, response, null);
            }
        });
    }

    /**
     * Assigned in the constructor above; declared here after it, which Java allows for instance
     * fields.
     */
    private MyWebUnit myWebUnit;

    /**
     * Lazy creation; there is no synchronization around the null check.
     */
    public static CEMConnectLib getInstance() {
        if (_insCemLib == null) {
            _insCemLib = new CEMConnectLib();
        }
        return _insCemLib;
    }

    /**
     * Later calls with another context are ignored, so the first context and its baseUrl stay for
     * the life of the singleton.
     */
    public void InitLib(Context context) {
        if (this.context == null) {
            this.context = context;
            baseUrl = context.getString(R.string.baseurl);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setOnNetSourceCallback(NetSourceCallback callback) {
        netSourceCallback = callback;
    }

    public void setOnConnectResponseCallback(ConnectResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Sent without an access token; the path is used as read from resources, with no placeholder
     * and no setApiurl call.
     */
    public void getVerifyCode(String account) {
        String url = context.getString(R.string.getverifycode);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("account", account));
        GetData(url, params);
    }

    /**
     * The credentials go as a JSON POST body; when the reply reaches possRes as UserLogin with
     * state Success, its tokens and user id are stored for all later requests. An exception from
     * building the JSON is only printed, so no request is made and no callback fires.
     */
    public void Login(String username, String passwordStr) {
        String url = context.getString(R.string.login);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_id", "YOUR_CLIENT_ID");
            jsonObject.put("client_secret", "YOUR_CLIENT_SECRET");
            jsonObject.put("password", passwordStr);
            jsonObject.put("username", username);

            PostData(url, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The user id comes from the shared config, so this only yields a usable path after a
        // successful login has stored it.
        String url = String.format(context.getString(R.string.getuserinfo).
                        toString(),
                getUserId());
        // Recording the resolved path lets possRes match the reply back to UserInfo: for example,
        // a template ending in "/%s" with user id 42 gives a path ending in "/42", which is
        // exactly what remains after possRes cuts the query and the base URL.
        CemConnectApiEnum.UserInfo.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        GetData(url, params);
    }

    /**
     * 修改邮箱
     */
    public void ChangeEmail(String email) {
        // Sent as a GET; the user id appears both in the path and as a query parameter.
        String url = String.format(context.getString(R.string.changeemail).
                        toString(),
                getUserId());
        CemConnectApiEnum.ChangeEmail.setApiurl(url);

        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        params.add(new HttpParams("userId", getUserId()));
        params.add(new HttpParams("email", email));

        GetData(url, params);
    }

    /**
     * 修改密码
     */
    public void ChangePassword(String oldPassword, String newPassword) {
        // Both the old and the new password travel as query parameters of a GET.
        String url = String.format(context.getString(R.string.changepassword).
                        toString(),
                getUserId());
        CemConnectApiEnum.ChangePassword.setApiurl(url);

        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        params.add(new HttpParams("userId", getUserId()));
        params.add(new HttpParams("oldPassword", oldPassword));
        params.add(new HttpParams("newPassword", newPassword));
        GetData(url, params);
    }

    /**
     * 修改用户名
     */
    public void ChangeUserName(String userName) {
        // Same shape as ChangeEmail, with the new name under the "username" key.
        String url = String.format(context.getString(R.string.changeusername).
                        toString(),
                getUserId());
        CemConnectApiEnum.ChangeUserName.setApiurl(url);

        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        params.add(new HttpParams("userId", getUserId()));
        params.add(new HttpParams("username", userName));
        GetData(url, params);
    }

    /**
     * No access token, since registration happens before any login has stored one; the verify code
     * is the one requested through getVerifyCode.
     */
    public void Register(String username, String password, String verifyCode) {
        String url = context.getString(R.string.registerUrl);

        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("username", username));
        params.add(new HttpParams("password", password));
        params.add(new HttpParams("verifycode", verifyCode));

        GetData(url, params);
    }

    /**
     * The new password is sent under "newPassword", alongside the verify code; the try block only
     * guards the list building and the hand-off to GetData.
     */
    public void forgetPassword(String username, String password, String verifyCode) {
        String url = context.getString(R.string.forgetpassword);
        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("username", username));
            params.add(new HttpParams("newPassword", password));
            params.add(new HttpParams("verifycode", verifyCode));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取群组详细信息
     *
     * @param teamId 团队ID
     */
    public void GetTeamsInfo(String teamId) {
        // The team id fills the template's only placeholder, and the resolved path is recorded so
        // the reply maps to GetTeamsInfo.
        String url = String.format(context.getString(R.string.teamsinfo).
                toString(), teamId);
        CemConnectApiEnum.GetTeamsInfo.setApiurl(url);

        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));

        GetData(url, params);
    }


    /**
     * 改变组名字
     *
     * @param teamId   团队id
     * @param teamName 团队name
     */
    public void ChangeTeamsName(String teamId, String teamName) {
        // The team id goes into the path and the new name into the query.
        String url = String.format(context.getString(R.string.changeteamsname)
                .toString(), teamId);
        CemConnectApiEnum.ChangeTeamsName.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        params.add(new HttpParams("teamName", teamName));
        GetData(url, params);
    }

    /**
     * 退出组
     *
     * @param teamId 团队id
     */
    public void ExitTeams(String teamId) {
        // Only the team id in the path and the token identify the request.
        String url = String.format(context.getString(R.string.exitteams)
                .toString(), teamId);
        CemConnectApiEnum.ExitTeams.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        GetData(url, params);
    }

    /**
     * 回应群组邀请
     *
     * @param teamId   团队ID
     * @param accept   回复 true:接受；false：拒绝
     * @param teamName 团队名字
     * @param userId   用户ID
     */
    public void InviteAnswer(String teamId, boolean accept, String teamName, String userId) {
        // Three values fill the template in order: team id, accept, team name; accept is a
        // Boolean, so with a %s conversion it becomes the text true or false.
        String url = String.format(context.getString(R.string.inviteAnswer)
                .toString(), teamId, accept, teamName);
        CemConnectApiEnum.InviteAnswer.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        params.add(new HttpParams("userId", userId));
        GetData(url, params);
    }

    /**
     * 从团队中删除用户
     *
     * @param teamId 团队ID
     * @param userId 用户ID
     */
    public void RemoveUser(String teamId, String userId) {
        // Two placeholders, team id first, then user id.
        String url = String.format(context.getString(R.string.removeteams)
                .toString(), teamId, userId);
        CemConnectApiEnum.RemoveUser.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));
        GetData(url, params);
    }

    /**
     * 获取本团队以及自己参与组的信息
     */
    public void GetTeamsList() {
        // Keyed by the logged-in user's id rather than a team id.
        String url = String.format(context.getString(R.string.getteams)
                .toString(), getUserId());
        CemConnectApiEnum.GetTeamsList.setApiurl(url);
        List<HttpParams> params = new ArrayList<>();
        params.add(new HttpParams("access_token", getAccessToken()));

        GetData(url, params);
    }


    /**
     * 邀请加入群组
     *
     * @param emails   邀请用户邮箱
     * @param teamId   团队id
     * @param teamName 团队名
     * @param userId   邀请发起者用户id
     * @param userName 邀请发起者用户名
     */
    public void TnviteTeams(String[] emails, String teamId, String teamName, String userId, String userName) {
        // The body carries no token, so it is appended to the path by hand before baseUrl is
        // prefixed; possRes later cuts everything from the '?'. A null emails array throws inside
        // the try, is printed, and nothing is sent.
        String url = context.getString(R.string.inviteteams);
        url += "?access_token=" + getAccessToken();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // An empty array yields an empty "emails" JSON array; values are added in the given
            // order.
            for (String email : emails) {
                jsonArray.put(email);
            }
            jsonObject.put("emails", jsonArray);
            jsonObject.put("teamId", teamId);
            jsonObject.put("teamName", teamName);
            jsonObject.put("userId", userId);
            jsonObject.put("username", userName);

            PostData(url, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消邀请加入群组
     *
     * @param emails   邀请用户邮箱
     * @param teamId   团队id
     * @param teamName 团队名
     * @param userId   邀请发起者用户id
     * @param userName 邀请发起者用户名
     */
    public void CancleTeams(String[] emails, String teamId, String teamName, String userId, String userName) {
        // Same body and token handling as TnviteTeams, sent to the cancel endpoint.
        String url = context.getString(R.string.cancleteams);
        url += "?access_token=" + getAccessToken();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (String email : emails) {
                jsonArray.put(email);
            }
            jsonObject.put("emails", jsonArray);
            jsonObject.put("teamId", teamId);
            jsonObject.put("teamName", teamName);
            jsonObject.put("userId", userId);
            jsonObject.put("username", userName);

            PostData(url, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变设备的名字和测量点
     *
     * @param deviceId     设备ID
     * @param deviceName   设备名
     * @param measurePoint 测量点
     */
    public void ChangeDevName(String deviceId, String deviceName, String measurePoint) {
        // The device id fills the template; name and measure point are optional and only sent when
        // present.
        String url = String.format(context.getString(R.string.changedevname).
                        toString(),
                deviceId);
        CemConnectApiEnum.ChangeDevName.setApiurl(url);

        try {
            List<HttpParams> paramsList = new ArrayList<>();
            paramsList.add(new HttpParams("access_token", getAccessToken()));
            // TextUtils.isEmpty is true for both null and "", so either leaves that key out of the
            // query.
            if (!TextUtils.isEmpty(deviceName)) {
                paramsList.add(new HttpParams("device_name", deviceName));
            }
            if (!TextUtils.isEmpty(measurePoint)) {
                paramsList.add(new HttpParams("measurePoint", measurePoint));
            }
            paramsList.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, paramsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交设备故障信息
     *
     * @param deviceId         设备ID
     * @param faultDescription 故障信息
     */
    public void DevFaultsubmit(String deviceId, String faultDescription) {
        // Unlike most calls, the token travels inside the JSON body, not as a query parameter.
        String url = String.format(context.getString(R.string.devfaultsubmit).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevFaultsubmit.setApiurl(url);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceId);
            jsonObject.put("faultInfoParam", faultDescription);
            jsonObject.put("access_token", getAccessToken());

            PostData(url, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交设备故障信息及图片
     */
    public void DevFaultsubmit(String deviceId, String describtion, long occurtime, String contact, List<File> imgfile) {
        // Multipart variant: files become parts named imgfile0, imgfile1 and so on in list order,
        // and the text fields go as form parameters. An empty list sends no file parts; a null
        // list throws inside the try and nothing is sent.
        String url = String.format(context.getString(R.string.devfaultsubmit).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevFaultsubmit.setApiurl(url);

        try {
            List<FileListParams> fileParams = new ArrayList<>();
            for (int i = 0; i < imgfile.size(); i++) {
                fileParams.add(new FileListParams("imgfile" + i, imgfile.get(i)));
            }
            List<HttpParams> httpParam = new ArrayList<>();
            httpParam.add(new HttpParams("access_token", getAccessToken()));
            httpParam.add(new HttpParams("description", describtion));
            // The occurrence time is sent as the decimal text of the long, in whatever unit the
            // caller used.
            httpParam.add(new HttpParams("happenedTime", occurtime + ""));
            httpParam.add(new HttpParams("contact", contact));
            PostData(url, fileParams, httpParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备内部参数对像
     *
     * @param deviceId 设备ID
     */
    public void DevParameters(String deviceId) {
        // Read-only GET with just the token.
        String url = String.format(context.getString(R.string.devparameters).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevParameters.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备
     *
     * @param deviceId 设备ID
     */
    public void AddDevice(String deviceId, String deviceName, float placeLat, float placeLon) {
        // The coordinates are turned into text by string concatenation, so 31.5f becomes "31.5".
        String url = String.format(context.getString(R.string.devadd).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevAdd.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("device_name", deviceName));
            params.add(new HttpParams("placeLat", placeLat + ""));
            params.add(new HttpParams("placeLon", placeLon + ""));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除设备
     *
     * @param deviceId 设备ID
     */
    public void DevRemove(String deviceId) {
        String url = String.format(context.getString(R.string.devremove).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevRemove.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级设备
     *
     * @param deviceId 设备ID
     */
    public void DevUpgrade(String deviceId) {
        String url = String.format(context.getString(R.string.devupgrade).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevUpgrade.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新设备状态
     *
     * @param deviceId 设备ID
     * @param open     设备开关状态
     */
    public void DevSwitch(String deviceId, boolean open) {
        // The switch state fills the second placeholder as 1 for open and 0 for closed.
        String url = String.format(context.getString(R.string.devswitch).
                        toString(),
                deviceId,
                open ? 1 : 0);
        CemConnectApiEnum.DevSwitch.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备LED指示灯
     *
     * @param deviceId 设备ID
     */
    public void DevLedPilotlamp(String deviceId) {
        String url = String.format(context.getString(R.string.devLEDpilotlamp).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevLedPilotlamp.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置设备参数
     *
     * @param deviceId 设备ID
     */
    public void DevSeting(String deviceId, CemDevParmObj parmObj) {
        // The token-free url is recorded on the enum, while the request uses postUrl with the
        // token appended; possRes strips that query again so the two match.
        String url = String.format(context.getString(R.string.devseting).
                        toString(),
                deviceId);
        String postUrl = url + "?access_token=" + getAccessToken();

        CemConnectApiEnum.DevSeting.setApiurl(url);
        try {

            PostData(postUrl, parmObj.toJson());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取集线器集下的设备
     *
     * @param gatewayId 网关ID
     * @param isconnect 是否连接
     */
    public void GetVibratesDev(String gatewayId, boolean isconnect) {
        // allow is sent as "1" when isconnect is true and "0" otherwise.
        String url = context.getString(R.string.getvibratesdev);
        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("gatewayId", gatewayId));
            params.add(new HttpParams("allow", (isconnect ? 1 : 0) + ""));
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 集线器断开连接
     */
    public void DevDisconnection(String gatewayId) {
        // The gateway id goes in the query, not the path, so the path is used as read and no
        // setApiurl call is needed.
        String url = context.getString(R.string.devdisconnection);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("gatewayId", gatewayId));
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取集线器下设备的状态
     *
     * @param deviceId  设备ID
     * @param gatewayId 网关ID
     */
    public void DevStatus(String deviceId, String gatewayId) {
        // Both ids are query parameters on a fixed path.
        String url = context.getString(R.string.devstatus);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("gatewayId", gatewayId));
            params.add(new HttpParams("device_id", deviceId));
            params.add(new HttpParams("access_token", getAccessToken()));


            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取集线器列表
     */
    public void DevHubList() {
        // Lists hubs for the account identified only by the token.
        String url = context.getString(R.string.devhublist);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备实时数据
     *
     * @param deviceId 设备ID
     */
    public void DevNewData(String deviceId) {
        // Device id in the path, token in the query.
        String url = String.format(context.getString(R.string.devnewdata).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevNewData.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备电池电量
     *
     * @param deviceId 设备ID
     */
    public void DevBatteryLevel(String deviceId) {
        // Same shape as DevNewData against the battery endpoint.
        String url = String.format(context.getString(R.string.devbattery_level).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevBatteryLevel.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据时间戳返回最近传送的设备数据
     *
     * @param deviceId  设备ID
     * @param timestamp 时间戳
     */
    public void DevDatas(String deviceId, int timestamp) {
        // The int timestamp is sent under the key "times" as its decimal text.
        String url = String.format(context.getString(R.string.devdatas).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevDatas.setApiurl(url);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("times", timestamp + ""));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取设备开关状态
     *
     * @param deviceId 设备ID
     */
    public void DevOpenStatus(String deviceId) {
        // Device id in the path, token in the query.
        String url = String.format(context.getString(R.string.devopenstatus).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevOpenStatus.setApiurl(url);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据天返回设备数据
     *
     * @param deviceId 设备ID
     * @param date     时间
     */
    public void DevDateDay(String deviceId, Date date) {
        // The date is reduced to the day pattern, so any time of day in it is dropped.
        String url = String.format(context.getString(R.string.devdateDay).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevDateDay.setApiurl(url);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("date", dateFormatDay.format(date)));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据天返回设备数据报告
     *
     * @param deviceId 设备ID
     * @param date     时间
     */
    public void DevDataReport(String deviceId, Date date) {
        // Same day formatting as DevDateDay, sent to the report endpoint.
        String url = String.format(context.getString(R.string.devdatareport).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevDataReport.setApiurl(url);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("date", dateFormatDay.format(date)));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回设备历史数据
     *
     * @param deviceId 设备ID
     * @param pageNum  页数
     * @param pageSize 分页大小
     */
    public void DevHistoryInfo(String deviceId, int pageNum, int pageSize) {
        // pageNum and pageSize are passed through unchecked; their valid ranges are decided by the
        // server.
        String url = String.format(context.getString(R.string.devhistoryinfo).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevHistoryInfo.setApiurl(url);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("pageNum", pageNum + ""));
            params.add(new HttpParams("pageSize", pageSize + ""));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 返回用户设备历史数据
     *
     * @param pageNum  页数
     * @param pageSize 分页大小
     */
    public void UserDevHistoryInfo(int pageNum, int pageSize) {
        // The user-wide history has no placeholder; the token alone selects the user.
        String url = context.getString(R.string.userdevhistoryinfo);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("pageNum", pageNum + ""));
            params.add(new HttpParams("pageSize", pageSize + ""));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除设备历史数据
     *
     * @param jsonObject 删除参数
     */
    public void DevDeleteData(CemDelHistoryDataObj jsonObject) {
        // The token is appended by hand because the JSON body from toJson carries no token.
        String url = context.getString(R.string.devdeletedata);
        url += "?access_token=" + getAccessToken();

        try {
            PostData(url, jsonObject.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报警被查看
     * @param alarmIds 报警ID[]
     */
    public void AlarmReaded(Long[] alarmIds) {
        // Reuses CemDelHistoryDataObj with only the alarm ids set, posting its JSON to the
        // read-marking endpoint.
        String url = context.getString(R.string.alarmreaded);
        url += "?access_token=" + getAccessToken();

        try {
            CemDelHistoryDataObj jsonObject = new CemDelHistoryDataObj();
            jsonObject.setAlarmIds(alarmIds);
            PostData(url, jsonObject.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报警查看月返回次数
     * @param deviceId 设备ID
     * @param date 日期月
     */
    public void AlarmDataForMouth(String deviceId, Date date) {
        // Uses the month formatter, so only year and month of the date reach the server.
        String url = String.format(context.getString(R.string.alarmdataforMouth)
                .toString(), deviceId);
        CemConnectApiEnum.AlarmDataForMouth.setApiurl(url);
        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("date", dateFormatMouth.format(date)));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据时间段返回设备的历史报警
     *
     * @param deviceId 设备ID
     * @param date     时间范围（天）
     */
    public void DevHistoryAlarmList(String deviceId, Date date) {

        // Day-granular, with the same date formatting as DevDateDay.
        String url = String.format(context.getString(R.string.devhistoryalarmlist).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevHistoryAlarmList.setApiurl(url);
        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("date", dateFormatDay.format(date)));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * （WEB）根据时间段返回设备的历史报警
     *
     * @param deviceId 设备ID
     * @param times    时间范围（天）
     */
    public void DevRealtimeAlarmList(String deviceId, int times) {
        // The query is built straight into the URL, and GetData gets null parameters, so only what
        // is appended here is sent.
        String url = String.format(context.getString(R.string.devrealtimealarmlist).
                        toString(),
                deviceId);

        url += "?access_token=" + getAccessToken();
        url += "&times=" + times;
        // Cuts at the first '?' to get the path for the enum: "x?access_token=T&times=7" gives
        // "x"; with no '?' the whole string is kept.
        int edindex = url.indexOf("?");
        String apiCommandUrl = url.substring(0, edindex == -1 ? url.length() : edindex);
        CemConnectApiEnum.DevRealtimeAlarmList.setApiurl(apiCommandUrl);

        try {
            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("times ", times + ""));
            GetData(url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * （实时首页）根据页码，页长度返回设备报警最新同步的报警信息
     *
     * @param deviceId 设备ID
     * @param pageNum  页码
     * @param pageSize 页长度
     */
    public void DevMainAlarm(String deviceId, int pageNum, int pageSize) {
        // Device id in the path; paging values are sent as text, unchecked.
        String url = String.format(context.getString(R.string.devmainalarm).
                        toString(),
                deviceId);
        CemConnectApiEnum.DevMainAlarm.setApiurl(url);

        try {

            List<HttpParams> params = new ArrayList<>();
            params.add(new HttpParams("access_token", getAccessToken()));
            params.add(new HttpParams("pageNum", pageNum + ""));
            params.add(new HttpParams("pageSize", pageSize + ""));

            GetData(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every JSON POST passes through here, so baseUrl is prefixed exactly once for relative paths.
     */
    private void PostData(String url, JSONObject jasonObject) {
        myWebUnit.HttpPost(baseUrl + url, jasonObject);
    }

    /**
     * Multipart POST; the fourth argument to HttpPost is always null from this class.
     */
    private void PostData(String url, List<FileListParams> fileparams,
                          List<HttpParams> params) {
        myWebUnit.HttpPost(baseUrl + url, fileparams, params, null);
    }

    /**
     * params may be null, as DevRealtimeAlarmList passes, when the query is already inside the
     * url.
     */
    private void GetData(String url, List<HttpParams> params) {
        myWebUnit.HttpGet(baseUrl + url, params);
    }

    /**
     * Turns a finished request into one ConnectMsgObj: the URL selects the CemConnectApiEnum, the
     * response or exception selects the ConnectMsgObj constructor, a successful login updates the
     * stored tokens, and the result goes to responseCallback on the calling thread. Any exception
     * here, including one thrown by the callback, is printed and swallowed.
     */
    private void possRes(String url, String response, Exception e) {

        // 去掉查询参数和基础地址，得到接口路径
        int edindex = url.indexOf("?");
        String apiCommandUrl = url.substring(0, edindex == -1 ? url.length() : edindex);
        // replaceAll reads the base URL as a regular expression, so its dots match any character;
        // the remaining path must equal what setApiurl recorded or the enum's own path for
        // URLValueOf to find it.
        apiCommandUrl = apiCommandUrl.
                replaceAll(context.
                        getResources().
                        getString(R.string.baseurl), "");

        CemConnectApiEnum apiEnum = CemConnectApiEnum.URLValueOf(apiCommandUrl);

        try {
            ConnectMsgObj connectMsgObj;
            //json解析及反馈是否成功
            if (response != null) {
                try {
                    JSONObject backObj = new JSONObject(response);
                    connectMsgObj = new ConnectMsgObj(backObj, apiEnum);
                } catch (JSONException je) {
                    // A body that is not JSON (an error page, empty text) is a failed call.
                    connectMsgObj = new ConnectMsgObj(je, apiEnum);
                }
            } else {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                if (e != null) {
                    Log.e("===========>", String.valueOf(e.getMessage()));
                } else {
                    Log.e("===========>", "");
                }
                // e can be null here when MyWebUnit reported neither a response nor an exception;
                // ConnectMsgObj receives it as is.
                connectMsgObj = new ConnectMsgObj(e, apiEnum);
            }

            if (response != null) {
                // Tokens are only taken from a parsed reply to the login endpoint whose state is
                // Success; failed logins leave the stored values untouched.
                if (apiEnum == CemConnectApiEnum.UserLogin) {//登录成功.获取userId
                    if (connectMsgObj.state == ServerState_Enmu.Success) {
                        JSONObject obj = null;
                        // The cast assumes the login data is a JSON object; anything else throws a
                        // ClassCastException into the outer catch, and responseCallback is then
                        // not called.
                        obj = (JSONObject) connectMsgObj.data;
                        // Each of the three keys is optional and stored independently, so a reply
                        // holding only access_token updates just that value.
                        if (obj != null && obj.has("access_token")) {
                            String access_token = obj.getString("access_token");
                            HealthNetConfig.getInstance().setAccess_token(access_token);
                        }

                        if (obj != null && obj.has("refresh_token")) {
                            String refresh_token = obj.getString("refresh_token");
                            HealthNetConfig.getInstance().setRefreshToken(refresh_token);
                        }


                        if (obj != null && obj.has("userId")) {
                            String userId = obj.getString("userId");
                            HealthNetConfig.getInstance().setUserID(userId);
                        }
                    }
                }
            }

            // Normalises empty data: an empty string, or anything whose text is "null" such as
            // JSONObject.NULL, becomes Java null, so listeners test a single case.
            if (connectMsgObj.data != null
                    && ("".equals(connectMsgObj.data) || "null".equals(connectMsgObj.data
                    .toString()))) {
                connectMsgObj.data = null;
            }

            // Called on whatever thread possRes runs on, not posted to the main thread as in
            // deliverOnMain.
            if (responseCallback != null) {
                responseCallback.CemNetworkResponse(connectMsgObj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取用户AccessToken
     *
     * @return accesstoken
     */
    public String getAccessToken() {
        // Read from the shared config on every call, so a token stored by a later login applies to
        // all following requests.
        return HealthNetConfig.getInstance().getAccess_token();
    }

    /**
     * 获取用户userId
     *
     * @return userId
     */
    public String getUserId() {
        // Also read fresh each time; it fills the path of the user-scoped calls.
        return HealthNetConfig.getInstance().getUserID();
    }

    /**
     * The url here is used as given and is not joined to the base URL. The result is reported to
     * responseCallback as LOADFILE, never to netSourceCallback, on the main thread like every other reply.
     */
    public void loadFileToPath(String url, final String savePatch,
                               final String fileName) {

        // Request.Builder.url throws IllegalArgumentException for a malformed URL, directly to the
        // caller, before any request is queued.
        Request request = new Request.Builder().
                url(url)
                .build();
        // Uses the shared OkHttpClient from OkHttpUtils; enqueue returns at once and the callbacks
        // run on OkHttp's worker threads.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Network failures such as no connection or a timeout are wrapped with the
                // LOADFILE tag.
                ConnectMsgObj connectMsgObj = new ConnectMsgObj(e, CemConnectApiEnum.LOADFILE);
                deliverOnMain(connectMsgObj);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response)
                    throws IOException {

                // An error status (404, 500) saves nothing and is reported as a failed download.
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so closing the response is what
                    // releases its connection back to the pool.
                    response.close();
                    deliverOnMain(new ConnectMsgObj(new IOException("HTTP " + response.code()), CemConnectApiEnum.LOADFILE));
                    return;
                }
                ResponseBody body = response.body();
                try {
                    // bytes() reads the whole file into memory and closes the body before it is
                    // saved.
                    FileUtils.saveFile(body.bytes(), savePatch, fileName);
                    // The reported path joins folder and name with the platform separator, so
                    // savePatch should not end in a separator.
                    String fullPath = savePatch + File.separator + fileName;
                    JSONObject data = new JSONObject();
                    // The success payload is built in the same code and data shape as server
                    // replies, so ConnectMsgObj parses it through its JSON constructor and data
                    // carries the saved file's full path.
                    data.put("code", "E_0000_0000");
                    data.put("data", fullPath);
                    ConnectMsgObj connectMsgObj = new ConnectMsgObj(data, CemConnectApiEnum.LOADFILE);
                    deliverOnMain(connectMsgObj);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ConnectMsgObj connectMsgObj = new ConnectMsgObj(e, CemConnectApiEnum.LOADFILE);
                    deliverOnMain(connectMsgObj);
                }
            }
        });
    }

    /**
     * Posts to the main looper whatever the calling thread; responseCallback is read when the
     * runnable runs, so a listener swapped in before then receives the result.
     */
    private void deliverOnMain(final ConnectMsgObj connectMsgObj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (responseCallback != null) {
                    responseCallback.CemNetworkResponse(connectMsgObj);
                }
            }
        });
    }

}
