package com.ixdelor.pushclient.network;

/**
 * Receives what TCPManager reads from the push server and its connection events.
 */
public interface NetworkDataHandler {
	void handleData(Package pack);

	void onSendFail(Package pack);

	void onConnected();

	void onConnectionClose(String message);
}
