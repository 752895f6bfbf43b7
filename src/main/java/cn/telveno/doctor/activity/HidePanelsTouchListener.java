/*
 * Touching the watched view hides the soft keyboard and the more, expression and bottom panels. It
 * also shows the emoji layout with the keyboard button hidden.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class HidePanelsTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;
    
    HidePanelsTouchListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public boolean onTouch( View v, MotionEvent event)
    {
        activity.hideKeyboard();
        activity.morePanel.setVisibility( View.GONE);
        activity.emojiLayout.setVisibility( View.VISIBLE);
        activity.keyboardButton.setVisibility( View.INVISIBLE);
        activity.expressionPanel.setVisibility( View.GONE);
        activity.bottomBar.setVisibility( View.GONE);
        // False leaves the touch unconsumed so the view still receives it.
        return false;
    }
}
