/*
 * Swaps the chat's two send buttons as the input text changes. Any text shows buttonSend and hides
 * sendButton, and empty text does the reverse, so one of them is visible after each change.
 */
package cn.telveno.doctor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher
{
    final ChatActivity activity;
    
    InputTextWatcher( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void onTextChanged( CharSequence s, int start, int before, int count)
    {
        // Null or zero-length text counts as empty here.
        if ( !TextUtils.isEmpty( s))
        {
            activity.sendButton.setVisibility( View.GONE);
            activity.buttonSend.setVisibility( View.VISIBLE);
        }
        else
        {
            activity.sendButton.setVisibility( View.VISIBLE);
            activity.buttonSend.setVisibility( View.GONE);
        }
    }
    
    public void beforeTextChanged( CharSequence s, int start, int count, int after)
    {
    }
    
    public void afterTextChanged( Editable s)
    {
    }
}
