/*
 * Builds one of several dialog layouts from a single class, chosen by a type key given to the
 * public constructor and matched in onCreate. Chained setters store each title, text, input type,
 * list or spinner value in a field, and also push it to the live view if onCreate has already run.
 * So values set before show() are applied when the layout is inflated, and values set after it
 * update the screen directly. Every button click is routed through onClick to whichever listener
 * callbacks are set, and then the dialog is cancelled.
 */
package com.example.cem.meterboxconnect.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.adapter.CheckedAdapter;
import com.example.cem.meterboxconnect.bean.CheckedBean;

import java.util.List;

/**
 * The dialog is its own click listener for every button it binds, and its own checked-change
 * listener for the select-all box of the checked layout.
 */
public class MyDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Type keys compared by the String switch in onCreate; only their distinctness matters, and a
     * key not listed here matches no case, so no layout is inflated.
     */
    public static final String EDIT_DIALOG = "1001";
    public static final String EDIT_DIALOG_TWO = "1009";
    public static final String CHECKED_DIALOG = "1002";
    public static final String USER_DETAIL_DIALOG = "1003";
    public static final String INVITE_DIALOG = "1004";
    public static final String HINT_DIALOG = "1005";
    public static final String EDIT_SPINNER_DIALOG = "1006";
    public static final String SPINNER_DIALOG = "1007";
    public static final String EDIT_RANGE_DIALOG = "1008";
    public static final String RELOGIN = "1010";

    /**
     * The protected constructors never assign this, so dialogs built through them keep the
     * single-input edit layout.
     */
    private String type = EDIT_DIALOG;
    /**
     * Written to tv_tilte by every case in onCreate, so each layout shows a title.
     */
    private String title = "提示";
    private String subTitle = "";
    private String subTitle2 = "";
    //设置第一个edittext输入框的输入类型，默认是 InputType.TYPE_CLASS_TEXT
    private int inputTypeLeft = InputType.TYPE_CLASS_TEXT;
    //设置第二个edittext输入框的输入类型，默认是 InputType.TYPE_CLASS_TEXT
    private int inputTypeRight = InputType.TYPE_CLASS_TEXT;
    private String leftTitle = "Sure";
    private String rightTitle = "Cancel";
    /**
     * Text for the hint_view of both the hint layout and the relogin layout.
     */
    private String message = "";
    private String editText1 = "";
    private String editText2 = "";

    /**
     * All view fields stay null until onCreate binds them; each setter tests its view for null to
     * decide whether to update the screen now or leave the stored field for onCreate.
     */
    private TextView tv_tilte,tv_subTitle,tv_subtitle2;
    private Button leftBtn, rightBtn;
    /**
     * editDialogEdit is bound by every edit and spinner layout, editDialog_TWO only by the two-box
     * layout, and editDialogEdit2 only by the range layout, so each setter reaches only the box
     * its layout owns.
     */
    private EditText editDialogEdit,editDialog_TWO,editDialogEdit2;
    private TextView tv_message;
    private Button editDialogLeft;
    private Button editDialogRight;
    /**
     * Shared by setEditText and setEditDialogMinContent; onCreate copies it into the first box for
     * the single-input and range layouts, but only when it is non-empty.
     */
    private String leftEditContent;
    private String rightEditContent;
    /**
     * Zero, the default, means no length filter: both the setter and onCreate apply the filter
     * only when the value is greater than 0.
     */
    private int maxLength;
    private TextView user_name,user_account;
    private EditText input_email,input_message;
    private String userName,userAccount;
    //Checked box view
    private RecyclerView recyclerView;
    private CheckedAdapter adapter;
    private CheckBox selectAll;
    /**
     * Passed to the adapter when the checked layout is built; afterwards the adapter's list is
     * what onClick and select-all read and change.
     */
    private List<CheckedBean> beanList;
    private Button send_btn,undo_btn,cancel_btn;
    private CheckedDialogListener checkedDialogListener;
    private HintDialogListener hintDialogListener;
    private SpinnerDialogListener spinnerDialogListener;
    private EditSpinnerDialogListener editSpinnerDialogListener;
    private EditRangeDialogListener editRangeDialogListener;

    private String[] spinnerData;
    private MySpinnerView mySpinnerView;

    private String editSpinnerContent;
    /**
     * An index of -1 tells onCreate to leave the spinner's selection alone; the default 0 still
     * selects the first item once spinner data is present.
     */
    private int editSpinnerSelection;
    /**
     * Applied in onCreate only when spinnerData is non-null, so a selection set without data is
     * ignored at creation time.
     */
    private int spinnerSelection;
    private EditDialogListener editDialogListener;
    private InviteDialogListener inviteDialogListener;
    private UserDetailListener userDetailListener;
    private EditDialog2Listener editDialog2Listener;

    /**
     * Set the dialog when the first input box input type
     * @param type edit input type
     */
    public MyDialog setInputTypeFirst(int type) {
        // The live update reaches only editDialogEdit; before onCreate the stored type is applied
        // to the first box by the edit, two-box and range layouts.
        this.inputTypeLeft = type;
        if (editDialogEdit != null)
            editDialogEdit.setInputType(type);
        return this;
    }


    /**
     * Set the dialog when the second input box input type
     * @param type edit input type
     */
    public MyDialog setInputTypeSecend(int type){
        // The live update reaches editDialogEdit2, which only the range layout binds; the two-box
        // layout reads inputTypeRight for its second box only while onCreate runs.
        this.inputTypeRight = type;
        if (editDialogEdit2 != null)
            editDialogEdit2.setInputType(type);
        return this;
    }


    public MyDialog setEditRangeDialogListener(EditRangeDialogListener listener) {
        this.editRangeDialogListener = listener;
        return this;
    }


    public MyDialog setSpinnerDialogListener(SpinnerDialogListener listener) {
        this.spinnerDialogListener = listener;
        return this;
    }


    public MyDialog setEditSpinnerDialogListener(EditSpinnerDialogListener listener) {
        this.editSpinnerDialogListener = listener;
        return this;
    }


    /**
     * The spinner is rebuilt at once when it exists; otherwise the array waits for onCreate, which
     * also needs it before any stored selection is applied.
     */
    public MyDialog setSpinnerData(String[] data) {
        this.spinnerData = data;
        if (mySpinnerView != null)
            mySpinnerView.setData(data);
        return this;
    }


    public MyDialog setUserDetailListener(UserDetailListener listener) {
        this.userDetailListener = listener;
        return this;
    }


    public MyDialog setCheckedDialogListener(CheckedDialogListener listener) {
        this.checkedDialogListener = listener;
        return this;
    }


    public MyDialog setHintDialogListener(HintDialogListener listener) {
        this.hintDialogListener = listener;
        return this;
    }


    public List<CheckedBean> getBeanList() {
        return beanList;
    }


    /**
     * With a live adapter, the list is swapped and notifyDataSetChanged redraws every row; before
     * onCreate the list is handed to the adapter when it is created.
     */
    public MyDialog setBeanList(List<CheckedBean> beanList) {
        this.beanList = beanList;
        if (adapter != null) {
            adapter.setBeanList(beanList);
            adapter.notifyDataSetChanged();
        }
        return this;
    }


    /**
     * The tv_tilte null check lets this be called before or after show(); every layout reads the
     * stored title.
     */
    public MyDialog setTitile(String title) {
        this.title = title;
        if (tv_tilte != null)
            tv_tilte.setText(title);
        return this;
    }


    /**
     * onCreate hides the subtitle when this is empty in the single-input and two-box layouts, but
     * a live update after creation does not make a hidden view visible again.
     */
    public MyDialog setSubTitile(String subTitle) {
        this.subTitle = subTitle;
        if (tv_subTitle != null)
        tv_subTitle.setText(subTitle);
        return this;
    }

    /**
     * Edit dialog2 edittext content
     * @param editText
     * @return
     */
    public MyDialog setEdit1Text(String editText){
        this.editText1 = editText;
        if (editDialogEdit != null)
            editDialogEdit.setText(editText);
        return this;
    }

    /**
     * Edit dialog2 second edittext content
     * @param editText
     * @return
     */
    public MyDialog setEdit2Text(String editText){
        // Updates editDialog_TWO, the second box of the two-box layout; other layouts never bind
        // it, so there the text is only stored.
        this.editText2 = editText;
        if (editDialog_TWO != null)
            editDialog_TWO.setText(editText);
        return this;
    }

    /**
     * edit dialog2 second subtitle
     * @param subTitle
     * @return
     */
    public MyDialog setSubTitleScend(String subTitle){
        // Like the first subtitle, an empty value makes onCreate hide tv_subtitle2 in the two-box
        // layout.
        this.subTitle2 = subTitle;
        if (tv_subtitle2 != null)
            tv_subtitle2.setText(subTitle);
        return this;
    }


    public MyDialog setMessage(String message) {
        this.message = message;
        if (tv_message != null)
        tv_message.setText(message);
        return this;
    }


    public MyDialog setLeft(String title) {
        this.leftTitle = title;
        if (leftBtn != null)
            leftBtn.setText(title);
        return this;
    }


    public MyDialog setRight(String title) {
        this.rightTitle = title;
        if (rightBtn != null)
            rightBtn.setText(title);
        return this;
    }


    public MyDialog setEditDialogListener(EditDialogListener listener) {
        this.editDialogListener = listener;
        return this;
    }


    public MyDialog setInviteDialogListener(InviteDialogListener listener) {
        this.inviteDialogListener = listener;
        return this;
    }

    /**
     * Set the edit dialog2 listener
     * @param listener
     * @return
     */
    public MyDialog setEditDialog2Listener(EditDialog2Listener listener) {
        this.editDialog2Listener = listener;
        return this;
    }


    /**
     * An empty or null value is stored but not written to the live box, so this cannot clear text
     * already shown; the cursor is placed after the last character, e.g. "abc" leaves it at index
     * 3.
     */
    public MyDialog setEditText(String content) {
        this.leftEditContent = content;
        if (editDialogEdit != null && !TextUtils.isEmpty(content)) {
            editDialogEdit.setText(content);
            editDialogEdit.setSelection(content.length());
        }
        return this;
    }


    /**
     * A value of 0 or less is stored but installs no filter; a positive value such as 8 replaces
     * every existing filter on the first box with one LengthFilter of 8 characters.
     */
    public MyDialog setEditTextMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (editDialogEdit != null && maxLength>0)
            editDialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        return this;
    }


    public MyDialog setUserNameText(String userName) {
        this.userName = userName;
        if (user_name != null)
            user_name.setText(userName);
        return this;
    }


    public MyDialog setUserAccount(String account) {
        this.userAccount = account;
        if (user_account != null)
            user_account.setText(account);
        return this;
    }


    /**
     * Only this constructor sets the type and applies the R.style.MyDialog theme; the type must be
     * non-null, since switching on a null String throws a NullPointerException in onCreate.
     */
    public MyDialog(Context context, String type) {
        super(context, R.style.MyDialog);
        this.type = type;
    }


    /**
     * These constructors leave type at EDIT_DIALOG and use the given theme or the default one.
     */
    protected MyDialog(Context context) {
        super(context);
    }


    protected MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each case inflates its own layout, binds only the views it uses, and copies the fields
        // stored by earlier setter calls into them; the views of other cases stay null.
        switch (type) {
            case EDIT_DIALOG:
                setContentView(R.layout.edit_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                editDialogEdit = (EditText) findViewById(R.id.edit_view);
                editDialogEdit.setInputType(inputTypeLeft);
                editDialogLeft = (Button) findViewById(R.id.edit_btn_ok);
                editDialogLeft.setOnClickListener(this);
                editDialogRight = (Button) findViewById(R.id.edit_btn_cancle);
                editDialogRight.setOnClickListener(this);
                tv_subTitle = (TextView)findViewById(R.id.sub_title);
                tv_subTitle.setText(subTitle);
                // An empty subtitle is removed with GONE rather than left blank, so it takes up no
                // space in the layout.
                if (subTitle.isEmpty())
                    tv_subTitle.setVisibility(View.GONE);
                // The cursor goes after the preset text, so the user types after it.
                if (!TextUtils.isEmpty(leftEditContent)) {
                    editDialogEdit.setText(leftEditContent);
                    editDialogEdit.setSelection(leftEditContent.length());
                }
                if (maxLength > 0)
                    editDialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                // The single-input case shares edit_dialog with the range case, so it hides the
                // range label and second box that only the range case uses.
                findViewById(R.id.tv_range).setVisibility(View.GONE);
                findViewById(R.id.edit_view2).setVisibility(View.GONE);
                break;

            case EDIT_DIALOG_TWO:
                setContentView(R.layout.edit2_dialog);
                tv_tilte = (TextView)findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                //first value for editText
                editDialogEdit = (EditText)findViewById(R.id.edit_view);
                editDialogEdit.setInputType(inputTypeLeft);
                // The two-box layout fills its boxes from editText1 and editText2, not from
                // leftEditContent.
                editDialogEdit.setText(editText1);
                //second value for editText2
                editDialog_TWO = (EditText)findViewById(R.id.edit_view2);
                // The second input takes the type set by setInputTypeSecend.
                editDialog_TWO.setInputType(inputTypeRight);
                editDialog_TWO.setText(editText2);
                editDialogLeft = (Button) findViewById(R.id.edit_btn_ok);
                editDialogLeft.setOnClickListener(this);
                editDialogRight = (Button) findViewById(R.id.edit_btn_cancle);
                editDialogRight.setOnClickListener(this);
                tv_subTitle = (TextView)findViewById(R.id.sub_title);
                tv_subTitle.setText(subTitle);
                if (subTitle.isEmpty())
                    tv_subTitle.setVisibility(View.GONE);
                tv_subtitle2 = (TextView)findViewById(R.id.sub_title2);
                tv_subtitle2.setText(subTitle2);
                // Hidden on empty, in the same way as the first subtitle.
                if (subTitle2.isEmpty())
                    tv_subtitle2.setVisibility(View.GONE);
                break;

            // Uses the same edit_dialog layout as the single-input case but keeps tv_range and the
            // second box visible; the subtitle is shown even when empty, and no length filter is
            // applied.
            case EDIT_RANGE_DIALOG:
                setContentView(R.layout.edit_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                editDialogEdit = (EditText) findViewById(R.id.edit_view);
                editDialogEdit.setInputType(inputTypeLeft);
                editDialogLeft = (Button) findViewById(R.id.edit_btn_ok);
                editDialogLeft.setOnClickListener(this);
                editDialogRight = (Button) findViewById(R.id.edit_btn_cancle);
                editDialogRight.setOnClickListener(this);
                tv_subTitle = (TextView)findViewById(R.id.sub_title);
                tv_subTitle.setText(subTitle);
                editDialogEdit2 = (EditText) findViewById(R.id.edit_view2);
                editDialogEdit2.setInputType(inputTypeRight);
                // Preset values are copied only when non-empty, so the hints in the layout stay
                // visible otherwise.
                if (!TextUtils.isEmpty(leftEditContent))
                editDialogEdit.setText(leftEditContent);
                if (!TextUtils.isEmpty(rightEditContent))
                editDialogEdit2.setText(rightEditContent);
                break;

            // Shares spinner_edit_dialog with the edit-spinner case but hides its text box, so the
            // box exists but only the spinner is seen.
            case SPINNER_DIALOG:
                setContentView(R.layout.spinner_edit_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                editDialogEdit = (EditText) findViewById(R.id.edit_view);
                editDialogEdit.setVisibility(View.GONE);
                editDialogLeft = (Button) findViewById(R.id.edit_btn_ok);
                editDialogLeft.setOnClickListener(this);
                editDialogRight = (Button) findViewById(R.id.edit_btn_cancle);
                editDialogRight.setOnClickListener(this);
                mySpinnerView = (MySpinnerView)findViewById(R.id.spinner_dialog);
                if (spinnerData != null)
                    mySpinnerView.setData(spinnerData);
                // The selection is set only after data is loaded, so the index points into the new
                // items.
                if (spinnerData != null)
                mySpinnerView.setSelection(spinnerSelection);
                break;

            case EDIT_SPINNER_DIALOG:
                setContentView(R.layout.spinner_edit_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                editDialogEdit = (EditText) findViewById(R.id.edit_view);
                editDialogLeft = (Button) findViewById(R.id.edit_btn_ok);
                editDialogLeft.setOnClickListener(this);
                editDialogRight = (Button) findViewById(R.id.edit_btn_cancle);
                editDialogRight.setOnClickListener(this);
                mySpinnerView = (MySpinnerView)findViewById(R.id.spinner_dialog);
                if (spinnerData != null)
                    mySpinnerView.setData(spinnerData);
                // Skipped both for the -1 sentinel and when there is no data; e.g. index 2 with
                // three items selects the third item.
                if (editSpinnerSelection != -1 && spinnerData != null)
                    mySpinnerView.setSelection(editSpinnerSelection);
                if (!TextUtils.isEmpty(editSpinnerContent))
                    editDialogEdit.setText(editSpinnerContent);
                break;


            // The left button is bound to hint_btn_ok and the right button to hint_btn_cancle;
            // their captions come from leftTitle and rightTitle.
            case HINT_DIALOG:
                setContentView(R.layout.hint_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                tv_message = (TextView) findViewById(R.id.hint_view);
                tv_message.setText(message);
                leftBtn = (Button) findViewById(R.id.hint_btn_ok);
                leftBtn.setOnClickListener(this);
                leftBtn.setText(leftTitle);
                rightBtn = (Button) findViewById(R.id.hint_btn_cancle);
                rightBtn.setOnClickListener(this);
                rightBtn.setText(rightTitle);
                break;

            // Builds the checklist: a vertical RecyclerView over beanList, plus a select-all box
            // and send, undo and cancel buttons.
            case CHECKED_DIALOG:
                setContentView(R.layout.checked_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                selectAll = (CheckBox) findViewById(R.id.select_all);
                recyclerView = (RecyclerView) findViewById(R.id.recycler);
                adapter = new CheckedAdapter(getContext(),beanList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                // The adapter gets the list in its constructor and again through setBeanList, then
                // is told to redraw every row.
                adapter.setBeanList(beanList);
                adapter.notifyDataSetChanged();
                // Fixed size and no nested scrolling keep the list from scrolling apart from the
                // dialog content around it.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                send_btn = (Button) findViewById(R.id.send_btn);
                undo_btn = (Button) findViewById(R.id.undo_btn);
                cancel_btn = (Button) findViewById(R.id.cancel_btn);
                selectAll.setOnCheckedChangeListener(this);
                send_btn.setOnClickListener(this);
                undo_btn.setOnClickListener(this);
                cancel_btn.setOnClickListener(this);
                break;

            // Name and account are written only when non-null, so setting them to null before
            // show() leaves the layout's own text.
            case USER_DETAIL_DIALOG:
                setContentView(R.layout.user_detail_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                user_name = (TextView) findViewById(R.id.user_name);
                if (userName != null)
                    user_name.setText(userName);
                user_account = (TextView)findViewById(R.id.user_account);
                if (userAccount != null)
                    user_account.setText(userAccount);
                findViewById(R.id.user_btn_delete).setOnClickListener(this);
                findViewById(R.id.user_btn_cancle).setOnClickListener(this);
                break;

            // The two input boxes are read only when send is clicked, and their text is passed to
            // the invite listener.
            case INVITE_DIALOG:
                setContentView(R.layout.invite_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                input_email = (EditText)findViewById(R.id.input_email);
                input_message = (EditText)findViewById(R.id.input_message);
                findViewById(R.id.send_invite).setOnClickListener(this);
                findViewById(R.id.cancel_invite).setOnClickListener(this);
                break;


            // The relogin layout has one button, bound to hint_btn_ok and stored as rightBtn with
            // rightTitle as its caption; a click on it goes through the hint_btn_ok case, so a
            // HintDialogListener gets leftCallback.
            case RELOGIN:
                setContentView(R.layout.relogin_dialog);
                tv_tilte = (TextView) findViewById(R.id.tv_tilte);
                tv_tilte.setText(title);
                tv_message = (TextView) findViewById(R.id.hint_view);
                tv_message.setText(message);
                rightBtn = (Button) findViewById(R.id.hint_btn_ok);
                rightBtn.setOnClickListener(this);
                rightBtn.setText(rightTitle);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are shared across layouts, so for edit_btn_ok and edit_btn_cancle every non-null
        // listener of the edit, spinner, range and two-box kinds is called in turn; only the
        // listener that matches the dialog's type should be set.
        switch (v.getId()) {
            case R.id.edit_btn_cancle:
                if (editDialogListener != null)
                    editDialogListener.cancelCallback();
                if (editSpinnerDialogListener != null)
                    editSpinnerDialogListener.rightCallback(null,null);
                if (spinnerDialogListener != null)
                    spinnerDialogListener.rightCallback(null);
                // The range listener receives both boxes on cancel as well as on ok, so the caller
                // sees the typed values even when the user backs out.
                if (editRangeDialogListener != null)
                    editRangeDialogListener.cancelCallback(editDialogEdit.getText().toString(),
                            editDialogEdit2.getText().toString());
                if (editDialog2Listener != null)
                    editDialog2Listener.cancelCallback();
                break;

            case R.id.edit_btn_ok:
                if (editDialogListener != null)
                    editDialogListener.okCallback(editDialogEdit.getText().toString());
                // Passes the typed text and the spinner's current string; this needs the spinner
                // layouts, which bind both views.
                if (editSpinnerDialogListener != null)
                    editSpinnerDialogListener.leftCallback(editDialogEdit.getText().toString(),
                            mySpinnerView.getCurrentString());
                if (spinnerDialogListener != null)
                    spinnerDialogListener.leftCallback(mySpinnerView.getCurrentString());
                if (editRangeDialogListener != null)
                    editRangeDialogListener.okCallback(editDialogEdit.getText().toString(),
                            editDialogEdit2.getText().toString());
                if (editDialog2Listener != null)
                    editDialog2Listener.okCallback(editDialogEdit.getText().toString(),editDialog_TWO.getText().toString());
                break;

            case R.id.hint_btn_cancle:
                if (hintDialogListener != null)
                    hintDialogListener.rightCallback();
                break;

            case R.id.hint_btn_ok:
                if (hintDialogListener != null)
                    hintDialogListener.leftCallback();
                break;

            case R.id.send_btn:
                if (checkedDialogListener != null)
                    checkedDialogListener.sendCallback(adapter.getBeanList());
                break;

            case R.id.undo_btn:
                if (checkedDialogListener != null)
                    checkedDialogListener.undoCallback(adapter.getBeanList());
                break;

            case R.id.cancel_btn:
                if (checkedDialogListener != null)
                    checkedDialogListener.cancelCallback();
                break;

            case R.id.user_btn_delete:
                // The delete callback receives a fixed empty content rather than text from the
                // dialog.
                if (userDetailListener != null)
                    userDetailListener.deleteCallback("");
                break;

            case R.id.user_btn_cancle:
                if (userDetailListener != null)
                    userDetailListener.cancelCallback();
                break;

            case R.id.send_invite:
                if (inviteDialogListener != null)
                    inviteDialogListener.sendCallback(input_email.getText().toString(),
                            input_message.getText().toString());
                break;

            case R.id.cancel_invite:
                if (inviteDialogListener != null)
                    inviteDialogListener.cancelCallback();
                break;

            default:
                break;
        }
        // Runs after every click, including ids that fall to default, so each button closes the
        // dialog once its callback has returned.
        cancel();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Select-all copies its state onto every bean in the adapter's list, then one full refresh
        // redraws the rows; it is wired only in the checked layout, where the adapter exists.
        for (int i=0;i<adapter.getBeanList().size();i++){
            adapter.getBeanList().get(i).setChecked(isChecked);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Unlike setEditText, this writes even an empty value, clearing the live first box; the value
     * must be non-null once the view exists because its length sets the cursor.
     */
    public MyDialog setEditDialogMinContent(String value) {
        this.leftEditContent = value;
        if (editDialogEdit != null) {
            editDialogEdit.setText(value);
            editDialogEdit.setSelection(value.length());
        }
        return this;
    }


    /**
     * Goes to editDialogEdit2, which only the range layout binds; before onCreate the value is
     * copied there only if non-empty.
     */
    public MyDialog setEditDialogMaxContent(String value) {
        this.rightEditContent = value;
        if (editDialogEdit2 != null)
            editDialogEdit2.setText(value);
        return this;
    }


    /**
     * The live update changes the spinner at once; a value stored before show() is applied by
     * onCreate only when spinner data was also set.
     */
    public MyDialog setSpinnerDialogSelection(int position) {
        this.spinnerSelection = position;
        if (mySpinnerView != null)
            mySpinnerView.setSelection(position);
        return this;
    }


    /**
     * Written to the first box of the edit-spinner layout; before show(), onCreate copies it only
     * when non-empty.
     */
    public MyDialog setEditSpinnerLeftContent(String content) {
        this.editSpinnerContent = content;
        if (editDialogEdit != null)
            editDialogEdit.setText(content);
        return this;
    }


    /**
     * Pass -1 to leave the spinner's default selection when the dialog is created; a live update
     * applies any index directly.
     */
    public MyDialog setEditSpinnerRightIndex(int index) {
        this.editSpinnerSelection = index;
        if (mySpinnerView != null)
            mySpinnerView.setSelection(index);
        return this;
    }


    /**
     * Input two values of a single listening
     */
    public interface EditRangeDialogListener {
        /**
         * Receives the first and second range boxes in that order, both as plain strings.
         */
        void okCallback(String value1,String value2);
        /**
         * Gets the same two strings as okCallback, read at the moment cancel is clicked.
         */
        void cancelCallback(String value1,String value2);
    }


    /**
     * Single input box
     */
    public interface EditDialogListener {
        /**
         * Receives the first box's text when the ok button is clicked, just before the dialog is
         * cancelled.
         */
        void okCallback(String content);
        void cancelCallback();
    }

    /**
     * Two input boxes
     */
    public interface EditDialog2Listener {
        /**
         * content is the first box and content2 the second box of the two-box layout.
         */
        void okCallback(String content,String content2);
        void cancelCallback();
    }

    /**
     * Compatible with spinner box
     */
    public interface SpinnerDialogListener {
        /**
         * Called from the ok button with the spinner's current string.
         */
        void leftCallback(String str);
        /**
         * Called from the cancel button; the argument is always null.
         */
        void rightCallback(String str);
    }


    /**
     * Compatible with Spinner box and input box
     */
    public interface EditSpinnerDialogListener {
        /**
         * Ok passes the edit text and the current spinner string; the cancel counterpart below
         * receives null for both.
         */
        void leftCallback(String editContent,String spinnerContent);
        void rightCallback(String editContent,String spinnerContent);
    }


    public interface UserDetailListener {
        /**
         * Called with a fixed empty string from the delete button.
         */
        void deleteCallback(String content);
        void cancelCallback();
    }


    public interface CheckedDialogListener {
        /**
         * Both list callbacks receive the adapter's own list, so changing it changes what the open
         * list shows.
         */
        void sendCallback(List<CheckedBean> list);
        void undoCallback(List<CheckedBean> list);
        void cancelCallback();
    }


    public interface HintDialogListener {
        /**
         * Fired by hint_btn_ok in both the hint and relogin layouts; rightCallback is fired only
         * by hint_btn_cancle.
         */
        void leftCallback();
        void rightCallback();
    }

    public interface InviteDialogListener {
        /**
         * email and message come from the two invite input boxes, read as plain text when send is
         * clicked.
         */
        void sendCallback(String email,String message);
        void cancelCallback();
    }

}
