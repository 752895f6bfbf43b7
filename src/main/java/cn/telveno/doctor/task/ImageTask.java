/*
 * Maps a chat image URL to a file in the chat library's image folder, named by the URL's last path
 * segment.
 */
package cn.telveno.doctor.task;

import com.easemob.util.PathUtil;

/**
 * 聊天图片的本地路径
 */
public class ImageTask {

	/**
	 * 远程图片下载后在本地图片目录中的路径（取地址的最后一段作文件名）
	 */
	public static String getLocalPath(String remoteUrl) {
		// With no "/" in the URL, lastIndexOf gives -1 and the whole URL becomes the name.
		String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + name;
	}
}
