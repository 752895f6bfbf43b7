/*
 * Handles the server reply to deleting one image in a MyGridViewAdapter grid. Both callbacks go to
 * handleDeleteResult, which closes the loading dialog. When the delete is accepted, it drops the
 * image at the clicked position from the adapter's url, thumbnail and id arrays and from the
 * PatientMessageActivity's case data, then redraws the grid.
 */
package cn.telveno.doctor.adapter;

import cn.telveno.doctor.activity.PatientMessageActivity;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;

class DeleteResponseListener implements HttpManager.IHttpResponseListener {
    final MyGridViewAdapter.DeleteConfirmListener deleteHandler;

    DeleteResponseListener(MyGridViewAdapter.DeleteConfirmListener handler) {
        deleteHandler = handler;
    }

    @Override
    public void SucceedParseBean(Object jsonObject) {
        handleDeleteResult((CodeInfo) jsonObject);
    }

    @Override
    public void FailedParseBean(String msg) {
        // Passing null sends every failure to the error toast.
        handleDeleteResult(null);
    }

    public void handleDeleteResult(CodeInfo jsonObject) {
        deleteHandler.clickListener.adapter.loadingDialog.dismiss();
        // Null or a code of "1" counts as failure; any other code is taken as a successful delete.
        if (null != jsonObject && !"1".equals(jsonObject.getCode())) {
            AppUtils.toast("删除成功！");
            ArrayList<String>
                    urls = new ArrayList<String>();
            ArrayList<String> thumbnails = new ArrayList<String>();
            ArrayList<String> imagesIds = new ArrayList<String>();

            // Copies by imageUrls length, so thumbnails and imageIds must be at least as long.
            for (int i1 = 0; i1 < deleteHandler.clickListener.adapter.imageUrls.length; i1++) {
                urls.add(deleteHandler.clickListener.adapter.imageUrls[i1]);
                thumbnails.add(deleteHandler.clickListener.adapter.thumbnails[i1]);
                imagesIds.add(deleteHandler.clickListener.adapter.imageIds[i1]);
            }
            // The same position is removed from all three lists to keep them aligned.
            urls.remove(deleteHandler.clickListener.position);
            thumbnails.remove(deleteHandler.clickListener.position);
            imagesIds.remove(deleteHandler.clickListener.position);
            ((PatientMessageActivity) deleteHandler.clickListener.adapter.context).caseData.data.images.remove(deleteHandler.clickListener.position);
            // Each array is rebuilt at the new size, and the activity is then pointed at the same
            // new arrays.
            deleteHandler.clickListener.adapter.imageUrls = new String[urls.size()];
            deleteHandler.clickListener.adapter.imageUrls = urls.toArray(deleteHandler.clickListener.adapter.imageUrls);
            deleteHandler.clickListener.adapter.thumbnails = new String[thumbnails.size()];
            deleteHandler.clickListener.adapter.thumbnails = thumbnails.toArray(deleteHandler.clickListener.adapter.thumbnails);
            deleteHandler.clickListener.adapter.imageIds = new String[imagesIds.size()];
            deleteHandler.clickListener.adapter.imageIds = imagesIds.toArray(deleteHandler.clickListener.adapter.imageIds);
            ((PatientMessageActivity) deleteHandler.clickListener.adapter.context).thumbnailUrls = deleteHandler.clickListener.adapter.thumbnails;
            ((PatientMessageActivity) deleteHandler.clickListener.adapter.context).imageUrls = deleteHandler.clickListener.adapter.imageUrls;
            ((PatientMessageActivity) deleteHandler.clickListener.adapter.context).imageIds = deleteHandler.clickListener.adapter.imageIds;
            deleteHandler.clickListener.adapter.notifyDataSetChanged();
        } else {
            AppUtils.toast("删除失败！");
        }
    }


}
