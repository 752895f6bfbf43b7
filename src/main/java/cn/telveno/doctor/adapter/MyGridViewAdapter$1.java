package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ZoomImageDetail;

/**
 * Opens the zoom viewer for one grid photo.
 */
class MyGridViewAdapter$1 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, ZoomImageDetail.class);
        int location[] = new int[2];
        // This reads the on-screen position of adapter.imageView, the view bound most recently in
        // getView.
        adapter.imageView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("flag", adapter.flag);
        // imageIds is optional; imageUrls must be present.
        if(adapter.imageIds != null)
        {
            intent.putExtra("idhimage", adapter.imageIds[position]);
            intent.putExtra("idhimages", adapter.imageIds);
        }
        intent.putExtra("position", position);
        intent.putExtra("imageUrl", adapter.imageUrls[position]);
        intent.putExtra("imageUrls", adapter.imageUrls);
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).overridePendingTransition(0, 0);
    }

    MyGridViewAdapter$1(MyGridViewAdapter myGridViewAdapter, int position)
    {
        this.adapter = myGridViewAdapter;
        this.position = position;
        
    }

    final int position;
    final MyGridViewAdapter adapter;
}
