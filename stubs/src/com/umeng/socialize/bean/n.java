// Stand-in for the Umeng social SDK's share-board platform entry (SnsPlatform) under its shrunk
// name com.umeng.socialize.bean.n: handed to a platform's click listener; no member is read.
package com.umeng.socialize.bean;

public class n {
}
