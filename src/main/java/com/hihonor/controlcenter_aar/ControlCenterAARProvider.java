package com.hihonor.controlcenter_aar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.controlcenter_aar.bean.DccResult;
import com.hihonor.controlcenter_aar.common.DccAarLog;
import com.hihonor.controlcenter_aar.utils.JsonUtils;

import java.util.Optional;

public class ControlCenterAARProvider extends ContentProvider {
    private static final String TAG = ControlCenterAARProvider.class.getSimpleName();

    private static final int ACTION_NOT_SUPPORT = -1;

    /**
     * call
     *
     * @param method    method
     * @param arg       args
     * @param bundleExt bundleExt
     * @return Bundle
     */
    @Override
    public Bundle call(String method, String arg, Bundle bundleExt) {
        DccAarLog.info(TAG, "AAR PROVIDER call() func is invoked, method is : " + method);

        DccResult dccResult = new DccResult();
        // start the service to dispatch business
        Intent intent = new Intent(getContext(), DccAarService.class);
        Bundle bundle = bundleExt == null ? new Bundle() : new Bundle(bundleExt);
        bundle.putString("method", method);
        intent.putExtra("bundle", bundle);
        getContext().startService(intent);

        dccResult.setRetCodeAndMsg(1, "call, Start DccAarService completed");
        Bundle retBundle = new Bundle();

        Optional<String> jsonStr = JsonUtils.toJson(dccResult);

        if (jsonStr.isPresent()) {
            retBundle.putString("dccResult", jsonStr.get());
            DccAarLog.warn(TAG, "call , [" + method + "] result : " + dccResult.toString());
        }

        return retBundle;
    }

    /**
     * not support
     *
     * @param uri  uri
     * @param s    string
     * @param args args
     * @return ACTION_NOT_SUPPORT
     */
    @Override
    public int delete(Uri uri, String s, String[] args) {
        DccAarLog.error(TAG, "delete not supported");
        return ACTION_NOT_SUPPORT;
    }

    /**
     * not support
     *
     * @param uri uri
     * @return null
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * not support
     *
     * @param uri    uri
     * @param values values
     * @return null
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DccAarLog.error(TAG, "insert not supported");
        return null;
    }

    /**
     * onCreate
     *
     * @return boolean
     */
    @Override
    public boolean onCreate() {
        DccAarLog.info(TAG, "ControlCenterAARProvider created");
        return false;
    }

    /**
     * not support
     *
     * @param uri           uri
     * @param strings       projection
     * @param s             selection
     * @param strings1      selectionArgs
     * @param s1 sortOrder
     * @return null
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        DccAarLog.error(TAG, "query not supported");
        return null;
    }

    /**
     * not support
     *
     * @param uri           uri
     * @param values        values
     * @param s             selection
     * @param strings selectionArgs
     * @return retCode
     */
    @Override

    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        DccAarLog.error(TAG, "update not supported");
        return ACTION_NOT_SUPPORT;
    }
}
