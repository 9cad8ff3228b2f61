/*
 * The loop ticks once a second. The flags are volatile because other threads flip them while run
 * reads them. After reaching 0 the thread keeps looping while paused until reStart or kill. isDead
 * is set only by halt and is never read here.
 */
package com.app.sister.util;

import android.os.Handler;

/**
 * 验证码倒计时：每秒向handler发送剩余秒数（msg.obj为String），到0后暂停
 */
public class TimeThread extends Thread {

	private static final int SECONDS = 60;

	public volatile boolean isRun = true;// 线程是否在运行
	public volatile boolean isStop = false;// 是否暂停
	public volatile boolean isDead = false;// 倒计时是否已结束

	private Handler handler;
	private volatile int count = SECONDS;

	public TimeThread(Handler h) {
		handler = h;
	}

	@Override
	public void run() {
		while (isRun) {
			if (!isStop) {
				// The count is sent before it is decremented, so the messages run "60" down to
				// "0", 61 in all, before the pause.
				handler.obtainMessage(0, String.valueOf(count)).sendToTarget();
				if (count > 0) {
					count--;
				} else {
					isStop = true;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	/** 重新开始倒计时 */
	public void reStart() {
		count = SECONDS;
		isStop = false;
	}

	/** 倒计时结束，暂停 */
	public void halt() {
		isStop = true;
		isDead = true;
	}

	/** 结束线程 */
	public void kill() {
		isRun = false;
		// interrupt wakes the sleep, so the loop ends at once instead of after up to a second.
		interrupt();
	}
}
