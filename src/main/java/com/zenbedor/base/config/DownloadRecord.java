package com.zenbedor.base.config;

/**
 * Plain data holder with public fields and no validation.
 */
public class DownloadRecord {

	// 名称
	public String name;

	// 路径
	public String path;

	// 文件数量
	public int size;
}
