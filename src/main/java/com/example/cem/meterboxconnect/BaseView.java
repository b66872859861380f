/*
 * Base activity type that holds the presenter field and requires subclasses to create it in
 * setPresenter.
 */
package com.example.cem.meterboxconnect;

import android.support.v7.app.AppCompatActivity;

import com.example.cem.meterboxconnect.Presenter.BasePresenter;

public abstract class BaseView<P extends BasePresenter> extends AppCompatActivity {
    protected P presenter;

    protected abstract void setPresenter();

}
