package com.pelrovan.admob.click;

import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.pelrovan.com.pelrovan.gen.ConnectionChecker;

public class UpdateThread extends Thread {
    final ClickView view;

    protected UpdateThread(ClickView clickView) {
        this.view = clickView;
    }

    @Override
    public void run() {
        Log.d("updateTask zzt", "I'm in run");
        while (this.view.running.get()) {
            try {
                Log.d("updater zzt", Process.getThreadPriority(Process.myTid()) + "");
                this.view.online = !new ConnectionChecker().isDownloadAllowed(this.view.getContext());
                Message msg = this.view.uiHandler.obtainMessage();
                msg.obj = "";
                this.view.uiHandler.sendMessage(msg);
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("updateTask is Running", "" + this.view.running.get());
    }
}
