/*
 * Empty class with no fields or methods; holds no data.
 */
package com.selroria.baseapp.czl.bean;

public class SearchList {
}
