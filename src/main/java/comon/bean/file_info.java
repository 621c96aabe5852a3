package comon.bean;

/**
 * 音乐列表中的一个文件
 */
public class file_info {
	public String file_name;
	/** 列表中的ID, compared with Common.CurrentID */
	public int current_music_Id;
}
