/*
 * Runs one classic Bluetooth serial link at a time with three worker threads: AcceptThread waits
 * for incoming links, ConnectThread dials a chosen device, and ConnectedThread reads from and
 * writes to the open socket. Both the accept path and the dial path end in connected(), which
 * stops every other thread and starts the single reading thread. mState and the three thread
 * fields are shared with the workers and change only under the service's lock, and every state
 * change is reported to the Handler. A failed or lost link shows a toast and falls back to
 * start(), so the service returns to listening by itself.
 */
package com.quateren.meiyun.chat;

import static com.quateren.meiyun.chat.BluetoothChat.DEVICE_NAME;
import static com.quateren.meiyun.chat.BluetoothChat.MESSAGE_DEVICE_NAME;
import static com.quateren.meiyun.chat.BluetoothChat.MESSAGE_READ;
import static com.quateren.meiyun.chat.BluetoothChat.MESSAGE_STATE_CHANGE;
import static com.quateren.meiyun.chat.BluetoothChat.MESSAGE_TOAST;
import static com.quateren.meiyun.chat.BluetoothChat.MESSAGE_WRITE;
import static com.quateren.meiyun.chat.BluetoothChat.TOAST;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quateren.meiyun.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 经典蓝牙（RFCOMM/SPP）串口连接：监听来连、主动连接、收发数据。状态和数据以消息发给调用方的
 * Handler，消息编号和键名用 BluetoothChat 中的 MESSAGE_*、DEVICE_NAME、TOAST。
 * 状态：0 无，1 监听中，2 连接中，3 已连接。
 */
public class BluetoothChatService {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final String NAME = "BluetoothChat";
    /**
     * This is the Serial Port Profile UUID, and both listening and dialling use it, so the peer
     * must offer the same service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    private synchronized void setState(int state) {
        mState = state;
        // arg1 carries the new state; arg2 is unused (-1).
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** 开始监听其他设备的连接。 */
    public synchronized void start() {
        // An existing accept thread is kept and reused; only outgoing and open links are dropped.
        cancelConnect();
        cancelConnected();
        setState(STATE_LISTEN);
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
    }

    /** 连接指定设备。 */
    public synchronized void connect(BluetoothDevice device) {
        // Only a pending dial is cancelled. The accept thread keeps running, so an incoming link
        // can still win while dialling.
        if (mState == STATE_CONNECTING) {
            cancelConnect();
        }
        cancelConnected();
        // The new thread's connected() call blocks on this lock until connect returns, so
        // STATE_CONNECTING is always set before STATE_CONNECTED.
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Only one link is kept, so every other thread is closed here.
        cancelConnect();
        cancelConnected();
        cancelAccept();
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        // The device name message goes out before the state change, so the Handler already knows
        // the peer when it sees STATE_CONNECTED.
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelConnect();
        cancelConnected();
        cancelAccept();
        setState(STATE_NONE);
    }

    /** 未连接时不发送。 */
    public void write(byte[] out) {
        ConnectedThread r;
        // The thread is read under the lock but written to outside it, so a slow write does not
        // block state changes. While the state is CONNECTED, mConnectedThread is set, because both
        // change together under the lock.
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * The three cancel helpers are not synchronized themselves. Every caller is a synchronized
     * method, and that must stay so.
     */
    private void cancelAccept() {
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
    }

    private void cancelConnect() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
    }

    private void cancelConnected() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private void toast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void connectionFailed() {
        toast("无法连接设备");
        // This runs on the failed worker thread; start() takes the lock and goes back to
        // listening.
        BluetoothChatService.this.start();
    }

    private void connectionLost() {
        toast("设备连接已断开");
        BluetoothChatService.this.start();
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket mmServerSocket;

        AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                // If listening fails, the server socket stays null and run ends at once without
                // accepting.
                tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
            } catch (IOException e) {
                MyLog.i("listen failed " + e);
            }
            mmServerSocket = tmp;
        }

        public void run() {
            if (mmServerSocket == null) {
                return;
            }
            // The loop also ends when connected() closes the server socket, because accept then
            // throws.
            while (mState != STATE_CONNECTED) {
                BluetoothSocket socket;
                try {
                    socket = mmServerSocket.accept();
                } catch (IOException e) {
                    break;
                }
                if (socket != null) {
                    synchronized (BluetoothChatService.this) {
                        // An accepted socket is used only while no link is open; in any other
                        // state it is closed, so a second link is never kept.
                        if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
                            connected(socket, socket.getRemoteDevice());
                        } else {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                MyLog.i("close socket failed " + e);
                            }
                        }
                    }
                }
            }
        }

        void cancel() {
            try {
                if (mmServerSocket != null) {
                    mmServerSocket.close();
                }
            } catch (IOException e) {
                MyLog.i("close server failed " + e);
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                MyLog.i("create socket failed " + e);
            }
            mmSocket = tmp;
        }

        public void run() {
            // Discovery is stopped first because a running scan slows down connecting.
            mAdapter.cancelDiscovery();
            try {
                mmSocket.connect();
            } catch (IOException | NullPointerException e) {
                try {
                    if (mmSocket != null) {
                        mmSocket.close();
                    }
                } catch (IOException e2) {
                    MyLog.i("close socket failed " + e2);
                }
                connectionFailed();
                return;
            }
            synchronized (BluetoothChatService.this) {
                // This is cleared before connected(), so its cancelConnect does not close this
                // thread's own fresh socket.
                mConnectThread = null;
            }
            connected(mmSocket, mmDevice);
        }

        void cancel() {
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                MyLog.i("close socket failed " + e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                MyLog.i("socket streams failed " + e);
            }
            mmInStream = in;
            mmOutStream = out;
        }

        public void run() {
            while (true) {
                try {
                    // 每次读取用新的缓冲区，Handler 处理时不会被下一次读取覆盖；arg1 为有效长度
                    byte[] buffer = new byte[1024];
                    int bytes = mmInStream.read(buffer);
                    // A negative count means the peer closed the stream, and it is handled as a
                    // lost link.
                    if (bytes < 0) {
                        throw new IOException("end of stream");
                    }
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer).sendToTarget();
                } catch (IOException e) {
                    synchronized (BluetoothChatService.this) {
                        // A thread that the service replaced or cancelled gets an exception from
                        // its closed socket. It ends quietly, so only the current link reports a
                        // loss.
                        if (mConnectedThread != this) {
                            return;
                        }
                    }
                    connectionLost();
                    return;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                // obj is the caller's own array. A failed write is only logged and does not change
                // the state.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                MyLog.i("write failed " + e);
            }
        }

        void cancel() {
            try {
                // Closing the socket makes the blocking read in run throw, which ends the thread.
                mmSocket.close();
            } catch (IOException e) {
                MyLog.i("close socket failed " + e);
            }
        }
    }
}
