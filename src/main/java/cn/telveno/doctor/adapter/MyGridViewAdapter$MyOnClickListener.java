package cn.telveno.doctor.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before deleting a grid image.
 */
class MyGridViewAdapter$MyOnClickListener
 implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("\u5220\u9664\u56FE\u7247");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("\u60A8\u786E\u5B9A\u8981\u5220\u9664\u5417\uFF01");
        builder.setPositiveButton("\u786E\u8BA4", new MyGridViewAdapter$MyOnClickListener$1(this));
        builder.setNegativeButton("\u53D6\u6D88", new MyGridViewAdapter$MyOnClickListener$2(this));
        builder.show();
    }

    MyGridViewAdapter$MyOnClickListener(MyGridViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final MyGridViewAdapter adapter;
    final int position;
    
}
