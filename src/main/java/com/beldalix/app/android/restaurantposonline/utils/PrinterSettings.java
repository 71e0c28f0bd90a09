/*
 * Connects to a Bluetooth printer over an RFCOMM socket on a worker thread. It reports the start
 * on the caller's thread and posts success or failure to the main looper. Once connected, sendData
 * writes raw bytes to the socket and disconnect closes it. Both need a completed connect, because
 * mSocket is set only after socket.connect succeeds. convertPrintData builds a payload on its own,
 * with no connection involved.
 */
package com.beldalix.app.android.restaurantposonline.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth receipt printer reached over the serial port profile; callbacks come on the UI thread.
 */
public class PrinterSettings {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final P25ConnectionListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the connect thread and used by callers; it is null until a connection succeeds
     * and again after disconnect.
     */
    private BluetoothSocket mSocket;

    public interface P25ConnectionListener {
        void onStartConnecting();

        void onConnectionSuccess();

        void onConnectionFailed(String error);

        void onConnectionCancelled();

        void onDisconnected();
    }

    public PrinterSettings(P25ConnectionListener listener) {
        mListener = listener;
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    public void connect(final BluetoothDevice device) {
        // Runs synchronously on the caller's thread, before the worker starts.
        mListener.onStartConnecting();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Socket creation and connect block, so they run off the calling thread; a
                    // failure throws IOException, which is reported below.
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    mSocket = socket;
                    // Posting through mHandler moves the callback from the worker onto the main
                    // thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectionSuccess();
                        }
                    });
                } catch (final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectionFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public void disconnect() throws IOException {
        // If close throws, the exception propagates before mSocket is cleared and before the
        // listener is told.
        mSocket.close();
        mSocket = null;
        mListener.onDisconnected();
    }

    public void sendData(byte[] data) throws IOException {
        mSocket.getOutputStream().write(data);
    }

    /**
     * ESC/POS bytes: initialise (ESC @), alignment (ESC a), character size (GS !), code page (ESC t)
     * and font (ESC M), then the text from offset for length characters.
     */
    public static byte[] convertPrintData(String text, int offset, int length, int align, int size, int codepage, int fontsize) {
        // The header is always 14 bytes, and the casts keep only the low byte of each of the four
        // parameters.
        byte[] command = {
                0x1B, 0x40,
                0x1B, 0x61, (byte) align,
                0x1D, 0x21, (byte) size,
                0x1B, 0x74, (byte) codepage,
                0x1B, 0x4D, (byte) fontsize
        };
        // offset to offset+length must lie within text, or substring throws; the text uses the
        // platform default charset. For example, "Hello" with offset 1 and length 3 gives "ell",
        // and data is 17 bytes.
        byte[] textBytes = text.substring(offset, offset + length).getBytes();

        byte[] data = new byte[command.length + textBytes.length];
        System.arraycopy(command, 0, data, 0, command.length);
        System.arraycopy(textBytes, 0, data, command.length, textBytes.length);
        return data;
    }
}
