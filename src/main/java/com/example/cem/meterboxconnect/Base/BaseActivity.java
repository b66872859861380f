/*
 * Provides a shared screen shell for activities. onCreate sets the common activity_base layout and
 * registers the activity with AppManager, then lets the subclass create its presenter. It then
 * inflates the subclass layout from createLayout into the userView container and runs initViews
 * and initData. initViews binds the shared top bar, shows the back button wired to onBack, and
 * hides the right-side items until a subclass turns them on through the setTop* methods. Two
 * loading indicators are kept: a popup anchored on the top bar that is created after onCreate
 * returns, and a wait dialog built lazily and reused. The presenter sets its connect listener on
 * every resume, and onDestroy closes the dialog and unregisters from AppManager.
 */
package com.example.cem.meterboxconnect.Base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cem.meterboxconnect.BaseView;
import com.example.cem.meterboxconnect.Presenter.BasePresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.tools.AppManager;
import com.example.cem.meterboxconnect.view.LoadingPopWindows;
import com.example.cem.meterboxconnect.view.TextImageView;
import com.example.cem.meterboxconnect.view.WaitDialog;
import com.example.easypermissions.PermissionsHelper;

/**
 * <br>
 * 描述：用activity_base作为基本布局文件；需要添加新的内容时，用再userView添加子布局
 * 例：TestActivity extends BaseActivity{

 * }
 */

public abstract class BaseActivity<P extends BasePresenter> extends BaseView<P> {

    /**
     * 顶部标题
     */
    protected TextView title;
    /**
     * 左边返回键
     */
    protected ImageView leftBack;
    /**
     * 第二个图片
     */
    protected ImageView imageRight;
    /**
     * 第一个图片
     */
    protected ImageView imageRight2;
    /**
     * 带数字的图片
     */
    protected TextImageView numberImageRight;
    /**
     * 第三个右边文字
     */
    protected TextView tv_right;
    /**
     * 顶部处理时间标题
     */
    protected TextView select_date;

    /**
     * 页面布局（不含顶部）
     */
    private ViewGroup userView;

    /**
     * Holds the runtime subclass's full class name, not BaseActivity's, because getClass is
     * resolved on the actual instance.
     */
    public String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come first, because every findViewById below and in initViews searches
        // inside activity_base.
        setContentView(R.layout.activity_base);
        // Registered here and removed in onDestroy, so AppManager tracks the activity for its
        // whole life. setPresenter runs next, before initViews and initData, so both can use
        // presenter.
        AppManager.addActivity(this);
        //创建presenter
        setPresenter();
        //化父布局
        userView = (ViewGroup) findViewById(R.id.userView);
        // topView must be set before initViews, which posts the popup creation to it and would
        // throw on null.
        topView = findViewById(R.id.base_top);
        //第一个子布局
        if (createLayout() != 0) {
            // A createLayout of 0 means the subclass adds no content. Otherwise the layout is
            // inflated without a parent, so its root layout params are dropped and addView gives
            // it MATCH_PARENT in both directions.
            View view = LayoutInflater.from(this).inflate(createLayout(), null);
            userView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //初始化
        initViews();
        // Runs after initViews, so data setup can already use the bound top-bar fields.
        initData();
    }

    private View topView;

    /**
     * topView is assigned in onCreate, so calling this before onCreate throws.
     */
    public void setTopColor(int resID) {
        topView.setBackgroundResource(resID);
    }

    public void showTopView(boolean isShow) {
        // GONE also frees the bar's space in the layout, unlike INVISIBLE.
        topView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setPresenter may leave presenter null, in which case nothing is registered. This runs on
        // every resume, not only the first.
        if (presenter != null) {
            presenter.setConnectListener();
        }
    }


    /**
     * 具体要加载的布局
     *
     * @return
     */
    protected abstract int createLayout();

    /**
     * Stays null until the runnable posted in initViews runs, so showLoading and dismissLoading
     * calls made before then do nothing.
     */
    private LoadingPopWindows loadingPopWindows;

    /**
     * 显示正在加载（popWindow）;
     */
    public void showLoading() {
        if (loadingPopWindows != null) {
            // The popup is anchored to the top bar view.
            loadingPopWindows.showPopupWindow(topView);
        }
    }

    /**
     * 隐藏提示
     */
    public void dismissLoading() {
        if (loadingPopWindows != null) {
            loadingPopWindows.dismiss();
        }
    }

    /**
     * 显示加载（dialog不可取消）;
     */
    private Dialog loadingDialog;

    protected void showLoadingDialog() {
        // The dialog is built once and reused. It is not built while the activity is finishing,
        // and it is not shown once the activity is destroyed or while it is already on screen.
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = WaitDialog.createLoadingDialog(this, null);
        }
        if (loadingDialog != null && !loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.show();
        }
    }

    /**
     * 显示加载（dialog是否可取消）;
     */
    protected void showLoadingDialog(boolean isCancel) {
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = WaitDialog.createLoadingDialog(this, null);
        }
        if (loadingDialog != null && !loadingDialog.isShowing() && !isDestroyed()) {
            // Cancelability changes only when the dialog is about to be shown. If the dialog is
            // already showing, isCancel is ignored.
            loadingDialog.setCancelable(isCancel);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏提示
     */
    protected void dismissDialog() {
        // The field may still be null here if no show call ever built a dialog. It is not cleared,
        // so a later show reuses the same dialog.
        WaitDialog.closeDialog(loadingDialog);
    }

    public void setSelect_dateText(String text) {
        // Throws if called before initViews has bound select_date.
        select_date.setText(text);
    }

    public void hideSoftKeybord() {
        // Only sets the window's soft input mode, so the keyboard stays hidden when the window
        // takes input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 初始化一些数据
     */
    public void initData() {

    }

    /**
     * 初始化自带的View
     */
    public void initViews() {
        //监听顶部返回事件
        title = (TextView) findViewById(R.id.top_title);
        // A subclass overriding initViews must call super, or these fields stay null and every
        // setTop* method throws.
        select_date = (TextView) findViewById(R.id.select_date);
        leftBack = (ImageView) findViewById(R.id.top_leftbtn);
        imageRight = (ImageView) findViewById(R.id.main_top_rightbtn2);
        imageRight2 = (ImageView) findViewById(R.id.main_top_rightbtn4);
        numberImageRight = (TextImageView) findViewById(R.id.main_top_rightbtn1);
        tv_right = (TextView) findViewById(R.id.main_top_rightbtn3);
        // The default bar shows the back button routed to onBack and hides every right-side item
        // and the date title until a setTop* call shows them.
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        imageRight.setVisibility(View.GONE);
        numberImageRight.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        imageRight2.setVisibility(View.GONE);
        select_date.setVisibility(View.GONE);

        //初始化popWindow
        topView.post(new Runnable() {
            @Override
            public void run() {
                // Created only when the posted runnable runs on the UI thread after onCreate
                // returns. Until then loadingPopWindows stays null.
                loadingPopWindows = new LoadingPopWindows(BaseActivity.this);
            }
        });
    }


    /**
     * 顶部返回键执行函数（子类可复写）
     */
    public void onBack() {
        // Subclasses override this to intercept the top back button, but setTopLeft replaces the
        // listener that calls it.
        finish();
    }

    /**
     * 设置图片右边标题名
     *
     * @param name
     */
    public void setTitleText(String name) {
        title.setText(name);
    }

    /**
     * 设置图片右边标题名
     *
     * @param stringId
     */
    public void setTitleText(int stringId) {
        title.setText(getString(stringId));
    }

    public void setTopLeft(int visble, View.OnClickListener onClickListener) {
        // Overwrites the default listener that called onBack, so passing null leaves the button
        // with no click action.
        leftBack.setVisibility(visble);
        leftBack.setOnClickListener(onClickListener);
    }

    public void setTopSelectDate(int visble, View.OnClickListener onClickListener) {
        select_date.setVisibility(visble);
        select_date.setOnClickListener(onClickListener);
    }

    public View getTopView() {
        return topView;
    }

    /**
     * 第二个图片右边标题名
     *
     * @param visble
     * @param onClickListener
     * @param rightimg
     */
    public void setTopImageRight(int visble, View.OnClickListener onClickListener, int rightimg) {
        imageRight.setVisibility(visble);
        // Visibility, image and listener are always set together, so a call with View.GONE still
        // replaces the image and the listener.
        imageRight.setImageResource(rightimg);
        imageRight.setOnClickListener(onClickListener);
    }

    /**
     * 第一个图片右边标题名
     *
     * @param visble
     * @param onClickListener
     * @param rightimg
     */
    public void setTopImageRight2(int visble, View.OnClickListener onClickListener, int rightimg) {
        imageRight2.setVisibility(visble);
        imageRight2.setImageResource(rightimg);
        imageRight2.setOnClickListener(onClickListener);
    }

    /***
     * 含数字的图片
     *
     * @param visble
     * @param onClickListener
     * @param rightimg
     * @param number
     */
    public void setTopNumberImageRight(int visble, View.OnClickListener onClickListener, int rightimg, int number) {
        numberImageRight.setVisibility(visble);
        numberImageRight.setImageResource(rightimg);
        numberImageRight.setOnClickListener(onClickListener);
        // The count is set after the image. setTopNumber changes only the count later, leaving the
        // image, listener and visibility as set here.
        numberImageRight.setNum(number);
    }

    public void setTopNumber(int number) {
        numberImageRight.setNum(number);
    }

    /**
     * 第三个文字右边标题名
     *
     * @param visble
     * @param onClickListener
     * @param text
     */
    public void setTopTvRight(int visble, View.OnClickListener onClickListener, String text) {
        tv_right.setVisibility(visble);
        tv_right.setText(text);
        tv_right.setOnClickListener(onClickListener);
    }

    /**
     * 界面跳转，可放值
     */
    public void startActivity(Class<?> tClass, Bundle bundle) {
        // Any exception thrown while building or starting the intent is caught and dropped, so a
        // failed launch returns silently.
        try {
            Intent intent = new Intent(this, tClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 界面跳转，可放值
     */
    public void startActivity(Class<?> tClass) {
        // Same path with no extras, since a null bundle skips putExtras.
        startActivity(tClass, null);
    }

    /**
     * 界面返回，可放值
     */
    public void startActivityForResult(Class<?> tClass, Bundle bundle, int requestCode) {
        // Unlike startActivity(Class, Bundle), this has no try/catch, so a launch failure
        // propagates to the caller.
        Intent intent = new Intent(this, tClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String str) {
        // Null or empty text shows no toast. The int overload has no such check.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int id) {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * 权限
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100; // 请求码

    /**
     * 从系统设置中返回后，请求码
     */
    public static final int SETTINGS_REQUEST_CODE = 200;

    /**
     * 获取权限说明提示对话框
     *
     * @param permission
     */
    private void showRationaleDialog(final String permission) {
        // On confirm, asks again for the single permission through PermissionsHelper with
        // REQUEST_CODE_ASK_PERMISSIONS. Cancel only closes the dialog, and setCancelable(false)
        // blocks dismissal by back press or outside touch.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了应用可以正常使用，请您点击确认赋予权限")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionsHelper.with(BaseActivity.this)
                                .requestCode(REQUEST_CODE_ASK_PERMISSIONS)
                                .addPermission(permission)
                                .request();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Adds nothing to the superclass handling of permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 显示提示对话框，当权限被拒绝的时候显示给用户的提示消息
     */
    private void showPermissionSettingDialog() {
        // Go to settings closes the dialog, finishes this activity and opens this app's system
        // details page in a new task. The URI is built as package: followed by getPackageName.
        // Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("必须的权限被拒绝")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        String packageName = getPackageName();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing goes with the window.
        dismissDialog();
        // Pairs with addActivity in onCreate.
        AppManager.removeActivity(this);
    }
}
