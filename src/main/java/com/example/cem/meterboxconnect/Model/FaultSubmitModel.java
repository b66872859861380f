/*
 * Submits a fault report for a hub and device through CEMConnectLib, with a comment, a timestamp
 * as a long and a list of attached files. It then tells FaultSubmitPresenter whether the
 * DevFaultsubmit reply succeeded.
 */
package com.example.cem.meterboxconnect.Model;

import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.ConnectMsgObj;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.example.cem.meterboxconnect.Presenter.FaultSubmitPresenter;

import java.io.File;
import java.util.List;

public class FaultSubmitModel extends BaseModel<FaultSubmitPresenter> {
    public FaultSubmitModel(FaultSubmitPresenter presenter) {
        super(presenter);
    }
    public void submitFault( String hubId, String comment, long date ,String devId , List<File> files){
        CEMConnectLib.getInstance().DevFaultsubmit(hubId,comment,date,devId,files);
    }

    @Override
    public void CemNetworkResponse(ConnectMsgObj response) {
        super.CemNetworkResponse(response);
        switch (response.type) {
            case DevFaultsubmit:
                // Only the state is checked. Success carries nothing to the presenter, while
                // failure carries response.msg.
                if( response.state == ServerState_Enmu.Success  ){
                    presenter.submitSuccess();
                }else {
                    presenter.submitFail( response.msg );
                }
                break;
        }
    }
}
