// Stand-in for the Baidu map SDK's SearchResult: the error code of a search answered by the geocoder stand-in.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
