/*
 * Sends a JSON string to a device over TCP port 6004 and waits for one length-prefixed reply,
 * reporting the outcome to one shared SyncResultListener. syncData wraps each message in a Sender
 * that frames it; Senders run one at a time on a single-thread send executor. Each Sender opens
 * its own socket, queues a Reciever for that socket on a separate single-thread receive executor,
 * then writes the packet; the Reciever reads until the announced length is reached and closes that
 * socket. Listener callbacks come from these executor threads, with code 1 for a full reply and 2
 * for a failure.
 */
package com.evsabex.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.utils.ConvertUtil;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClientManager {

    public static final int TCP_PORT = 6004;
    private static final String TAG = TcpClientManager.class.getSimpleName();

    private static volatile TcpClientManager mInstance;
    private ExecutorService mSendService;
    private ExecutorService mRecieveService;

    /**
     * Cleared when a Sender starts and set again when its connect or write fails or when its
     * Reciever finishes.
     */
    private boolean isFinish = true;

    public interface SyncResultListener {
        void syncResult(int code, String msg);
    }

    /**
     * One listener for all syncs; replacing it also changes who hears about syncs already queued.
     */
    private SyncResultListener listener;


    public void setSyncListener(SyncResultListener listener) {
        this.listener = listener;
    }

    public static TcpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (TcpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new TcpClientManager();
                }
            }
        }
        return mInstance;
    }

    private TcpClientManager() {
        mSendService = Executors.newSingleThreadExecutor();
        mRecieveService = Executors.newSingleThreadExecutor();
    }


    /** One sync: its own message, address and socket, so a later sync cannot overwrite them. */
    private class Sender implements Runnable {
        final String ip;
        byte[] data;

        public Sender(String msg, String ip) {
            this.ip = ip;
            buildData(msg);
        }

        private void buildData(String msg) {
            byte ver = 0x01;
            byte cmd = 0x03;
            short req = 0x000c;
            byte[] bmsg = msg.getBytes();
            int bodylen = 1 + bmsg.length;
            // Worked example: msg "ab" gives bmsg.length 2, bodylen 3 and len 40, so data is 40
            // bytes long.
            int len = 37 + bodylen;
            byte[] blen = ConvertUtils.intToBytes2(len);
            data = new byte[len];
            // The first four bytes hold the total length len, the same prefix the Reciever expects
            // on a reply.
            System.arraycopy(blen, 0, data, 0, 4);
            data[4] = ver;
            data[5] = cmd;
            data[6] = 0;
            data[7] = (byte) req;
            byte[] blens = ConvertUtils.intToBytes2(bmsg.length);
            System.arraycopy(blens, 0, data, 8, 4);
            // Continuing the example, bytes 8 to 11 hold 2, bytes 12 and 13 hold "ab", and bytes
            // 14 to 39 stay zero.
            System.arraycopy(bmsg, 0, data, 12, bmsg.length);
        }

        @Override
        public void run() {
            try {
                isFinish = false;
                Socket socket = new Socket(ip, TCP_PORT);
                // The receiver starts before the write so the reply is read as soon as it arrives.
                // It is handed this sync's socket and closes only that one.
                mRecieveService.execute(new Reciever(socket));
                OutputStream out = socket.getOutputStream();
                // The send buffer is sized to the whole packet before the single write of data.
                socket.setSendBufferSize(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed connect reports 2 with no Reciever queued; a failed write reports 2
                // here while the Reciever already queued for that socket reports its own result.
                isFinish = true;
                if (listener != null) {
                    listener.syncResult(2, "发送失败");
                }
            }
        }
    }

    private class Reciever implements Runnable {
        private final Socket mSocket;

        Reciever(Socket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            InputStream is = null;
            try {
                int len = 0;
                int filled = 0;
                ByteArrayOutputStream pack = null;
                int read = 0;
                byte[] data = new byte[1024];
                is = mSocket.getInputStream();
                // The first chunk carries the total packet length; keep reading until it is filled
                do {
                    read = is.read(data);
                    if (read == -1) {
                        break;
                    }
                    GLog.i(TAG, "receive data:" + read);
                    // The length is taken only from a first chunk of more than four bytes; later
                    // chunks never reset it.
                    if (read > 4 && pack == null) {
                        // A negative length is rejected at once, so a bad header ends as a code 2
                        // failure.
                        len = ConvertUtil.byteToInt2(data);
                        if (len < 0) {
                            throw new IOException("invalid packet length: " + len);
                        }
                        pack = new ByteArrayOutputStream();
                    }
                    GLog.i(TAG, "len:" + len);
                    if (pack != null) {
                        // The count is capped at the bytes still missing, so anything read past
                        // the announced length is dropped. The header bytes count toward filled,
                        // so len covers the whole packet: a 2000-byte reply read as 1024 then 976
                        // ends with filled 2000.
                        int count = Math.min(read, len - filled);
                        pack.write(data, 0, count);
                        filled += count;
                    }

                    GLog.i(TAG, "filled:" + filled);
                }
                while (filled < len);
                // Ending before the announced length (or before any length) is a failed reply.
                if (pack == null || filled < len) {
                    throw new IOException("reply cut short: " + filled + " of " + len + " bytes");
                }
                // Code 1 reports a reply read to its announced length.
                if (listener != null) {
                    listener.syncResult(1, "同步成功");
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.syncResult(2, "接收数据异常");
                }
            } finally {
                GLog.i(TAG, "isFinish:");
                // Runs whether the reply succeeded or failed, so isFinish is set and only this
                // sync's stream and socket are closed.
                isFinish = true;
                try {
                    if(is != null ){
                        is.close();
                    }
                    mSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Queues one sync with its own Sender, so calls in quick succession each send their own
     * message. The listener then gets 1 (reply read) or 2 (failed) for it.
     */
    public void syncData(String jsonData, String ip) {
        // The Sender frames the message at once on the calling thread; only connecting, writing
        // and reading happen on the executors.
        mSendService.execute(new Sender(jsonData, ip));
    }

}
