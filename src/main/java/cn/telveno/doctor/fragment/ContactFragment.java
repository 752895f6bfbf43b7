/*
 * A BaseFragment whose createView returns null and whose initData does nothing, so it builds no
 * layout and loads no data.
 */
package cn.telveno.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.telveno.doctor.base.BaseFragment;

public class ContactFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
