package hfg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按指定的帧率重绘地View。<br>
 * 主要用于给游戏编程中的大量动画地画面使用。<br>
 */
public abstract class LoopView extends View implements Runnable {
	
	/** 是否正在运行 */
	protected volatile boolean isRunning;
	
	/** The thread that loopResume started last; an older one ends when it wakes. */
	private volatile Thread loopThread;
	
	/** 帧间隔（毫秒） */
	private static volatile int fps = 33;
	
	/**
	 * 初始化帧率。
	 * 默认约为30fps，可以用该方法进行改变。
	 * 
	 * @param frames_per_second 每秒帧率
	 */
	public static void initFPS(int frames_per_second) {
		// Integer division sets the milliseconds between redraws: 30 gives 33, and 0 throws
		// ArithmeticException. The field is shared by all instances.
		fps = 1000 / frames_per_second;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param context
	 */
	public LoopView(Context context) {
		super(context);
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param attrs
	 */
	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}

	/* (非 Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.loopDraw(canvas);
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		while (this.isRunning && this.loopThread == Thread.currentThread()) {
			try {
				// Only schedules a redraw. onDraw, and so loopDraw, runs later on the UI thread,
				// never on this one.
				this.postInvalidate();
				Thread.sleep(fps);
			} catch (Exception e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * 实现该回调方法以进用户性的定义View上的内容。
	 * 
	 * @param canvas 画布
	 */
	protected abstract void loopDraw(Canvas canvas);
	
	/**
	 * 恢复View上的绘图。<br>
	 * 启动绘图线程后会一直重绘，直到调用<code>loopPause</code>为止。<br>
	 * 所以需要在<code>onPause</code>中暂停掉View上的绘图，避免后台上运行。
	 */
    public final void loopResume() {
    	if (!this.isRunning) {
    		this.isRunning = true;
    		this.loopThread = new Thread(this);
    		this.loopThread.start();
		}
    }
    
    /**
     * 暂停View上的绘图。
     */
    public final void loopPause() {
    	// The thread notices only after its current sleep, then exits without posting another
    	// redraw. A loopResume before then starts a new thread, and the old one still exits.
    	this.isRunning = false;
    }
    
    /**
     * 返回是否暂停。
     * 
     * @return <code>true</code>暂停<br><code>false</code>没有暂停
     */
    public final boolean isPaused() {
    	// Also true before the first loopResume, because isRunning starts false.
    	return !this.isRunning;
    }
}
