/*
 * Requests device advertising identifiers from MdidSdkHelper.InitSdk and passes this object in as
 * the identifier listener. The return code from InitSdk either reports a fixed failure message to
 * the AppIdsUpdater at once, or, for the delayed-result code, leaves the answer to OnSupport.
 * OnSupport reads the OAID, VAID and AAID and passes only the OAID on.
 */
package com.fendalia.p768.rj9nd.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    /**
     * May be null; every callback site checks it before use.
     */
    private AppIdsUpdater _listener;
    public OaidHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }
    private final static String TAG = "OaidHelper";
    public void getDeviceIds(Context cxt) {
        Log.i(TAG, "getDeviceIds: ");
        int errCode =0;
        try {
            // If InitSdk throws, errCode stays 0, and 0 matches no branch below, so the listener
            // gets no callback.
            errCode = CallFromReflect(cxt);
        }
        catch (Exception ex)
        {

        }

        // Each of four failure codes maps to its own message; any code not listed here produces no
        // callback.
        if (errCode == 1008612) {
            if (_listener != null)
                _listener.OnFaild("不支持的设备");
        }
        else if (errCode == 1008613) {
            if (_listener != null)
                _listener.OnFaild("加载配置文件出错");
        }
        else if (errCode == 1008611) {
            if (_listener != null)
                _listener.OnFaild("不支持的设备厂商");
        }
        else if (errCode == 1008614)
        {
            //结果延迟返回，等待OnSupport回调
        }
        else if (errCode == 1008615) {
            if (_listener != null)
                _listener.OnFaild("反射调用出错");
        }
    }
private int CallFromReflect(Context cxt){
    // Passing this makes OnSupport the receiver of the SDK's result.
    return   MdidSdkHelper.InitSdk(cxt, true, this);
}

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier is reported as a failure before any identifier is read.
        if (_supplier == null) {
            if (_listener != null)
                _listener.OnFaild("不支持");
            return;
        }
        String oaid = _supplier.getOAID();   //获取OAID
        String vaid = _supplier.getVAID();   //获取 VAID
        String aaid = _supplier.getAAID();   //获取 AAID
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        // isSupport is not checked here, so the OAID is passed on even when support is false.
        if (_listener != null)
            _listener.OnIdsAvalid(oaid);
    }

    public interface AppIdsUpdater {

        void OnIdsAvalid(String oaid);
        void OnFaild(String message);
    }
}
