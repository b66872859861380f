/*
 * Pushes the Wi-Fi name and password from the fragment arguments to a device with an EsptouchTask
 * on a single worker thread, while a Handler ticks a progress ring. When the task's listener
 * reports a result, it formats the returned BSSID into gatewayId and sets isSuccess. The next tick
 * then shows a success toast, goes back and opens fragment 4 with that id. If no result comes
 * before progress reaches 100, a failure toast is shown instead. onStart begins a pass; onStop,
 * hiding and onDestroy cancel pending ticks and interrupt the running task.
 */
package com.example.cem.meterboxconnect.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.tools.WifiUtil;
import com.example.cem.meterboxconnect.view.CircleProgressBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectDeviceFragment extends BaseFragment {
    private CircleProgressBar circleProgressBar;

    private EsptouchTask mEsptouchTask;
    private IEsptouchListener mListener;
    /**
     * Has one thread, so passes submitted by successive onStart calls run one after another rather
     * than side by side.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    /**
     * Set by the listener when a device answers, read by each tick and by the root click, and
     * cleared in onStop.
     */
    private boolean isSuccess;

    private WifiUtil mWifiUtil;
    private String ssid;
    private String password;

    /**
     * Message codes for the Handler: START_CONFIG resets progress, CONFIGING is the repeating
     * tick, and the last two end the pass.
     */
    private final int START_CONFIG = 1001;
    private final int CONFIGING = 1002;
    private final int CONFIG_SUCCESS = 1003;
    private final int CONFIG_FAIL = 1004;
    private int progress = 0;
    /**
     * Milliseconds between ticks: 1000 during a pass, lowered to 100 by the listener once a result
     * arrives.
     */
    private int delay = 1000;
    /**
     * Default id sent to the success page when the result carries no BSSID.
     */
    private String gatewayId="00:11:22:33:44:55";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_CONFIG:
                    progress = 0;
                    mHandler.sendEmptyMessageDelayed(CONFIGING, delay);
                    break;
                // Each tick adds 2, so with a 1000 ms delay the 50th tick, about 50 s after start,
                // reaches 100 and fails the pass. The last value the ring shows is 98.
                case CONFIGING:
                    progress += 2;
                    // Success is only checked at a tick, so a result is acted on up to one delay
                    // after it arrives.
                    if (isSuccess) {
                        mHandler.sendEmptyMessage(CONFIG_SUCCESS);
                    } else {
                        if (progress < 100) {
                            circleProgressBar.update(progress);
                            mHandler.sendEmptyMessageDelayed(CONFIGING, delay);
                        } else {
                            mHandler.sendEmptyMessage(CONFIG_FAIL);
                        }
                    }
                    break;
                case CONFIG_SUCCESS:
                    showToast(R.string.distribution_network_success);
                    // The activity's back handling runs before the success fragment is added.
                    getActivity().onBackPressed();
                    toConnectSuccess();
                    break;
                case CONFIG_FAIL:
                    progress = 0;
                    showToast(R.string.distribution_network_failure);
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    private void toConnectSuccess() {
        Bundle bundle = new Bundle();
        // Same key ConnectSuccessFragment reads its hub id from.
        bundle.putString("gatewayId", gatewayId);
        ((AddDeviceActivity) getActivity()).addFragment(4, bundle);
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_connect_device;
    }

    @Override
    public void onInitView() {
        ssid = getArguments().getString("ssid");
        password = getArguments().getString("password");
        mWifiUtil = new WifiUtil(getActivity());
        circleProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);

        mListener = new IEsptouchListener() {
            @Override
            public void onEsptouchResultAdded(IEsptouchResult iEsptouchResult) {

                Log.e("配网信息11111111111","mac="+iEsptouchResult.getBssid()+"  ;ip="+iEsptouchResult.getInetAddress());
                Log.e("设备配网成功","time="+System.currentTimeMillis());
                  // Example: BSSID "001122334455" becomes "00:11:22:33:44:55". A colon follows
                  // each odd index except the last, so an odd-length string such as "abc" gives
                  // "ab:c".
                  if (iEsptouchResult!=null && !TextUtils.isEmpty(iEsptouchResult.getBssid())){
                      // insert a colon after every two characters of the bssid
                      StringBuilder stringBuilder=new StringBuilder();
                      String bssidString = iEsptouchResult.getBssid();
                      for (int i=0;i<bssidString.length();i++){
                          stringBuilder.append(bssidString.charAt(i));
                          if (i % 2 == 1 && i != bssidString.length() - 1) {
                              stringBuilder.append(":");
                          }
                      }
                      gatewayId=stringBuilder.toString();
                      Log.e("mac地址  ",gatewayId);
                  }

                // Set even when the BSSID was empty, in which case the default gatewayId is kept.
                isSuccess = true;
                delay = 100;
            }
        };
        // Tapping the page after a result opens the success page straight away, without waiting
        // for the next tick.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSuccess) {
                    toConnectSuccess();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ssid = getArguments().getString("ssid");
        password = getArguments().getString("password");
        // Ring and delay are reset because the listener may have lowered delay to 100 in the
        // previous pass.
        circleProgressBar.update(0);
        delay = 1000;
        // Skipped only if a result arrived between onStop and onStart; the ring then starts again
        // and its first tick opens the success page.
        if (!isSuccess) {
            connectDevice();
        } else {
            mHandler.sendEmptyMessage(START_CONFIG);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every queued tick and end message, so nothing fires on a stopped fragment.
        mHandler.removeCallbacksAndMessages(null);
        // The running pass stops with the ticks, so the pass onStart begins does not queue behind it.
        if (mEsptouchTask != null && !mEsptouchTask.isCancelled()) {
            mEsptouchTask.interrupt();
        }
        // Forgets any result from the pass just stopped, so the next onStart runs a new pass.
        isSuccess = false;
    }

    private void connectDevice() {
        // The ring starts before the task is queued, so progress shows even while an earlier pass
        // still holds the worker.
        mHandler.sendEmptyMessage(START_CONFIG);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("设备开始配网","time="+System.currentTimeMillis());
                // The task is built on the worker when the pass starts, using the BSSID of the
                // Wi-Fi the phone is joined to at that moment; mListener is reused across passes.
                mEsptouchTask = new EsptouchTask(ssid, mWifiUtil.getWifiConnectedBssid(), password, true, getActivity());
                mEsptouchTask.setEsptouchListener(mListener);
                mEsptouchTask.executeForResult();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only stops the pass and leaves isSuccess as it is. Showing again does not restart
        // it; only onStart does.
        if (hidden) {
            mHandler.removeCallbacksAndMessages(null);
            if (mEsptouchTask != null && !mEsptouchTask.isCancelled()) {
                mEsptouchTask.interrupt();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mEsptouchTask != null && !mEsptouchTask.isCancelled()) {
            mEsptouchTask.interrupt();
        }
        // After shutdown the executor accepts no new passes.
        mExecutorService.shutdown();
    }
}
