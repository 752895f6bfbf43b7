/*
 * Opens a confirmation dialog for the tapped chat menu item. It uses startActivityForResult so the
 * choice comes back to the chat activity under a request code.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatActivity activity;
    
    MenuItemClickListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id)
    {
        // Position 0 always uses request code 2, regardless of its label.
        if ( position == 0)
        {
            String title = activity.getResources().getString(
                R.string.dialog_endConslutation);
            activity.startActivityForResult( new Intent( activity, AlertDialog.class)
                .putExtra( "titleIsCancel", true).putExtra( "msg", title)
                .putExtra( "cancel", true), 2);
        }
        
        // These two rows are matched by their displayed text, with request codes 26 and 27. The
        // checks are separate ifs, so position 0 with either label would also start a second
        // dialog.
        if ( TextUtils.equals( activity.extraNames[position], "结束转诊"))
        {
            String title = activity.getResources().getString(
                R.string.dialog_endZhuanzhenConslutation1);
            activity.startActivityForResult( new Intent( activity, AlertDialog.class)
                .putExtra( "titleIsCancel", true).putExtra( "msg", title)
                .putExtra( "cancel", true),
                26);
        }
        
        if ( TextUtils.equals( activity.extraNames[position], "结束在线咨询"))
        {
            String title = activity.getResources().getString(
                R.string.dialog_endConslutation1);
            activity.startActivityForResult( new Intent( activity, AlertDialog.class)
                .putExtra( "titleIsCancel", true).putExtra( "msg", title)
                .putExtra( "cancel", true),
                27);
        }
    }
}
