/*
 * Ties the shared XMPP connection in RoosterConnection.mConnection to the app being in the
 * foreground. Pausing posts a check that runs five seconds later; if no activity has resumed by
 * then, it disconnects and sets the static disconnected flag. Resuming after such a disconnect
 * starts a background thread that connects and logs in again. Both flags are static, so moving
 * between subclasses within five seconds keeps the connection open.
 */
package com.belvelix.cricket.livescore;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.belvelix.servisess.RoosterConnection;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class CricketBaseActivity extends AppCompatActivity {
    public Tracker tracker;
    public MyApplication app;
    /**
     * Static, so it carries across activities; the shown code sets it only in the delayed pause
     * check and never clears it, so each later resume checks the connection again.
     */
    static boolean disconnected = false;
    private Thread connectionThread;
    static boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        paused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        if (disconnected) {
            // Reconnect in the background, unless a reconnect is still running
            if (connectionThread == null || !connectionThread.isAlive()) {
                connectionThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!RoosterConnection.mConnection.isConnected()) {
                            try {
                                RoosterConnection.mConnection.connect();
                                RoosterConnection.mConnection.login();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // One immediate retry follows the first failure; a second failure
                                // is only printed, which leaves the next resume to try again.
                                try {
                                    RoosterConnection.mConnection.connect();
                                    RoosterConnection.mConnection.login();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                } catch (XMPPException e1) {
                                    e1.printStackTrace();
                                } catch (SmackException e1) {
                                    e1.printStackTrace();
                                } catch (Exception e12) {
                                    e12.printStackTrace();
                                }
                            }


                        }
                    }
                });
                connectionThread.start();
            }
        }

    }

    @Override
    protected void onPause() {
        paused = true;
        Handler handler = new Handler();
        // Disconnect if the activity is still paused after the delay
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    RoosterConnection.mConnection.disconnect();
                    disconnected = true;
                }
            }
        };
        // The delay is 5000 ms; the Handler is created on the main thread, so the check runs
        // there.
        handler.postDelayed(runnable, 1000 * 5);
        super.onPause();

    }

}
