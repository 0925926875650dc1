// Stand-in for the Baidu map SDK 2.x result type com.baidu.mapapi.search.MKShareUrlResult. It appears in
// MKSearchListener only: the stand-in MKSearch offers no search that answers with it.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
