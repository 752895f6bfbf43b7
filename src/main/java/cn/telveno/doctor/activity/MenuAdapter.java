/*
 * Supplies the chat menu rows, one per entry of the activity's extraNames, with the row position
 * as its id.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Lists activity.extraNames and reuses row views through MenuItemHolder tags.
 */
class MenuAdapter extends BaseAdapter
{
    final ChatActivity activity;
    /**
     * Holds the holder of the most recent getView call. It is reassigned on every call, so it is
     * only meaningful within one call.
     */
    MenuItemHolder holder;
    
    MenuAdapter( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public int getCount()
    {
        return activity.extraNames.length;
    }
    
    public Object getItem( int position)
    {
        return activity.extraNames[ position];
    }
    
    public long getItemId( int position)
    {
        return position;
    }
    
    public View getView( int position, View convertView, ViewGroup parent)
    {
        if ( convertView == null)
        {
            // A new row is inflated only when no recycled view is given. Its holder is stored as
            // the tag so later reuse skips the findViewById lookups.
            convertView = AppUtils.inflate(R.layout.ease_chat_menu_item);
            holder = new MenuItemHolder(activity);
            holder.text = (TextView)convertView.findViewById( R.id.text);
            holder.image = (ImageView)convertView.findViewById( R.id.image);
            convertView.setTag( holder);
        }
        else
        {
            holder = (MenuItemHolder)convertView.getTag();
        }
        
        // Recycled rows keep their previous label until this line replaces it.
        holder.text.setText( activity.extraNames[ position]);
        return convertView;
    }
}
