/*
 * Keeps one TCP connection to a push server, writes framed packages to it and hands each decoded
 * incoming frame to a NetworkDataHandler. connect() and every send run as tasks on one
 * single-thread executor, so they run one at a time in the order they were queued. connect() opens
 * the channel, connects to port 7777, calls onConnected, switches to non-blocking mode, registers
 * the channel with a shared selector and starts a ReceiveThread. Both directions use the same
 * frame: a 4-byte big-endian total length, a version byte, a cmd byte, a 4-byte rid and a UTF-8
 * payload. The handler is used without a null check, so setDataHandler must be called before
 * connect.
 */
package com.ixdelor.pushclient.network;

import com.ixdelor.pushclient.GlobalVar;
import com.ixdelor.pushclient.Log;
import com.ixdelor.pushclient.SDKUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPManager{
	
	private static TCPManager mInstance;
	SocketChannel mChannel=null;
	Selector mSelector;
	private ExecutorService mSendPool;
	Thread mReceiveThread;
	
	private static final String TAG = "TCPManager";
	private NetworkDataHandler mDataHandler;
	
	private TCPManager(){
		mSendPool = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * Lazily creates the one instance; the lock and the second null check keep two racing threads
	 * from each constructing one.
	 */
	public static TCPManager getInstance(){
		if(mInstance==null){
			synchronized (TCPManager.class) {
				if(mInstance==null){
					mInstance = new TCPManager();
				}
			}
		}
		return mInstance;
	}
	
	public void setDataHandler(NetworkDataHandler handler){
		this.mDataHandler = handler;
	}
	
	public void connect(){
		System.out.println("----connect------");
		mSendPool.execute(new Runnable(){

			@Override
			public void run() {
				try{
					// A channel that was never opened, or was closed by close(), a failed send or
					// the receiver, is replaced by a fresh one.
					if(mChannel==null || !mChannel.isOpen()){
						mChannel = SocketChannel.open();	
					}
					// When the channel is already connected or connecting, the task only makes
					// sure a receive thread is running.
					if(!(mChannel.isConnectionPending() || mChannel.isConnected())){
						
						String url = GlobalVar.SERVER_URL;
						if(Log.isDebug()){
							url = GlobalVar.SERVER_URL_TEST;
						}
						InetSocketAddress socketAddress = new InetSocketAddress(url, 7777);
						// Blocking mode makes connect() return only once the connection is
						// established or has failed with an exception.
						mChannel.configureBlocking(true);

						mChannel.connect(socketAddress);
						// One selector serves every connection: a closed channel's key is dropped by the
						// next select, so reconnects open no further selectors.
						if(mSelector==null || !mSelector.isOpen()){
							mSelector = Selector.open();
						}
						
                        mDataHandler.onConnected();
						
						// Non-blocking mode is required before register(); a blocking channel
						// makes register throw IllegalBlockingModeException.
						mChannel.configureBlocking(false);
						
						mChannel.register(mSelector, (SelectionKey.OP_READ));
					}
					// Once a receiver has exited because its channel disconnected, a new one is
					// started for the new connection.
					if(mReceiveThread==null || !mReceiveThread.isAlive()){
						mReceiveThread = new ReceiveThread();				
						mReceiveThread.start();
					}
				}catch(IOException e){
                    e.printStackTrace();
				}catch (UnresolvedAddressException e) {
					e.printStackTrace();
				}
				
			}
			
		});
		
	}
	
	/**
	 * 是否连接了push服务器
	 */
	public boolean isConnected(){
		// A pending connection counts as connected here, even though it may not have finished yet.
		return mChannel!=null && (mChannel.isConnectionPending() || mChannel.isConnected());
	}
	
	/**
	 * Reads frames from the selector until the channel disconnects; the 2000 ms select timeout
	 * makes the loop re-check the connection at least every two seconds.
	 */
	class ReceiveThread extends Thread{
		final int MAX = 500;
		final ByteBuffer mBuffer;
		// Bytes of the current frame read so far: a frame can arrive over several selects.
		int offset = 0;

		ReceiveThread(){
			mBuffer = ByteBuffer.allocate(MAX);
		}
		
		public void run(){
			System.out.println("push receiver start.");
			while(mChannel.isConnected()){
				try {
					int nKeys = mSelector.select(2000);
  
					if(nKeys>0){
						for (SelectionKey key : mSelector.selectedKeys()) {
							 if ((key.isConnectable())){
								 //register for read
								 mChannel.register(mSelector, SelectionKey.OP_READ);
								 mChannel.finishConnect();
	                             mDataHandler.onConnected();
							 }else if(key.isReadable()){
								 SocketChannel sc = (SocketChannel)key.channel();
								 // offset 0 starts a new frame, so the limit of 4 makes the first
								 // reads take only the length prefix.
								 if(offset==0){
									 mBuffer.clear();
									 mBuffer.limit(4);
								 }
								 int r = 0;
								 // A read of 0 means no more bytes are available yet, and -1 means
								 // the peer closed the stream.
								 while(!sc.socket().isClosed() && offset<4){
									 r = sc.read(mBuffer);
									 if(r>0){
										 offset += r;
									 }else{
										 break;
									 }
								 }
								 if(r==-1){
									 //close
									 offset = 0;
									 sc.close();
									 continue;
								 }
								 if(offset<4){
									 // the rest of the length comes with a later select
									 continue;
								 }
								 
								 // The length covers the whole frame, including its own 4 bytes
								 // and the 6 header bytes, so 10 is the smallest frame; for
								 // example, payload "hi" gives 12, and anything above the 500-byte
								 // buffer is rejected.
								 int len = mBuffer.getInt(0);
								 if(len<10 || len>MAX){
									 //invalid length, close
									 offset = 0;
									 sc.close();
									 continue;
								 }
								 // Raising the limit to len stops the reads at the end of this
								 // frame, so the next frame's bytes stay in the socket.
								 mBuffer.limit(len);
								 // If the socket is already closed the loop never runs, r stays
								 // -1, and the frame is treated as a disconnect.
								 r = -1;
								 while(!sc.socket().isClosed()){
									 r = sc.read(mBuffer);
									 if(r>0){
										 offset += r;
									 }else{
										 break;
									 }
								 }
								 if(r==-1){
									 //close
									 offset = 0;
									 sc.close();
									 continue;
								 }
								 if(offset<len){
									 // the rest of the frame comes with a later select
									 continue;
								 }
								 offset = 0;
								 
								 // get() returns a signed byte, so a version or cmd value above
								 // 127 arrives here as a negative int.
								 int ver = mBuffer.get(4);
								 int cmd = mBuffer.get(5);
								 int rid = mBuffer.getInt(6);
								 
								 //data
								 mBuffer.clear();
								 mBuffer.position(10);
								 mBuffer.limit(len);
								 ByteBuffer slice = mBuffer.slice();
								 Charset charset = Charset.forName("UTF-8");
								 String data = charset.decode(slice).toString();

	                             Log.d(TAG, "push receiver,收到数据:" + data);
	                             
	                             Package pkg = new Package();
	                             pkg.setCmd(cmd);
	                             pkg.setVer(ver);
	                             pkg.setRid(rid);
	                             pkg.setData(data);
	                             
	                             mDataHandler.handleData(pkg);
							 }
						}
						// The selector never removes keys from the selected set itself, so without
						// this clear the same keys would be handled again.
						mSelector.selectedKeys().clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class SendWorker implements Runnable{
		Package mPkt;
		
		public SendWorker(Package pkt){
			mPkt = pkt;
		}

		@Override
		public void run() {
			//ping
			if(!SDKUtils.pingSync()){
				//重连
				close();
				connect();
			}else{
				byte[] bdata = mPkt.getData().getBytes();
				
				// The length written counts the 10 header bytes, so payload "abc" produces a frame
				// of 13 bytes, matching what ReceiveThread expects.
				int len = bdata.length + 10 ;
				
				ByteBuffer data = ByteBuffer.allocate(len);
				data.putInt(len);
				
				data.put((byte)mPkt.getVer());
				data.put((byte)mPkt.getCmd());
				data.putInt(mPkt.getRid());
				
				data.put(bdata);
				
				try{
					// flip() sets the limit to the bytes put so far and rewinds to 0, so the write
					// starts at the length prefix.
					data.flip();
                    mChannel.finishConnect();
					int write = mChannel.write(data);
					System.out.println("发送数据："+mPkt.getCmd()+" "+mPkt.getData()+" 长度："+write);
				}catch (Exception e) {
					e.printStackTrace();
					// Closing the channel ends the receive loop, and the next connect() call opens
					// a new channel.
					try{
						mChannel.close();
						System.out.println("发送数据异常");
					}catch (Exception e2) {
						e2.printStackTrace();
					}
					
				}
			}
		}
		
	}
	
	public void sendPackage(final Package pkt){
		
		// The package is queued behind any pending connect task and earlier sends, so packages go
		// out in call order.
		mSendPool.execute(new SendWorker(pkt));
		
	}
	
	/**
	 * Only the channel is closed; the selector is kept for the next connection, and the receive
	 * thread stops once isConnected turns false.
	 */
	public void close(){
		if(mChannel!=null){
			try {
				mChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
}
