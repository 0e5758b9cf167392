/*
 * Runs a Californium CoAP server inside an Android Service, with one root resource, qlink, and
 * four children: request, success, regist and searchgw. onCreate builds the tree, onBind and
 * onStartCommand start the server, and onDestroy destroys it. Each child answers a POST itself and
 * then hands the exchange to the DataCallback set on this service. A bound client therefore gets
 * the service through MyBinder.getService and calls setDataCallback to receive device messages.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class CoapServerService extends Service {
    public CoapServer server;

    /**
     * Each resource reads this on every POST, so replacing it redirects later messages; while it
     * is null, POSTs are acknowledged but go nowhere.
     */
    public DataCallback dataCallback =null;

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public class MyBinder extends Binder {
        //写个方法返回 Service
        public CoapServerService getService() {return CoapServerService.this;}

        public void setData(String data) {
            Log.d("AndLink" , data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The server is started here as well as in onStartCommand, so a client that only binds
        // still gets a running server.
        server.start();
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        server = new CoapServer();
        //创建一个qlink根资源：
        CoapResource qlinkResource = new CoapResource("qlink");
        qlinkResource.add(new RequestResource(this));
        qlinkResource.add(new SuccessResource(this));
        qlinkResource.add(new RegistResource(this));
        qlinkResource.add(new SearchGWResource(this));
        server.add(qlinkResource);
    }

    @Override
    public void onDestroy() {
        server.destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        server.start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("--onUnbind()--");
        return super.onUnbind(intent);
    }

    public interface DataCallback{
        public void dataChanged(CoapExchange data);
    }

}
