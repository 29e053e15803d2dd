/*
 * Guest row built in one constructor call; index and titel keep their constructed values, while
 * name and card have setters so the same instance can be updated in place.
 */
package com.selroria.baseapp.czl.bean;

/** 入住客人（序号、标题、姓名、身份证号） */
public class HotelReserveItemModel {
	private int index;
	private String titel;
	private String name;
	private String card;

	public HotelReserveItemModel(int index, String titel, String name, String card) {
		this.index = index;
		this.titel = titel;
		this.name = name;
		this.card = card;
	}

	public String getTitel() {
		return titel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
}
