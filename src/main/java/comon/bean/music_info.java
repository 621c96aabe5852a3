/*
 * One folder and its files; MainActivity flattens every folder into the shown rows.
 */
package comon.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表中的一个文件夹和它的文件
 */
public class music_info {
	public String music_name;
	public List<file_info> file_info_name = new ArrayList<>();
}
