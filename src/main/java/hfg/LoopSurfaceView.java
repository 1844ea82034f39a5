package hfg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 使用SurfaceHolder、并能按指定的帧率重绘的View。<br>
 * 主要用于给游戏编程中的大量动画地画面使用。
 */
public abstract class LoopSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/** 帧间隔（毫秒） */
	private static volatile int fps = 33;
	
	/** 是否正在运行 */
	private volatile boolean isRunning;
	
	/** 是否暂停绘图 */
	private volatile boolean isPaused;
	
	/** SurfaceHolder */
	private SurfaceHolder surfaceHolder;
	
	/** Canvas 背景图 使用画刷 */
	private Paint paint;

	/**
	 * 初始化帧率。
	 * 默认约为30fps，可以用该方法进行改变。
	 * 
	 * @param frames_per_second 每秒帧率
	 */
	public static void initFPS(int frames_per_second) {
		// Integer division sets the sleep in milliseconds between frames: 30 gives 33, 60 gives
		// 16. Zero throws ArithmeticException, and values above 1000 give 0. The field is static,
		// so every instance shares it.
		fps = 1000 / frames_per_second;
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 */
	public LoopSurfaceView(Context context) {
		super(context);
		initSurfaceHolder();
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param attrs
	 */
	public LoopSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceHolder();
	}

	/**
	 * 构造函数。
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LoopSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceHolder();
	}
	
	/**
	 * 初始化SurfaceHolder参数，回调等。
	 */
	private final void initSurfaceHolder() {
		this.paint = new Paint();
		this.paint.setColor(Color.BLACK);
		this.surfaceHolder = this.getHolder();		
		this.surfaceHolder.addCallback(this);
		
		this.setFocusable(true);
		
		// surfaceDestroyed clears it; surfaceCreated sets it again before starting a new loop.
		this.isRunning = true;
	}

	/* (非 Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	/* (非 Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.isRunning = true;
		(new Thread(this)).start();
	}

	/* (非 Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.isRunning = false;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Canvas canvas;
		while (isRunning) {
			try {
				// The sleep comes before drawing, so the first frame appears one interval after
				// the thread starts. Drawing time is not counted in the interval, so the real rate
				// is somewhat lower than requested.
				Thread.sleep(fps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// While paused the thread still wakes every interval, but nothing is posted, so the
			// last frame stays on screen.
			if (isPaused) {
				continue;
			}
			
			synchronized (surfaceHolder) {
				// lockCanvas gives null when the surface is not available. The loop then ends and
				// this thread exits.
				canvas = surfaceHolder.lockCanvas();
				if (surfaceHolder == null || canvas == null) {
					break;
				}
				// Each frame is first filled with the black paint, so loopDraw always starts from
				// a cleared surface.
				canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), this.paint);				
				// Set after the fill, so the added anti-alias and bitmap-filter flags only apply
				// to what loopDraw draws.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				loopDraw(canvas);
				// Every successful lockCanvas must be matched by this call. An exception from
				// loopDraw would skip it.
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/**
	 * 实现该回调方法以进用户性的定义Surface上的内容。
	 * 
	 * @param canvas 画布
	 */
	protected abstract void loopDraw(Canvas canvas);
	
	/**
	 * 暂停Surface上的绘图。
	 */
	public final synchronized void loopPause() {
    	isPaused = true;
    }
    
	/**
	 * 恢复Surface上的绘图。
	 */
    public final synchronized void loopResume() {
    	isPaused = false;
    }

    /**
     * 返回是否暂停。
     * 
     * @return <code>true</code>暂停<br><code>false</code>没有暂停
     */
    public final synchronized boolean isPaused() {
    	return isPaused;
    }
}
