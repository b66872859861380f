/*
 * Gives fragments a content view inflated once, plus shortcuts into the hosting activity. The
 * first onCreateView inflates the subclass layout id from setContentView, caches it in rootView
 * and calls onInitView; later calls return that same cached view. findViewById searches the cached
 * view. Title and back-button calls are forwarded to the host only when it is a BaseActivity, and
 * the lifecycle callbacks log the subclass name.
 */
package com.example.cem.meterboxconnect.Base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tjy.Tools.log;

/**
 * <br>
 * 描述：带有标题栏Fragment
 */

public abstract class BaseFragment extends Fragment {
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log.e(getClass().getSimpleName()+" onCreateView");
        // With no container, no view is created and onInitView is never called.
        if (container == null) {
            return null;
        }
        // rootView survives onDestroyView, so when the view is created again the old view is
        // returned and onInitView does not run again.
        if (rootView==null) {
            int layoutId = setContentView();
            // A layout id of 0 or less leaves rootView null, so the fragment shows nothing and
            // later findViewById calls throw.
            if (layoutId>0){
                rootView=inflater.inflate(layoutId, container, false);
                onInitView();
            }
        }

        return rootView;
    }

    public abstract void onInitView();

    public abstract int setContentView();


    /**
     * 设置图片右边标题名
     *
     * @param name
     */
    public void setTitleText(String name) {
        // Does nothing when the host is not a BaseActivity or the fragment is detached, since
        // instanceof is false for null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText(name);
        }
    }

    /**
     * 设置顶部返回按钮
     *
     * @param visble
     * @param onClickListener
     */
    public void setTopLeft(int visble, View.OnClickListener onClickListener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTopLeft(visble, onClickListener);
        }
    }


    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has inflated rootView.
        return rootView.findViewById(id);
    }

    /**
     * 界面跳转，可放值
     */
    public void startActivity(Class<?> tClass, Bundle bundle) {
        try {
            // Uses the host activity as the context. Exceptions are caught and dropped, as in the
            // activity version.
            Intent intent = new Intent(getActivity(), tClass);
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
        startActivity(tClass, null);
    }


    /**
     * 界面返回，可放值
     */
    public void startActivityForResult(Class<?> tClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), tClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String str) {
        // There is no empty-text check here, unlike BaseActivity.showToast.
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int id) {
        Toast.makeText(getActivity(), getString(id), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback logs the runtime subclass name with the event.
        log.e(getClass().getSimpleName()+" onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        log.e(getClass().getSimpleName()+" onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        log.e(getClass().getSimpleName()+" onHiddenChanged:"+hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log.e(getClass().getSimpleName()+" onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.e(getClass().getSimpleName()+" onDestroy");
    }
}
