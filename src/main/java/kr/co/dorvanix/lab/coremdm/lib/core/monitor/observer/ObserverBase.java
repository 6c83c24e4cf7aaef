package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

/**
 * Observer 기본
 */
public class ObserverBase extends Thread{
	/** 모니터링 간격 Default 값 */
	public static final int DEFAULT_TIME = 2000;
	/**
	 * The pause in milliseconds between rounds. With 2000, watchers run about every 2 s plus the
	 * time watch() takes.
	 */
	protected int mWaitTime = DEFAULT_TIME;
	protected boolean mIsCanceled = false;

	public ObserverBase() {
		mIsCanceled = false;
	}
	
	/**
	 * 지정시간동안 대기시킨다
	 * @param time 대기시간
	 */
	protected void waitTime(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ie) {
			// An interrupt is the only thing that sets the cancel flag that run() reads to stop.
			mIsCanceled = true;
		}
	}	
}
