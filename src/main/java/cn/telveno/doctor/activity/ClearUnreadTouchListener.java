/*
 * On a finger-down touch, turns off the activity adapter's delete mode if it is on and redraws the
 * list.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class ClearUnreadTouchListener implements View.OnTouchListener
{
    final ChatMsgSttingActivity activity;
    
    ClearUnreadTouchListener( ChatMsgSttingActivity activity)
    {
        this.activity = activity;
    }
    
    public boolean onTouch( View v, MotionEvent event)
    {
        switch ( event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            if ( activity.adapter.deleteEnabled)
            {
                activity.adapter.deleteEnabled = false;
                activity.adapter.notifyDataSetChanged();
                // Returning true consumes this touch; in every other case false lets the view
                // handle it normally.
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
