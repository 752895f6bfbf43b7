/*
 * Downloads the file of a chat file message body passed in the intent to that body's local path,
 * with a progress bar on screen, and hands completion to a FileOpenCallback bound to this
 * activity. A share-secret header is added only when the body carries a non-empty secret.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import cn.telveno.doctor.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends Activity {
	ProgressBar progressBar;
	File localFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_normal_file);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		FileMessageBody msgbody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		// The download destination is kept in a field.
		localFile = new File(msgbody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		if(!TextUtils.isEmpty(msgbody.getSecret())){
			maps.put("share-secret", msgbody.getSecret());
		}
		
		FileOpenCallback callback = new FileOpenCallback(ShowNormalFileActivity.this);
		
		EMChatManager.getInstance().downloadFile(msgbody.getRemoteUrl(),  msgbody.getLocalUrl(), maps, callback);
	}
	
	
	
}
