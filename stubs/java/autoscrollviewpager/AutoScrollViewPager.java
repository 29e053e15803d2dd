/*
 * Stand-in for the AutoScrollViewPager library's AutoScrollViewPager: a small working replacement written
 * from this app's calls.
 */
package autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 按时间间隔自动翻到下一页的 ViewPager，最后一页之后回到第一页。
 * 控件离开窗口时暂停，回到窗口时继续。
 */
public class AutoScrollViewPager extends ViewPager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private double durationFactor = 1.0;
	/** 当前翻页动画的倍数：自动翻页时为 durationFactor，手动翻页时为 1 */
	private double scrollFactor = 1.0;
	/**
	 * Touching the pager never pauses auto-scrolling in this stub, unlike the library, which by
	 * default stops while the pager is touched and resumes on release.
	 */
	private boolean autoScroll;
	private boolean attached;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				scrollFactor = durationFactor;
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
				scrollFactor = 1.0;
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// 换上按 scrollFactor 放慢翻页动画的 Scroller
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
				}
			});
		} catch (ReflectiveOperationException e) {
			// 没有这两个字段时按原速度翻页
		}
	}

	public void startAutoScroll() {
		autoScroll = true;
		schedule();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		schedule();
	}

	/** 翻页间隔，毫秒 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** 自动翻页动画时长的倍数 */
	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		schedule();
		super.onDetachedFromWindow();
	}

	private void schedule() {
		handler.removeCallbacks(next);
		if (autoScroll && attached) {
			handler.postDelayed(next, interval);
		}
	}
}
