package cn.telveno.doctor.adapter;

import android.content.DialogInterface;

/**
 * Cancel button: only closes the dialog, and nothing is deleted.
 */
class MyGridViewAdapter$MyOnClickListener$2
 implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialogInterface, int i)
    {
      dialogInterface.dismiss();
    }

    MyGridViewAdapter$MyOnClickListener$2(MyGridViewAdapter$MyOnClickListener clickListener)
    {
        listener = clickListener;
    }

    final MyGridViewAdapter$MyOnClickListener listener;
}
