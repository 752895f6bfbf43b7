/*
 * A dialog-style activity that shows a message, an optional image preview and an optional text
 * field, all set by intent extras. ok() picks a result code and data from the caller's name and
 * the boolean flags, then closes. cancel() and any touch the views don't consume close it with no
 * result set. When an image path is given, a scaled bitmap is shared through ImageCache keyed by
 * that path.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.task.ImageTask;
import cn.telveno.doctor.utils.ImageCache;

import com.easemob.util.ImageUtils;

import java.io.File;

public class AlertDialog extends Activity {
	private TextView titleView;
	private Button cancelButton ;
	private int position;
	private boolean delGroup ,quit,beQuit,editTextShow;
	private String activityName,id,easeonobId;
	private ImageView imageView;
	private EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_dialog);
		 titleView = (TextView) findViewById(R.id.main_titlebar_title);
		 cancelButton = (Button) findViewById(R.id.main_titlebar_back);
		imageView = (ImageView) findViewById(R.id.alert_dialog_imageview);
		 editText = (EditText) findViewById(R.id.alert_dialog_edittext);

		 String msg = getIntent().getStringExtra("msg");
		 String title = getIntent().getStringExtra("title");
		 activityName = getIntent().getStringExtra("activityName");
		 id = getIntent().getStringExtra("id");
		 easeonobId = getIntent().getStringExtra("easeonobid");
		 delGroup = getIntent().getBooleanExtra("delgroup", false);
		 quit = getIntent().getBooleanExtra("quit", false);
		 beQuit = getIntent().getBooleanExtra("bequit", false);
		 // -1 means no list position was passed. ok() leaves ChatActivity.retryPosition alone in
		 // that case.
		 position = getIntent().getIntExtra("position", -1);
		boolean titleIsCancel = getIntent().getBooleanExtra(
				"titleIsCancel", false);
		boolean cancel = getIntent().getBooleanExtra("cancel", false);
		editTextShow = getIntent().getBooleanExtra("editTextShow", false);
		String forwardImage = getIntent().getStringExtra("forwardImage");
		String editTextValue = getIntent().getStringExtra("edit_text");
		if (msg != null) {
			((TextView) findViewById(R.id.alert_message)).setText(msg);
		}
		if (title != null) {
			titleView.setText(title);
		}

		if (titleIsCancel) {
			titleView.setVisibility(View.GONE);
		}
		
		if (cancel) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		if(forwardImage != null){
            // A value that is not an existing file is mapped to a local path with
            // ImageTask.getLocalPath. Both the cache key and the decode use the mapped path.
            if(!new File(forwardImage).exists()){
               forwardImage = ImageTask.getLocalPath(forwardImage);
            }
            imageView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
            // A cache miss decodes a bitmap scaled to 150x150 and caches it, so later dialogs for
            // the same path skip decoding.
            if (ImageCache.getInstance().get(forwardImage) != null) {
	            imageView.setImageBitmap(ImageCache.getInstance().get(forwardImage));
            } else {
            	Bitmap bitmap = ImageUtils.decodeScaleImage(forwardImage, 150, 150);
            	imageView.setImageBitmap(bitmap);
            	ImageCache.getInstance().put(forwardImage, bitmap);
            }
        }
		if(editTextShow){
			editText.setVisibility(View.VISIBLE);
			editText.setText(editTextValue);
		}
	}

	public void ok(View v){		
		// The order of the checks sets the result. beQuit comes first, and quit is tested before
		// delGroup. With RESULT_FIRST_USER at 1, the codes are 4 for beQuit, 50 for quit, 10 for
		// delGroup and 30 for a ChatMsgSttingActivity caller with neither flag set.
		if(beQuit ){
			setResult(RESULT_FIRST_USER +3);
		}else if(TextUtils.equals(activityName, "ChatMsgSttingActivity") && quit){
			Intent intent  = new Intent(this, ChatMsgSttingActivity.class);
			intent.putExtra("easeonobid", easeonobId);
			intent.putExtra("id", id);
			setResult(RESULT_FIRST_USER +49,intent);
			
		}else if(TextUtils.equals(activityName, "MDTUpdateActivity")){
			Intent intent = new Intent(this, MDTUpdateActivity.class);
			// Returns the position it was given so the caller can find the list item the dialog
			// was about.
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}else if(TextUtils.equals(activityName, "MyMdtListActivity")){
			Intent intent = new Intent(this, MyMdtListActivity.class);
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}else if( TextUtils.equals(activityName, "ChatMsgSttingActivity") && delGroup ){
			Intent intent  = new Intent(this, ChatMsgSttingActivity.class);
			intent.putExtra("easeonobid", easeonobId);
			intent.putExtra("id", id);
			setResult(RESULT_FIRST_USER +9,intent);
			
		}else if(TextUtils.equals(activityName, "ChatMsgSttingActivity")){
			setResult(RESULT_FIRST_USER +29);
		}else{
			// This fallback returns the position and the field's text, even when the field was
			// never shown.
			setResult(RESULT_OK, new Intent().putExtra("position", position).putExtra("edittext", editText.getText().toString() ));
			if(position != -1){
				// Stores the position in a static field on ChatActivity and not only in the result
				// intent.
				ChatActivity.retryPosition=position;
			}
		}
		finish();
	}

	public void cancel(View v){
		finish();
	}
	
	/**
	 * Any touch that reaches the activity closes it with no result set, the same as cancel().
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
