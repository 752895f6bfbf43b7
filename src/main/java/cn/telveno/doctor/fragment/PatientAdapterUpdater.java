/*
 * Rebuilds PatientFragment's list once PatientDataLoader has refilled groups. It cancels the
 * loading dialog, builds a new PatientGroupAdapter over groups and childrenMap, and sets it on the
 * expandable list.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.adapter.PatientGroupAdapter;

class PatientAdapterUpdater implements Runnable {
    final PatientDataLoader loader;

    PatientAdapterUpdater(PatientDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.loadingDialog.cancel();
        loader.fragment.adapter = new PatientGroupAdapter(loader.fragment.activity, loader.fragment.groups,
                loader.fragment.childrenMap);
        loader.fragment.expandableList.setAdapter(loader.fragment.adapter);
    }
}
