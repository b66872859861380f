/*
 * Runs the add-device wizard inside the single container R.id.add_device_fragment. onCreate picks
 * the first step from the intent extras, and addFragment pushes each later step on top of the one
 * before. The activity keeps the hub-selection and device-list fragments in fields, so presenter
 * callbacks can pass results to them. Every back action goes through onBack, which pops steps
 * until isToHome is set.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.Presenter.AddDevicePresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.HubInfo;
import com.example.cem.meterboxconnect.bean.VibratesDevStatus;
import com.example.cem.meterboxconnect.fragment.ConnectDeviceFragment;
import com.example.cem.meterboxconnect.fragment.ConnectSuccessFragment;
import com.example.cem.meterboxconnect.fragment.SelectDeviceFragment;
import com.example.cem.meterboxconnect.fragment.SelectHubFragment;
import com.example.cem.meterboxconnect.fragment.SelectWifiFragment;

import java.util.List;

/**
 * 添加设备向导：每一步是一个 Fragment，后一步盖在前一步上并加入返回栈。
 * 步骤序号：0 选择设备类型，11 选择网关，1 配置 Wi-Fi，3 配网，4 网关下的设备。
 */
public class AddDeviceActivity extends BaseActivity<AddDevicePresenter> {

    private SelectHubFragment selectHubFragment;
    private ConnectSuccessFragment connectSuccessFragment;
    /**
     * 到达最后一步后，返回直接回首页而不是回到上一步。
     */
    private boolean isToHome;

    @Override
    protected int createLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void setPresenter() {
        presenter = new AddDevicePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.add_device_title);
        Bundle extras = getIntent().getExtras();
        // The reconnect extra is checked before the hub one, so if both are true the device page
        // wins.
        if (extras != null && extras.getBoolean("isReConnect", false)) {
            // 重新连接：直接到设备页，等该设备重新出现
            Bundle bundle = new Bundle();
            // The ids are copied into fresh arguments; an extra that is missing arrives as a null
            // string.
            bundle.putString("gatewayId", extras.getString("gatewayId"));
            bundle.putString("deviceId", extras.getString("deviceId"));
            bundle.putString("deviceName", extras.getString("deviceName"));
            bundle.putBoolean("isSearchDevice", true);
            addFragment(4, bundle);
        } else if (extras != null && extras.getBoolean("isConnectHub", false)) {
            // 网关离线：重新给网关配置 Wi-Fi
            addFragment(1, new Bundle());
        } else {
            addFragment(0, new Bundle());
        }
    }

    public void addFragment(int index, Bundle bundle) {
        BaseFragment fragment;
        // Any other index, including 0, falls through to the device-type step. Steps 11 and 4 are
        // the only ones also kept in fields for later callbacks.
        switch (index) {
            case 11:
                // Each visit replaces the stored reference, so callbacks reach the newest hub
                // page.
                selectHubFragment = new SelectHubFragment();
                fragment = selectHubFragment;
                break;
            case 1:
                fragment = new SelectWifiFragment();
                break;
            case 3:
                fragment = new ConnectDeviceFragment();
                break;
            case 4:
                connectSuccessFragment = new ConnectSuccessFragment();
                fragment = connectSuccessFragment;
                break;
            default:
                fragment = new SelectDeviceFragment();
                break;
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 先完成尚未执行的返回（配网成功时先返回再进入下一步）
        fragmentManager.executePendingTransactions();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The current page is hidden rather than removed, so its state survives. Only then is the
        // transaction put on the back stack. The first step is added with no back-stack entry, so
        // pressing back on it finishes the activity.
        Fragment current = fragmentManager.findFragmentById(R.id.add_device_fragment);
        if (current != null) {
            transaction.hide(current);
            transaction.addToBackStack(null);
        }
        transaction.add(R.id.add_device_fragment, fragment);
        transaction.commit();
        // Running the commit now creates the new page's view before the hub list request starts,
        // giving getHubListSuccess a page to fill.
        fragmentManager.executePendingTransactions();
        if (index == 11) {
            presenter.getDevHubList();
        }
    }

    public void isToHome(boolean isToHome) {
        this.isToHome = isToHome;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Example: the path 0, 11, 1 leaves two back-stack entries. Back from step 1 shows step
        // 11, back again shows step 0, and back from there finishes. With isToHome true, any back
        // finishes at once.
        if (!isToHome && fragmentManager.getBackStackEntryCount() > 0) {
            // 不立即执行：调用者（如配网成功）返回后还要用到自己的 Activity
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    public void searchDevices(String hubId) {
        // The loading view is cleared by getVibratesDevSuccess or getVibratesDevFail.
        showLoading();
        presenter.getVibratesDev(hubId);
    }

    public void devLedPilotlamp(String devId) {
        presenter.devLedPilotlamp(devId);
    }

    public void addDev(String devId, String deviceName) {
        // Uses the dialog-style loader, which addDevSuc and addDevSucFail dismiss.
        showLoadingDialog();
        presenter.addDev(devId, deviceName);
    }

    public void getHubListSuccess(List<HubInfo> list) {
        // 列表适配器在 onInitView 中创建，界面未创建时不能刷新
        if (selectHubFragment != null && selectHubFragment.getView() != null) {
            selectHubFragment.hubListSuccess(list);
        }
    }

    public void getHubListFail(String msg) {
        showToast(msg);
    }

    public void getVibratesDevSuccess(List<VibratesDevStatus> list) {
        dismissLoading();
        // Results are dropped when the device page was never created or its view is gone.
        if (connectSuccessFragment != null && connectSuccessFragment.getView() != null) {
            connectSuccessFragment.searchSuccess(list);
        }
    }

    public void getVibratesDevFail(String msg) {
        dismissLoading();
        showToast(msg);
    }

    public void devLedPilotlampSuc() {
    }

    public void devLedPilotlampFail(String msg) {
        showToast(msg);
    }

    public void addDevSuc() {
        dismissDialog();
        showToast(R.string.add_device_success);
        // 重新查询，这一行由“添加”变为“运行”
        if (connectSuccessFragment != null && connectSuccessFragment.getView() != null) {
            connectSuccessFragment.searchDevices();
        }
    }

    public void addDevSucFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    public void devDisconnectionSuccess() {
    }

    public void devDisconnectionFail(String msg) {
        showToast(msg);
    }

    public void changeSuccess(String msg) {
        showToast(msg);
    }

    public void changeFail(String msg) {
        showToast(msg);
    }
}
