package com.zenbedor.base.cache;

/**
 * 缓存名称定义
 */
public interface CacheNames {
    
    /** 表情库缓存 */
    public static final String EMOJI_CACHE = "EMOJILIB_CACHE";
    
    /** 配置缓存 */
    public static final String CONFIG_CACHE = "CONFIG_CACHE";
    
    /** 表情预览图缓存 */
	public static final String SMALLPIC_CACHE = "SMALLPIC_CACHE";
}
