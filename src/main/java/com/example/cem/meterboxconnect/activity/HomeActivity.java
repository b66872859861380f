/*
 * Runs the main screen: a navigation drawer, a top bar whose controls change by section, and one
 * container into which one of five section fragments is swapped. Fragments call the public request
 * methods here, which forward to HomePresenter. The matching *Suc and *Fail methods take the
 * results: they show a toast and pass data on only to a fragment that is still attached. The team
 * list is fetched on every resume and fills the top spinner. Picking a spinner entry loads that
 * team's details, and a device status change reloads the device list for the last requested team
 * id.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.Presenter.HomePresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.GatewayStatus;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.bean.TeamDetail;
import com.example.cem.meterboxconnect.bean.TeamsBean;
import com.example.cem.meterboxconnect.fragment.AboutFragment;
import com.example.cem.meterboxconnect.fragment.DataFragment;
import com.example.cem.meterboxconnect.fragment.HomeFragment;
import com.example.cem.meterboxconnect.fragment.TeamFragment;
import com.example.cem.meterboxconnect.fragment.UserFragment;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.view.MyDialog;
import com.example.cem.meterboxconnect.view.MySpinnerView;
import com.example.cem.meterboxconnect.view.TextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself listens to drawer menu picks, top bar clicks and top spinner picks, so each
 * handler below switches on the view or item id.
 */
public class HomeActivity extends BaseActivity<HomePresenter> implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener {


    private NavigationView navigationView;

    private DrawerLayout drawer;

    /**
     * Each section fragment is created on first use in selectFragment and then reused. A field
     * stays null until its section is first opened, which is why the result callbacks check for
     * null before isAdded.
     */
    private DataFragment dataFragment;
    private TeamFragment teamFragment;
    private UserFragment userFragment;
    private AboutFragment aboutFragment;
    private HomeFragment homeFragment;
    private FragmentManager fragmentManager;
    private TextImageView top_rightBtn1;

    private TextView top_title;
    private MySpinnerView top_spinner;

    private TextView top_rightBtn3;
    private ImageView top_rightBtn2;

    /**
     * Holds the last team list from getTeamListSuc; onItemSelected indexes it by spinner position.
     */
    private List<TeamsBean> teamsBeans;
    private MyDialog inviteDialog;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always takes the toast branch in finishSystem.
     */
    private long mExitTime;

    @Override
    protected int createLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopView(false);
        initTopView();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Tapping the drawer header is the only route to index 3, the user section, because no
        // drawer menu id maps to 3. The drawer field is read only when the click happens, after it
        // is assigned below.
        View headerView = navigationView.getHeaderView(0);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFragment(3);
                drawer.closeDrawers();
            }
        });

        // The drawer must be found before any back press or menu pick. selectFragment(0) creates
        // homeFragment, which onBackPressed and the device list callbacks use without a null
        // check.
        drawer = findViewById(R.id.drawer_layout);
        selectFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the drawer header and the team list pick up
        // changes made in other screens.
        refreshHead(UserDataHelp.queryUserInfo());
        getTeamList();
    }

    /**
     * The team id of the last device list request. deviceStatusSuccess reloads the list for this
     * team, and it stays "0" until getDeviceList is called.
     */
    private String teamId = "0";

    private void initTopView() {
        View top_content = findViewById(R.id.home_view);
        View topView = top_content.findViewById(R.id.home_top_bar);
        top_title = topView.findViewById(R.id.home_top_title);

        top_spinner = topView.findViewById(R.id.top_spinner);
        top_spinner.setOnItemSelectedListener(this);

        // Fills the spinner from the locally stored user before the network call answers;
        // getTeamListSuc later replaces these entries through setTeamTopData.
        setHomeTopData(UserDataHelp.queryUserInfo().getTeams());

        top_rightBtn1 = topView.findViewById(R.id.home_top_rightbtn1);
        top_rightBtn1.setOnClickListener(this);
        top_rightBtn2 = topView.findViewById(R.id.home_top_rightbtn2);
        top_rightBtn3 = topView.findViewById(R.id.home_top_rightbtn3);
    }

    /**
     * Builds the device-view labels: an admin team is shown as the My Device string, other teams
     * by name, and an All Devices entry is put first. For example, teams [admin, "Lab"] give [All
     * Devices, My Device, Lab]. A null list gives an empty spinner.
     */
    private void setHomeTopData(List<TeamsBean> teams) {
        List<String> menuResults = new ArrayList<>();
        if (teams != null) {
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).isAdmin()) {
                    menuResults.add(getString(R.string.MyDevice));
                } else {
                    menuResults.add(teams.get(i).getTeamName());
                }
            }
            menuResults.add(0, getString(R.string.AllDevices));
        }

        top_spinner.setData(menuResults.toArray(new String[0]));
    }

    /**
     * Same labels as setHomeTopData but with no leading entry, so spinner position i is teamsBeans
     * index i. For example, [admin, "Lab"] gives [My Team, Lab].
     */
    public void setTeamTopData(List<TeamsBean> teams) {
        List<String> menuResults = new ArrayList<>();
        if (teams != null) {
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).isAdmin()) {
                    menuResults.add(getString(R.string.MyTeam));
                } else {
                    menuResults.add(teams.get(i).getTeamName());
                }
            }
        }

        top_spinner.setData(menuResults.toArray(new String[0]));
    }

    /**
     * Sets the top bar for each selectFragment index. Button 1 opens alarms and button 2 adds a
     * device (home only); button 3 invites (team only). The team section shows the spinner in
     * place of the title. An index outside 0 to 4 leaves the bar unchanged.
     */
    private void setTopType(int position) {
        switch (position) {
            case 0:
                top_title.setText(getString(R.string.HomeTitle));
                top_title.setVisibility(View.VISIBLE);
                top_spinner.setVisibility(View.GONE);
                top_rightBtn1.setVisibility(View.VISIBLE);
                top_rightBtn2.setVisibility(View.VISIBLE);
                top_rightBtn3.setVisibility(View.GONE);
                break;
            case 1:
                top_title.setText(getString(R.string.DataRecord));
                top_title.setVisibility(View.VISIBLE);
                top_spinner.setVisibility(View.GONE);
                top_rightBtn1.setVisibility(View.GONE);
                top_rightBtn2.setVisibility(View.GONE);
                top_rightBtn3.setVisibility(View.GONE);
                break;
            case 2:
                top_title.setVisibility(View.GONE);
                top_spinner.setVisibility(View.VISIBLE);
                top_rightBtn1.setVisibility(View.GONE);
                top_rightBtn2.setVisibility(View.GONE);
                top_rightBtn3.setVisibility(View.VISIBLE);
                top_rightBtn3.setText(getString(R.string.Invite));
                break;
            case 3:
                top_title.setVisibility(View.VISIBLE);
                top_spinner.setVisibility(View.GONE);
                top_rightBtn1.setVisibility(View.GONE);
                top_rightBtn2.setVisibility(View.GONE);
                top_rightBtn3.setVisibility(View.GONE);
                top_title.setText(getString(R.string.User));
                break;
            case 4:
                top_title.setVisibility(View.VISIBLE);
                top_spinner.setVisibility(View.GONE);
                top_rightBtn1.setVisibility(View.GONE);
                top_rightBtn2.setVisibility(View.GONE);
                top_rightBtn3.setVisibility(View.GONE);
                top_title.setText(getString(R.string.About));
                break;
        }
    }

    /**
     * Lets a fragment hide or show the invite button after setTopType has set it for the team
     * section.
     */
    public void setInviteVisible(int visibility) {
        top_rightBtn3.setVisibility(visibility);
    }

    /**
     * Exposes the spinner so fragments can read or change the current team choice.
     */
    public MySpinnerView getTopSpinner() {
        return top_spinner;
    }

    /**
     * Maps index 0 to 4 to home, data, team, user and about, reusing a cached fragment or creating
     * it once. The top bar is updated after the swap so it matches the shown section.
     */
    public void selectFragment(int index) {
        BaseFragment fragment = null;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }

                fragment = homeFragment;
                break;
            case 1:
                if (dataFragment == null) {
                    dataFragment = new DataFragment();
                }
                fragment = dataFragment;
                break;
            case 2:
                if (teamFragment == null) {
                    teamFragment = new TeamFragment();
                }
                fragment = teamFragment;
                break;
            case 3:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                fragment = userFragment;
                break;
            case 4:
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                }
                fragment = aboutFragment;
                break;
        }

        // replace removes whichever fragment was in the container. That lets the isAdded checks in
        // the callbacks tell which section is on screen.
        fragmentManager.beginTransaction().replace(R.id.home_fragment, fragment).commit();
        setTopType(index);
    }

    /**
     * Exits only on a second back press within 2000 ms. With the last toast at t=10000, a press at
     * 11500 (gap 1500) calls System.exit. A press at 12500 (gap 2500) shows the toast again and
     * restarts the window. System.exit ends the whole process, not just this activity.
     */
    private void finishSystem() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast(R.string.exit_app_again_click);
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * Back first closes an open drawer, then returns from any other section to home, and only on
     * the home section starts the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!homeFragment.isAdded()) {
                selectFragment(0);
            } else {
                finishSystem();
            }
        }
    }

    /**
     * Shows the alarm count on button 1 and stores the team id in the view tag; onClick reads the
     * tag back when the button is pressed.
     */
    public void setTopAlarm(int alarmNum, String tag) {
        top_rightBtn1.setNum(alarmNum);
        top_rightBtn1.setTag(tag);
    }

    /**
     * Refreshes the header from the stored user first, so the drawer shows the latest name and
     * email when it opens.
     */
    private void openOrClose() {
        refreshHead(UserDataHelp.queryUserInfo());

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_top_leftbtn:
                openOrClose();
                break;
            case R.id.home_top_rightbtn1:
                Bundle bundle = new Bundle();

                // A tag that is not a String, such as one never set by setTopAlarm, falls back to
                // team id "0".
                if (v.getTag() instanceof String) {
                    bundle.putString("teamId", v.getTag().toString());
                } else {
                    bundle.putString("teamId", "0");
                }

                bundle.putInt("alarmNum", top_rightBtn1.getNum());
                // Passes this activity's class name along to AlarmActivity in the bundle.
                bundle.putString("className", HomeActivity.this.getClass().getName());
                startActivity(AlarmActivity.class, bundle);
                break;
            case R.id.home_top_rightbtn2:
                startActivity(AddDeviceActivity.class);
                break;
            case R.id.home_top_rightbtn3:
                // Invite works only while the team section is attached, even if the button was
                // left visible.
                if (teamFragment != null && teamFragment.isAdded()) {
                    showInviteDialog();
                }
                break;
        }
    }

    private void showInviteDialog() {
        // The dialog is built once and reused. Its listener reads teamFragment when the user
        // sends, not when the dialog was created.
        if (inviteDialog == null) {
            inviteDialog = new MyDialog(HomeActivity.this, MyDialog.INVITE_DIALOG).
                    setTitile("Invite Member").
                    setInviteDialogListener(new MyDialog.InviteDialogListener() {
                        @Override
                        public void sendCallback(String email, String message) {
                            // An empty email is refused with a toast; an empty message is passed
                            // through.
                            if (TextUtils.isEmpty(email)) {
                                showToast("email is null");
                                return;
                            }
                            if (teamFragment != null && teamFragment.isAdded()) {
                                teamFragment.invitationMember(email, message);
                            }
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });

        }

        inviteDialog.show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_set opens index 4 (about). An unmatched id just closes the drawer, and returning
        // true marks the item as selected.
        if (id == R.id.nav_home) {
            selectFragment(0);
        } else if (id == R.id.nav_data) {
            selectFragment(1);
        } else if (id == R.id.nav_team) {
            selectFragment(2);
        } else if (id == R.id.nav_set) {
            selectFragment(4);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A null user leaves the header texts as they were.
     */
    private void refreshHead(LoginUserInfo user) {
        View headerView = navigationView.getHeaderView(0);
        ImageView headIconImg = headerView.findViewById(R.id.head_icon);
        TextView head_name = headerView.findViewById(R.id.head_name);
        TextView head_email = headerView.findViewById(R.id.head_email);

        if (user != null) {
            head_name.setText(user.getUsername());
            head_email.setText(user.getEmail());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as an index into teamsBeans. Nothing is requested until a
        // non-empty list has arrived.
        if (teamsBeans != null && teamsBeans.size() > 0) {
            getTeamDetail(teamsBeans.get(position).getTeamId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setDeviceStatus(String deviceId, boolean enabled) {
        // A successful change reaches deviceStatusSuccess, which reloads the device list for
        // teamId.
        presenter.setDeviceStatus(deviceId, enabled);
    }

    public void deviceStatusSuccess(String data) {
        getDeviceList(teamId);
    }

    public void deviceStatusFail(String msg) {
        showToast(msg);
    }

    ///////////////////首页设备列表//////////////////////////
    public void getDeviceList(String team_id) {
        // Stores the team first so a later status change reloads the same team's devices.
        teamId = team_id;
        presenter.getDeviceStatusList(team_id);
    }

    public void getDeviceListSuccess(HomeDeviceBean deviceDatas) {
        // Stops the fragment's refresh indicator before handing over the data. homeFragment is
        // non-null because onCreate created it.
        homeFragment.finishRefresh();
        homeFragment.getDeviceListSuccess(deviceDatas);
    }

    public void getDeviceListFail(String msg) {
        homeFragment.finishRefresh();
        // Passing null lets the home fragment run its usual list handling with no data after a
        // failure.
        homeFragment.getDeviceListSuccess(null);
        showToast(msg);
    }

    ///////////////////////首页设备网关链接状态/////////////////////
    @Override
    protected void setPresenter() {
        presenter = new HomePresenter(this);
    }

    /**
     * Keeps the device between the gatewayStatus request and its reply, so gatewayStatusSuc can
     * read its id and name.
     */
    private HomeDeviceBean.DeviceStatusBean deviceStatusBean;

    public void gatewayStatus(HomeDeviceBean.DeviceStatusBean deviceStatusBean) {
        // The loading dialog opened here is closed by either gatewayStatusFail or
        // gatewayStatusSuc.
        showLoadingDialog(false);
        this.deviceStatusBean = deviceStatusBean;
        presenter.gatewayStatus(deviceStatusBean.getDevice_id(), deviceStatusBean.getGatewayId());
    }

    public void gatewayStatusFail(String data) {
        dismissDialog();
        showToast(data);
    }

    public void gatewayStatusSuc(GatewayStatus gatewayStatus) {
        dismissDialog();
        // If the gateway is connected, AddDeviceActivity opens in reconnect mode with the gateway,
        // device id and name. Otherwise it opens with only the isConnectHub flag.
        if (gatewayStatus.isConnect()) {
            Bundle bundleHUb = new Bundle();
            bundleHUb.putString("gatewayId", gatewayStatus.getGatewayId());
            bundleHUb.putString("deviceId", deviceStatusBean.getDevice_id());
            bundleHUb.putString("deviceName", deviceStatusBean.getDevice_name());
            bundleHUb.putBoolean("isReConnect", true);
            startActivity(AddDeviceActivity.class, bundleHUb);
        } else {
            Bundle bundleHUb = new Bundle();
            bundleHUb.putBoolean("isConnectHub", true);
            startActivity(AddDeviceActivity.class, bundleHUb);
        }
    }

    //////////////////历史数据////////////////////
    public void getHistoryDataList(int pageNum, int pageSize) {
        // Forwards the page number and size the data fragment asks for.
        presenter.getUserHistoryData(pageNum, pageSize);
    }

    public void getHistoryDataListSuc(DeviceHistotyDataInfo historyDatas) {
        // The result is dropped if the user has left the data section before it arrives.
        if (dataFragment != null && dataFragment.isAdded()) {
            dataFragment.getDataSuccess(historyDatas);
        }
    }

    public void getHistoryDataListFail(String data) {
        showToast(data);
        if (dataFragment != null && dataFragment.isAdded()) {
            // Lets the data fragment end its loading state after a failed page load.
            dataFragment.loadFinish();
        }
    }

    /////////////////我的团队///////////////////////////
    public void getTeamList() {
        presenter.getTeamsList();
    }

    public void getTeamListSuc(List<TeamsBean> teamsBeans) {
        // Saves the list for onItemSelected and relabels the spinner so its positions line up with
        // this list.
        this.teamsBeans = teamsBeans;
        setTeamTopData(teamsBeans);
    }

    public void getTeamListFail(String data) {
        showToast(data);
    }

    public void getTeamDetail(String teamId) {
        presenter.getTeamInfo(teamId);
    }

    public void getTeamDetailSuc(TeamDetail teamDetail) {
        // Details reach the team fragment only while it is attached.
        if (teamFragment != null && teamFragment.isAdded()) {
            teamFragment.refreshDataToUI(teamDetail);
        }
    }

    public void getTeamDetailFail(String data) {
        showToast(data);
    }

    public void changeTeamName(String teamId, String newName) {
        presenter.changeTeamName(teamId, newName);
    }

    public void changeTeamNameSuc(String data) {
        // A rename success only shows the message; the team section is not reloaded here.
        showToast(data);
    }

    public void changeTeamNameFail(String data) {
        showToast(data);
    }

    public void removeUser(String teamId, String email) {
        presenter.removeUser(teamId, email);
    }

    public void removeUserSuc(String data) {
        showToast(data);
        // After a member is removed, the team fragment reloads its data to show the change.
        if (teamFragment != null && teamFragment.isAdded()) {
            teamFragment.refreshData();
        }
    }

    public void removeUserFail(String data) {
        showToast(data);
    }

    public void invitationMember(String[] emails, String teamId, String teamName, String sendEmail, String comment) {
        // Sends the emails, team id, team name, sender email and comment on to the presenter as
        // given.
        presenter.tnviteTeams(emails, teamId, teamName, sendEmail, comment);
    }

    public void invitationMemberSuc(String data) {
        showToast(data);
        if (teamFragment != null && teamFragment.isAdded()) {
            teamFragment.refreshData();
        }
    }

    public void invitationMemberFail(String data) {
        showToast(data);
    }

    public void exitTeam(String teamId) {
        presenter.exitTeam(teamId);
    }

    public void exitTeamSuc(String msg) {
        showToast(msg);
        if (teamFragment != null && teamFragment.isAdded()) {
            // The team fragment handles leaving the team itself once the exit succeeds.
            teamFragment.exitTeamSuc();
        }
    }

    public void exitTeamFail(String msg) {
        showToast(msg);
    }

    public void cancleInvite(String[] emails, String teamId, String teamName, String sendEmail, String comment) {
        presenter.cancleInvite(emails, teamId, teamName, sendEmail, comment);
    }

    public void cancleInviteSuc(String data) {
        showToast(data);
        if (teamFragment != null && teamFragment.isAdded()) {
            teamFragment.refreshData();
        }
    }

    public void cancleInviteFail(String data) {
        showToast(data);
    }

    ///////////////////我的//////////////////////
    public void changeUserName(String userName) {
        presenter.changeUserName(userName);
    }

    public void changeUserNameSuc(String data) {
        // Each user-section result shows the message and also tells userFragment whether it
        // succeeded, so the fragment can update its own state.
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changeUserNameSuc();
        }
    }

    public void changeUserNameFail(String data) {
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changeUserNameFail();
        }
    }

    public void changeUserEmail(String email) {
        presenter.changeUserEmail(email);
    }

    public void changeUserEmailSuc(String data) {
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changeUserEmailSuc();
        }
    }

    public void changeUserEmailFail(String data) {
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changeUserEmailFail();
        }
    }

    public void changePassword(String oldPwd, String newPwd) {
        presenter.changePassword(oldPwd, newPwd);
    }

    public void changePasswordSuc(String data) {
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changePasswordSuc();
        }
    }

    public void changePasswordFail(String data) {
        showToast(data);
        if (userFragment != null && userFragment.isAdded()) {
            userFragment.changePasswordFail();
        }
    }
}
