package com.zenbedor.base.config;

import java.io.Serializable;

/**
 * 类别信息
 */
public class CategoryInfo implements Serializable {
	private static final long serialVersion = 0L;

	// 类别名称
	public String name;

	// 标题
	public String title;

	public int id;

	// 网络地址
	public String url;

	// 本地路径
	public String path;

	// 表情数量
	public int size;
	
	// 宽
	public int width;
	
	// 高
	public int height;
	
	/**
	 * Plain public fields with no checks; loaded starts false until a caller sets it.
	 */
	public boolean loaded; 

	// 是否新分类
	public boolean isNew;

	// 表情数
	public int count;

	// 缩略图本地路径
	public String thumbPath;

	// 图标地址和缓存键
	public String iconUrl;
	public String iconKey;
}
