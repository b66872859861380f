/*
 * Holds one view and one model per presenter and wires them during construction: the subclass
 * creates the model, and then the model gets the view as its connection listener.
 */
package com.example.cem.meterboxconnect.Presenter;

import com.example.cem.meterboxconnect.BaseView;
import com.example.cem.meterboxconnect.Model.BaseModel;

public abstract class BasePresenter <V extends BaseView,M extends BaseModel>{

    protected M baseModel;
    protected V baseView;

    public BasePresenter(V v){
        this.baseView = v;
        // setBaseModel runs before the subclass constructor body, so it must not use subclass
        // fields. baseView is set first so the model can reach it, and setConnectListener needs
        // baseModel to be non-null.
        setBaseModel();
        setConnectListener();
    }

    abstract void setBaseModel();

    public void setConnectListener() {
        this.baseModel.setConnectListener(baseView);
    }
}
