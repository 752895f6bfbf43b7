package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.BaiduMapActivity;

import com.easemob.util.LatLng;

/**
 * Shows a location message on a map using its coordinates and address text.
 */
class MessageAdapter$MapClickListener implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, BaiduMapActivity.class);
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        intent.putExtra("address", address);
        // The intent is built with adapter.context but started from adapter.activity.
        adapter.activity.startActivity(intent);
    }

    public MessageAdapter$MapClickListener(MessageAdapter messageAdapter, LatLng loc, String address)
    {
        this.adapter = messageAdapter;
        latLng = loc;
        this.address = address;
    }

    LatLng latLng;
    String address;
    final MessageAdapter adapter;
}
