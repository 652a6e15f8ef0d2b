/*
 * Builds ContentLoader instances by mapping each LoaderType to its ListSource and wipes the
 * on-disk caches. create returns a new loader that pairs the chosen source with the caller's
 * callback. Only SEARCH, CAT_L2 and ONE_CAT pass the keyword to their source, and the other types
 * ignore it. clearCallback and clearCaches act on state that the loaders rely on, namely the
 * callback a ContentLoader forwards to and the directory ListLoader stores list JSON in.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.ui.cache.data.source.CatL1Source;
import com.zenbedor.ui.cache.data.source.CatL2Source;
import com.zenbedor.ui.cache.data.source.FunnyPicSource;
import com.zenbedor.ui.cache.data.source.HotCatsSource;
import com.zenbedor.ui.cache.data.source.HotOneCatSource;
import com.zenbedor.ui.cache.data.source.HotShareSource;
import com.zenbedor.ui.cache.data.source.ListSource;
import com.zenbedor.ui.cache.data.source.NewestCatsSource;
import com.zenbedor.ui.cache.data.source.OneCatSource;
import com.zenbedor.ui.cache.data.source.RandSource;
import com.zenbedor.ui.cache.data.source.RecommendBigImageSource;
import com.zenbedor.ui.cache.data.source.RecommendCatL2Source;
import com.zenbedor.ui.cache.data.source.SearchSource;

public class LoaderFactory {
	public enum LoaderType {
		TYPE_NULL,
		HOT_ONE_CAT,
		HOT_CATS,
		NEWEST_CATS,
		SEARCH,
		RAND,
		FUNNY_PIC,
		CAT_L1,
		CAT_L2,
		ONE_CAT,
		HOT_SHARE,
		RECOMMEND_CAT_L2,
		RECOMMEND_BIG_IMAGE
	}

	public static ContentLoader create(LoaderType type, String keyword,
			ListLoader.LoadCallback callback) {
		ListSource strategy = null;
		switch (type) {
		// TYPE_NULL yields null instead of a loader, so callers of create must check for null.
		case TYPE_NULL:
			return null;
		case HOT_ONE_CAT:
			strategy = new HotOneCatSource();
			break;
		case HOT_CATS:
			strategy = new HotCatsSource();
            break;
        case NEWEST_CATS:
            strategy = new NewestCatsSource();
            break;
        case SEARCH:
            strategy = new SearchSource(keyword);
            break;
        case RAND:
            strategy = new RandSource();
            break;
        case FUNNY_PIC:
            strategy = new FunnyPicSource();
            break;
        case CAT_L1:
            strategy = new CatL1Source();
            break;
        case CAT_L2:
            strategy = new CatL2Source(keyword);
            break;
        case ONE_CAT:
            strategy = new OneCatSource(keyword);
            break;
        case HOT_SHARE:
            strategy = new HotShareSource();
            break;
        case RECOMMEND_CAT_L2:
            strategy = new RecommendCatL2Source();
            break;
        case RECOMMEND_BIG_IMAGE:
            strategy = new RecommendBigImageSource();
            break;
        // Reached only by a LoaderType constant that has no case above; it calls
        // Checks.check(false) and still returns a RandSource loader.
        default:
        	Checks.check(false);
            strategy = new RandSource();
		}
		return new ContentLoader(strategy, callback);
	}

	/**
	 * Only stops results from being forwarded; a load in flight still finishes, and its onLoaded
	 * still clears the loading flag and notifies the source.
	 */
	public static void clearCallback(ContentLoader loader) {
		loader.setCallback(null);
	}

	/**
	 * Clears the ConfigStore cache, then deletes and recreates two storage directories so that
	 * later writes find them present.
	 */
	public static void clearCaches() {
		ConfigStore.getInstance().clearCache(null);
		String thumbPath = StoragePaths.getPath(17);
		FileUtils.deleteRecursively(thumbPath);
		FileUtils.ensureDir(thumbPath);
		// Path 4 is the directory that ListLoader.cacheKey builds list cache files in, so this
		// forces the next loads to fetch from the network.
		String cachePath = StoragePaths.getPath(4);
		FileUtils.deleteRecursively(cachePath);
		FileUtils.ensureDir(cachePath);
	}

}
