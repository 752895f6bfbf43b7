/*
 * Switches the chat input bar between its active and normal background drawables as the watched
 * view gains or loses focus.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.R;

class FocusBackgroundListener implements View.OnFocusChangeListener
{
    final ChatActivity activity;
    
    FocusBackgroundListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFocusChange( View v, boolean hasFocus)
    {
        if ( hasFocus)
            activity.inputBar.setBackgroundResource( R.drawable.ease_input_bar_bg_active);
        else
            activity.inputBar.setBackgroundResource( R.drawable.ease_input_bar_bg_normal);
    }
}
