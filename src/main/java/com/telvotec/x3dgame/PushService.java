package com.telvotec.x3dgame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON: only enough to compile; the full service is issue 6's.
public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) { return null; }
}
