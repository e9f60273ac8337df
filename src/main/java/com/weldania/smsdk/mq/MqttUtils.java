/*
 * Keeps one MQTT client per process. The client is created lazily with the broker address from the
 * x7sdk_mqtt_broker string resource and a client id of "x7sdk_" plus the member's mid. ReConnect
 * checks the connection on the caller's thread and, if needed, queues connect on the HTTP pool.
 * connect is synchronized and checks again, so overlapping calls neither build nor connect the
 * client twice.
 */
package com.weldania.smsdk.mq;

import android.content.Context;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 与消息服务器（设置 x7sdk_mqtt_broker）的长连接
 */
public class MqttUtils {
	private static final MqttUtils instance = new MqttUtils();
	/**
	 * volatile, so that ReConnect's unsynchronized check sees a client written by connect on
	 * another thread.
	 */
	private volatile MqttClient client;

	public static MqttUtils getInstance() {
		return instance;
	}

	/** 未连接时在后台线程连接，客户端 id 取自会员 mid */
	public void ReConnect() {
		if (client == null || !client.isConnected()) {
			HttpRequestManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					connect();
				}
			});
		}
	}

	private synchronized void connect() {
		try {
			// The client is built only once, and its id is fixed from the mid at that moment: mid
			// 42 gives "x7sdk_42" for the rest of the process. MemoryPersistence keeps its state
			// in memory only.
			if (client == null) {
				Context context = UIUtilsSDK.getContext();
				client = new MqttClient(context.getString(MResource.getIdByName(
						context, "string", "x7sdk_mqtt_broker")), "x7sdk_"
						+ MemberInfoManager.getInstance().member_data.mid,
						new MemoryPersistence());
			}
			if (!client.isConnected()) {
				client.connect();
				LogUtils.d("mqtt已连接：" + client.getClientId());
			}
		} catch (Exception e) {
			// Any failure, such as a missing resource or a refused connection, is only logged; the
			// next ReConnect tries again.
			LogUtils.e("mqtt连接失败：" + e);
		}
	}
}
