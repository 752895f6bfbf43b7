/*
 * Runnable that BlockUserTask posts to the UI thread when adding the user to the blacklist throws.
 */
package cn.telveno.doctor.activity;

class BlockFailedTask implements Runnable
{
    final BlockUserTask blockUserTask;
    
    BlockFailedTask( BlockUserTask blockUserTask)
    {
        this.blockUserTask = blockUserTask;
    }
    
    public void run()
    {
    }
}
