/*
 * Collects a fault report for one device (a description, a date no later than today, a contact and
 * up to three photos) and hands it to FaultSubmitPresenter. initViews reads the device name and id
 * from the intent extras, wires the click listeners and sizes the photo strip once it has been
 * laid out. Tapping the add icon first requests storage permission. On success, a bottom menu
 * opens the album or camera through SelectImageUtils, and callback() adds each returned image as
 * an ImageView whose tag holds its file path. Submitting reads those paths back from the tags,
 * checks the fields and the network, and calls the presenter, which answers through submitSuccess
 * or submitFail.
 */
package com.example.cem.meterboxconnect.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.bottomview.BottomMenuFragment;
import com.norribex.bottomview.MenuItem;
import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.FaultSubmitPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.photoTool.SelectImageCallback;
import com.example.cem.meterboxconnect.photoTool.SelectImageUtils;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.easypermissions.PermissionCallback;
import com.example.easypermissions.PermissionsHelper;
import com.tjy.Tools.log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FaultSubmitActivity extends BaseActivity<FaultSubmitPresenter> implements View.OnClickListener,
        SelectImageCallback, PermissionCallback {

    private BottomMenuFragment bottomMenuFragment;
    private LinearLayout select_images;
    private ImageView iv_add;
    private EditText edit_fault;
    private TextView tv_date;
    private Button btn_submit;
    private EditText phone_edit;
    private TextView current_num;

    /**
     * Zero until the first layout pass sets it in onGlobalLayout; each thumbnail uses it for both
     * width and height.
     */
    private int mImageWidth; // 保存select_images的Child（ImageView）的宽度
    private float mSpace; // 保存child之间的间距，4dp
    private TextView device_name;

    private String deviceName;
    private String deviceId;

    @Override
    protected int createLayout() {
        return R.layout.activity_fault_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.device_failure_submission));

    }

    @Override
    public void initViews() {
        super.initViews();
        edit_fault = (EditText) findViewById(R.id.edit_fault);
        current_num = (TextView) findViewById(R.id.current_num);
        device_name = (TextView) findViewById(R.id.device_name);
        // Either extra may be null if the caller did not set it; deviceId is passed unchanged to
        // the presenter on submit.
        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");
        device_name.setText(deviceName);
        phone_edit = (EditText) findViewById(R.id.phone_edit);

        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        select_images = (LinearLayout) findViewById(R.id.select_images);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        iv_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        findViewById(R.id.tv_submit_time).setOnClickListener(this);
        // Defaults to today in the same yyyy-MM-dd pattern that submitFaultClick parses back into
        // a long.
        tv_date.setText(DateUtils.dateToString(new Date(), "yyyy-MM-dd"));

        edit_fault.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only updates the counter, e.g. 12 typed characters show "12/300"; nothing here
                // stops input beyond 300.
                current_num.setText(editable.toString().length() + "/300");
            }
        });

        select_images.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The listener removes itself, so the sizing below runs once, after the first layout
            // when the measured width is known.
            @Override
            public void onGlobalLayout() {
                // 得到select_images控件的宽度
                select_images.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int mWrapWidth = select_images.getMeasuredWidth();
                mSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());

                // Three thumbnails with two 4dp gaps fill the strip, e.g. a 1080px strip at
                // density 3 gives a 12px gap and (1080 - 24) / 3 = 352px per image. The strip
                // height is then set to that value so the row of squares fits.
                mImageWidth = (int) ((mWrapWidth - mSpace * 2) / 3);

                ViewGroup.LayoutParams params = select_images.getLayoutParams();
                params.height = mImageWidth;
                select_images.setLayoutParams(params);

            }
        });
    }

    @Override
    protected void setPresenter() {
        presenter = new FaultSubmitPresenter(this);
    }


    private void showSelectDialog() {
        // The menu is built once and reused; item 0 opens the album and item 1 the camera, and
        // both register this activity so the result arrives in callback().
        if (bottomMenuFragment == null) {
            bottomMenuFragment = new BottomMenuFragment(this).addMenuItems(new MenuItem(getString(R.string.option_photo_by_photos), MenuItem.MenuItemStyle.COMMON))
                    .addMenuItems(new MenuItem(getString(R.string.camera), MenuItem.MenuItemStyle.STRESS))
                    .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int index) {
                            if (index == 0) {
                                SelectImageUtils.with(FaultSubmitActivity.this).addCallback(FaultSubmitActivity.this).toAlbum();
                            } else if (index == 1) {
                                SelectImageUtils.with(FaultSubmitActivity.this).addCallback(FaultSubmitActivity.this).toCamera();
                            }

                        }

                    });
        }
        bottomMenuFragment.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The photo flow continues in permissionCallback once the helper reports the
                // result for FilePermissionCode.
                PermissionsHelper.with(this).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).addPermissionCallback(this).requestCode(FilePermissionCode).request();
                break;
            case R.id.tv_submit_time:
                selectDate();
                break;
            case R.id.btn_submit:
                submitFaultClick();
                break;
            default:
                break;
        }
    }

    /**
     * The picker opens on today, and onDateSet rejects any later date by comparing year, then
     * month, then day against the values captured when the dialog was created. Calendar months are
     * 0-based, so month + 1 is displayed without zero padding, e.g. month index 2, day 5 becomes
     * "-3-5".
     */
    private void selectDate() {
        final Calendar calendar = Calendar.getInstance();
        final int curYear = calendar.get(Calendar.YEAR);
        final int curMonth = calendar.get(Calendar.MONTH);
        final int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // 判断选取的日期是否大于当前日期
                if(year>curYear){
                    showToast(R.string.please_choose_correct_date);
                    return;
                }else if(curYear==year){
                    if(month>curMonth){
                        showToast(R.string.please_choose_correct_date);
                        return;
                    }else if(month==curMonth){
                        if(dayOfMonth>curDay){
                            showToast(R.string.please_choose_correct_date);
                            return;
                        }
                    }
                }
                tv_date.setText(String.format("%d-%d-%d", year, month + 1, dayOfMonth));

            }
        }, curYear, curMonth, curDay);
        pickerDialog.show();
    }

    private void submitFaultClick() {
        String str_fault = edit_fault.getText().toString();
        // The date comes from the label text rather than from a stored value, so it reflects
        // either the default or the last accepted pick.
        long date_long = DateUtils.stringToLong(tv_date.getText().toString(), "yyyy-MM-dd");
        String contacts = phone_edit.getText().toString();

        // Checks run in this order: description, contact, then network; each failure shows a toast
        // and sends nothing.
        if (TextUtils.isEmpty(str_fault)) {
            showToast(getString(R.string.please_input_description));
            return;
        }
        if (TextUtils.isEmpty(contacts)) {
            showToast(getString(R.string.please_input_dcontact));
            return;
        }

        ArrayList<File> files = new ArrayList<>();
        // Every child's tag is the file path set in addBitmapToView, so the list follows the
        // on-screen order of the photos.
        for(int i = 0 ;i<select_images.getChildCount();i++){
            files.add(new File(select_images.getChildAt(i).getTag().toString()));
        }
        if (!NetCheckUtil.checkNet(getApplicationContext())) {
            showToast(R.string.UnstableNetwork);
            return;
        }

        // The loading dialog stays up until submitSuccess or submitFail dismisses it.
        showLoadingDialog(false);
        presenter.submitDeviceFault(deviceId,str_fault,date_long,contacts,files);

    }

    private void addBitmapToView(final Bitmap bitmap, final String filePath) {

        // Images that arrive once three are shown are dropped without notice; permissionCallback
        // normally prevents reaching this point.
        if(select_images.getChildCount()<3){


            // 初始化图片
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);

            // 这里简单的给出固定的间距,4dp，mSpace默认是4dp
            params.setMargins(select_images.getChildCount()==1?(int)mSpace:0, 10, select_images.getChildCount()==1?(int)mSpace:0, 10);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(filePath);
            select_images.addView(imageView);

        }




    }

    @Override
    public void callback(int requestType, int resultCode, String filePath, Bitmap bitmap) {
        // An empty path is only logged, because submission needs the path stored as the view's
        // tag.
        if (!TextUtils.isEmpty(filePath)) {
            addBitmapToView(bitmap, filePath);
        } else {
            log.e("file path is empty");
        }
    }

    /**
     * Request code passed with the storage permission request in onClick.
     */
    private final int FilePermissionCode = 3612;

    @Override
    public void permissionCallback(String[] permissions, int status, int requestCode) {
        if (status == PermissionsHelper.PERMISSION_SUCCESS) {
            // The count is checked again here, so a full strip shows the limit toast instead of
            // the menu.
            if(select_images.getChildCount()<3){
                showSelectDialog();
            }else{
                showToast(getString(R.string.photo_max_choose_tip));
            }
        } else {
            showToast(getString(R.string.no_permission));
        }
    }

    public void submitSuccess() {
        dismissDialog();
        finish();
        // The toast is shown after finish() with a fixed text, not a string resource.
        showToast("submitSuccess");
    }

    public void submitFail(String msg) {
        dismissDialog();
        showToast(msg);
    }
}
