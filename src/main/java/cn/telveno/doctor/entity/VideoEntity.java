package cn.telveno.doctor.entity;

/**
 * Every field is public and is used without any check.
 */
public class VideoEntity {

	//视频文件存储在本地的磁盘
	public String filePath;
	//视频文件的大小
	public int size;
	//数据库表中视频的id
	public int ID;
	//视频标题
	public String title;
	//视频播放的时长
	public int duration;
}
