// Stand-in for the Umeng share SDK: how the share board looks. The simple board has one look, so
// there is nothing to set.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
}
