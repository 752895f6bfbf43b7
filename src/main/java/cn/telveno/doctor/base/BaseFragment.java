/*
 * Base for fragments: keeps the host activity, builds the view through createView, and fills it
 * through initData once the host activity is created.
 */
package cn.telveno.doctor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab or page fragment: createView builds its view, then initData fills it once the activity
 * is created.
 */
public abstract class BaseFragment extends Fragment {

	public Context context;
	public Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// activity and context are the same object; both stay null until the fragment is attached.
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container and saved state are not passed on to createView.
		return createView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// savedInstanceState is null on a first creation.
		initData(savedInstanceState);
	}

	protected abstract View createView(LayoutInflater inflater);

	protected abstract void initData(Bundle savedInstanceState);
}
