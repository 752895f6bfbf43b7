/*
 * Drives a scan loop on the capture activity's thread. It starts a decode thread and asks the
 * camera for one preview frame at a time, addressed to that thread's handler. It then reacts to
 * the result messages it receives. A failed decode requests the next frame at once. A success
 * hands the result and bundle to the activity and requests nothing more until restart_preview
 * arrives. quitSynchronously stops the loop.
 */
package cn.telveno.doctor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.CaptureActivity;

import com.google.zxing.Result;

public class CaptureActivityHandler extends Handler
{

	private final CaptureActivity			activity;
	private final DecodeThread				decodeThread;
	private State							state;
	private final CameraManager				cameraManager;

	/**
	 * PREVIEW means a frame request is outstanding, SUCCESS means the loop is idle after a result,
	 * and DONE means it has been shut down.
	 */
	private enum State
	{
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler( CaptureActivity activity,
			CameraManager cameraManager, int decodeMode )
	{
		this.activity = activity;
		decodeThread = new DecodeThread( activity, decodeMode );
		decodeThread.start();
		// Starts in SUCCESS because restartPreviewAndDecode only requests a frame from that state;
		// without this the first frame would never be asked for.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage( Message message )
	{
		switch( message.what )
		{

			case R.id.restart_preview:
				restartPreviewAndDecode();
				break;

			case R.id.decode_succeeded:
				// Back in SUCCESS, no new frame is requested until a restart_preview message calls
				// restartPreviewAndDecode.
				state = State.SUCCESS;
				Bundle bundle = message.getData();

				activity.handleDecode( (Result) message.obj, bundle );
				break;

			case R.id.decode_failed:
				// We're decoding as fast as possible, so when one decode fails,
				// start another.
				state = State.PREVIEW;
				cameraManager.requestPreviewFrame( decodeThread.getHandler(),
						R.id.decode );
				break;
			// message.obj must be an Intent; it becomes the activity's result before the activity
			// closes.
			case R.id.return_scan_result:
				activity.setResult( Activity.RESULT_OK, (Intent) message.obj );
				activity.finish();
				break;

		}
	}

	public void quitSynchronously()
	{
		// DONE stops restartPreviewAndDecode from requesting further frames.
		state = State.DONE;
		cameraManager.stopPreview();
		// The quit message goes to the decode thread's own handler, and the thread gets up to 500
		// ms to end; an interrupt just continues the shutdown.
		Message quit = Message.obtain( decodeThread.getHandler(), R.id.quit );
		quit.sendToTarget();
		try
		{
			// Wait at most half a second
			decodeThread.join( 500L );
		}
		catch( InterruptedException e )
		{
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages( R.id.decode_succeeded );
		removeMessages( R.id.decode_failed );
	}

	public void restartPreviewAndDecode()
	{
		// Guarding on SUCCESS means repeated restart messages while a frame is pending do not
		// stack extra requests, and nothing restarts after DONE.
		if( state == State.SUCCESS )
		{
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame( decodeThread.getHandler(),
					R.id.decode );
		}
	}

}
