package com.belvelix.servisess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Keeps the chat connection. The first start creates the one RoosterConnection and connects it on
 * a background thread (connect() falls back to the score host by itself); later starts find it
 * active and do nothing.
 */
public class RoosterConnectionService extends Service {

    private static final String TAG = "RoosterService";

    /**
     * State of the chat connection, kept up to date by RoosterConnection's listener calls.
     */
    public static RoosterConnection.ConnectionState sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;

    private volatile boolean mActive;
    private Thread mThread;
    private RoosterConnection mConnection;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();
        return START_STICKY;
    }

    private void start() {
        if (mActive) {
            return;
        }
        mActive = true;
        if (mConnection == null) {
            mConnection = new RoosterConnection(this);
        }
        sConnectionState = RoosterConnection.ConnectionState.CONNECTING;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mConnection.connect();
                    if (RoosterConnection.mConnection != null && RoosterConnection.mConnection.isConnected()) {
                        sConnectionState = RoosterConnection.ConnectionState.CONNECTED;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "connect failed", e);
                    sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;
                    mActive = false;
                }
            }
        });
        mThread.start();
    }

    @Override
    public void onDestroy() {
        mActive = false;
        // Smack's disconnect sends a closing presence, so it runs off the main thread.
        final XMPPTCPConnection connection = RoosterConnection.mConnection;
        if (connection != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            }).start();
        }
        super.onDestroy();
    }
}
