/*
 * Shows a fixed notice rendered from HTML as two differently coloured font runs followed by a line
 * break, and closes itself when the close area is tapped.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;

public class HosptalManagerHintActivity extends Activity {
    private TextView hintView;
    private RelativeLayout closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosptal_manager_hine);
        hintView = (TextView) this.findViewById(R.id.hmh_hint);
        // Html.fromHtml turns the two font tags into coloured spans. The text is fixed in code
        // rather than read from resources.
        hintView.setText(Html.fromHtml("<font color=\"#4e4e4e\">"+"\u4f4f\u9662\u603b\u53d1\u9001\u5165\u9662\u901a\u77e5\u540e\uff0c\u60a3\u8005\u4f1a\u6536\u5230\u77ed\u4fe1\uff0c\u5e76\u63d0\u9192\u60a3\u8005\u51c6\u65f6\u529e\u7406\u5165\u9662\u3002"+"</font>"+
                "<font color=\"#ff3b30\">"+"\u7279\u522b\u63d0\u9192\uff1a\u5982\u679c\u60a8\u662f\u4f4f\u9662\u603b\u8bf7\u70b9\u51fb\u201c\u7533\u8bf7\u6210\u4e3a\u4f4f\u9662\u603b\u201d\u6309\u94ae\uff0c\u6210\u4e3a\u4f4f\u9662\u603b\u3002"+"</font>"+"<br>"));

        closeButton = (RelativeLayout) this.findViewById(R.id.accompany_close_rl);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one; no result is set.
                HosptalManagerHintActivity.this.finish();
            }
        });
    }
}
