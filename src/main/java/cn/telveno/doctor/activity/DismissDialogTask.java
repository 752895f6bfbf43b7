/*
 * Runnable posted through runOnUiThread after a successful block, closing that task's progress
 * dialog.
 */
package cn.telveno.doctor.activity;

class DismissDialogTask implements Runnable
{
    final BlockUserTask blockUserTask;
    
    DismissDialogTask( BlockUserTask blockUserTask)
    {
        this.blockUserTask = blockUserTask;
    }
    
    public void run()
    {
    	blockUserTask.progressDialog.dismiss();
    }
}
