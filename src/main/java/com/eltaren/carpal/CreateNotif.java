/*
 * Posts a single notification with sound and vibration as soon as the service is created; nothing
 * binds to it, since onBind returns null. The fixed id 19 means a repeat replaces the earlier
 * notification instead of adding another. Any failure is shown as a short toast.
 */
package com.eltaren.carpal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class CreateNotif extends Service {
	  @Override
		public IBinder onBind(Intent intent) {
	    return null;
	  }

	  @Override
	  public void onCreate() {
	    try {
	      NotificationManager mNotifMgr = (NotificationManager)
	          getSystemService(NOTIFICATION_SERVICE);
	      Notification mNoti = new NotificationCompat.Builder(this)
		      .setContentTitle("CarPal")
		      .setContentText("Street cleaning scheduled for tomorrow!")
		      .setSmallIcon(R.drawable.ic_launcher)
		      .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
	          .build();
	      mNotifMgr.notify(19, mNoti);
	    } catch (Exception e) {
	      Toast.makeText(this, "Exception. " + e.toString(), Toast.LENGTH_SHORT).show();
	    }
	  }
}
