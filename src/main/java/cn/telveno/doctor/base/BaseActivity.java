package cn.telveno.doctor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.telveno.doctor.view.LoadingViewPager;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

/**
 * A screen shown through a LoadingViewPager: loadData runs first, and its result picks the
 * loading, error, empty or content page; the content page is the view from createView.
 */
public abstract class BaseActivity extends Activity {

	public Context context;
	private LoadingViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// hasTitleBar is asked before setContentView, since window features must be requested
		// before content is set.
		if (hasTitleBar()) {
			// The screen's layout draws its own title bar.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		pager = new LoadingViewPager(this) {
			@Override
			protected LoadingViewPager.LoadData getLoadData() {
				return BaseActivity.this.loadData();
			}

			@Override
			protected View createContentView() {
				return BaseActivity.this.createView();
			}
		};
		setContentView(pager);
		// Runs on every onCreate, so loadData is called again when a configuration change
		// recreates the activity.
		pager.refresh(true);
	}

	/** Reads the intent and starts the screen's requests; runs on the main thread. */
	protected abstract LoadingViewPager.LoadData loadData();

	protected abstract View createView();

	/** True when the screen's own layout holds its title bar. */
	protected abstract boolean hasTitleBar();
}
