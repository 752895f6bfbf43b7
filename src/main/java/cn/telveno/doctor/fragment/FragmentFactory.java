/*
 * Turns an index from 0 to 14 into a fragment, creating each one on its first request and caching
 * it in a static map so later calls with the same key return that same instance.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.base.BaseFragment;

import java.util.HashMap;

public class FragmentFactory {
	/**
	 * A plain HashMap with no locking, holding every fragment for as long as the class stays
	 * loaded.
	 */
	private static HashMap<Integer, BaseFragment> cache = new HashMap<Integer, BaseFragment>();

	public static BaseFragment getFragment(int key) {
		BaseFragment fragment = cache.get(key);
		if (fragment == null) {

			switch (key) {
			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				fragment = new DoctorFragment();
				break;
			case 2:
				fragment = new FindFragment();
				break;
			case 3:
				fragment = new SelfFragment();
				break;
			case 4:
				fragment = new ContactFragment();
				break;
			case 5:
				fragment = new PatientFragment();
				break;
			case 6:
				fragment = new WaitFragment();
				break;
			case 7:
				fragment = new NotifyFragment();
				break;
			case 8:
				fragment = new ConfirmFragment();
				break;
			case 9:
				fragment = new InSelfFragment();
				break;
			case 10:
				fragment = new ToSelfFragment();
				break;
			case 11:
				fragment = new CancelFragement();
				break;
			case 12:
				fragment = new MDTAppliedDetailFragement();
				break;
			case 13:
				fragment = new MDTAppliedStatusFragement();
				break;
			case 14:
				fragment = new MDTMainFragment();
				break;
			// A key outside 0 to 14 leaves fragment null; that null is cached and returned, and
			// each later call with that key runs the switch again.
			default:
				break;
			}
			cache.put(key, fragment);
		}
		return fragment;
	}
}
