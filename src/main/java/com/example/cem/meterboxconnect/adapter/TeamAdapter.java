/*
 * Feeds a list of team members into a RecyclerView, one row per member showing name and email. The
 * manager flag, set through setManager, shows or hides each row's right-hand image and decides
 * whether a tap opens the member dialog. The dialog is built on the first tap and then reused,
 * with its name and email swapped for each member. Its delete and cancel actions are forwarded to
 * the MemberListener, and delete receives the member that was shown last.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.TeamDetail;
import com.example.cem.meterboxconnect.view.MyDialog;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {
    private Context mContext;
    /**
     * Package-private and may be null; getItemCount then reports zero rows, so no binding happens.
     */
    List<TeamDetail.MembersBean> members;
    /**
     * Created lazily by showUserDialog on the first manager tap and kept for the adapter's
     * lifetime.
     */
    private MyDialog userDialog;
    // 对话框当前显示的成员，对话框复用时随之更新
    private TeamDetail.MembersBean currentMember;
    /**
     * Read at bind time for the image's visibility but at click time for the dialog, so a change
     * gates taps at once and changes the image only as rows are rebound.
     */
    private boolean isManager;
    public TeamAdapter(Context context, List<TeamDetail.MembersBean> members) {
        this.mContext = context;
        this.members = members;
    }
    /**
     * Swaps only the list reference; nothing here notifies the RecyclerView that the data changed.
     */
    public void setMembers(List<TeamDetail.MembersBean> members) {
        this.members = members;
    }
    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Delete gets the member whose dialog was showing; the password handed to the dialog's delete
     * callback is not passed on.
     */
    public interface MemberListener{
        void cancel();
        void delete(TeamDetail.MembersBean member);
    }
    /**
     * Optional; when null, both dialog callbacks are ignored.
     */
    private MemberListener memberListener;

    public void setMemberListener(MemberListener memberListener) {
        this.memberListener = memberListener;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView can add the row itself.
        return new TeamViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        TeamDetail.MembersBean membersBean = members.get(position);
        holder.user_name.setText(membersBean.getUsername());
        holder.user_email.setText(membersBean.getEmail());
        holder.image_right.setVisibility(isManager? View.VISIBLE:View.INVISIBLE);
        // A new listener is set on every bind, so a recycled row acts on the member it now shows
        // and not on the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isManager) showUserDialog(membersBean);
            }
        });


    }
    private void showUserDialog(TeamDetail.MembersBean membersBean) {
        // Set first because the listener below is built only once and reads this field, not its
        // captured parameter; otherwise delete would always target the first member tapped.
        currentMember = membersBean;
        if (userDialog==null) {
            userDialog = new MyDialog(mContext, MyDialog.USER_DETAIL_DIALOG);
            // Title and listener are set only on this first build; later calls just refresh the
            // name and email.
            userDialog.setTitile("Member Management").setUserNameText(membersBean.getUsername()).setUserAccount(membersBean.getEmail()).
                    setUserDetailListener(new MyDialog.UserDetailListener(){
                        @Override
                        public void deleteCallback(String password) {
                            if(memberListener!=null) {
                                memberListener.delete(currentMember);
                            }
                        }
                        @Override
                        public void cancelCallback() {
                            if(memberListener!=null) {
                                memberListener.cancel();
                            }
                        }
                    });
        } else {
            userDialog.setUserNameText(membersBean.getUsername()).setUserAccount(membersBean.getEmail());
        }
        userDialog.show();
    }
    @Override
    public int getItemCount() {
        return members==null?0:members.size();
    }
    /**
     * Looks up the three child views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView user_email,user_name;
        ImageView image_right;
        public TeamViewHolder(View itemView) {
            super(itemView);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            user_email = (TextView) itemView.findViewById(R.id.user_email);
            image_right = (ImageView) itemView.findViewById(R.id.image_right);

        }
    }
}
