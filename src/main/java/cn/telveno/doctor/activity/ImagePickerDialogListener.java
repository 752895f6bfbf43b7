/*
 * Turns the tap in the photo-source dialog into an activity launch. The positive button opens the
 * system image picker and the negative one the in-app camera. The activity's imageSource (100 or
 * 200) picks the request code, so each result can be told apart later.
 */
package cn.telveno.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class ImagePickerDialogListener implements DialogInterface.OnClickListener {
    final ImprovePersonaInformationActivity activity;

    ImagePickerDialogListener(ImprovePersonaInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // For gallery picks, imageSource is reused as the request code; any other value
                // launches nothing.
                if (activity.imageSource == 100) {
                    activity.startActivityForResult(intent, 100);
                } else if (activity.imageSource == 200) {
                    activity.startActivityForResult(intent, 200);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Camera launches map 100 to 300 and 200 to 400, so gallery and camera results for
                // the same photo get different codes.
                if (activity.imageSource == 100) {
                    //跳转至自定义Activity相机拍照
                    activity.startCamera(300);
                } else if (activity.imageSource == 200) {
                    //跳转至自定义Activity相机拍照
                    activity.startCamera(400);
                }
                break;
            default:
                break;
        }
    }
}
