/*
 * Click handler for HomeActivity's add button that swaps the button's background to the addclose
 * image and asks the activity to select tab 14.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.R;

class HomeAddButtonListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeAddButtonListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addButton.setBackgroundResource(R.mipmap.addclose);
        activity.selectTab(14);
    }
}
