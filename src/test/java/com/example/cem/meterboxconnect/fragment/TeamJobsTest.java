/*
 * Drives the team tab of Home against the server, as seen by the owner and by a member. openTeam
 * reaches the tab through the drawer, and invite uses the owner's dialog. accept answers the
 * invitation outside the app with the member's own token, because the screen offers no way to do
 * that. ownerWithMember chains these and then refreshes, so a test starts with one joined member
 * and no pending invite. Tests compare labels, visibility and lists with each role and check the
 * server's team membership after removals. row lays out a RecyclerView by hand so its row views
 * exist.
 */
package com.example.cem.meterboxconnect.fragment;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.tools.CodeHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TeamJobsTest extends AppTestBase {
    /**
     * One password for every seeded user; accept logs in with it, sending its MD5 through
     * CodeHelp.
     */
    private static final String PW = "secret1";

    /** Opens the team tab from the drawer and waits for the selected team's detail. */
    private TeamFragment openTeam(HomeActivity home) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only if the menu has an item with that id.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.nav_team, 0));
        // The team name is filled once the detail has answered, so a non-empty name marks the tab
        // as loaded; t is null before the tab's view exists.
        waitFor(() -> {
            TextView t = home.findViewById(R.id.tv_team_name);
            return t != null && t.length() > 0;
        });
        // The cast fails if another fragment occupies home_fragment.
        return (TeamFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    private static View view(TeamFragment team, int id) {
        return team.getView().findViewById(id);
    }

    private static String text(TeamFragment team, int id) {
        return ((TextView) view(team, id)).getText().toString();
    }

    private static boolean showsInvite(TeamFragment team, String email) {
        // Checks the three invite labels, skipping hidden ones even if they still hold text.
        for (int id : new int[]{R.id.tv_invitation1, R.id.tv_invitation2, R.id.tv_invitation3}) {
            if (view(team, id).getVisibility() == View.VISIBLE && email.equals(text(team, id))) {
                return true;
            }
        }
        return false;
    }

    /** The owner's top "Invite" and the invite dialog. */
    private void invite(HomeActivity home, TeamFragment team, String email) throws Exception {
        click(home, R.id.home_top_rightbtn3);
        // The invite button's dialog is taken to be the most recently shown one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_email)).setText(email);
        d.findViewById(R.id.send_invite).performClick();
        // Returns only after the new address is shown among the pending invites.
        waitFor(() -> showsInvite(team, email));
    }

    /** The invited account accepts (InviteAnswer with its own token; the app has no screen for it). */
    private void accept(String email, String teamId) throws Exception {
        String base = app.getString(R.string.baseurl);
        OkHttpClient http = new OkHttpClient();
        JSONObject login = new JSONObject();
        login.put("username", email);
        login.put("password", CodeHelp.md5(PW));
        // Signs in as the invited user by posting the email and hashed PW as JSON, then reads
        // data.access_token from the answer.
        String token = JSON.parseObject(http.newCall(new Request.Builder().url(base + "/v1/auth/oauth/user/username/login")
                .post(RequestBody.create(MediaType.parse("application/json"), login.toJSONString())).build())
                .execute().body().string()).getJSONObject("data").getString("access_token");
        // addPathSegments splits on '/', so teamId and the literal parts become separate segments
        // before "team" is appended; the token goes in the query.
        HttpUrl url = HttpUrl.parse(base).newBuilder().addPathSegments("v1/teams/" + teamId + "/users/accepted/true")
                .addPathSegment("team").addQueryParameter("access_token", token).build();
        // Fails the test unless the answer's code field is E_0000_0000.
        assertEquals("E_0000_0000", JSON.parseObject(http.newCall(new Request.Builder().url(url).build())
                .execute().body().string()).getString("code"));
    }

    private static View row(View list, int position) {
        RecyclerView r = (RecyclerView) list;
        // Exact width with unspecified height lets the list grow to fit its rows, so any position
        // has a holder after layout.
        r.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        r.layout(0, 0, 600, r.getMeasuredHeight());
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Owner signed in on the team tab, with {@code member} invited from the screen and joined. */
    private TeamFragment ownerWithMember(HomeActivity home, String ownerId, String member) throws Exception {
        TeamFragment team = openTeam(home);
        invite(home, team, member);
        // The accept targets the owner's own team, the one the screen's invite was sent from.
        accept(member, server.ownTeamOf(ownerId));
        // The accept happened outside the app, so the fragment has to be reloaded explicitly.
        team.refreshData();
        // Joined means the invite label is gone and the member list has exactly one row.
        waitFor(() -> !showsInvite(team, member) && ((RecyclerView) view(team, R.id.recycler)).getAdapter().getItemCount() == 1);
        return team;
    }

    @Test
    public void ownerSeesOwnerMembersAndPendingInvites() throws Exception {
        String owner = newEmail(), member = newEmail(), pending = newEmail();
        // seedUser's return value is the user id that ownTeamOf needs.
        String ownerId = seedUser(owner, PW);
        seedUser(member, PW);
        HomeActivity home = signIn(owner, PW);
        TeamFragment team = ownerWithMember(home, ownerId, member);
        // Invited after the member joined, so it is the only pending label shown.
        invite(home, team, pending);

        // The owner's name label is the part of the email before '@'.
        assertEquals(owner.substring(0, owner.indexOf('@')), text(team, R.id.tv_admin_name));
        assertEquals(owner, text(team, R.id.tv_admin_email));
        assertEquals(home.getString(R.string.manager), text(team, R.id.admin_name));
        assertEquals(pending, text(team, R.id.tv_invitation1));
        assertEquals(View.GONE, view(team, R.id.tv_invitation2).getVisibility());
        assertEquals(member, ((TextView) row(view(team, R.id.recycler), 0).findViewById(R.id.user_email)).getText().toString());
        // Owner-only state: the name edit image and the invite button are shown, and exit is
        // hidden.
        assertEquals(View.VISIBLE, view(team, R.id.name_image).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_top_rightbtn3).getVisibility());
        assertEquals(View.GONE, view(team, R.id.button_exit).getVisibility());
    }

    @Test
    public void ownerRenamesTheTeam() throws Exception {
        String owner = newEmail();
        String teamId = server.ownTeamOf(seedUser(owner, PW));
        HomeActivity home = signIn(owner, PW);
        TeamFragment team = openTeam(home);
        String old = text(team, R.id.tv_team_name);

        view(team, R.id.team_name_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.edit_view);
        // The rename dialog starts with the current name.
        assertEquals(old, edit.getText().toString());
        edit.setText("Night shift");
        d.findViewById(R.id.edit_btn_ok).performClick();
        // Polls the server until the new name is stored, and only then refreshes the screen.
        waitFor(() -> "Night shift".equals(api("/v1/teams/" + teamId).getJSONObject("data").getString("teamName")));
        team.refreshData();
        waitFor(() -> "Night shift".equals(text(team, R.id.tv_team_name)));
    }

    @Test
    public void ownerInvitesThenWithdrawsOneTickedInvite() throws Exception {
        String owner = newEmail(), keep = newEmail(), drop = newEmail();
        seedUser(owner, PW);
        HomeActivity home = signIn(owner, PW);
        TeamFragment team = openTeam(home);
        invite(home, team, drop);
        invite(home, team, keep);

        view(team, R.id.invitation_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Row 0 is drop, which was invited first; ticking it and pressing undo withdraws only that
        // invite.
        View dropRow = row(d.findViewById(R.id.recycler), 0);
        assertEquals(drop, ((TextView) dropRow.findViewById(R.id.checkbox)).getText().toString());
        dropRow.findViewById(R.id.checkbox).performClick();
        d.findViewById(R.id.undo_btn).performClick();
        waitFor(() -> !showsInvite(team, drop));
        assertTrue(showsInvite(team, keep));

        view(team, R.id.invitation_layout).performClick();
        // Reopened, the dialog starts keep unticked in row 0, so the earlier tick does not carry
        // over.
        CheckBox first = row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 0).findViewById(R.id.checkbox);
        assertEquals(keep, first.getText().toString());
        assertFalse(first.isChecked());
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        String owner = newEmail(), member = newEmail();
        String ownerId = seedUser(owner, PW);
        String memberId = seedUser(member, PW);
        HomeActivity home = signIn(owner, PW);
        TeamFragment team = ownerWithMember(home, ownerId, member);

        // Tapping the member row opens the user dialog for that account.
        row(view(team, R.id.recycler), 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(member, ((TextView) d.findViewById(R.id.user_account)).getText().toString());
        d.findViewById(R.id.user_btn_delete).performClick();
        // memberLayout hides once no members are left.
        waitFor(() -> view(team, R.id.memberLayout).getVisibility() == View.GONE);
        // The server lists a single team id for the member after removal.
        assertEquals(1, server.teamIdsOf(memberId).size());
    }

    @Test
    public void memberSeesExitAndLeavesTheTeam() throws Exception {
        String owner = newEmail(), member = newEmail();
        String ownerId = seedUser(owner, PW);
        String memberId = seedUser(member, PW);
        // The owner signs in only to set up the member; the member then signs in on a new Home.
        ownerWithMember(signIn(owner, PW), ownerId, member);

        HomeActivity home = signIn(member, PW);
        TeamFragment team = openTeam(home);
        // Selecting entry 1 switches the tab to the owner's team, which the admin email then
        // shows.
        home.getTopSpinner().setSelection(1);
        waitFor(() -> owner.equals(text(team, R.id.tv_admin_email)));
        // Member state: manager2 label, no edit image, members and exit shown, name not editable,
        // no invite button.
        assertEquals(home.getString(R.string.manager2), text(team, R.id.admin_name));
        assertEquals(View.GONE, view(team, R.id.name_image).getVisibility());
        assertEquals(View.VISIBLE, view(team, R.id.memberLayout).getVisibility());
        assertEquals(View.VISIBLE, view(team, R.id.button_exit).getVisibility());
        assertFalse(view(team, R.id.team_name_layout).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.home_top_rightbtn3).getVisibility());

        click(home, R.id.button_exit);
        // The Spinner itself is the first child of the top spinner view.
        Spinner teams = (Spinner) home.getTopSpinner().getChildAt(0);
        // After exit, Home returns to HomeFragment and the team list shrinks to one entry.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof HomeFragment
                && teams.getCount() == 1);
        // The server lists a single team id for the member after leaving.
        assertEquals(1, server.teamIdsOf(memberId).size());
    }
}
