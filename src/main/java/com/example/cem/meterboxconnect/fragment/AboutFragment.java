/*
 * Shows the about screen with the app icon and the installed version name. The version name is
 * read from the package manager for this app's own package.
 */
package com.example.cem.meterboxconnect.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;

public class AboutFragment extends BaseFragment {
    private ImageView codeImage;

    private TextView tv_version;
    private String url = "http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=YOUR_APP_ID&pageNumber=0&sortOrdering=2&type=Purple+Software&mt=8";

    @Override
    public int setContentView() {
        return R.layout.fragment_about;
    }

    @Override
    public void onInitView() {
        codeImage = (ImageView) findViewById(R.id.codeImage);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version is prefixed with "v:", so a failed lookup shows "v:null".
        tv_version.setText("v:" + getVersion());
        codeImage.setImageResource(R.mipmap.icon_app);
    }

    /**
     * Looks up this package's versionName. If the lookup throws NameNotFoundException, the stack
     * trace is printed and null is returned.
     */
    private String getVersion() {
        String version = null;
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            version = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
