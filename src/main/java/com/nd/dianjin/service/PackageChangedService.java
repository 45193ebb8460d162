package com.nd.dianjin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nd.dianjin.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.PackageChangedListener;
import com.nd.dianjin.other.ReportAppListRequest;
import com.nd.dianjin.other.RequestHelper;

public class PackageChangedService extends Service
{
    private final String TAG = "PackageChangedService";
    private BroadcastReceiver packageReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.debug(TAG, "service start>>");
        startDataCollection();
        packageReceiver = new PackageChangedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        Logger.info(TAG, "threadid=" + Thread.currentThread().getId() + "进程id" + android.os.Process.myPid());
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Logger.debug(TAG, "service destroy>>");
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void startDataCollection()
    {
        ReportAppListRequest request = new ReportAppListRequest(PackageChangedService.this);
        new RequestHelper().send(this, request, new PackageChangedListener(PackageChangedService.this));
    }
}
