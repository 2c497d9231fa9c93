package com.miraren.Utilities;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class NetworkStatusChangeReceiver extends BroadcastReceiver {


	String foregroundTaskAppName;
	  @Override
	  public void onReceive(final Context context, final Intent intent) {
	    Boolean status = NetworkUtil.getConnectivityStatus(context);
	    Log.e("status",status+"");
	    
	        try 
	        {
	            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	            // The first in the list of RunningTasks is always the foreground task.
	            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);

	            String foregroundTaskPackageName = foregroundTaskInfo .topActivity.getPackageName();

	            PackageManager pm = context.getPackageManager();
	            PackageInfo foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
	            foregroundTaskAppName = foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();

	        } catch (SecurityException e) {
	             e.printStackTrace();
	        } catch (PackageManager.NameNotFoundException e) {
	             e.printStackTrace();
	        }

	        if("Miraren".equalsIgnoreCase(foregroundTaskAppName) && status==false)
	        {
	        	Intent i = new Intent(context, NetConnectionActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(i);
	        }
	  }

}
