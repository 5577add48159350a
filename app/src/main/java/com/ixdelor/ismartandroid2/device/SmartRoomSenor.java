package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.response.Status;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**智能灯码 (room sensor): each method sends one request; replies come as SmartRoomSenorResponse.*/
public class SmartRoomSenor extends SmartDevice {
	static final int GET_SCENE_NAMES = 0xF0;
	static final int GET_SCENE_CONFIGS = 0xF1;
	static final int GET_USER_INFO = 0xF2;
	static final int GET_VOICE_ORDERS = 0xF3;
	static final int CONFIG_SCENES = 0xF4;
	static final int CONFIG_USER_INFO = 0xFC;

	SmartRoomSenor(DeviceInfo info, String gatewayMac) {
		super(info, gatewayMac);
	}

	/**The reply is func 0xFE, status 1 when online.*/
	public void queryStatus() {
		send(DeviceCMD.GET_STATUS & 0xFF, null);
	}

	public void getSceneNames() {
		send(GET_SCENE_NAMES, null);
	}

	public void getSceneConfigs() {
		send(GET_SCENE_CONFIGS, null);
	}

	public void getUserInfo() {
		send(GET_USER_INFO, null);
	}

	public void getVoiceOrders() {
		send(GET_VOICE_ORDERS, null);
	}

	/**data (the 61-byte block SmartRoomSenorControl builds) is sent unchanged.*/
	public void configUserInfo(byte[] data) {
		send(CONFIG_USER_INFO, data);
	}

	/**Each scene as UTF-8 followed by one 0; null sends an empty list.*/
	public void configScenes(List<String> scenes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (scenes != null) {
			for (String scene : scenes) {
				byte[] b = scene.getBytes(UTF8);
				out.write(b, 0, b.length);
				out.write(0);
			}
		}
		send(CONFIG_SCENES, out.toByteArray());
	}

	@Override
	Status newResponse(int func, byte[] payload) {
		return new SmartRoomSenorResponse();
	}
}
