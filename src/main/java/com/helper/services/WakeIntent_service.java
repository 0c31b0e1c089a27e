/*
 * Base for IntentService work that must finish with the CPU awake. A caller takes the shared
 * partial wake lock through acquireStaticLock before starting a subclass. The service then runs
 * doReminderWork on its worker thread, and the finally block gives one hold back. The lock is
 * built once, lazily, and shared by every subclass.
 */
package com.helper.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that keeps the CPU awake while its work runs. The receiver takes the static lock
 * before it starts the service, and the lock is released once doReminderWork() has returned.
 */
public abstract class WakeIntent_service extends IntentService {

	/**
	 * Package-private, so only subclasses in com.helper.services can implement it.
	 */
	abstract void doReminderWork(Intent intent);

	public static final String LOCK_NAME_STATIC = "com.helper.services.WakeIntent_service.Static";
	private static PowerManager.WakeLock lockStatic = null;

	public WakeIntent_service(String name) {
		super(name);
	}

	//---------------------------------------------------------------------------
	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
			// Reference counted: two acquires followed by one release still keep the CPU awake
			// until the second release.
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	//---------------------------------------------------------------------------
	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			// Only a lock that the receiver took is released.
			if (getLock(this).isHeld()) getLock(this).release();
		}
	}
}
