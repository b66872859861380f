/*
 * Displays one team's details: its name, the owner's name and e-mail, pending invitations and
 * members. Every user action is routed to the hosting HomeActivity, which must be the host because
 * each call casts getActivity() to it. refreshDataToUI is where data enters. It stores the
 * TeamDetail, then switches the screen between two views by comparing the team's user id with the
 * locally stored user. The owner view has an editable name, the invitation list, the invite entry
 * and member management; the member view has an exit button and a read-only name. Exit, invite and
 * refresh read teamDetail without a null check, so they need refreshDataToUI to have run first.
 */
package com.example.cem.meterboxconnect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.adapter.TeamAdapter;
import com.example.cem.meterboxconnect.bean.CheckedBean;
import com.example.cem.meterboxconnect.bean.TeamDetail;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment implements View.OnClickListener, TeamAdapter.MemberListener {


    private View admin_layout;
    private View invitation_layout;
    private View team_name_layout;
    private TextView tv_admin_name;
    private TextView tv_admin_email;
    private TextView isManager;
    private Button button_exit;
    private TextView tv_team_name;
    private TextView tv_invitation1;
    private TextView tv_invitation2;
    private TextView tv_invitation3;
    private RecyclerView recyclerView;
    private TeamAdapter adapter;


    /**
     * Three fixed slots, so at most the first three invites are shown inline. The full invite list
     * reaches the dialog through beanList.
     */
    private TextView[] tv_invitations = new TextView[3];
    private TeamDetail teamDetail;
    /**
     * Holds one CheckedBean per pending invite, all unchecked. setInvitations rebuilds it in
     * place, and the same object is shared with the invitation dialog.
     */
    private List<CheckedBean> beanList = new ArrayList<>();


    private MyDialog editDialog;
    private MyDialog invitationDialog;

    @Override
    public int setContentView() {
        return R.layout.fragment_team;
    }


    @Override
    public void onInitView() {
        button_exit = (Button) findViewById(R.id.button_exit);
        button_exit.setOnClickListener(this);
        admin_layout = findViewById(R.id.admin_layout);
        isManager = (TextView) findViewById(R.id.admin_name);
        invitation_layout = findViewById(R.id.invitation_layout);
        tv_admin_name = (TextView) findViewById(R.id.tv_admin_name);
        tv_admin_email = (TextView) findViewById(R.id.tv_admin_email);
        tv_invitation1 = (TextView) findViewById(R.id.tv_invitation1);
        tv_invitation2 = (TextView) findViewById(R.id.tv_invitation2);
        tv_invitation3 = (TextView) findViewById(R.id.tv_invitation3);
        tv_invitations[0] = tv_invitation1;
        tv_invitations[1] = tv_invitation2;
        tv_invitations[2] = tv_invitation3;

        team_name_layout = findViewById(R.id.team_name_layout);
        team_name_layout.setOnClickListener(this);
        invitation_layout = findViewById(R.id.invitation_layout);
        invitation_layout.setOnClickListener(this);

        tv_team_name = (TextView) findViewById(R.id.tv_team_name);


        //member list
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list; the real members arrive in refreshDataToUI.
        List<TeamDetail.MembersBean> list = new ArrayList<>();
        adapter = new TeamAdapter(getActivity(), list);
        adapter.setMemberListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshDataToUI(TeamDetail detail) {
        this.teamDetail = detail;
        tv_team_name.setText(detail.getTeamName());
        // The owner's name and e-mail are shown to owners and members alike.
        tv_admin_name.setText(detail.getUsername());
        tv_admin_email.setText(detail.getEmail());
        // The owner test calls equals on detail.getUserId(), so that value must be non-null. It is
        // compared with the user id stored through UserDataHelp.
        if (detail.getUserId().equals(UserDataHelp.queryUserInfo().getUserId())) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setInviteVisible(View.VISIBLE);
            button_exit.setVisibility(View.GONE);
            team_name_layout.setEnabled(true);
            findViewById(R.id.name_image).setVisibility(View.VISIBLE);
            isManager.setText(getString(R.string.manager));
            // A null invite list and an empty one both hide the whole invitation section.
            if (detail.getInvites() == null || detail.getInvites().size() <= 0) {
                invitation_layout.setVisibility(View.GONE);
            } else {
                invitation_layout.setVisibility(View.VISIBLE);
            }

            // A null invite list counts as empty here too.
            for (int i = 0; i < tv_invitations.length; i++) {
                // Example: with two invites, slots 0 and 1 show them and slot 2 is hidden. With
                // five, only the first three are shown.
                if (detail.getInvites() != null && i < detail.getInvites().size()) {
                    tv_invitations[i].setVisibility(View.VISIBLE);
                    tv_invitations[i].setText(detail.getInvites().get(i));
                } else {
                    tv_invitations[i].setVisibility(View.GONE);
                }
            }

            // Only the owner branch rebuilds beanList, so in the member view it keeps whatever it
            // held before.
            setInvitations(detail);
            adapter.setManager(true);

        } else {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setInviteVisible(View.GONE);
            findViewById(R.id.name_image).setVisibility(View.GONE);
            team_name_layout.setEnabled(false);
            isManager.setText(getString(R.string.manager2));
            button_exit.setVisibility(View.VISIBLE);
            invitation_layout.setVisibility(View.GONE);
            adapter.setManager(false);
        }
        // The member section is hidden for a null or empty list, but the adapter below still
        // receives that list as it is, null included.
        if (detail.getMembers() == null || detail.getMembers().size() <= 0) {
            findViewById(R.id.memberLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.memberLayout).setVisibility(View.VISIBLE);
        }
        List<TeamDetail.MembersBean> list = detail.getMembers();
        adapter.setMembers(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_exit:
                HomeActivity homeActivity = (HomeActivity) getActivity();
                // Uses teamDetail, which is set only by refreshDataToUI.
                homeActivity.exitTeam(teamDetail.getTeamId());
                break;
            case R.id.invitation_layout:
                showInvitationDialog();
                break;
            case R.id.team_name_layout:
                showEditDialog();
                break;
            default:
                break;
        }
    }

    /**
     * After leaving a team, switches HomeActivity to fragment index 0 and reloads the team list.
     */
    public void exitTeamSuc() {
        ((HomeActivity)getActivity()).selectFragment(0);
        ((HomeActivity)getActivity()).getTeamList();
    }


    /**
     * Clears and refills the list rather than replacing it, so the dialog keeps the same object.
     * For example, invites [a, b] give two unchecked beans for a and b, and a null invite list
     * leaves beanList empty.
     */
    private void setInvitations(TeamDetail detail) {
        beanList.clear();
        for (int i = 0; detail.getInvites() != null && i < detail.getInvites().size(); i++) {
            Boolean checked = false;
            beanList.add(new CheckedBean(checked, detail.getInvites().get(i)));
        }
    }


    private void showInvitationDialog(){
        if (invitationDialog == null){
            invitationDialog = new MyDialog(getActivity(),MyDialog.CHECKED_DIALOG);
            invitationDialog.setTitile(getString(R.string.pendingInvitation)).setBeanList(beanList).setCheckedDialogListener(new MyDialog.CheckedDialogListener() {
                @Override
                public void sendCallback(List<CheckedBean> list) {
                    //邀请 发送给服务器
                    int size = list.size();
                    // The result array has one slot per bean, checked or not, and unchecked
                    // positions stay null. For example, [a checked, b unchecked] gives {a, null}.
                    // The size test counts all beans, not only the checked ones.
                    String[] result = new String[size];
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getChecked()){
                            result[i] = list.get(i).getEmail();
                        }
                    }
                    if (size > 0){
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        homeActivity.invitationMember(result,teamDetail.getTeamId(),teamDetail.getTeamName(),teamDetail.getUserId(),teamDetail.getUsername());
                    }
                }

                @Override
                public void cancelCallback() {

                }

                @Override
                public void undoCallback(List<CheckedBean> list) {
                    //取消邀请
                    int size = list.size();
                    // Built the same way as the send result: one slot per bean, with nulls where a
                    // bean is unchecked. It is passed to cancleInvite along with the team's id,
                    // name and owner fields.
                    String[] result = new String[size];
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getChecked()){
                            result[i] = list.get(i).getEmail();
                        }
                    }
                    if (size > 0){
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        homeActivity.cancleInvite(result,teamDetail.getTeamId(),teamDetail.getTeamName(),teamDetail.getUserId(),teamDetail.getUsername());
                    }
                }

            });
        }

        // The list is refilled in place after each reload, so the dialog is handed it again.
        invitationDialog.setBeanList(beanList);
        invitationDialog.show();

    }

    private void showEditDialog(){
        if (editDialog == null){
            editDialog = new MyDialog(getActivity(),MyDialog.EDIT_DIALOG);

            // The dialog is built once. Its text is reset from tv_team_name each time it is shown
            // below, so it always opens with the current name.
            editDialog.setEditText(tv_team_name.getText().toString()).setTitile(getString(R.string.teamName)).setEditDialogListener(new MyDialog.EditDialogListener() {
                @Override
                public void okCallback(String name) {
                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    homeActivity.changeTeamName(teamDetail.getTeamId(),name);
                    // The label shows the new name at once, without waiting for the result of
                    // changeTeamName.
                    tv_team_name.setText(name);
                }

                @Override
                public void cancelCallback() {

                }

            });
        }
        editDialog.setEditText(tv_team_name.getText().toString()).show();
    }

    /****
     * 邀请 成员加入
     * @param email
     * @param teamId
     */
    public void invitationMember(String email,String teamId) {
        // Wraps the one address in a single-element array. The team id, name and owner fields all
        // come from teamDetail.
        HomeActivity homeActivity = (HomeActivity) getActivity();

        homeActivity.invitationMember(new String[]{email},teamDetail.getTeamId(),teamDetail.getTeamName(),teamDetail.getUserId(),teamDetail.getUsername());
    }
    /****
     * 刷新 team detail
     */
    public void refreshData() {
        // Asks HomeActivity to reload the details of the current team, which requires teamDetail
        // to be set.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.getTeamDetail(teamDetail.getTeamId());
    }

    @Override
    public void delete(TeamDetail.MembersBean bean) {
        // Ignored until teamDetail is set. Otherwise it asks HomeActivity to remove the member's
        // userId from the current team.
        if (teamDetail != null){
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.removeUser(teamDetail.getTeamId(),bean.getUserId());
        }
    }

    @Override
    public void cancel() {

    }
}
